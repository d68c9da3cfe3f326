/*
 * Hosts the offline downloads screen. It shows a two-page ViewPager, video and audio, under a
 * sliding tab strip, plus a storage bar with used and free space. The toolbar's right-hand button
 * switches the current page in and out of edit mode. The activity and its pages talk over the
 * default EventBus: the button posts CacheActionEvent with the last reported page type, and the
 * pages post CacheCountEvent back to show, hide or relabel that button and refresh storage.
 * Finished downloads arriving as DownloadRequest events are logged to analytics. Registration
 * happens in initViews and is undone in onDestroy.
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

/**
 * 离线中心主页（音、视频）
 *
 */
public class VideoDownloadActivity extends BaseActivity {

    /**
     * Filled in initToolbar from the base class getters, which checks each one for null before
     * configuring it.
     */
    private TextView toolbarLeftView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;

    private SectionsPagerAdapter pagerAdapter;

    @BindView(R.id.download_tl_video_download)
    SlidingTabLayout tl_video_download;

    @BindView(R.id.download_vp_video_download)
    ViewPager vp_video_download;
    @BindView(R.id.download_pb_memory)
    ProgressBar pb_memory;
    @BindView(R.id.download_tv_memory)
    TextView tv_memory;

    /**
     * True only between a restore from saved state and the first page selection after it;
     * onPageSelected clears it once it has pinned the indicator.
     */
    private boolean restoredFromState;
    /**
     * The number of titles also sets the adapter's page count, so it must match the number of
     * fragments added in initViews.
     */
    private String[] tabTitles = new String[]{"视频", "音频"};

    /**
     * Pages by index, with 0 the video fragment and 1 the audio fragment; initViews fills it and
     * SectionsPagerAdapter.getItem reads it.
     */
    private List<Fragment> fragments = new ArrayList<>();

    //标记当前页是（视频页还是音频页）
    private int pageType = 0;

    //3：页面静止时切换（点击标签），6：用户拖动切换
    int scrollMode = 3;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, which arms the one-time
        // indicator reset in onPageSelected.
        restoredFromState = savedInstanceState != null;
        // Paired with the unregister in onDestroy; the @Subscribe methods below only receive
        // events while registered.
        registerEventBus();
        initToolbar();
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        tl_video_download.setupWithViewPager(vp_video_download);
        vp_video_download.setAdapter(pagerAdapter);

        findViewById(R.id.download_top_hint).setVisibility(View.GONE);

        // Order matters: index 0 must be video and index 1 audio, to line up with tabTitles and
        // with the tab position checks in the listeners.
        Fragment fragment1 = new VideoDownloadVideoFragment();
        Fragment fragment2 = new VideoDownloadAudioFragment();
        fragments.add(fragment1);
        fragments.add(fragment2);

        // Tracks whether a page change came from a drag or a tab tap, so onPageSelected can log
        // the matching statistic.
        vp_video_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (tl_video_download != null) {
                    tl_video_download.updateIndicator(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // After a restore, the first selection pins the indicator to the selected position
                // with zero offset. The flag is then cleared, so later selections rely on
                // onPageScrolled alone.
                if (restoredFromState) {
                    tl_video_download.updateIndicator(position, 0);
                    restoredFromState = false;
                }

                // onPageScrollStateChanged sets scrollMode before this runs. A drag moves it to 6,
                // so swiping from video to audio logs a page swipe. A tab tap leaves it at 3, so
                // tapping the audio tab logs a tab switch.
                if (scrollMode == 3) {
                    StatisticsHelper.recordTabSwitch(context);
                } else if (scrollMode == 6) {
                    StatisticsHelper.recordPageSwipe(context);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // State 1 is ViewPager.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE. The
                // settling state 2 changes nothing, so a drag keeps mode 6 until the pager comes
                // to rest.
                if (state == 1) {
                    scrollMode = 6;
                } else if (state == 0) {
                    scrollMode = 3;
                }
            }
        });
        // Logs which tab was chosen; position 0 is the video page and any other position counts as
        // the audio page.
        tl_video_download.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "切换至视频");
                } else {
                    AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "切换至音频");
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

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initToolbar() {
        toolbarLeftView = (TextView) getToolbarLeftView();
        toolbarTitleView = (TextView) getToolbarTitleView();
        toolbarRightView = (TextView) getToolbarRightView();
        if (toolbarLeftView != null) {
            // Explicit bounds are required because setCompoundDrawables, unlike its
            // WithIntrinsicBounds variant, does not size the drawable itself.
            Drawable drawableLeft = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            toolbarLeftView.setCompoundDrawables(drawableLeft, null, null, null);
            toolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.recordClick();
                    finish();
                }
            });
        }

        if (toolbarTitleView != null) {
            toolbarTitleView.setText("我的下载");
        }

        if (toolbarRightView != null) {
            toolbarRightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.recordClick();
                    // The button's own label holds the edit state. 管理 means not editing, so a tap
                    // asks the current page to enter edit mode (action 1) and relabels the button
                    // 取消. Any other label sends action 2 to leave edit mode and restores 管理.
                    if (toolbarRightView.getText().toString().equals("管理")) {
                        // Both tab cases log the same event; any other position logs nothing here.
                        switch (tl_video_download.getSelectedTabPosition()) {
                            case 0://视频下载界面
                                AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "点击头部删除按钮");
                                break;
                            case 1://音频下载界面
                                AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "点击头部删除按钮");
                                break;
                        }
                        // pageType is whatever the last CacheCountEvent reported, so the action
                        // targets the page that reported last; the audio fragment only reacts to
                        // page type 1.
                        EventBus.getDefault().post(new CacheActionEvent(pageType, 1));
                        toolbarRightView.setText("取消");
                    } else {
                        EventBus.getDefault().post(new CacheActionEvent(pageType, 2));
                        toolbarRightView.setText("管理");
                        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "取消");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Logs finished downloads only; a null info or any unfinished state is ignored. For video,
     * videoType 1 logs song_download and 2 logs animation_download, while other types log nothing.
     * The label is the source id followed directly by the name, so id 12 with name Abc gives
     * 12Abc.
     */
    @Subscribe
    public void onEventMainThread(DownloadRequest downloadRequest) {
        //下载成功
        DownloadInfo info = downloadRequest.info;
        if (info != null && info.getType() == DownloadInfo.Type.VIDEO && info.getState() == DownloadState.FINISHED) {
            switch (info.getVideoType()) {
                case 1:
                    AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_song), "song_download", info.getSourceId() + info.getVideoName());
                    break;
                case 2:
                    AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_song), "animation_download", info.getSourceId() + info.getVideoName());
                    break;
            }
        }
        // Finished audio downloads log audio_download, with the audio id and name joined the same
        // way.
        if (info != null && info.getType() == DownloadInfo.Type.AUDIO && info.getState() == DownloadState.FINISHED) {
            AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_song), "audio_download", info.getAudioId() + info.getAudioName());
        }
    }

    /**
     * Runs when a page reports its item state. Storage is refreshed first. Then state 0 hides the
     * toolbar button, 1 shows it as 管理 and 2 as 取消, and other values leave it unchanged. The
     * reported page type is kept for the next toolbar tap.
     */
    @Subscribe
    public void onEventStateThread(CacheCountEvent cacheActionEvent) {
        refreshMemoryInfo();
        switch (cacheActionEvent.getState()) {
            case 0:
                toolbarRightView.setVisibility(View.GONE);
                break;
            case 1:
                toolbarRightView.setVisibility(View.VISIBLE);
                toolbarRightView.setText("管理");
                break;
            case 2:
                toolbarRightView.setVisibility(View.VISIBLE);
                toolbarRightView.setText("取消");
                break;
        }

        pageType = cacheActionEvent.getPageType();
    }

    /**
     * Public entry point that only refreshes the storage bar and text.
     */
    public void toChangeDeleteState() {
        //刷新容量数据
        refreshMemoryInfo();
    }

    /**
     * The bar shows the used share: with 30 GB free of 120 GB, percentInt is 25 and progress
     * becomes 75. A total of zero or less leaves percentInt at 0, so progress is set to 100. The
     * text shows used (total minus free) and free, each formatted by Formatter.formatFileSize.
     */
    private void refreshMemoryInfo() {
        //存储空间
        long availableSize = SDCardUtils.getAvailableSize();
        long totalSize = SDCardUtils.getTotalSize();
        int percentInt = 0;
        if (totalSize > 0) {
            percentInt = (int) (availableSize * 100 / totalSize);
        }
        pb_memory.setProgress(100 - percentInt);
        tv_memory.setText("已用" + Formatter.formatFileSize(context, totalSize - availableSize) + " / 剩余" + Formatter.formatFileSize(context, availableSize));
    }

    /**
     * Serves pages from the activity's fragments list and titles from tabTitles; getCount uses the
     * title count, so the two must stay the same length.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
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
            // A position past the titles gets a null title instead of an index exception.
            return position < tabTitles.length ? tabTitles[position] : null;
        }
    }

}
