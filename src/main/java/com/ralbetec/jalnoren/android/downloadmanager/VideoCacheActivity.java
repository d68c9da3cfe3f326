/*
 * Shows the cache screen: a two-page pager of video and audio fragments under a sliding tab strip,
 * a storage bar, and a toolbar whose right button toggles a manage mode. The activity reaches its
 * fragments only through EventBus. It posts CacheActionEvent with the current mode to enter or
 * leave manage mode, and it receives CacheCountEvent to set the button and the mode and to refresh
 * storage. It also receives DownloadRequest to send analytics for finished downloads. Pager
 * callbacks tell a tab tap from a swipe, so each is counted separately.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheActionEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheCountEvent;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.widget.SlidingTabLayout;
import com.ralbetec.jalnoren.core.util.SDCardUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCacheActivity extends BaseActivity {


    @BindView(R.id.download_tl_video_download)
    SlidingTabLayout tl_video_download;
    @BindView(R.id.download_vp_video_download)
    ViewPager vp_video_download;
    @BindView(R.id.download_pb_memory)
    ProgressBar pb_memory;
    @BindView(R.id.download_tv_memory)
    TextView tv_memory;

    private TextView leftView, titleView, rightView;
    /**
     * The number of titles also sets the pager's page count, so fragments must hold at least as
     * many entries.
     */
    private String[] titles = new String[]{"视频", "音频"};
    private List<Fragment> fragments = new ArrayList();
    private SectionsPagerAdapter pagerAdapter;

    /**
     * The mode last reported by CacheCountEvent, sent back with every CacheActionEvent; it is 0
     * until the first event arrives.
     */
    private int currentMode = 0;
    // 3 while idle, 6 after the user starts dragging the pager
    int pageScrollState = 3;

    /**
     * True when the activity is rebuilt from saved state, until the first page selection snaps the
     * tab indicator.
     */
    private boolean restoredFromState;


    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        restoredFromState = savedInstanceState != null;

        registerEventBus();
        initToolbar();
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        tl_video_download.setupWithViewPager(vp_video_download);
        vp_video_download.setAdapter(pagerAdapter);


        // getItem reads this list by position, so the fragments must be added in the same order as
        // titles: video at 0, audio at 1.
        VideoCacheVideoFragment videoFragment = new VideoCacheVideoFragment();
        VideoCacheAudioFragment audioFragment = new VideoCacheAudioFragment();
        fragments.add(videoFragment);
        fragments.add(audioFragment);

        vp_video_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tl_video_download != null) {
                    // Moves the indicator by the drag fraction; for example, position 0 with
                    // offset 0.5 puts it halfway to the audio tab.
                    tl_video_download.scrollIndicatorTo(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // After a restore, the first selection snaps the indicator to the page with offset
                // 0. The flag is then cleared, so later selections rely on onPageScrolled.
                if (restoredFromState) {
                    tl_video_download.scrollIndicatorTo(position, 0);
                    restoredFromState = false;
                }

                // A swipe sets 6 when the drag starts, which comes before this call. A tab tap
                // scrolls without a drag, so the value stays 3 and the change counts as a tab
                // switch.
                if (pageScrollState == 3) {
                    StatisticsHelper.recordTabSwitch(context);
                } else if (pageScrollState == 6) {
                    StatisticsHelper.recordSwipeSwitch(context);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 is ViewPager's dragging state and 0 its idle state. Settling (2) keeps the
                // previous value, so a swipe is still 6 when the page is chosen.
                if (state == 1) {
                    pageScrollState = 6;
                } else if (state == 0) {
                    pageScrollState = 3;
                }
            }
        });

        tl_video_download.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 is the video page; any other position counts as the audio page.
                if (tab.getPosition() == 0) {
                    AnalyticsTracker.getInstance().trackEvent(context,
                            StringResUtils.getString(R.string.downloadmanager_analyse_cache_page),
                            "cache_page", "切换至视频");
                } else {
                    AnalyticsTracker.getInstance().trackEvent(context,
                            StringResUtils.getString(R.string.downloadmanager_analyse_cache_page),
                            "cache_page", "切换至音频");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void loadData() {

    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initToolbar() {
        leftView = (TextView) getToolbarLeftView();
        titleView = (TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();

        if (leftView != null) {
            Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            //注意：下面这行代码是实现的关键
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());

            // setCompoundDrawables draws the drawable at its own bounds, which is why they are set
            // first; with empty bounds the icon takes no space.
            leftView.setCompoundDrawables(backDrawable, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatisticsHelper.recordClick();

                    finish();
                }
            });
        }

        if (titleView != null) {
            titleView.setText("我的缓存");
        }

        if (rightView != null) {
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StatisticsHelper.recordClick();

                    // The button text acts as the mode flag. "管理" enters manage mode with action
                    // 1, and any other text leaves it with action 2; both events carry
                    // currentMode.
                    if (rightView.getText().toString().equals("管理")) {
                        // Position 0 logs under the cache page and position 1 under the download
                        // page; any other position logs nothing here.
                        switch (tl_video_download.getSelectedTabPosition()) {
                            case 0:
                                AnalyticsTracker.getInstance().trackEvent(context,
                                        StringResUtils.getString(R.string.downloadmanager_analyse_cache_page),
                                        "cache_page", "点击头部删除按钮");
                                AnalyticsTracker.getInstance().trackEvent(context,
                                        StringResUtils.getString(R.string.downloadmanager_analyse_cache_page),
                                        "cache_page", "管理");
                                break;
                            case 1:
                                AnalyticsTracker.getInstance().trackEvent(context,
                                        StringResUtils.getString(R.string.downloadmanager_analyse_download_page),
                                        "download_page", "点击头部删除按钮");
                                AnalyticsTracker.getInstance().trackEvent(context,
                                        StringResUtils.getString(R.string.downloadmanager_analyse_download_page),
                                        "download_page", "管理");
                                break;
                        }

                        EventBus.getDefault().post(new CacheActionEvent(currentMode, 1));
                        rightView.setText("取消");
                    } else {
                        EventBus.getDefault().post(new CacheActionEvent(currentMode, 2));
                        rightView.setText("管理");

                        // Leaving manage mode always logs under the cache page, whichever tab is
                        // shown.
                        AnalyticsTracker.getInstance().trackEvent(context,
                                StringResUtils.getString(R.string.downloadmanager_analyse_cache_page),
                                "cache_page", "取消");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus delivers this on the thread that posted the request.
     */
    @Subscribe
    public void onEventMainThread(DownloadRequest request) {

        DownloadInfo download = request.info;
        // Only finished downloads are counted. A video of type 1 logs song_download, type 2 logs
        // animation_download, and other types are skipped. The label joins source id and name with
        // no separator; for example, id 42 and name Abc give 42Abc.
        if (download != null && download.getType() == DownloadInfo.Type.VIDEO
                && download.getState() == DownloadState.FINISHED) {
            switch (download.getVideoType()) {
                case 1:
                    AnalyticsTracker.getInstance().trackEvent(context,
                            StringResUtils.getString(R.string.downloadmanager_analyse_download_song),
                            "song_download", download.getSourceId() + download.getVideoName());
                    break;
                case 2:
                    AnalyticsTracker.getInstance().trackEvent(context,
                            StringResUtils.getString(R.string.downloadmanager_analyse_download_song),
                            "animation_download", download.getSourceId() + download.getVideoName());
                    break;
            }
        }

        // A finished audio download logs audio_download under the same category, labelled with the
        // audio id followed by the audio name.
        if (download != null && download.getType() == DownloadInfo.Type.AUDIO
                && download.getState() == DownloadState.FINISHED) {
            AnalyticsTracker.getInstance().trackEvent(context,
                    StringResUtils.getString(R.string.downloadmanager_analyse_download_song),
                    "audio_download", download.getAudioId() + download.getAudioName());
        }
    }

    @Subscribe
    public void onEventStateThread(CacheCountEvent event) {
        updateMemoryInfo();

        // 0 hides the manage button, 1 shows it as "管理" and 2 as "取消"; any other state leaves the
        // button unchanged. The mode is stored in every case.
        switch (event.getState()) {
            case 0:
                rightView.setVisibility(View.GONE);
                break;
            case 1:
                rightView.setVisibility(View.VISIBLE);
                rightView.setText("管理");
                break;
            case 2:
                rightView.setVisibility(View.VISIBLE);
                rightView.setText("取消");
                break;
        }

        currentMode = event.getMode();
    }

    /**
     * Only refreshes the storage bar and its text.
     */
    public void toChangeDeleteState() {
        updateMemoryInfo();
    }

    private void updateMemoryInfo() {
        long freeSize = SDCardUtils.getAvailableSize();
        long totalSize = SDCardUtils.getTotalSize();
        int percent = 0;
        if (totalSize > 0) {
            // The integer percent that is free: 16 GB free of 64 GB gives 25, so the bar shows 75
            // used. Multiplying before dividing keeps whole percents, and a total of 0 leaves
            // percent at 0, so the bar shows full.
            percent = (int) (100 * freeSize / totalSize);
        }
        pb_memory.setProgress(100 - percent);
        tv_memory.setText("已用"
                + Formatter.formatFileSize(context, totalSize - freeSize)
                + " / 剩余"
                + Formatter.formatFileSize(context, freeSize));
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for this only when its FragmentManager holds no fragment
            // for that page yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the titles get no title.
            return position < titles.length ? titles[position] : null;
        }
    }
}
