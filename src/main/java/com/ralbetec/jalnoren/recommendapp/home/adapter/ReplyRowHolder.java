/*
 * Holds the views of one reply row, looked up once when the row is inflated with inflate, plus
 * helpers that fill the like label and the avatar. ReplyAdapter keeps the holder in the row's tag.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

/** One row of R.layout.item_reply (a reply or a message about one), shared by the reply lists. */
class ReplyRowHolder extends RecyclerView.ViewHolder {

    final ImageView headImage;
    final TextView nameText;
    final TextView floorText;
    /**
     * Shows the quoted reply; ReplyAdapter hides it when there is none.
     */
    final TextView quoteText;
    final TextView contentText;
    final ImageView image;
    final TextView timeText;
    final TextView reportText;
    final TextView replyText;
    final TextView likeText;

    ReplyRowHolder(View view) {
        super(view);
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        floorText = (TextView) view.findViewById(R.id.tv_floor);
        quoteText = (TextView) view.findViewById(R.id.tv_quote);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        image = (ImageView) view.findViewById(R.id.iv_image);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        reportText = (TextView) view.findViewById(R.id.tv_report);
        replyText = (TextView) view.findViewById(R.id.tv_reply);
        likeText = (TextView) view.findViewById(R.id.tv_like);
    }

    static View inflate(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
    }

    /** The like count (none given is 0), marked when isThumpup is "1" (the user liked it). */
    void showLikes(String count, String isThumpup) {
        // A null count shows as "赞 0"; otherwise the text is used as given, e.g. "7" gives "赞 7".
        likeText.setText("赞 " + (count == null ? "0" : count));
        // The selected state drives the liked look. "1".equals also copes with null, so null or
        // "0" leave the label unselected.
        likeText.setSelected("1".equals(isThumpup));
    }

    void showHead(Context context, String url) {
        // Null loads nothing, so a recycled row keeps its previous avatar.
        if (url != null) {
            Glide.with(context).load(AppUtils.getImageUrl(url)).into(headImage);
        }
    }
}
