/*
 * Serves MainFragment's column pages and titles to a ViewPager, reading from lists it keeps by
 * reference, and inflates the custom tab views the fragment attaches to each tab.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TopRecommendAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private Context context;

    /**
     * Stores the caller's lists themselves, not copies; page count and titles follow whatever
     * those lists hold.
     */
    public TopRecommendAdapter(Context ctx,FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.context = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Inflates a tab view titled from the same position in the titles list; the caller sets its
     * red dot and measures its width.
     */
    public View createTabView(int pos) {
        View v = LayoutInflater.from(context).inflate(R.layout.recommend_item_top_tab, null);
        TextView title = (TextView) v.findViewById(R.id.recommend_tv_tab_title);
        String tabTitle = (String) getPageTitle(pos);
        title.setText(tabTitle);
        return v;
    }
}
