package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppSortBean;

import java.util.List;

/**
 * The app categories of an age page; the checked one is highlighted and a tap is passed to the
 * item click listener with its position.
 */
public class SortAdapter extends RecyclerView.Adapter<SortAdapter.Holder> {

    private final Context context;
    private final List<AppSortBean> sorts;
    private AdapterView.OnItemClickListener onItemClickListener;

    public SortAdapter(Context context, List<AppSortBean> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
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
        AppSortBean sort = sorts.get(position);
        holder.nameText.setText(sort.getSort_name());
        holder.nameText.setTextColor(sort.is_check() ? 0xFF3FA9F5 : 0xFF333333);
        holder.nameText.setBackgroundColor(sort.is_check() ? 0xFFFFFFFF : 0xFFF5F5F5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, v, position, position);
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
