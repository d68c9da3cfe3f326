/*
 * Adapts the app manager module's indicator to this app's package and adds setViewPager as another
 * name for the parent's setupWithViewPager.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab strip above the app manager pages (the app manager module's indicator), bound to its
 * ViewPager with setViewPager(viewPager, firstPage).
 */
public class ViewPagerIndicator extends com.ralbetec.jalnoren.android.appmanager.ViewPagerIndicator {

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing but forward both arguments, so every rule about the pager and the starting
     * index belongs to the parent.
     */
    public void setViewPager(ViewPager viewPager, int initialIndex) {
        setupWithViewPager(viewPager, initialIndex);
    }
}
