/*
 * Makes the sliding tab indicator take a width the host supplies for each tab, capped by that tab
 * view's own width, and keeps it following a ViewPager. setTabWidthList replaces the stored widths
 * and asks for a redraw, and getIndicatorWidth reads them on each call. setupWithViewPager adds a
 * scroll listener that passes every page position and offset to scrollIndicatorTo, then places the
 * indicator on the current page.
 */
package com.ralbetec.jalnoren.core.service.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * SlidingTabLayout whose indicator takes the measured width of each custom tab view (the host
 * passes the widths with setTabWidthList) and follows the pager it is set up with.
 */
public class CustomIndicatorTabLayout extends SlidingTabLayout {

    private final List<Integer> tabWidthList = new ArrayList<>();

    public CustomIndicatorTabLayout(Context context) {
        super(context);
    }

    public CustomIndicatorTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomIndicatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Copies the given widths, so later changes to the caller's list have no effect here. A null
     * list leaves the list empty, and every tab then falls back to the superclass width.
     */
    public void setTabWidthList(List<Integer> widths) {
        tabWidthList.clear();
        if (widths != null) {
            tabWidthList.addAll(widths);
        }
        invalidate();
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    scrollIndicatorTo(position, positionOffset);
                }
            });
            // Places the indicator on the current page at once, because the listener gets nothing
            // until the pager scrolls.
            scrollIndicatorTo(viewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected int getIndicatorWidth(int position, View tabView) {
        // Uses a stored width only when this tab has an entry that is non-null and positive. For
        // example, a stored 120 on a tab view 90 pixels wide gives 90.
        if (position < tabWidthList.size() && tabWidthList.get(position) != null && tabWidthList.get(position) > 0) {
            return Math.min(tabWidthList.get(position), tabView.getWidth());
        }
        return super.getIndicatorWidth(position, tabView);
    }
}
