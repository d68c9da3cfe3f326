/*
 * Maps each HeadlineBean onto the shared PostRowHolder row and only chooses what to show. Layout,
 * avatar loading, the picture grid and post launching all come from PostRowHolder's helpers. What
 * the row shows depends on show_type and on whether a nested RecommendPostBean is present. The
 * click handler repeats the same post-or-link split as binding and hands the row position to
 * openPost.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.recommendapp.bean.HeadlineBean;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;

import java.util.List;

/**
 * The "baby headlines" list. show_type 0 is a pinned post, 1 a link (opened in the web view),
 * 2 a post without pictures, 3 a post with one or two pictures (the first shown), 4 a post with
 * three pictures. Tapping a post opens it with its position, so the list hears back by
 * PostUpdateEvent.
 */
public class HeadlineAdapter extends RecyclerView.Adapter<PostRowHolder> {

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
    public PostRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostRowHolder(PostRowHolder.inflate(context, parent));
    }

    @Override
    public void onBindViewHolder(PostRowHolder holder, final int position) {
        final HeadlineBean headline = headlines.get(position);
        final RecommendPostBean post = headline.getPost();
        int type = headline.getShow_type();
        // True for every type except 1, but only when a post is attached. For example, type 0 with
        // a post counts as a post, while type 2 without one shows only the headline title.
        boolean isPost = type != 1 && post != null;
        // The headline title goes in first, prefixed for type 0. Lines below overwrite it with the
        // post's own title for non-pinned posts that have one.
        holder.titleText.setText(type == 0 ? "[置顶] " + headline.getTitle() : headline.getTitle());
        // Pinned rows hide author and content even when they carry a post.
        holder.authorLayout.setVisibility(isPost && type != 0 ? View.VISIBLE : View.GONE);
        holder.contentText.setVisibility(isPost && type != 0 ? View.VISIBLE : View.GONE);
        // Non-post rows get empty counters because holders are reused, and a previous row's
        // numbers would otherwise remain.
        holder.replyText.setText(isPost ? "回复 " + post.getReplycount() : "");
        holder.likeText.setText(isPost ? "赞 " + post.getThumpupcount() : "");
        holder.circleText.setText(isPost && post.getThread_name() != null ? post.getThread_name() : "");
        // Stays null for link rows and for rows without a post, and showPictures receives it that
        // way.
        List<String> pictures = null;
        if (isPost) {
            if (post.getTitle() != null && type != 0) {
                holder.titleText.setText(post.getTitle());
            }
            holder.nameText.setText(post.getUname());
            holder.timeText.setText(post.getPublic_at());
            holder.contentText.setText(post.getContent());
            holder.showHead(context, post.getHeadimgurl());
            pictures = post.getImglist();
        }
        // Types 0 to 2 always pass 0 pictures, even when imglist has entries. Types 3 and 4 let
        // shownOf pick the count, with type 4 asking for the three-picture layout.
        holder.showPictures(context, pictures, type < 3 ? 0 : PostRowHolder.shownOf(pictures, type == 4), type == 4);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as isPost, read from the bean at click time.
                if (post != null && headline.getShow_type() != 1) {
                    PostRowHolder.openPost(context, post.getPostid(), position, post.getThumpupcount(),
                            post.getReplycount(), null);
                    return;
                }
                // Also reached for headlines of any type that carry no post. Such rows open their
                // url in the web view.
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity");
                intent.putExtra("banner_web", headline.getUrl());
                intent.putExtra("title", headline.getTitle());
                PostRowHolder.start(context, intent);
            }
        });
    }
}
