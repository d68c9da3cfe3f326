/*
 * Base RecyclerView adapter that owns the item list and the single click listener. Subclasses only
 * create holders. The final onCreateViewHolder then attaches click and long-click handlers to each
 * holder's itemView, and those handlers forward to whatever listener is set at the time of the
 * click. The item count comes from the list, so a null list shows no rows.
 */
package com.jalnoren.android.fw.base.adapter.recycleView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter base over a list of items, with item click and long-click listeners.
 * Subclasses create their holders in {@link #onCreateItemViewHolder} and bind them in
 * onBindViewHolder; this class wires the listeners on every created holder.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context mContext;
    protected List<T> mDatas;
    /**
     * Read at click time, not at bind time, so setting or replacing the listener after the holders
     * exist still takes effect.
     */
    protected OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Final so that no subclass can skip the listener wiring; subclass creation logic belongs in
     * onCreateItemViewHolder.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens because holders are recycled across
                // positions. It is NO_POSITION while an item is being removed or the layout is
                // pending, and such clicks are dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(v, holder, position);
                }
                // Returning false leaves the long press unconsumed when there is no listener or no
                // valid position.
                return false;
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
