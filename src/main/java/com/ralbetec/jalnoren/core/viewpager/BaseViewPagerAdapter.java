/*
 * For each position the adapter asks a factory for a fresh page object. That object builds the
 * view, which is tagged with it, bound to the item and added to the pager. The view itself is the
 * key the pager keeps. The item factory wins if both page makers are set.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter over a list: one page per item, each page's view made and filled by a
 * {@link ViewPagerItem} (from an {@link ItemFactory}) or a {@link ViewPagerHolder} (from a
 * {@link ViewPagerHolderCreator}). The page keeps its item or holder in the view tag
 * {@code R.id.common_view_pager_item_tag}. {@link #items} and {@link #dataList} are the same list.
 */
public class BaseViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> items;
    protected List<T> dataList;
    protected ItemFactory itemFactory;
    protected ViewPagerHolderCreator holderCreator;

    public BaseViewPagerAdapter(List<T> items, ItemFactory itemFactory) {
        setList(items);
        this.itemFactory = itemFactory;
    }

    public BaseViewPagerAdapter(List<T> items, ViewPagerHolderCreator holderCreator) {
        setList(items);
        this.holderCreator = holderCreator;
    }

    private void setList(List<T> list) {
        // A null list becomes an empty one, so getCount never meets null. A given list is kept as
        // the same object, so the caller's later changes show after notifyDataSetChanged.
        this.items = list == null ? new ArrayList<T>() : list;
        this.dataList = this.items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself, so the key and the view are one object.
        return view == object;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        // The position is taken modulo the size: if a subclass reports a larger count, 3 items put
        // item 1 at position 4. With an empty list the page is still made but not bound.
        T item = items.isEmpty() ? null : items.get(position % items.size());
        if (itemFactory != null) {
            ViewPagerItem<T> pageItem = itemFactory.createItem();
            view = pageItem.createView(container.getContext());
            view.setTag(R.id.common_view_pager_item_tag, pageItem);
            if (item != null) pageItem.bindView(container.getContext(), position, item);
        } else {
            ViewPagerHolder<T> holder = holderCreator.createViewHolder();
            view = holder.createView(container.getContext());
            view.setTag(R.id.common_view_pager_item_tag, holder);
            if (item != null) holder.onBind(container.getContext(), position, item);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view, so removing it is the whole teardown. The page object is released
        // along with the view's tag.
        container.removeView((View) object);
    }
}
