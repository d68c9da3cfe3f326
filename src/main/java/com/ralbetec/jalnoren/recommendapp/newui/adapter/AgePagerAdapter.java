/*
 * Serves a caller-supplied list of fragments to a view pager, one per page. The state pager may
 * destroy off-screen pages and call getItem again, and getItem then returns the same instance from
 * the list.
 */
package com.ralbetec.jalnoren.recommendapp.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The age pages of the age recommend screen, one fragment each.
 */
public class AgePagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public AgePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
