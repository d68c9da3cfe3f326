/*
 * The adapter calls createView first, then bindView with the position and item, and skips bindView
 * when its list is empty.
 */
package com.ralbetec.jalnoren.core.viewpager;

import android.content.Context;
import android.view.View;

/**
 * One page of a {@link BaseViewPagerAdapter}: makes its view once, then shows an item in it.
 */
public interface ViewPagerItem<T> {

    View createView(Context context);

    void bindView(Context context, int position, T item);
}
