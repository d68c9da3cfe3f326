/*
 * Shows the user's apps in a three-page pager with a tab indicator: downloads in progress,
 * installed apps, and apps used before. All three fragments are built once in initViews and held
 * in an array that the pager adapter serves by index. On open, the pager starts on the downloads
 * page, or on the installed page when the DownloadService download list is empty. The back button
 * and the back key follow the same route: open HomeActivity if this is the only activity,
 * otherwise finish with a back animation. Each visit between onResume and onPause is logged as a
 * page-time event in whole seconds.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.ViewPagerIndicator;

public class NewAppManagerActivity extends BaseActivity
{

    @BindView(R.id.tv_back)
    DrawableCenterTextView tv_back;
    @BindView(R.id.tv_title)
    TextView               tv_title;
    @BindView(R.id.vp_appmanger)
    ViewPager              vp_appmanger;
    @BindView(R.id.vpi_appmanger)
    ViewPagerIndicator     vpi_appmanger;

    /**
     * One slot per page. The adapter's getCount returns this length, so valid positions are 0 to
     * 2, and the switch in initViews fills each slot in that order.
     */
    private Fragment[] fragments = new Fragment[3];

    /**
     * Set in onResume and read in onPause, so each pause measures only the most recent visible
     * stretch.
     */
    private long resumeTime;

    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected BasePresenter createPresenter()
    {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_app_manager;
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        tv_title.setText("我的应用");
    }

    @Override
    protected void initListeners()
    {
        vp_appmanger.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Swipe-back is enabled only while page 0 is selected and is turned off on pages 1
                // and 2.
                setSwipeBackEnable(position != 1 && position != 2);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    @Override
    protected void initViews()
    {
        // Tab titles come from a resource array and are matched to the fragments by index, so the
        // array order must follow the switch below.
        String[]stringArray = getResources().getStringArray(R.array.array_app_new);
        vpi_appmanger.setTabItemTitles(stringArray);
        for (int i = 0; i < fragments.length; i++)
        {
            switch (i)
            {
                case 0:
                    fragments[i] = new DownloadingManagerFragment();
                    break;
                case 1:
                    fragments[i] = new InstalledFragment();
                    break;
                case 2:
                    fragments[i] = new UsedInstalledFragment();
                    break;
            }
        }
        // getItem returns the instances built above instead of creating new ones, so each page
        // keeps the same fragment object for the activity's lifetime.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position)
            {
                return fragments[position];
            }
        };
        vp_appmanger.setAdapter(pagerAdapter);
        // A limit of 2 on a three-page pager keeps every page alive from any position, so changing
        // tabs never rebuilds a page.
        vp_appmanger.setOffscreenPageLimit(2);
        //下载列表为空时默认显示已安装页面
        if (Helper.isEmpty(DownloadService.getInstance().getDownloadList()))
        {
            // The pager and the indicator get the same index so the highlighted tab matches the
            // visible page.
            vp_appmanger.setCurrentItem(1);
            vpi_appmanger.setViewPager(vp_appmanger,1);
        }
        else
        {
            vp_appmanger.setCurrentItem(0);
            vpi_appmanger.setViewPager(vp_appmanger,0);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        a_2.a().a(this);
    }

    @OnClick(R.id.tv_back)
    void back()
    {
        onBackPressed();
    }


    @Override
    protected void onBackKey(int keyCode, KeyEvent event)
    {
        // With nothing below this activity in the stack, HomeActivity is opened instead of just
        // finishing.
        if (ActivityHelper.isOnlyActivity(this))
        {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
        }
        else
        {
            NavigationHelper.finish(this, -1, null);
            setBackAnim();
        }
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Integer division gives whole seconds. For example, resuming at 1000 ms and pausing at
        // 3500 ms gives 2500 / 1000 = 2. A stay under one second gives 0 and is not logged, and
        // anything from 21600 seconds (six hours) upward is also dropped.
        long time = (System.currentTimeMillis() - resumeTime) / 1000;
        if (time > 0 && time < 6 * 60 * 60)
        {
            // The int cast cannot overflow because the check above caps time below 21600.
            AppHelper.recordEventTime(this, "B020", "my app page-time",
                    "", (int) time);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }
}
