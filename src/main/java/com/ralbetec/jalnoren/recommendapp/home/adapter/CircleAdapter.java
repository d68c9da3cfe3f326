/*
 * Lists the circles a post can go to, using CircleRowHolder rows. The row whose name equals
 * selectedName reads "已选" on one colour, the others read "选择" on another. A tap first marks that
 * circle as selected. When the context is an Activity, the tap then sets RESULT_OK with the
 * circle's "name" and "threadid" extras and finishes it.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;

import java.util.List;

/**
 * The circles to post in: the one named by setSelectedName is marked; tapping a circle returns
 * its "name" and "threadid" to the screen that asked and closes the list.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleRowHolder> {

    private final Context context;
    private final List<BoonCircleBean> circles;
    /**
     * Matched by name, not by id. Null until set, so no row is marked at first.
     */
    private String selectedName;

    public CircleAdapter(Context context, List<BoonCircleBean> circles) {
        this.context = context;
        this.circles = circles;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        // The whole list is redrawn because both the old and the new selected rows must change.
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
    public void onBindViewHolder(CircleRowHolder holder, int position) {
        final BoonCircleBean circle = circles.get(position);
        // The check is null-safe: a circle with no name is never marked, even when selectedName is
        // null.
        boolean selected = circle.getName() != null && circle.getName().equals(selectedName);
        holder.bind(context, circle, selected ? "已选" : "选择", selected ? 0xFF4CC35E : 0xFF3FA9F5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is set before finishing, so it still shows if the context is not an
                // Activity and stays open.
                setSelectedName(circle.getName());
                // When the context is not an Activity, the tap only moves the mark.
                if (context instanceof Activity) {
                    Intent data = new Intent();
                    data.putExtra("name", circle.getName());
                    data.putExtra("threadid", circle.getThreadid());
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });
    }
}
