/*
 * Adapts a list to a RecyclerView whose rows are, in order, an optional header row, one row per
 * item and an optional footer row. Header and footer are each one vertical LinearLayout holding
 * all views added to it, and each counts as a row only while it has children. Every adapter
 * position is a data position plus getHeaderLayoutCount(), and all notify calls carry that offset.
 * Expandable items show their sub items by inserting them into the data list right after
 * themselves and hide them by removing them again.
 */
package com.ralbetec.jalnoren.core.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.ralbetec.jalnoren.core.adapter.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list of items: one row layout, {@link #convert} fills a row from
 * its item. Optional header and footer views sit before and after the items (each in its own
 * row); positions given to listeners, {@link #getItem}, {@link #remove} and the span lookup are
 * positions in the data, not counting the header.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * View types reserved for the header and footer rows; an item whose view type equals one of
     * them is built and bound as that row instead.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int FOOTER_VIEW = 0x00000333;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * Taken from the parent in every onCreateViewHolder, or from the RecyclerView on attach if no
     * holder was created yet.
     */
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Stays 0 when the adapter is built without a layout; a subclass then supplies layouts by
     * overriding getLayoutId.
     */
    protected int mLayoutResId;
    /**
     * Never null: the constructors and setNewData put an empty list in place of null.
     */
    protected List<T> mData;

    /**
     * Created on the first addHeaderView and kept afterwards, even when empty.
     */
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    /**
     * Read at every span query, so setting it after attaching still takes effect.
     */
    private SpanSizeLookup spanSizeLookup;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    /** Fills one row from its item. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The list the adapter shows; changes to it show after a notify call. */
    public List<T> getData() {
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        // Positions outside 0..size-1 give null; e.g. with 3 items getItem(3) is null.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows this list (the adapter keeps the list itself, not a copy). */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        // Notifies the new last data position shifted by the header; e.g. header shown and 2 items
        // before the add gives position 3.
        notifyItemInserted(mData.size() + getHeaderLayoutCount() - 1);
    }

    public void addData(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) return;
        // Taken before addAll, so it is the data position of the first new item.
        int start = mData.size();
        mData.addAll(items);
        notifyItemRangeInserted(start + getHeaderLayoutCount(), items.size());
    }

    public void remove(int position) {
        // Out-of-range positions are ignored without notifying.
        if (position < 0 || position >= mData.size()) return;
        mData.remove(position);
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        // Rebinds the rows that moved up; e.g. removing position 1 of 5 leaves 4 items and rebinds
        // 3 rows starting where the removed one was.
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    // ---- header and footer ----

    public int getHeaderLayoutCount() {
        // At most 1 however many views were added, since all header views share one row.
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public void addHeaderView(View header) {
        // Only the first view makes the row appear; later views grow the existing row without any
        // notify.
        boolean had = getHeaderLayoutCount() == 1;
        if (mHeaderLayout == null) {
            mHeaderLayout = newBlock(header.getContext());
        }
        // A view may have only one parent, so it is taken out of any it has; a view already in the
        // header moves to its end.
        detach(header);
        mHeaderLayout.addView(header);
        if (!had) {
            notifyItemInserted(0);
        }
    }

    public void removeHeaderView(View header) {
        // Views that are not in the header are ignored.
        if (mHeaderLayout == null || header.getParent() != mHeaderLayout) return;
        mHeaderLayout.removeView(header);
        // The row is removed only when its last view goes; until then it just shrinks in place.
        if (mHeaderLayout.getChildCount() == 0) {
            notifyItemRemoved(0);
        }
    }

    public void addFooterView(View footer) {
        boolean had = getFooterLayoutCount() == 1;
        if (mFooterLayout == null) {
            mFooterLayout = newBlock(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (!had) {
            // The footer row follows the header and all items; e.g. header shown and 4 items gives
            // position 5.
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
    }

    private static LinearLayout newBlock(Context context) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        // Full width and wrapped height, so the block spans the RecyclerView as one row.
        block.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return block;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        // A parent that is not a ViewGroup, or no parent, leaves the view where it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** Span of each item in a GridLayoutManager; header and footer always take the full row. */
    public void setSpanSizeLookup(@Nullable SpanSizeLookup lookup) {
        // Used only when the RecyclerView has a GridLayoutManager at attach time.
        this.spanSizeLookup = lookup;
    }

    void dispatchItemChildClick(View view, int position) {
        // Treats position as a data position; one outside the data, or no listener set, drops the
        // click.
        if (onItemChildClickListener != null && position >= 0 && position < mData.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- expandable items ----

    /** Shows the sub items of the expandable item at position below it; returns how many. */
    public int expand(int position) {
        return expand(position, true, true);
    }

    /**
     * A position that is out of range or holds a non-expandable item returns 0 and notifies
     * nothing.
     */
    public int expand(int position, boolean animate, boolean shouldNotify) {
        IExpandable<?> expandable = getExpandableItem(position);
        if (expandable == null) return 0;
        int count = 0;
        // An item already expanded inserts nothing, though the notify below still runs with a
        // count of 0.
        if (!expandable.isExpanded()) {
            List<?> subItems = expandable.getSubItems();
            // Marked expanded even with no sub items, so a later collapse finds nothing to remove
            // and returns 0.
            expandable.setExpanded(true);
            if (subItems != null && !subItems.isEmpty()) {
                // E.g. an item at 2 with sub items a and b, where b is expanded with sub item c:
                // a, b and c go to 3, 4 and 5, and count is 3.
                count = insertExpanded(position + 1, subItems);
            }
        }
        if (shouldNotify) {
            int adapterPosition = position + getHeaderLayoutCount();
            if (animate) {
                // The parent row is redrawn, then the inserted rows start right after it.
                notifyItemChanged(adapterPosition);
                notifyItemRangeInserted(adapterPosition + 1, count);
            } else {
                // Without animation the whole list is refreshed instead.
                notifyDataSetChanged();
            }
        }
        return count;
    }

    /** Inserts items at index, and the sub items of any that are expanded after each; the count. */
    @SuppressWarnings("unchecked")
    private int insertExpanded(int index, List<?> items) {
        int count = 0;
        for (Object item : items) {
            // The cast is unchecked, so a sub item that is not a T is stored anyway and fails only
            // where it is used as a T.
            mData.add(index + count, (T) item);
            count++;
            // A nested item already expanded brings its own shown sub items, placed after it and
            // before its next sibling, which keeps the list in display order.
            if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
                List<?> sub = ((IExpandable<?>) item).getSubItems();
                if (sub != null && !sub.isEmpty()) {
                    count += insertExpanded(index + count, sub);
                }
            }
        }
        return count;
    }

    /** Hides the shown sub items of the expandable item at position; returns how many. */
    public int collapse(int position) {
        return collapse(position, true, true);
    }

    public int collapse(int position, boolean animate, boolean shouldNotify) {
        IExpandable<?> expandable = getExpandableItem(position);
        if (expandable == null) return 0;
        int count = 0;
        if (expandable.isExpanded()) {
            // Counts the descendants that expand showed, which must still sit directly after the
            // parent for the removal below to take the right items.
            count = countShownSubItems(expandable);
            for (int i = 0; i < count; i++) {
                // Removing at the same index each time works because the list shifts left after
                // each removal.
                mData.remove(position + 1);
            }
            // Nested items keep their expanded flag, so expanding this one again shows them
            // expanded too.
            expandable.setExpanded(false);
        }
        if (shouldNotify) {
            int adapterPosition = position + getHeaderLayoutCount();
            if (animate) {
                notifyItemChanged(adapterPosition);
                // The removed rows start right after the redrawn parent row.
                notifyItemRangeRemoved(adapterPosition + 1, count);
            } else {
                notifyDataSetChanged();
            }
        }
        return count;
    }

    private int countShownSubItems(IExpandable<?> expandable) {
        List<?> sub = expandable.getSubItems();
        if (sub == null) return 0;
        int count = 0;
        // Counts each direct sub item, plus recursively the shown ones of any nested item that is
        // expanded; a collapsed nested item counts as 1.
        for (Object item : sub) {
            count++;
            if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
                count += countShownSubItems((IExpandable<?>) item);
            }
        }
        return count;
    }

    private IExpandable<?> getExpandableItem(int position) {
        T item = getItem(position);
        // Null both for positions outside the data and for items that are not IExpandable.
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        // E.g. header, 3 items and footer give 5 rows.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        // With a header and 3 items, position 0 is the header, 1 to 3 are data 0 to 2, and 4 is
        // the footer.
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return FOOTER_VIEW;
    }

    /** The view type of the item at a data position; 0 unless a subclass has several. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context and inflater are refreshed from the parent each time, so they follow the
        // RecyclerView being filled.
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == HEADER_VIEW) {
            // The same block is the view of every header holder, so it is taken from any parent it
            // still has before a new holder wraps it.
            detach(mHeaderLayout);
            holder = createBaseViewHolder(mHeaderLayout);
        } else if (viewType == FOOTER_VIEW) {
            detach(mFooterLayout);
            holder = createBaseViewHolder(mFooterLayout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            // Only item rows get the adapter's click listener; header and footer clicks are not
            // reported.
            bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached; the RecyclerView
        // attaches it.
        return createBaseViewHolder(mLayoutInflater.inflate(getLayoutId(viewType), parent, false));
    }

    /** The row layout for a view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked: when K is a subclass of BaseViewHolder this must be overridden,
        // since a plain BaseViewHolder is not a K.
        return (K) new BaseViewHolder(view);
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays right after rows were inserted
                // or removed; NO_POSITION means the holder has no current row.
                int position = holder.getLayoutPosition();
                if (onItemClickListener == null || position == RecyclerView.NO_POSITION) return;
                int dataPosition = position - getHeaderLayoutCount();
                // Clicks that land outside the data, such as on a row that no longer maps to an
                // item, are dropped.
                if (dataPosition >= 0 && dataPosition < mData.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, dataPosition);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW) {
            // Header and footer rows show the views added to their block and need no binding.
            return;
        }
        // The data position is the adapter position less the header row.
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // If a holder was already created, its parent's context is kept.
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // A GridLayoutManager set after this call gets no span lookup from the adapter.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW) {
                        // Header and footer take the whole row; e.g. with span count 3 they get 3.
                        return grid.getSpanCount();
                    }
                    // Items take one span unless a lookup is set, which is given the data
                    // position.
                    return spanSizeLookup == null ? 1
                            : spanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                }
            });
        }
    }
}
