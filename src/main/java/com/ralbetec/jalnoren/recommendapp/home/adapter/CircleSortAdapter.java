package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.CircleSortBean;

import java.util.List;

/**
 * The circle categories at the left of "all circles"; the selected one is highlighted and a tap
 * tells the listener its index.
 */
public class CircleSortAdapter extends RecyclerView.Adapter<CircleSortAdapter.Holder> {

    /** Told the index of the tapped category. */
    public interface SortClickListener {
        void onSortClick(int index);
    }

    private final Context context;
    private final List<CircleSortBean> sorts;
    private final SortClickListener listener;

    public CircleSortAdapter(Context context, List<CircleSortBean> sorts, SortClickListener listener) {
        this.context = context;
        this.sorts = sorts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        CircleSortBean sort = sorts.get(position);
        holder.nameText.setText(sort.getName());
        holder.nameText.setTextColor(sort.isSelect() ? 0xFF3FA9F5 : 0xFF333333);
        holder.nameText.setBackgroundColor(sort.isSelect() ? 0xFFFFFFFF : 0xFFF5F5F5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSortClick(position);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;

        Holder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_sort_name);
        }
    }
}
