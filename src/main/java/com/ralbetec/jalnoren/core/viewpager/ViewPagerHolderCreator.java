/*
 * Supplies the holders of a BaseViewPagerAdapter, one new holder per page made.
 */
package com.ralbetec.jalnoren.core.viewpager;

/**
 * Makes a new {@link ViewPagerHolder} for each page.
 */
public interface ViewPagerHolderCreator {

    ViewPagerHolder createViewHolder();
}
