/*
 * Keeps its own list of app cards and creates one CardFragment per position, passing the card and
 * its index; the page count is the size of that list.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralbetec.jalnoren.recommendapp.bean.ParentAppItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the parents' apps pager: one CardFragment per app card; addItems appends cards.
 */
public class PageAdapter extends FragmentStatePagerAdapter {

    private final List<ParentAppItemBean> items = new ArrayList<>();

    public PageAdapter(FragmentManager fm, List<ParentAppItemBean> items) {
        super(fm);
        if (items != null) {
            // Copies the given items, so later changes to the caller's list do not change the
            // pages.
            this.items.addAll(items);
        }
    }

    public void addItems(List<ParentAppItemBean> more) {
        // Appends a copy; more must not be null, since new ArrayList throws on null. The pager
        // sees the new count only after the caller calls notifyDataSetChanged.
        items.addAll(new ArrayList<>(more));
    }

    public List<ParentAppItemBean> getItems() {
        // Returns the internal list itself, so changes made through it change the pages.
        return items;
    }

    @Override
    public Fragment getItem(int position) {
        return CardFragment.newInstance(items.get(position), position);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
