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
import com.ralbetec.jalnoren.recommendapp.bean.HeadlineBean;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The "baby headlines" list. show_type 0 is a pinned post, 1 a link (opened in the web view),
 * 2 a post without pictures, 3 a post with one or two pictures (the first shown), 4 a post with
 * three pictures. Tapping a post opens it with its position, so the list hears back by
 * PostUpdateEvent.
 */
public class HeadlineAdapter extends RecyclerView.Adapter<HeadlineAdapter.Holder> {

    private final Context context;
    private final List<HeadlineBean> headlines;

    public HeadlineAdapter(Context context, List<HeadlineBean> headlines) {
        this.context = context;
        this.headlines = headlines;
    }

    @Override
    public int getItemCount() {
        return headlines == null ? 0 : headlines.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final HeadlineBean headline = headlines.get(position);
        final RecommendPostBean post = headline.getPost();
        int type = headline.getShow_type();
        boolean isPost = type != 1 && post != null;
        holder.titleText.setText(type == 0 ? "[置顶] " + headline.getTitle() : headline.getTitle());
        holder.authorLayout.setVisibility(isPost && type != 0 ? View.VISIBLE : View.GONE);
        holder.contentText.setVisibility(isPost && type != 0 ? View.VISIBLE : View.GONE);
        holder.replyText.setText(isPost ? "回复 " + post.getReplycount() : "");
        holder.likeText.setText(isPost ? "赞 " + post.getThumpupcount() : "");
        holder.circleText.setText(isPost && post.getThread_name() != null ? post.getThread_name() : "");
        List<String> pictures = null;
        if (isPost) {
            if (post.getTitle() != null && type != 0) {
                holder.titleText.setText(post.getTitle());
            }
            holder.nameText.setText(post.getUname());
            holder.timeText.setText(post.getPublic_at());
            holder.contentText.setText(post.getContent());
            if (post.getHeadimgurl() != null) {
                Glide.with(context).load(AppUtils.getImageUrl(post.getHeadimgurl())).into(holder.headImage);
            }
            pictures = post.getImglist();
        }
        int shown = pictures == null || type < 3 ? 0 : (type == 4 ? Math.min(3, pictures.size()) : Math.min(1, pictures.size()));
        holder.imagesLayout.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < holder.images.length; i++) {
            if (i < shown) {
                holder.images[i].setVisibility(View.VISIBLE);
                Glide.with(context).load(AppUtils.getImageUrl(pictures.get(i))).into(holder.images[i]);
            } else {
                holder.images[i].setVisibility(type == 4 ? View.INVISIBLE : View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent();
                if (post != null && headline.getShow_type() != 1) {
                    bundle.putString("postid", post.getPostid());
                    bundle.putInt("position", position);
                    bundle.putInt("thumpupcount", post.getThumpupcount());
                    bundle.putInt("replycount", post.getReplycount());
                    intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity");
                } else {
                    bundle.putString("banner_web", headline.getUrl());
                    bundle.putString("title", headline.getTitle());
                    intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity");
                }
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
