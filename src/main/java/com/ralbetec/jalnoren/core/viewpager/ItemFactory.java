/*
 * Supplies the page objects of a BaseViewPagerAdapter, one new instance per page made.
 */
package com.ralbetec.jalnoren.core.viewpager;

/**
 * Makes a new {@link ViewPagerItem} for each page.
 */
public interface ItemFactory {

    ViewPagerItem createItem();
}
