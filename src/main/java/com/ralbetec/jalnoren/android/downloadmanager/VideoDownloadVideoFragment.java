/*
 * Lists video downloads and lets the user play finished ones, pause or resume others, and select
 * and delete entries. Each time the fragment becomes visible it rebuilds videoList from
 * DownloadManager, posts a CacheStatusEvent saying whether the list is empty, and leaves edit
 * mode. CacheActionEvents received over EventBus switch edit mode on or off. In normal mode,
 * tapping a finished item opens the player with every finished download, and tapping any other
 * item goes through handleItemClick. There, resuming on mobile data is gated by SettingManager
 * flags and dialogs. Selection is stored as flags on the beans in videoList, which the adapter
 * also renders.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheActionEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheStatusEvent;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.R2;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.baseview.BaseVisibilityFragment;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.video.callback.VideoLoadCallback;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ClickGuard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频缓存
 */
public class VideoDownloadVideoFragment extends BaseVisibilityFragment {

    @BindView(R2.id.download_tv_select)
    TextView tv_select;
    @BindView(R2.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R2.id.download_ll_action)
    LinearLayout ll_action;
    @BindView(R2.id.download_tv_move_download)
    TextView tv_move_download;
    @BindView(R2.id.download_rv_video_action)
    RecyclerView rv_video_action;

    private VideoActionAdapter actionAdapter;
    /**
     * This is the same list object handed to the adapter, so loadDownloadList clears and refills
     * it in place. Reassigning it would leave the adapter showing a stale list.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();

    /**
     * true fragment 可见, false 不可见
     */
    private boolean isVisibleToUser;
    /**
     * Set true on each visibility change to visible. The first mobile-data toast shown through
     * resumeDownloadDirect or onMobileDataDownload clears it, so that toast appears at most once
     * per visible period.
     */
    private boolean flowToastPending;// 流量下载提示等待显示

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_video_download;
    }

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initEventBus();
        initRecyclerView();
    }

    /**
     * Intentionally empty: data is loaded from onVisibleChanged through refreshList instead.
     */
    @Override
    public void loadData() {
    }

    private void initEventBus() {
        // Registration happens once the views exist, because the CacheActionEvent handler touches
        // them. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionAdapter = new VideoActionAdapter(videoList, "download");
        rv_video_action.setAdapter(actionAdapter);
        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Taps that ClickGuard reports as too fast are ignored entirely.
                if (!ClickGuard.isFastClick()) {
                    final VideoDetailBean bean = videoList.get(position);
                    if (actionAdapter.isEditMode()) {//编辑状态下
                        bean.setSelected(!bean.isSelected());
                        // The payload lets the adapter rebind only this row instead of the whole
                        // item.
                        actionAdapter.notifyItemChanged(position, 1);
                        // The delete button background tracks whether anything is selected. The
                        // label then flips to unselect-all when every item is selected.
                        tv_delete.setBackground(getSelectedCount() == 0 ? ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_unselected)
                                : ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_select));
                        if (getSelectedCount() == videoList.size())
                            tv_select.setText(getString(R.string.downloadmanager_unselect_all));
                        else tv_select.setText(getString(R.string.downloadmanager_select_all));
                    } else {
                        // Finished downloads play locally. Every other state is routed to
                        // handleItemClick.
                        final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(bean.getID() + "");
                        if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) { //多任务播放
                            StatisticsHelper.recordClick();
                            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "点击单集视频次数");
                            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_play", bean.getID() + "_" + bean.getName());
                            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_album_click), "special_click", "离线观看_本地下载");
                            // The play list holds only finished items, in display order, and pos
                            // is the tapped item's index within that filtered list. For example,
                            // with states [finished, downloading, finished (tapped)], the list has
                            // two entries and pos is 1. The match compares by identity against the
                            // info fetched for the tapped item.
                            List<VideoDetailBean> list = new ArrayList();
                            int pos = 0;
                            for (int i = 0; i < videoList.size(); i++) {
                                DownloadInfo info = DownloadManager.getInstance().getDownloadInfoBySourceId(videoList.get(i).getID() + "");
                                if (info != null && info.getState() == DownloadState.FINISHED) {
                                    list.add(videoList.get(i));
                                    if (downloadInfo == info) pos = list.size() - 1;
                                }
                            }
                            for (VideoDetailBean videoDetailBean : list) {
                                videoDetailBean.setSwitched(false);
                            }
                            // The keys are read by the /videoplay/main route. The ArrayList cast
                            // to Serializable only holds if its beans can be serialized when the
                            // bundle is marshalled.
                            Bundle bundle = new Bundle();
                            bundle.putString("page", "本地下载页");
                            bundle.putBoolean("is_off_line_page", true);
                            bundle.putInt("pos", pos);
                            bundle.putBoolean("can_play_next", false);
                            bundle.putSerializable("play_list", (Serializable) list);
                            bundle.putBoolean("is_play_local_video", true);
                            ArouterNavigator.getInstance()
                                    .build("/videoplay/main")
                                    .withExtras(bundle)
                                    .navigate();
                        } else handleItemClick(bean);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    private void refreshList() {
        loadDownloadList();
        if (videoList.size() > 0) showContentView();
        else showEmptyView(getString(R.string.downloadmanager_no_download_video), false);
        // Guards the case where visibility changes before initRecyclerView has created the
        // adapter.
        if (actionAdapter != null)
            actionAdapter.notifyDataSetChanged();
    }

    public void loadDownloadList() {
        // videoList must be filled from this method, since refreshList, select and delete all read
        // it.
        videoList.clear();
        List<DownloadInfo> list = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.VIDEO);
        int position = 0;
        // Walks the manager's list backwards, so the display order is the reverse of the manager's
        // order. The loop counter and position run in opposite directions.
        for (int i = list.size() - 1; i >= 0; i--) {
            DownloadInfo downloadInfo = list.get(i);
            VideoDetailBean videoDetailBean = new VideoDetailBean();
            // Source ids must be numeric strings, or Integer.valueOf throws.
            videoDetailBean.setID(Integer.valueOf(downloadInfo.getSourceId()));
            videoDetailBean.setName(downloadInfo.getVideoName());
            videoDetailBean.setImg(downloadInfo.getIconPath());
            videoDetailBean.setMediaType(downloadInfo.getVideoType());
            videoDetailBean.setVideoDefinition(downloadInfo.getVideoDefinition());
            // The first displayed bean is labelled "first", the last "last" and the rest "middle".
            // For three items that gives first, middle, last. With one item, only "first" applies,
            // because position 0 is checked first.
            if (position == 0) {
                videoDetailBean.setPosition("first");
            } else if (position == list.size() - 1) {
                videoDetailBean.setPosition("last");
            } else {
                videoDetailBean.setPosition("middle");
            }
            position = position + 1;
            videoList.add(videoDetailBean);
        }
    }

    /**
     * Only type 2 events are handled: value 1 enters edit mode, value 2 leaves it, and other
     * values are ignored. The default EventBus thread mode runs this on the posting thread, so
     * posters must be on the main thread because it changes views.
     */
    @Subscribe
    public void onEventMgrThread(CacheActionEvent event) {
        if (event.getType() == 2) {
            switch (event.getValue()) {
                case 1:
                    setEditMode(true);
                    break;
                case 2:
                    setEditMode(false);
                    break;
            }
        }
    }

    public void setEditMode(boolean isEdit) {
        if (actionAdapter != null) actionAdapter.notifyDataSetChanged();
        if (actionAdapter != null) {
            // Selections are cleared on every switch, both into and out of edit mode.
            actionAdapter.setEditMode(isEdit);
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).setSelected(false);
            }
            actionAdapter.notifyDataSetChanged();
        }
        if (isEdit) {
            ll_action.setVisibility(View.VISIBLE);
            tv_move_download.setVisibility(View.GONE);
            // On entering edit mode the count is always 0 here, so the unselected drawable is
            // used.
            tv_delete.setBackground(getSelectedCount() == 0 ? ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_unselected)
                    : ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_select));
        } else {
            ll_action.setVisibility(View.GONE);
        }
        // Computed after clearing. A non-empty list shows select-all, while an empty list gives 0
        // == 0 and shows unselect-all.
        if (getSelectedCount() == videoList.size())
            tv_select.setText(getString(R.string.downloadmanager_unselect_all));
        else tv_select.setText(getString(R.string.downloadmanager_select_all));
    }

    public int getListSize() {
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * 获取当前 adapter 中选中的所有视频数量
     */
    private int getSelectedCount() {
        int count = 0;
        for (VideoDetailBean bean : videoList) {
            if (bean.isSelected()) count++;
        }
        return count;
    }

    /**
     * 删除已选中视频
     */
    private void deleteSelectedVideos() {
        // Removing through the iterator avoids a ConcurrentModificationException while the
        // underlying download is also removed for each selected bean.
        for (Iterator<VideoDetailBean> iterator = videoList.iterator(); iterator.hasNext(); ) {
            VideoDetailBean bean = iterator.next();
            if (bean.isSelected()) {
                iterator.remove();
                DownloadInfo delectDownloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(bean.getID() + "");
                DownloadManager.getInstance().removeDownload(delectDownloadInfo);
            }
        }
        // Leaving edit mode also refreshes the adapter. postDownloadStatus then reports whether
        // anything is left.
        setEditMode(false);
        postDownloadStatus();
        ToastUtils.showShortToast(mContext, getString(R.string.downloadmanager_delect_succeed));
        if (videoList.size() <= 0) showEmptyView(getString(R.string.downloadmanager_no_download_video), false);
        AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "删除(视频)");
    }

    private void handleItemClick(VideoDetailBean bean) {
        int ID = bean.getID();
        // State 2 (downloading) passes the id to parseVideoDownloadTask. State 3 (paused) resumes,
        // and state 4 restarts the load with loadNum 1. Any other state does nothing.
        switch (bean.getState()) {
            case 2://下载中
                AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "下载中状态点击切换成暂停状态");
                DownloadManager.getInstance().parseVideoDownloadTask(ID + "");
                break;
            case 3://暂停下载
                // A network type of "0" means no connection, in which case only a toast is shown.
                if ("0".equals(NetworkUtils.getNetworkType(mContext))) {//断网状态
                    ToastUtils.showToast(mContext, R.string.common_no_net);
                } else {
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(ID + "");
                    // Here downloadInfo is assumed to exist for a bean in state 3. A task with no
                    // download type is restarted with loadNum 0 instead of being resumed.
                    if (downloadInfo.getDownloadType() == null) {
                        startVideoLoad(bean, 0);
                    } else continueDownload(ID);
                }
                break;
            case 4:
                if ("0".equals(NetworkUtils.getNetworkType(mContext))) {//断网状态
                    ToastUtils.showToast(mContext, R.string.common_no_net);
                } else {
                    startVideoLoad(bean, 1);
                }
                break;
        }
    }

    /**
     * 继续下载
     */
    private void continueDownload(final int ID) {
        // On Wi-Fi the task resumes directly. Otherwise, when mobile download is enabled, it
        // resumes directly if already confirmed, else after a flow dialog. When mobile download is
        // not enabled, it resumes directly if always allowed, else after a confirm dialog whose
        // confirm sets the confirmed flag.
        if (NetworkUtils.isWifiConnected(mContext)) {//wifi下直接继续下载
            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "暂停状态点击切换成下载中状态");
            DownloadInfo continue_downInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(ID + "");
            Log.i("download_video_fragment", "continueDownLoad = " + continue_downInfo.getVideoName());
            DownloadManager.getInstance().resumeDownload(continue_downInfo);
        } else {//非wifi
            if (SettingManager.getInstance().isMobileDownloadEnabled()) {
                if (SettingManager.getInstance().isMobileDownloadConfirmed()) {
                    AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "暂停状态点击切换成下载中状态");
                    resumeDownloadDirect(ID);
                } else {
                    FlowDownloadDialog flow_dialog = new FlowDownloadDialog(mContext, mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_hint), new FlowDownloadDialog.FlowDownloadListener() {
                        @Override
                        public void onConfirm() {
                            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "暂停状态点击切换成下载中状态");
                            SettingManager.getInstance().setMobileDownloadEnabled(true);
                            DownloadInfo flow_downInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(ID + "");
                            DownloadManager.getInstance().resumeDownload(flow_downInfo);
                            // Dialog confirm paths show the toast unconditionally. They then clear
                            // the pending flag so that a later direct resume in the same visible
                            // period does not repeat it.
                            ToastUtils.showToast(mContext, mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                            flowToastPending = false;
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    flow_dialog.show();
                }
            } else {
                if (SettingManager.getInstance().isMobileDownloadAlwaysAllowed()) {
                    AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "暂停状态点击切换成下载中状态");
                    resumeDownloadDirect(ID);
                } else {//弹窗提示
                    new ConfirmDialog(mContext, new ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "暂停状态点击切换成下载中状态");
                            SettingManager.getInstance().setMobileDownloadConfirmed(true);
                            DownloadInfo flow_downInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(ID + "");
                            DownloadManager.getInstance().resumeDownload(flow_downInfo);
                            ToastUtils.showToast(mContext, mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                            flowToastPending = false;
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    },
                    true,
                    "请家长确认身份哦",
                    "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
                }
            }
        }
    }

    /**
     * 恢复下载任务
     */
    private void resumeDownloadDirect(int ID) {
        // Resumes without prompting. The flow toast is shown only if it has not yet been shown
        // since the fragment last became visible.
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(ID + "");
        DownloadManager.getInstance().resumeDownload(downloadInfo);
        if (flowToastPending) {     //下载流量提示 true 显示
            ToastUtils.showToast(mContext, mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
            flowToastPending = false;
        }
    }

    /**
     * loadNum is passed through unchanged: 0 for a paused task with no download type, 1 for state
     * 4.
     */
    private void startVideoLoad(VideoDetailBean bean, int loadNum) {
        VideoDownloadHelper.dispatchVideoDownload(mContext, bean, new VideoLoadCallback() {
            @Override
            public void onError(String message) { //错误提示
                // Only the no-network message is shown, and only while the fragment is visible.
                // Every other error message is dropped.
                if (message != null && message.equals(mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_no_net)) && isVisibleToUser) {
                    ToastUtils.showShortToast(mContext, message);
                }
            }

            @Override
            public void onMobileDataDownload(String message) { //流量下载提示
                // The callback's message is ignored, and the shared flow toast text is shown once
                // per visible period.
                if (flowToastPending) {     //true 显示
                    ToastUtils.showToast(mContext, mContext.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                    flowToastPending = false;
                }
            }
        }, loadNum);
    }

    @OnClick(R2.id.download_tv_select)
    public void select() {
        // If every item is selected, which includes the empty list, all are cleared; otherwise all
        // are selected. For example, 2 of 5 selected becomes 5 of 5.
        if (getSelectedCount() == videoList.size()) {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(false);
            }
        } else {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(true);
            }
        }
        actionAdapter.notifyDataSetChanged();
        tv_delete.setBackground(getSelectedCount() == 0 ? ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_unselected)
                : ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_select));
        if (getSelectedCount() == videoList.size()) {
            tv_select.setText(getString(R.string.downloadmanager_unselect_all));
            // Analytics are sent only when the result is select-all.
            AnalyticsTracker.getInstance().sendEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "全选(视频)");
        } else tv_select.setText(getString(R.string.downloadmanager_select_all));
    }

    @OnClick(R2.id.download_tv_delete)
    public void delete() {
        final int count = getSelectedCount();
        // With nothing selected, a prompt toast replaces any deletion.
        if (count == 0) ToastUtils.showToast(mContext, getString(R.string.downloadmanager_please_select_video));
        else {
            // One or two selections are deleted at once. Three or more need confirmation first.
            if (count == 1 || count <= 2) deleteSelectedVideos();
            else {
                // Kept in a field so onVisibleChanged can dismiss a dialog left open.
                confirmDialog = new ConfirmDialog(mContext, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteSelectedVideos();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onDismiss() {
                    }
                }, true, "确认删除选中内容？", "");
                confirmDialog.show();
            }
        }
    }

    private void postDownloadStatus() {
        // The second argument is 1 when downloads remain and 0 when the list is empty.
        if (getListSize() > 0)
            EventBus.getDefault().post(new CacheStatusEvent(2, 1));
        else EventBus.getDefault().post(new CacheStatusEvent(2, 0));
    }

    private ConfirmDialog confirmDialog;

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // Both flags are set before refreshing, so callbacks triggered during the refresh see the
        // new visibility.
        flowToastPending = isVisible;
        isVisibleToUser = isVisible;
        if (isVisible) {
            // A stale delete confirmation is dismissed before the list is rebuilt, since its
            // selections would no longer match.
            if (confirmDialog != null && confirmDialog.isShowing()) confirmDialog.dismiss();
            refreshList();
            postDownloadStatus();
            // Runs after refreshList, so the freshly built beans start unselected and the action
            // bar is hidden.
            setEditMode(false);
        } else {
            // Hiding the fragment cancels any toast still on screen.
            ToastUtils.cancelToast();
        }
    }
}
