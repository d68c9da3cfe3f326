/*
 * Drives a multi-type RecyclerView in which each RecommendPostBean's show_type is the view type,
 * with one rewrite: a type 0 entry becomes an ordinary post row when no header view was given.
 * onCreateViewHolder maps each type to the header holder, a tip holder, a circles holder or
 * PostHolder, and onBindViewHolder dispatches by holder class. The inner holders share the
 * adapter's context and from value. They start activities by class name through open, which goes
 * through PostRowHolder.start. The header is a single view owned by the caller and moved into this
 * list when its holder is created.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;

import java.util.List;

/**
 * The community post lists (home page, my circles, my collections, my posts). Rows follow the
 * post's show_type: 0 the list header (the home page's banner view), 1 a post with up to two
 * pictures (the first shown), 2 a post with three pictures, 3 a "no circle joined yet" notice,
 * 4 the recommended circles, 5 my circles (the last entry adds a circle). Tapping a post opens its
 * detail (with its position and counters, so the list hears back by PostUpdateEvent); tapping a
 * circle opens the circle. from: 0 home page, 1 my circles, 2 collections, 3 my posts.
 */
public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read here only to blank the circle name on rows when it is 1.
     */
    private final int from;
    private final List<RecommendPostBean> posts;
    /**
     * May be null. getItemViewType then never returns 0, so the header case in onCreateViewHolder
     * is never reached without a view.
     */
    private final View headerView;

    public PostListAdapter(Context context, int from, List<RecommendPostBean> posts, View headerView) {
        this.context = context;
        this.from = from;
        this.posts = posts;
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Unrecognised show_type values pass through unchanged and end up in the default post
        // holder.
        int type = posts.get(position).getShow_type();
        if (type == 0 && headerView == null) {
            return 1;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException. The header is detached first in case an earlier holder or a
            // layout already holds it.
            case 0:
                if (headerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                // Replaces any layout params from the caller with RecyclerView params that fill
                // the width.
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // ViewHolder is abstract, hence the empty subclass. onBindViewHolder matches none
                // of its branches for this holder, so the header is never rebound.
                return new RecyclerView.ViewHolder(headerView) {
                };
            case 3:
                return new TipHolder(inflater.inflate(R.layout.item_post_tip, parent, false));
            case 4:
            case 5:
                return new CirclesHolder(inflater.inflate(R.layout.item_post_circles, parent, false));
            // Covers types 1 and 2, type 0 rewritten to 1, and any unknown type.
            default:
                return new PostHolder(PostRowHolder.inflate(context, parent));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendPostBean post = posts.get(position);
        // Dispatch is by holder class, not view type, so types 4 and 5 share CirclesHolder.bind,
        // which reads show_type itself.
        if (holder instanceof PostHolder) {
            ((PostHolder) holder).bind(post, position);
        } else if (holder instanceof TipHolder) {
            ((TipHolder) holder).tipText.setText("还没有加入圈子，快去加入感兴趣的圈子吧");
        } else if (holder instanceof CirclesHolder) {
            ((CirclesHolder) holder).bind(post);
        }
    }

    /**
     * The add-circle entry opens CircleAllActivity with an empty bundle and ignores position.
     */
    private void openCircle(BoonCircleBean circle, int position) {
        Bundle bundle = new Bundle();
        if (circle.isAddcircle()) {
            open("com.ralbetec.jalnoren.recommendapp.home.ui.CircleAllActivity", bundle);
            return;
        }
        bundle.putString("threadid", circle.getThreadid());
        // The index inside the circles strip, not the adapter position of the row.
        bundle.putInt("position", position);
        open("com.ralbetec.jalnoren.recommendapp.home.ui.CircleInfoActivity", bundle);
    }

    private void open(String activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, activity);
        intent.putExtras(bundle);
        PostRowHolder.start(context, intent);
    }

    private class PostHolder extends PostRowHolder {

        PostHolder(View view) {
            super(view);
        }

        void bind(final RecommendPostBean post, final int position) {
            // Only show_type 2 asks for the three-picture layout. Type 1, type 0 rewritten to 1,
            // and unknown types use the one-picture layout.
            boolean threePictures = post.getShow_type() == 2;
            nameText.setText(post.getUname());
            // The last reply time is shown when present, otherwise the publish time.
            timeText.setText(post.getLast_replytime() != null ? post.getLast_replytime() : post.getPublic_at());
            titleText.setText(post.getTitle());
            contentText.setText(post.getContent());
            // Blank on the my-circles list (from 1) and when the post has no circle name.
            circleText.setText(from == 1 || post.getThread_name() == null ? "" : post.getThread_name());
            showCounts(post.getReplycount(), post.getThumpupcount());
            showHead(context, post.getHeadimgurl());
            showPictures(context, post.getImglist(), shownOf(post.getImglist(), threePictures), threePictures);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike HeadlineAdapter, which passes null, this call passes the picture list
                    // along with position and counters.
                    openPost(context, post.getPostid(), position, post.getThumpupcount(), post.getReplycount(),
                            post.getImglist());
                }
            });
        }
    }

    private static class TipHolder extends RecyclerView.ViewHolder {
        final TextView tipText;

        TipHolder(View view) {
            super(view);
            tipText = (TextView) view.findViewById(R.id.tv_tip);
        }
    }

    private class CirclesHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final LinearLayout circlesLayout;

        CirclesHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_circle_title);
            circlesLayout = (LinearLayout) view.findViewById(R.id.ll_circles);
        }

        void bind(RecommendPostBean post) {
            // Type 4 gets the recommended-circles title, and any other type reaching this holder
            // gets the my-circles title.
            titleText.setText(post.getShow_type() == 4 ? "推荐圈子" : "我的圈子");
            // The holder is recycled, so old entries are dropped and the strip is rebuilt on every
            // bind.
            circlesLayout.removeAllViews();
            List<BoonCircleBean> circles = post.getMineCircle();
            if (circles == null) {
                return;
            }
            // 8 dp converted to pixels, for example 16 px at density 2.0.
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            for (int i = 0; i < circles.size(); i++) {
                final BoonCircleBean circle = circles.get(i);
                // Copied per iteration so each listener opens its own entry with its own index.
                final int index = i;
                TextView entry = new TextView(context);
                entry.setText(circle.isAddcircle() ? "+ 加入圈子" : circle.getName());
                entry.setPadding(pad, pad, pad, pad);
                // Fully opaque ARGB colour given as a literal.
                entry.setTextColor(0xFF3FA9F5);
                entry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCircle(circle, index);
                    }
                });
                circlesLayout.addView(entry);
            }
        }
    }
}
