/*
 * Serves a pager its pages from a fragment list the caller builds: each position maps to the list
 * entry at that index, and the list size is the page count.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * <p>类说明：主页适配器</p>
 */
public class MainAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public MainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The caller's list is kept by reference, so adding to or removing from it later changes
        // the page count.
        return fragments.size();
    }
}
