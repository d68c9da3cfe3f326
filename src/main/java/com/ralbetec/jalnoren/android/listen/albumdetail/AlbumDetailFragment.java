/*
 * Shows one album's header and audio list, with playback, per-item downloads and a play button in
 * a custom toolbar. initView reads album_id, album_img and source_area from the arguments.
 * loadData and pull-to-refresh then ask the presenter for the album, and the presenter calls back
 * showAlbumDetail with the rows. The adapter is built on the first non-null list and reused after
 * that; it shares the albumItems list, which each load refills in place. Playback callbacks from
 * BaseAudioFragment update the toolbar button and, when isStop is set, the per-row play states.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.AudioAnalytics;
import com.ralbetec.jalnoren.android.audio.Util.AudioToastFlags;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.BaseFragment;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.AudioDownloadHelper;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.audio.PlayButtonHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.callback.DownloadCallback;
import com.ralbetec.jalnoren.core.service.page.PageStateManager;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.ToolbarUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailFragment extends BaseAudioFragment implements AlbumDetailContract.View2 {

    /**
     * Rows shown by the adapter. showAlbumDetail refills this list in place and
     * onPlaybackStateChanged scans it, so the adapter, click handlers and state updates all work
     * on this one list.
     */
    private List<AlbumAudioItem> albumItems = new ArrayList<>();
    private AlbumDetailAdapter adapter;
    private int albumId;// 专辑id
    private String albumImg;// 专辑封面图片
    /**
     * Passed unchanged to every presenter load; it is null when the argument is missing.
     */
    private String sourceArea;
    /**
     * Guards reportFirstAudioClick so the event is sent at most once per fragment instance.
     */
    private boolean hasReportedClick = false;

    @Override
    protected IPresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply another presenter. mPresenter is
        // later cast to AlbumDetailContract.Presenter, so the returned object must implement it.
        return createPresenter();
    }

    @Override
    public void showAlbumDetail(List<AlbumAudioItem> list) {

        // Being offline only adds a toast; a list the presenter delivered is still shown below.
        if (!NetworkUtils.isConnected(mActivity)) {
            ToastUtils.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        // A null list leaves the current rows, the adapter and the refresh layout untouched.
        if (list != null) {

            albumItems.clear();
            albumItems.addAll(list);

            // The adapter is created only once, on the first non-null list, after initView has
            // read albumId and albumImg. Later loads only hand it the refilled list.
            if (adapter == null) {
                initAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(albumItems);
            }

            refreshLayout.e(200);

            reportFirstAudioClick();
        }
    }

    // 仅上报一次列表第一项
    private void reportFirstAudioClick() {
        // The flag is set before the size check, so when the first list is empty, no event is sent
        // for later loads either.
        if (!hasReportedClick) {
            hasReportedClick = true;
            if (albumItems.size() > 0) {
                AlbumAudioItem item = albumItems.get(0);
                // The label joins the first row's audio id and cover URL with an underscore; for
                // example, id 42 and cover c.jpg give 42_c.jpg.
                AnalyticsTracker.getInstance().onEvent(CommonApplication.getContext(), AudioAnalytics.getString(R.string.audio_analyse_audio_click),
                        "audio_click",
                        item.getAudioId() + "_" + item.getCoverUrl());
            }

        }

    }

    private void initAdapter() {
        // The adapter is given the same albumItems list that the click handler indexes, so a
        // clicked position maps straight to its row.
        adapter = new AlbumDetailAdapter(albumItems,albumImg);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                final AlbumAudioItem item = albumItems.get(position);

                // The three child ids lead to play-all, play-one and download. A click on any
                // other child view does nothing.
                if (view.getId() == R.id.albumdetail_tv_play_all) {// 播放全部
                    // 正在播放的是上次播放的不需要重新播放
                    String currentTitle = AudioProviderUtil.getCurrentAudioTaken(mMediaController);
                    // When the controller's current value equals this row's getLyric() value, the
                    // player page opens with continue_play set and the method returns without
                    // calling playAudio.
                    if (currentTitle != null && currentTitle.equals(item.getLyric())) {
                        Log.i(BaseFragment.TAG, "onItemChildClick no reset play");
                        ArouterNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                        return;
                    }

                    // Otherwise playAudio, inherited from BaseAudioFragment, is given the row's
                    // getLyric() value and image URL.
                    playAudio(item.getLyric(),
                            item.getImageUrl());
                } else if (view.getId() == R.id.albumdetail_audio_content) {// 播放单条音频

                    // The click is recorded before any check, so it counts even when the offline
                    // rule below refuses playback.
                    StatisticsHelper.recordItemClick();

                    if (!NetworkUtils.isConnected(mActivity)) {// 网络不可用时,只允许播放已下载或已缓存的音频
                        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId(String.valueOf(item.getId()));
                        AudioCacheBean cashBean = AudioCacheManager.findByAudioId(item.getId());
                        // Offline playback needs a FINISHED download or a cache entry. For
                        // example, a download still in progress with no cache entry shows the
                        // no-network toast and returns.
                        if ((downloadInfo == null || downloadInfo.getState() != DownloadState.FINISHED)
                                && cashBean == null) {
                            ToastUtils.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                            return;
                        }
                    }
                    // 正在播放的是上次播放的不需要重新播放
                    String currentTitle = AudioProviderUtil.getCurrentAudioTaken(mMediaController);
                    if (currentTitle != null && currentTitle.equals(item.getLyric())) {
                        Log.i(BaseFragment.TAG, "onItemChildClick no reset play");
                        ArouterNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                        return;
                    }

                    playAudio(item.getLyric(),
                            item.getImageUrl());
                } else if (view.getId() == R.id.albumdetail_ic_audio_download) {// 下载音频

                    // The download record is looked up by the row id as a string, the same key
                    // form used by the offline check above.
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId("" + item.getId());

                    // When offline with no download record at all, nothing starts. Any record,
                    // whatever its state, lets the branch below run.
                    if (!NetworkUtils.isConnected(mActivity) && downloadInfo == null) {
                        ToastUtils.showToast(mActivity, mActivity.getResources().getString(com.ralbetec.jalnoren.core.service.R.string.common_no_net));
                    } else {
                        AudioCacheBean cashBean = AudioCacheManager.findByAudioId(item.getId());
                        // A cached copy is handed to downloadFromCache, so the network download
                        // and its toast callbacks are skipped.
                        if (cashBean != null) {
                            AudioDownloadHelper.downloadFromCache(item, cashBean);
                        } else {
                            AudioDownloadHelper.download(mActivity, item, new DownloadCallback() {
                                @Override
                                public void onStart() {
                                    // The static flag limits this toast to once per process. On
                                    // mobile data, the data-usage warning is shown instead of the
                                    // plain start text.
                                    if (!AudioToastFlags.hasShownDownloadToast) {
                                        if (NetworkUtils.isMobileData(mActivity)) {
                                            ToastUtils.showDownloadToast(mActivity, mActivity.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                                        } else {
                                            ToastUtils.showDownloadToast(mActivity, "开始下载");
                                        }
                                        AudioToastFlags.hasShownDownloadToast = true;
                                    }
                                }

                                @Override
                                public void onStartWithMobileData() {
                                    // This path always shows the mobile-data toast and also sets
                                    // the flag, so a later onStart stays silent.
                                    AudioToastFlags.hasShownDownloadToast = true;
                                    ToastUtils.showDownloadToast(mActivity, mActivity.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                                }
                            }, "album");
                        }
                    }

                }
            }
        });

        // Registered once, because initAdapter runs only once; onDestroy removes it.
        getLifecycle().addObserver(adapter);
    }


    @Override
    protected String getPageName() {
        // Returns the same string the presenter returns from getPageInfo.
        return "page_home_column";
    }

    /**
     * These fields are package-visible so AlbumDetailFragment_ViewBinding can fill and clear them;
     * they are null after unbind.
     */
    @BindView(R.id.albumdetail_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.albumdetail_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R.id.common_main_toolbar_tv_right)
    TextView tv_right;
    @BindView(R.id.common_main_toolbar_iv_play)
    ImageView iv_play;
    @BindView(R.id.albumdetail_toolbar)
    RelativeLayout toolbarRootRelativeLayout;

    @Override
    protected void initListener() {

        // The base listeners are set up first. The refresh listener reloads with isFirst false, so
        // a failed pull shows only the error message, not the full-page error view.
        super.initListener();

        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a_(j refreshLayout) {
                ((AlbumDetailContract.Presenter) mPresenter).getAlbumDetailInfo(false, albumId, sourceArea, mMediaController);
            }
        });

        initToolbar();

    }

    /**
     * Styles the custom toolbar from replaceable resources, touching each view only when it is
     * bound.
     */
    private void initToolbar() {

        //设置toolbarRoot的背景
        if (toolbarRootRelativeLayout != null) {
            toolbarRootRelativeLayout.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_audio_albumdetail_toolbar_bg));
        }

        if (tv_right != null) {
            tv_right.setVisibility(View.GONE);
        }

        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("专辑详情");
            tv_title.setTextColor(CommonApplication.getContext().getResources()
                    .getColor(R.color.replaceable_color_audio_album_title));
            // A boolean resource picks a bold or normal title weight.
            if (CommonApplication.getContext().getResources()
                    .getBoolean(R.bool.replaceable_bool_head_title_style_bold)) {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("");
            Drawable drawableLeft = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the back icon would have empty bounds and not show.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_left.setCompoundDrawables(drawableLeft, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.recordButtonClick();
                    // Back finishes the whole host activity, not just this fragment.
                    mActivity.finish();
                }
            });
        }

        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.recordButtonClick();
                    AnalyticsTracker.getInstance().onEvent(mActivity,
                            AudioAnalytics.getString(R.string.audio_analyse_audio_page),
                            "enter_into_play",
                            "专辑详情页_音频入口");
                    // The play page is opened through the shared media controller.
                    AudioPlayHelper.openPlayPage(mMediaController);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.albumdetail_fragment_main;
    }

    @Override
    protected int getContentViewId() {
        return R.id.albumdetail_refreshLayout;
    }

    @Override
    protected boolean isShowToolbar() {
        // The layout carries its own toolbar, so the base class toolbar is turned off.
        return false;
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    protected void initView(View view, Bundle bundle) {

        ToolbarUtils.adjustToolbar(toolbarRootRelativeLayout);

        // getArguments() must be non-null here. A missing album_id reads as 0, and missing strings
        // read as null.
        albumId = getArguments().getInt("album_id");
        albumImg = getArguments().getString("album_img");
        sourceArea = getArguments().getString("source_area");

        Log.i("AlbumDetailFragment", "albumImg = " + albumImg);

    }

    @Override
    protected void loadData() {

        // The toolbar button shows the current state before the first load. This step is skipped
        // while no controller is connected.
        if (mMediaController != null) {
            AudioPlayHelper.updatePlayButton(iv_play, mMediaController.getPlaybackState());
        }

        ((AlbumDetailContract.Presenter) mPresenter).getAlbumDetailInfo(true, albumId, sourceArea, mMediaController);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is still null if no list ever arrived, so there is then no observer to remove.
        if (adapter != null) {
            getLifecycle().removeObserver(adapter);
        }
        // Marks the page inactive in the shared PageStateManager.
        PageStateManager.getInstance().setActive(false);
    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat playbackState, AudioDetailBean curAudioDetail, boolean isStop) {
        // The toolbar button follows every state change; the rows are refreshed only when isStop
        // is true.
        PlayButtonHelper.updateState(iv_play, playbackState);

        if (isStop) {
            // Every row is reset to 0, and only rows whose getLyric() value equals the current
            // audio token get the live state.
            for (AlbumAudioItem item : albumItems) {
                item.setPlayState(0);// 重置播放状态
                if (curAudioDetail.getAudioToken().equals(item.getLyric())) {
                   item.setPlayState(playbackState.getState());
                }
            }

            if (adapter != null) {
                // notifyDataSetChanged redraws all rows, since any of them may have changed state.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMetadataChanged(AudioDetailBean curAudioDetail, boolean isStop) {

    }

    @Override
    protected void onPlayQueueChanged(List list) {

    }

    @Override
    protected void onChildrenLoaded(List list) {

    }

    /**
     * Overridable factory that initPresenter returns.
     */
    protected AlbumDetailContract.Presenter createPresenter() {
        return new AlbumDetailPresenter();
    }
}
