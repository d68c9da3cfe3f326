/*
 * Shows rankings as swipeable tabs, one AppRankFragment per category in the ModelBean list passed
 * by the launching intent. onCreate reads "sortName" and "rankList" from the extras and collects
 * the category names. initViews then builds one fragment per category, passing its index, name and
 * app list as arguments, and opens the tab whose name matches sortName. RankPagerAdapter serves
 * those fragments and names, so fragments and sortNames must stay the same length and order.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class AppRankActivity extends AppActivity implements View.OnClickListener {

    private TextView backButton;
    private TextView titleView;
    private ImageView downloadButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private RankPagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the list from the extras; each entry is one category.
     */
    private List<ModelBean> rankList = new ArrayList<ModelBean>();
    private List<String> sortNames = new ArrayList<String>();
    private List<AppRankFragment> fragments = new ArrayList<AppRankFragment>();
    private int selectedIndex = 0;
    private String sortName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_rank);
        // Swipe-back starts off; only the page listener turns it back on.
        setSwipeBackEnable(false);
        // The extras must be present and carry "rankList", or the loop below throws
        // NullPointerException.
        Bundle bundle = getIntent().getExtras();
        sortName = bundle.getString("sortName", "");
        rankList = (List<ModelBean>) bundle.getSerializable("rankList");
        for (ModelBean modelBean : rankList) {
            sortNames.add(modelBean.getSort_name());
        }
        initializationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void initViews() {
        backButton = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("排行榜");
        titleView.setVisibility(View.VISIBLE);
        downloadButton = (ImageView) findView(R.id.iv_download_manager);
        tabLayout = (TabLayout) findView(R.id.tl_rank);
        viewPager = (ViewPager) findView(R.id.vp_app);

        // With one category or none, the tab strip is hidden because there is nothing to switch
        // to.
        if (rankList.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        }

        pagerAdapter = new RankPagerAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        for (int i = 0; i < sortNames.size(); i++) {
            // If several names match, the last one wins; with no match, the first tab is shown.
            if (sortName.equals(sortNames.get(i))) {
                selectedIndex = i;
            }
            AppRankFragment fragment = new AppRankFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its index, which AppRankFragment compares with an ad's
            // child_page.
            bundle.putInt("position", i);
            bundle.putString("sort_name", rankList.get(i).getSort_name());
            bundle.putSerializable("app_rank_list", (Serializable) rankList.get(i).getJalnoRenAppRespBeanList());
            fragments.add(fragment);
            fragment.setArguments(bundle);
        }
        // This is set before bindListeners, so onPageSelected is not called for this first page.
        // Swipe-back therefore stays off until the user changes page.
        viewPager.setCurrentItem(selectedIndex);
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Enables swipe-back on any page except indexes 1 and 2.
                setSwipeBackEnable((i != 1 && i != 2));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(this, Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, Activity.RESULT_CANCELED, null);
                break;
            case R.id.iv_download_manager:
                NavigationHelper.slideActivity(AppRankActivity.this, AppManagerActivity.class, null, false);
                break;
        }
    }

    public class RankPagerAdapter extends FragmentPagerAdapter {
        public RankPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from sortNames while getItem reads fragments; initViews fills
            // fragments with one entry per category, in the same order as sortNames.
            return sortNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null past the end instead of throwing.
            if (position < sortNames.size())
                return sortNames.get(position);
            else
                return null;
        }
    }
}
