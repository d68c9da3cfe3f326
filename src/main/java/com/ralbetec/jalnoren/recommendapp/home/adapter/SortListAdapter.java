/*
 * Shows category beans as single text rows. Subclasses supply the name, the selected flag and the
 * tap reaction. onBindViewHolder asks for the first two on every bind and wires the third to the
 * row.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;

import java.util.List;

/**
 * A column of categories (R.layout.item_sort); the selected one is highlighted and a tap goes to
 * {@link #onSortClick}. The subclasses say how their category bean gives its name and selection.
 */
public abstract class SortListAdapter<T> extends RecyclerView.Adapter<SortListAdapter.Holder> {

    protected final Context context;
    private final List<T> sorts;

    protected SortListAdapter(Context context, List<T> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    protected abstract String getName(T sort);

    protected abstract boolean isSelected(T sort);

    protected abstract void onSortClick(View v, int position);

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
        T sort = sorts.get(position);
        // Selection is read at bind time, so after changing which category is checked the caller
        // must notify the adapter for the highlight to move.
        boolean selected = isSelected(sort);
        holder.nameText.setText(getName(sort));
        // Both colours are set on every bind, selected or not, so a recycled row never keeps
        // another row's highlight.
        holder.nameText.setTextColor(selected ? 0xFF3FA9F5 : 0xFF333333);
        holder.nameText.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF5F5F5);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position from the last bind, together with the tapped row view.
                onSortClick(v, position);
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
