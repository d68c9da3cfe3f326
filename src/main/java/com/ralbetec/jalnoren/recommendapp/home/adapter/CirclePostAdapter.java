/*
 * Fills PostRowHolder rows from a circle's CirclePostBean list. show_type decides the layout: 0
 * hides the author, the text and the pictures; 2 asks for three pictures; other values show as
 * many as PostRowHolder.shownOf allows. time_type picks which timestamp is shown. Every field is
 * set again on each bind so recycled holders carry nothing over. A tap passes the post's id,
 * position, counts and picture list to PostRowHolder.openPost.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.recommendapp.bean.CirclePostBean;

import java.util.List;

/**
 * The posts of one circle tab. show_type 0 is a pinned post (its title only, marked "置顶"),
 * 1 a post with up to two pictures (the first shown), 2 a post with three pictures; time_type 4
 * shows when the post was published, otherwise the last reply time. Tapping a post opens it.
 */
public class CirclePostAdapter extends RecyclerView.Adapter<PostRowHolder> {

    private final Context context;
    /**
     * A null list shows no rows.
     */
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
    public PostRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostRowHolder(PostRowHolder.inflate(context, parent));
    }

    @Override
    public void onBindViewHolder(PostRowHolder holder, final int position) {
        final CirclePostBean post = posts.get(position);
        // Only show_type 0 and 2 are checked by value. Any other show_type is laid out as a
        // non-pinned post with pictures limited by shownOf.
        boolean pinned = post.getShow_type() == 0;
        boolean threePictures = post.getShow_type() == 2;
        // Pinned posts get the "[置顶] " prefix before the title.
        holder.titleText.setText(pinned ? "[置顶] " + post.getTitle() : post.getTitle());
        holder.authorLayout.setVisibility(pinned ? View.GONE : View.VISIBLE);
        holder.contentText.setVisibility(pinned ? View.GONE : View.VISIBLE);
        // The text is set even when it is hidden, so that a recycled holder later shown unpinned
        // has this post's content.
        holder.contentText.setText(post.getContent());
        holder.nameText.setText(post.getUname());
        // time_type 4 shows public_at. Every other value shows last_replytime.
        holder.timeText.setText(post.getTime_type() == 4 ? post.getPublic_at() : post.getLast_replytime());
        // Posts already belong to one circle, so the circle label is cleared on every bind.
        holder.circleText.setText("");
        holder.showCounts(post.getReplycount(), post.getThumpupcount());
        holder.showHead(context, post.getHeadimgurl());
        holder.showPictures(context, post.getImglist(),
                pinned ? 0 : PostRowHolder.shownOf(post.getImglist(), threePictures), threePictures);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counts and pictures are passed with the id, so the opened post can use them
                // alongside its own data.
                PostRowHolder.openPost(context, post.getPostid(), position, post.getThumpupcount(),
                        post.getReplycount(), post.getImglist());
            }
        });
    }
}
