/*
 * Shows downloaded audio on the audio page of the downloads screen: it lists items, plays one on
 * tap, and offers an edit mode for selecting and deleting. Each time the page becomes visible, the
 * list is reloaded from AudioDownloadProvider, the item state is reported to the activity as a
 * CacheCountEvent, and edit mode is left. The activity's toolbar posts CacheActionEvent to switch
 * edit mode on or off, and only page type 1 events are handled here. Selection lives on each
 * DownloadItem; the select-all label and delete button background are recomputed from the selected
 * count after every change. Playback callbacks set a per-item flag that the adapter renders.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheActionEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheCountEvent;
import com.ralbetec.jalnoren.android.downloadmanager.mvp.AudioDownloadProvider;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.AudioHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioVisibilityFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 下载页音频界面
 *
 */
public class VideoDownloadAudioFragment extends BaseAudioVisibilityFragment {

    @BindView(R.id.download_rv_video_action)
    RecyclerView rv_video_action;

    @BindView(R.id.download_tv_select)
    TextView tv_select;
    @BindView(R.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R.id.download_tv_move_download)
    TextView tv_move_download;
    @BindView(R.id.download_ll_action)
    LinearLayout ll_action;

    private AudioActionAdapter actionAdapter;
    /**
     * The adapter is built with this same list, and loadDownloadData clears and refills it in
     * place rather than replacing it.
     */
    private List<DownloadItem> downloadItems = new ArrayList<>();
    /**
     * Kept so an open confirm dialog can be dismissed when the page becomes visible again.
     */
    private ConfirmDialog deleteDialog;
    private AudioHelper audioHelper;
    /**
     * 下载音频相关api
     */
    private AudioDownloadProvider downloadProvider;

    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_audio;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // loadDownloadData reads from this provider, so it is created before anything else here.
        downloadProvider = new AudioDownloadProvider();
        registerEventBus();
        initAdapter();
        audioHelper = new AudioHelper(context);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns 0 for a null list; postSelectionState uses it to choose which event to post.
     */
    public int getItemCount() {
        return downloadItems == null ? 0 : downloadItems.size();
    }

    /**
     * 更新内容缺省页显示与否逻辑
     */
    private void updateEmptyState() {
        // An empty list swaps in the empty view with the no-audio message; the adapter is
        // refreshed in both cases.
        if (downloadItems.size() > 0) {
            showContentView();
        } else {
            showEmptyView(getString(R.string.downloadmanager_no_download_audio), false);
        }
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        actionAdapter = new AudioActionAdapter(R.layout.download_item_audio_action,  downloadItems, 2);
        View emptyLayout = new View(getActivity());
        // Pads the end of the list with a blank view 43dp tall, added as the adapter's footer.
        emptyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(43)));
        actionAdapter.addFooterView(emptyLayout);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv_video_action.setLayoutManager(mLayoutManager);
        rv_video_action.setAdapter(actionAdapter);
        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In edit mode, a tap flips the item's selection and rebinds only that row, with
                // payload 1. The delete background and select-all label are then recomputed from
                // the new count. Outside edit mode, the tap plays the item.
                DownloadItem downloadItem = downloadItems.get(position);
                if (actionAdapter.isEditMode()) {
                    if (downloadItem.isSelected()) {
                        downloadItem.setSelected(false);
                    } else {
                        downloadItem.setSelected(true);
                    }
                    actionAdapter.notifyItemChanged(position, 1);
                    //操作页的删除按钮
                    tv_delete.setBackground((getSelectedCount() == 0) ? ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_unselected) : ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_select));

                    // When every item is selected the label offers unselect all; otherwise it
                    // offers select all.
                    if (getSelectedCount() == downloadItems.size()) {
                        tv_select.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_select.setText(getString(R.string.downloadmanager_select_all));
                    }
                } else {
                    // Type 5 is an album. If the player's current token equals this item's full
                    // URL, the player page opens with continue_play set. Otherwise playAlbum logs
                    // the click and starts the album from the item's URL and image.
                    if (downloadItem.getAudioType() == 5) {//专辑

                        StatisticsHelper.recordItemClick();

                        String tokenName = AudioProviderUtil.getCurrentAudioTaken(activity);

                        if (tokenName != null && tokenName.equals(downloadItem.getFullUrl())) {
                            ArouterNavigator.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                        } else {
                            playAlbum(downloadItem.getFullUrl(), downloadItem.getImage(), true);
                        }
                    } else {//普通单音频
                        // Any other type starts single-audio playback tagged download; the only
                        // callback handled is the flow warning, which shows a toast.
                        com.ralbetec.jalnoren.core.service.audio.AudioPlayLauncher.play(context, downloadItem, new com.ralbetec.jalnoren.core.service.audio.callback.PlayCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFlowWarning() {
                                ToastUtils.showToast(context, context.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                            }
                        }, "download");
                    }
                }
            }
        });
    }

    /**
     * Logs the album click before handing off to the base class, so each album started from this
     * page is counted.
     */
    @Override
    protected void playAlbum(String tokenName, String logo, boolean playAlbum) {
        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_album_click), "special_click", "离线观看_本地下载");
        //调用播放器
        super.playAlbum(tokenName, logo, playAlbum);
    }

    @Subscribe
    public void onEventMgrThread(CacheActionEvent event) {
        // Events for other page types are ignored; action 1 enters edit mode, 2 leaves it, and
        // other actions do nothing.
        if (event.getPageType() == 1) {
            switch (event.getAction()) {
                case 1:
                    //操作可用
                    setEditMode(true);
                    break;
                case 2:
                    //取消操作
                    setEditMode(false);
                    break;
            }

        }
    }

    /**
     * 设置编辑模式是否可用
     */
    public void setEditMode(boolean isEdit) {

        // Every call, entering or leaving, first clears all selections, so the selected count is 0
        // afterwards. The delete button therefore always gets the unselected background. With
        // items present the label reads select all; with an empty list 0 equals 0, so it reads
        // unselect all.
        if (actionAdapter != null) {
            actionAdapter.setEditMode(isEdit);
            for (int i = 0; i < downloadItems.size(); i++) {
                downloadItems.get(i).setSelected(false);
            }
            actionAdapter.notifyDataSetChanged();
        }
        // Entering edit mode shows the action bar and hides the move-to-download button. Leaving
        // only hides the action bar, and nothing in this class shows tv_move_download again.
        if (isEdit) {
            //显示操作布局
            ll_action.setVisibility(View.VISIBLE);
            //开启编辑状态关闭移动到下载位置按钮
            tv_move_download.setVisibility(View.GONE);
            //操作布局的删除按钮
            tv_delete.setBackground(getSelectedCount() == 0 ? ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_unselected) : ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_select));
        } else {
            //隐藏操作布局
            ll_action.setVisibility(View.GONE);
        }
        if (getSelectedCount() == downloadItems.size()) {
            tv_select.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_select.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    /**
     * 获取已经被选中的下载项数量
     */
    private int getSelectedCount() {
        // A linear scan over every item, run several times per tap, so its cost grows with the
        // list.
        int count = 0;
        for (DownloadItem item : downloadItems) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tells the activity whether this page has any items; the event carries 1 when there is at
     * least one and 0 when the list is empty.
     */
    private void postSelectionState() {
        if (getItemCount() > 0) {
            EventBus.getDefault().post(new CacheCountEvent(1, 1));
        } else {
            EventBus.getDefault().post(new CacheCountEvent(1, 0));
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        // On becoming visible, the page dismisses any open delete dialog, reloads, reports the
        // item state and leaves edit mode. Loading comes first so the report and the selection
        // reset see the fresh list. The visibility manager below is told on every change, visible
        // or not.
        if (isVisible) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }

            //初始化选择状态
            loadDownloadData();
            postSelectionState();
            setEditMode(false);
        }
        com.ralbetec.jalnoren.core.service.visibility.PageVisibilityManager.getInstance().onPageVisibilityChanged(isVisible);

    }

    /**
     * Refills the shared list from the provider for the current activity, then updates the empty
     * view and the adapter.
     */
    private void loadDownloadData() {
        downloadItems.clear();
        downloadItems.addAll(downloadProvider.getAudioDownloadData(activity));
        //显示数据
        updateEmptyState();
    }

    @Override
    protected boolean shouldReportVisibility() {
        // Opts this page out of the base class's own visibility reporting.
        return false;
    }

    @OnClick(R.id.download_rl_select)
    public void select() {
        // Toggles all items: if every item is already selected all are cleared, otherwise all are
        // set. With an empty list 0 equals 0, so the clear branch runs, the label becomes unselect
        // all and the select-all event is still logged.
        if (getSelectedCount() == downloadItems.size()) {//已全选
            //反选 取消全选
            for (DownloadItem item : downloadItems) {
                item.setSelected(false);
            }
        } else {
            //全选
            for (DownloadItem item : downloadItems) {
                item.setSelected(true);
            }
        }

        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
        //操作布局的删除按钮
        tv_delete.setBackground((getSelectedCount() == 0) ? ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_unselected) : ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_select));

        if (getSelectedCount() == downloadItems.size()) {
            tv_select.setText(getString(R.string.downloadmanager_unselect_all));
            AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "全选(音频)");
        } else {
            tv_select.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    @OnClick(R.id.download_tv_delete)
    public void delete() {
        // Zero selected shows a toast and more than two asks for confirmation first; one or two
        // are deleted straight away. For example, 3 selected opens the dialog, while 2 are deleted
        // at once.
        final int selectSize = getSelectedCount();
        if (selectSize == 0) {
            ToastUtils.showToast(context, getString(R.string.downloadmanager_please_select_audio));
        } else if (selectSize != 1 && selectSize > 2) {
            //提示框
            deleteDialog = new ConfirmDialog(context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Deletion only happens on confirm; cancel, close and dismiss leave the
                    // selection as it was.
                    deleteSelected();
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
            deleteDialog.show();
        } else {
            deleteSelected();
        }
    }

    private void deleteSelected() {
        // Iterator.remove drops selected items during the loop without a
        // ConcurrentModificationException. Each removed item's download record is looked up by its
        // position value turned into a string, then handed to DownloadManager for removal.
        Iterator<DownloadItem> iterator = downloadItems.iterator();
        while (iterator.hasNext()) {
            DownloadItem item = iterator.next();
            if (item.isSelected()) {
                iterator.remove();
                DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId(item.getPosition() + "");
                DownloadManager.getInstance().removeDownload(downloadInfo);
            }
        }
        // The page then reports the new item state, leaves edit mode, which clears any remaining
        // selection, and shows a success toast. If the list is now empty, it also shows the empty
        // view.
        postSelectionState();
        setEditMode(false);
        ToastUtils.showSuccessToast(context, getString(R.string.downloadmanager_delect_succeed));

        if (downloadItems.size() <= 0) {
            //显示缺省页
            showEmptyView(getString(R.string.downloadmanager_no_download_audio), false);
        }
        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_download_page), "download_page", "删除(音频)");
    }

    @Override
    public String getPageName() {
        return "page_download";
    }

    @Override
    public void onPlayerReset() {

    }

    @Override
    public void onAudioChanged(AudioDetailBean audioDetailBean, boolean isRemoveSelf) {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat playbackState, AudioDetailBean playItem, boolean isRemoveSelf) {
        // Only acts when isRemoveSelf is true. Every flag is then reset to 0, and any item whose
        // full URL equals the playing item's token takes the current playback state.
        if (!isRemoveSelf) {
            return;
        }

        for (DownloadItem item : downloadItems) {
            item.setFlag(0);
            if (playItem.getAudioToken().equals(item.getFullUrl())) {
                item.setFlag(playbackState.getState());
            }
        }
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the adapter release what it holds once the fragment's view is torn down.
        if (actionAdapter != null) {
            actionAdapter.releaseAll();
        }
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        // A queue change clears every item's playback flag, but only while the adapter exists;
        // otherwise the flags are left as they are.
        if (actionAdapter != null) {
            for (DownloadItem item : downloadItems) {
                item.setFlag(0);
            }
            actionAdapter.notifyDataSetChanged();
        }
    }

}
