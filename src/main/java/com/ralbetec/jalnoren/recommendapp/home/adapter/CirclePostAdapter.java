package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.CirclePostBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The posts of one circle tab. show_type 0 is a pinned post (its title only, marked "置顶"),
 * 1 a post with up to two pictures (the first shown), 2 a post with three pictures; time_type 4
 * shows when the post was published, otherwise the last reply time. Tapping a post opens it.
 */
public class CirclePostAdapter extends RecyclerView.Adapter<CirclePostAdapter.Holder> {

    private final Context context;
    private final List<CirclePostBean> posts;

    public CirclePostAdapter(Context context, List<CirclePostBean> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final CirclePostBean post = posts.get(position);
        boolean pinned = post.getShow_type() == 0;
        holder.titleText.setText(pinned ? "[置顶] " + post.getTitle() : post.getTitle());
        holder.authorLayout.setVisibility(pinned ? View.GONE : View.VISIBLE);
        holder.contentText.setVisibility(pinned ? View.GONE : View.VISIBLE);
        holder.contentText.setText(post.getContent());
        holder.nameText.setText(post.getUname());
        holder.timeText.setText(post.getTime_type() == 4 ? post.getPublic_at() : post.getLast_replytime());
        holder.circleText.setText("");
        holder.replyText.setText("回复 " + post.getReplycount());
        holder.likeText.setText("赞 " + post.getThumpupcount());
        if (post.getHeadimgurl() != null) {
            Glide.with(context).load(AppUtils.getImageUrl(post.getHeadimgurl())).into(holder.headImage);
        }
        List<String> pictures = post.getImglist();
        int shown = pinned || pictures == null ? 0
                : (post.getShow_type() == 2 ? Math.min(3, pictures.size()) : Math.min(1, pictures.size()));
        holder.imagesLayout.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < holder.images.length; i++) {
            if (i < shown) {
                holder.images[i].setVisibility(View.VISIBLE);
                Glide.with(context).load(AppUtils.getImageUrl(pictures.get(i))).into(holder.images[i]);
            } else {
                holder.images[i].setVisibility(post.getShow_type() == 2 ? View.INVISIBLE : View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("postid", post.getPostid());
                bundle.putInt("position", position);
                bundle.putInt("thumpupcount", post.getThumpupcount());
                bundle.putInt("replycount", post.getReplycount());
                if (post.getImglist() != null && !post.getImglist().isEmpty()) {
                    bundle.putString("imgurl", AppUtils.getImageUrl(post.getImglist().get(0)));
                }
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity");
                intent.putExtras(bundle);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout authorLayout;
        final ImageView headImage;
        final TextView nameText;
        final TextView timeText;
        final TextView titleText;
        final TextView contentText;
        final LinearLayout imagesLayout;
        final ImageView[] images;
        final TextView circleText;
        final TextView replyText;
        final TextView likeText;

        Holder(View view) {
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
    }
}
