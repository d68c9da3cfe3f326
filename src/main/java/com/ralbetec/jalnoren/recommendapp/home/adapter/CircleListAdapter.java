/*
 * Shows the circles of one category in CircleRowHolder rows. Each row has a join or leave button
 * chosen by is_join. setData swaps in another category's list together with its index, and that
 * index is sent back to CircleClickListener with the circle's thread id and row position. Tapping
 * the rest of the row starts CircleInfoActivity, chosen by class name, with the thread id and
 * position.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;

import java.util.List;

/**
 * The circles of one category: picture, name, description and a join / leave button (is_join "1"
 * means joined); tapping the row opens the circle.
 */
public class CircleListAdapter extends RecyclerView.Adapter<CircleRowHolder> {

    /** Told when the user asks to join or leave the circle circleIndex of category sortIndex. */
    public interface CircleClickListener {
        /**
         * circleId receives the circle's threadid. sortIndex is the value last given to setData.
         */
        void onJoinClick(String circleId, int sortIndex, int circleIndex);

        void onLeaveClick(String circleId, int sortIndex, int circleIndex);
    }

    private final Context context;
    /**
     * Not final, because setData replaces the list along with the category index.
     */
    private List<BoonCircleBean> circles;
    private final CircleClickListener listener;
    /**
     * Stays 0 until setData is called, so callbacks before that report category 0.
     */
    private int sortIndex;

    public CircleListAdapter(Context context, List<BoonCircleBean> circles, CircleClickListener listener) {
        this.context = context;
        this.circles = circles;
        this.listener = listener;
    }

    /** Shows the circles of category sortIndex. */
    public void setData(List<BoonCircleBean> circles, int sortIndex) {
        this.circles = circles;
        this.sortIndex = sortIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return circles == null ? 0 : circles.size();
    }

    @Override
    public CircleRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CircleRowHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(CircleRowHolder holder, final int position) {
        final BoonCircleBean circle = circles.get(position);
        // is_join "1" means joined, and any other value, null included, means not joined. The
        // button reads "已加入" on one colour or "加入" on another.
        final boolean joined = "1".equals(circle.getIs_join());
        holder.bind(context, circle, joined ? "已加入" : "加入", joined ? 0xFFB0B0B0 : 0xFF3FA9F5);
        // joined and position are taken at bind time, so the button acts on the state last bound.
        // The screen must update the bean and refresh the list for the next tap to switch between
        // join and leave.
        holder.joinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing.
                if (listener == null) {
                    return;
                }
                if (joined) {
                    listener.onLeaveClick(circle.getThreadid(), sortIndex, position);
                } else {
                    listener.onJoinClick(circle.getThreadid(), sortIndex, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a class-name string, so renaming or moving that activity
                // breaks this tap without any compile error.
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.CircleInfoActivity");
                intent.putExtra("threadid", circle.getThreadid());
                intent.putExtra("position", position);
                // The launch goes through PostRowHolder.start, the same helper the post lists use.
                PostRowHolder.start(context, intent);
            }
        });
    }
}
