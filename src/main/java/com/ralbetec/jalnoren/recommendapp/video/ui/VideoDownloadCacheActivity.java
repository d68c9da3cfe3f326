/*
 * Hosts the local download list and the auto-cache list as two tabs and coordinates them through
 * EventBus. The toolbar select and delete buttons post BusEvents whose type ends in the selected
 * tab index: "tv_select_0" and "tv_delete_0" reach the download tab, and "_1" reaches the cache
 * tab. Each BusEvent this activity receives, including the fragments' "tv_un_delete" replies,
 * makes it read countSelected from the current tab's fragment and restyle the delete button. Edit
 * mode lives in the static AppApplication.videoDelete flag; the right button toggles it and
 * onDestroy clears it. A progress bar and two labels show used and free storage.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.BusEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：视频下载&&视频自动缓存页面
 */
public class VideoDownloadCacheActivity extends AppActivity implements View.OnClickListener {

    private TextView backView, titleView, rightView, memoryUsedText, memoryAllText, selectView, deleteView;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private RelativeLayout memoryLayout, actionLayout;

    private ProgressBar memoryProgress;

    //标题
    private String albumTitle;

    /**
     * The number of titles fixes TabPagerAdapter's page count, and title i must match
     * fragments.get(i).
     */
    private String[] tabTitles = new String[]{"本地下载", "自动缓存"};
    /**
     * Filled in initViews in the same order as tabTitles: index 0 is the download fragment and
     * index 1 is the cache fragment.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private TabPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download_cache);
        setSwipeBackEnable(false);

        //页面传递的数据(标题名称)
        albumTitle = getIntent().getExtras().getString("title");

        //注册EventBus
        registerEventBus();
        //初始化数据
        initializationData();
    }

    /**
     * 注册EventBus订阅者
     */
    private void registerEventBus() {
        //注册订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus处理事件
     */
    public void onEventMainThread(BusEvent busEvent) {
        // Runs for every BusEvent type, since the handler applies no filter.
        updateDeleteButton();
    }

    @Override
    protected void initViews() {
        backView = (TextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        rightView = (TextView) findView(R.id.tv_right);
        tabLayout = (TabLayout) findView(R.id.tl_video_download_cache);
        viewPager = (ViewPager) findView(R.id.vp_video_download_cache);
        memoryLayout = (RelativeLayout) findView(R.id.rl_memory);
        memoryProgress = (ProgressBar) findView(R.id.pb_memory);
        memoryAllText = (TextView) findView(R.id.tv_memory_all);
        memoryUsedText = (TextView) findView(R.id.tv_memory_used);
        actionLayout = (RelativeLayout) findView(R.id.rl_action);
        selectView = (TextView) findView(R.id.tv_select);
        deleteView = (TextView) findView(R.id.tv_delete);

        //标题
        titleView.setText(albumTitle);
        rightView.setText("清除");
        //绑定ViewPager
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        //可用大小
        long mAvailableSize = AdHelper.getAvailableSize();
        //总大小
        long mTotalSize = AdHelper.getTotalSize();
        // Progress is the free share of total storage as a whole percentage. For example, 30 GB
        // free of 120 GB gives 25, so the bar shows 75 used. A non-positive total leaves progress
        // at 0 and the bar full.
        int progress = 0;
        if (mTotalSize > 0) {
            progress = (int) ((mAvailableSize * 100) / mTotalSize);
        }
        //进度条
        memoryProgress.setProgress(100 - progress);
        // Used space is total minus available, and the platform Formatter turns the byte counts
        // into readable sizes.
        memoryUsedText.setText("已用" + Formatter.formatFileSize(this, mTotalSize - mAvailableSize) + "/");
        memoryAllText.setText("剩余" + Formatter.formatFileSize(this, mAvailableSize));

        //加入列表添加数据
        fragments.add(new VideoDownloadFragment());
        // Added after setAdapter; this still works because FragmentPagerAdapter asks getItem for
        // pages only when it creates them.
        fragments.add(new VideoCacheFragment());

        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        //添加事件监听（更新视图）
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Restyles the delete button on each tab switch, since each tab keeps its own
            // selection count.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //更新视图
                updateDeleteButton();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 更新删除按钮视图
     */
    private void updateDeleteButton() {
        // The selected tab index picks the fragment, which relies on tabs and fragments sharing
        // one order.
        Fragment fragment = fragments.get(tabLayout.getSelectedTabPosition());
        if (Helper.isNotNull(fragment)) {
            // Stays false for any fragment that is neither of the two tab types, which leaves the
            // button unstyled for deletion.
            boolean select = false;
            if (fragment instanceof VideoDownloadFragment) {
                select = ((VideoDownloadFragment) fragment).countSelected() > 0;
            } else if (fragment instanceof VideoCacheFragment) {
                select = ((VideoCacheFragment) fragment).countSelected() > 0;
            }
            // With at least one item selected the pressed delete background is used, otherwise the
            // undelete shape.
            if (select) {
                // setBackground exists from API 16 (JELLY_BEAN); older devices get the same
                // drawable through setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    deleteView.setBackground(ContextCompat.getDrawable(this, R.drawable.pressed_tv_video_delete));
                } else {
                    deleteView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pressed_tv_video_delete));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    deleteView.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_tv_video_undelete));
                } else {
                    deleteView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_tv_video_undelete));
                }
            }
        }
    }

    @Override
    protected void doBack(int type, KeyEvent keyEvent) {
        //结束当前页面
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back://返回
                //结束当前页面
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_right:
                // Leaving edit mode restores the "清除" label and the memory bar, and entering it
                // shows "完成" and the select/delete bar. The flag is flipped after the views, and
                // then both fragments are told to rebind.
                if (AppApplication.videoDelete) {
                    rightView.setText("清除");
                    memoryLayout.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.GONE);
                } else {
                    rightView.setText("完成");
                    memoryLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                }
                AppApplication.videoDelete = !AppApplication.videoDelete;
                EventBus.getDefault().post(new BusEvent("title_delete"));
                break;
            case R.id.tv_select: {
                // The tab index suffix makes only the fragment on that tab handle the event.
                int pos = tabLayout.getSelectedTabPosition();
                EventBus.getDefault().post(new BusEvent("tv_select_" + pos));
            }
            break;
            case R.id.tv_delete: {
                int pos = tabLayout.getSelectedTabPosition();
                EventBus.getDefault().post(new BusEvent("tv_delete_" + pos));
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销EventBus
        EventBus.getDefault().unregister(this);
        // Clears the static edit flag so that a later visit starts outside edit mode.
        AppApplication.videoDelete = false;
    }

    /**
     * Returns pages straight from the activity's fragments list instead of creating them.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for an index past the end of the titles.
            return position < tabTitles.length ? tabTitles[position] : null;
        }
    }
}
