/*
 * The adapter calls createView first, then onBind with the item, and skips onBind when its list is
 * empty.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link BaseViewPagerAdapter} (the holder form): makes its view once, then shows
 * an item in it.
 */
public interface ViewPagerHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T item);
}
