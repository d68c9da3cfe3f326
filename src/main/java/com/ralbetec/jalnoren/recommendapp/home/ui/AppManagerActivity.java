/*
 * Hosts the "我的应用" app-management screen: a ViewPager with three fixed fragments for downloads,
 * updates and uninstalls. A ViewPagerIndicator shows their tab titles, which come from
 * R.array.array_app. initViews finds the views and calls setupPager, which builds all fragments up
 * front and hands them to an inline FragmentPagerAdapter. Leaving the screen, by hardware back or
 * by the back button, starts HomeActivity when this is the only activity. Otherwise it finishes
 * with RESULT_OK.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.ViewPagerIndicator;

/**
 * 应用管理页面（下载管理、更新管理、卸载管理）
 */
public class AppManagerActivity extends AppActivity implements
        View.OnClickListener {

    private DrawableCenterTextView backButton;
    private TextView titleView;
    private ViewPager viewPager;
    private ViewPagerIndicator tabIndicator;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Three fixed slots filled by setupPager; their index order matches the tab titles.
     */
    private Fragment[] fragments = new Fragment[3];


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        initializationData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("我的应用");
        viewPager = (ViewPager) findView(R.id.vp_appmanger);
        tabIndicator = (ViewPagerIndicator) findView(R.id.vpi_appmanger);

        backButton.setOnClickListener(this);

        setupPager();
    }

    /**
     * 设置页面
     */
    private void setupPager() {
        String[] titles = getResources().getStringArray(R.array.array_app);
        tabIndicator.setTabItemTitles(titles);

        // The index picks the page: 0 is downloads, 1 is updates, 2 is uninstall. With a length of
        // 3 the default branch is never reached.
        for (int i = 0; i < fragments.length; i++) {
            switch (i) {
                case 0:
                    fragments[i] = new DownloadManagerFragment();
                    break;
                case 1:
                    fragments[i] = new UpdateDetailFragment();
                    break;
                case 2:
                    fragments[i] = new UnInstallFragment();
                    break;
                default:
                    break;
            }
        }

        // getItem returns the prebuilt instance, so each page keeps the same fragment object.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The indicator is bound starting at tab 0, which matches setCurrentItem(0).
        tabIndicator.setViewPager(viewPager, 0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swipe-back is enabled on page 0 and disabled on pages 1 and 2.
                setSwipeBackEnable((i != 1 && i != 2));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void doBack(int Keycode, KeyEvent event) {
        // When no other activity sits under this one, finishing would leave the app, so
        // HomeActivity is started instead.
        if (ActivityHelper.isOnlyActivity(this)) {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true,
                    0, 0, 0, 0);
        } else {
            NavigationHelper.finish(this, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.tv_back:
                // Follows the same rule as doBack.
                if (ActivityHelper.isOnlyActivity(this)) {
                    NavigationHelper.startActivity(this, HomeActivity.class,
                            null, true, 0, 0, 0, 0);
                } else {
                    NavigationHelper.finish(this, Activity.RESULT_OK, null);
                }
                break;
            default:
                break;
        }
    }
}
