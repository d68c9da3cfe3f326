/*
 * Binds one post row and opens a post from it. An adapter inflates the row with inflate, then
 * wraps it in a holder whose constructor looks up every view once. It fills the row through
 * showCounts, showHead and showPictures. showPictures needs the count that shownOf derives from
 * the same list and mode, so both calls must agree on threePictures. openPost puts the post's id,
 * list position, counters and first picture URL into an intent, and start launches it from any
 * context.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * One row of R.layout.item_post (a community post) as the post lists show it, and the way these
 * lists open a post.
 */
class PostRowHolder extends RecyclerView.ViewHolder {

    final LinearLayout authorLayout;
    final ImageView headImage;
    final TextView nameText;
    final TextView timeText;
    final TextView titleText;
    final TextView contentText;
    final LinearLayout imagesLayout;
    /**
     * Three picture slots in screen order; slot i shows picture i of the list given to
     * showPictures.
     */
    final ImageView[] images;
    final TextView circleText;
    final TextView replyText;
    final TextView likeText;

    PostRowHolder(View view) {
        super(view);
        authorLayout = (LinearLayout) view.findViewById(R.id.ll_author);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        imagesLayout = (LinearLayout) view.findViewById(R.id.ll_images);
        images = new ImageView[]{(ImageView) view.findViewById(R.id.iv_image1),
                (ImageView) view.findViewById(R.id.iv_image2), (ImageView) view.findViewById(R.id.iv_image3)};
        circleText = (TextView) view.findViewById(R.id.tv_circle);
        replyText = (TextView) view.findViewById(R.id.tv_reply);
        likeText = (TextView) view.findViewById(R.id.tv_like);
    }

    static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_post, parent, false);
    }

    void showCounts(int replies, int likes) {
        // Labels the counters, e.g. 4 replies and 12 likes read "回复 4" and "赞 12".
        replyText.setText("回复 " + replies);
        likeText.setText("赞 " + likes);
    }

    void showHead(Context context, String url) {
        // A null url loads nothing, so a recycled row keeps whatever headImage showed before.
        if (url != null) {
            Glide.with(context).load(AppUtils.getImageUrl(url)).into(headImage);
        }
    }

    /** How many of pictures a row shows: up to three in a three-picture row, else the first. */
    static int shownOf(List<String> pictures, boolean threePictures) {
        // Caps the count at the slots the mode uses. Five pictures give 3 in three-picture mode
        // and 1 otherwise, two pictures give 2 and 1, and a null or empty list gives 0.
        return pictures == null ? 0 : Math.min(threePictures ? 3 : 1, pictures.size());
    }

    /** The first shown pictures; the other slots keep their space in a three-picture row. */
    void showPictures(Context context, List<String> pictures, int shown, boolean threePictures) {
        // With nothing to show, the whole strip leaves the layout, not just its slots.
        imagesLayout.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < images.length; i++) {
            // shown must not exceed pictures.size(), since the first shown entries are read;
            // shownOf keeps that.
            if (i < shown) {
                images[i].setVisibility(View.VISIBLE);
                Glide.with(context).load(AppUtils.getImageUrl(pictures.get(i))).into(images[i]);
            } else {
                // Two pictures in three-picture mode leave slot 3 INVISIBLE, still taking its
                // space; in single mode unused slots are GONE.
                images[i].setVisibility(threePictures ? View.INVISIBLE : View.GONE);
            }
        }
    }

    /**
     * Opens the post postid from the list position, with its counters (so the list hears back by
     * PostUpdateEvent) and its first picture when pictures has one.
     */
    static void openPost(Context context, String postid, int position, int thumpupcount, int replycount,
                         List<String> pictures) {
        Intent intent = new Intent();
        // The post screen is named by a class string, and the context supplies the package.
        intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity");
        intent.putExtra("postid", postid);
        intent.putExtra("position", position);
        intent.putExtra("thumpupcount", thumpupcount);
        intent.putExtra("replycount", replycount);
        // Only the first picture is sent, already turned into a full URL; a post without pictures
        // sends no imgurl extra.
        if (pictures != null && !pictures.isEmpty()) {
            intent.putExtra("imgurl", AppUtils.getImageUrl(pictures.get(0)));
        }
        start(context, intent);
    }

    /** Starts intent from context, in a new task when context is no activity. */
    static void start(Context context, Intent intent) {
        // Outside an activity, starting one needs FLAG_ACTIVITY_NEW_TASK, or the start is refused
        // with an exception.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
