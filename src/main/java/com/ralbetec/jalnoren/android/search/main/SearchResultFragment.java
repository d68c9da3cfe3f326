/*
 * Hosts search results as swipeable video and app tabs, with page order and count chosen from the
 * arguments. initViews builds both child result fragments with this fragment's arguments, picks
 * the title array and fragment list from the "front" and "column" values, and attaches a pager
 * adapter that reads those two fields. bindListeners moves the tab indicator while the pager
 * scrolls and records an analytics event for each selected tab.
 */
package com.ralbetec.jalnoren.android.search.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.app.SearchAppResultFragment;
import com.ralbetec.jalnoren.android.search.video.SearchVideoResultFragment;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.Analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private String[] tabTitles;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * Pages in display order; must match tabTitles index for index, since the adapter counts
     * titles but returns fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        tabLayout = (SlidingTabLayout) rootView.findViewById(R.id.search_tl_search);
        viewPager = (ViewPager) rootView.findViewById(R.id.search_vp_search);

        SearchVideoResultFragment searchVideoResultFragment = new SearchVideoResultFragment();
        // Both children receive this fragment's own arguments bundle.
        searchVideoResultFragment.setArguments(getArguments());
        SearchAppResultFragment searchAppResultFragment = new SearchAppResultFragment();
        searchAppResultFragment.setArguments(getArguments());
        // Default titles, kept by the "video" case when column is not 1.
        tabTitles = getResources().getStringArray(R.array.search_tab_video_app);
        Bundle bundle = getArguments();
        // Arguments must be set with a non-null "front"; a switch on a null String throws
        // NullPointerException. A "column" of 1 gives one page and a hidden tab strip; any other
        // value, including a missing key read as 0, gives both pages.
        switch (bundle.getString("front")) {
            case "video":
                if (1 == bundle.getInt("column")) {
                    tabTitles = getResources().getStringArray(R.array.search_tab_video);
                    tabLayout.setVisibility(View.GONE);
                    fragments.add(searchVideoResultFragment);
                } else {
                    fragments.add(searchVideoResultFragment);
                    fragments.add(searchAppResultFragment);
                }
                break;
            case "app":
                if (1 == bundle.getInt("column")) {
                    tabTitles = getResources().getStringArray(R.array.search_tab_app);
                    tabLayout.setVisibility(View.GONE);
                    fragments.add(searchAppResultFragment);
                } else {
                    // App-first order needs its own title array so titles follow the page order.
                    tabTitles = getResources().getStringArray(R.array.search_tab_app_video);
                    fragments.add(searchAppResultFragment);
                    fragments.add(searchVideoResultFragment);
                }
                break;
            default:
                tabTitles = getResources().getStringArray(R.array.search_tab_video_app);
                fragments.add(searchVideoResultFragment);
                fragments.add(searchAppResultFragment);
        }
        // Child fragment manager, since the pages are nested inside this fragment.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps every page alive once created.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void bindListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Feeds scroll progress to the tab strip so its indicator follows the swipe.
                tabLayout.updateIndicatorPosition(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check stops a page without a title from throwing.
                if (position < tabTitles.length)
                    AnalyticsTracker.getInstance().recordEvent(activity,
                            activity.getResources().getString(R.string.search_analyse_search),"search_tab_switch",tabTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause, which passes the same page name.
        AnalyticsTracker.getInstance().onPageStart("搜索结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().onPageEnd("搜索结果页");
    }

    @Override
    public void loadData() {
        showContentView();
    }

    /**
     * Non-static, so it reads the outer fragments and tabTitles as they stand when the pager asks.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from getCount, so fragments must hold at least tabTitles.length
            // entries.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Counts titles, not fragments; initViews keeps the two equal in length in every
            // branch.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < tabTitles.length ? tabTitles[position] : null;
        }
    }
}
