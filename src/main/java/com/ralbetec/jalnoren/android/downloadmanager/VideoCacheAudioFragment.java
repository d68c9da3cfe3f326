/*
 * Shows the audio items held in the cache as a list, plays an item when it is tapped, and lets the
 * user select items to delete them or move them into downloads. Each time the page becomes
 * visible, the items are reloaded from AudioCacheProvider into audioList. That one list is shared
 * by the adapter, the selection counters and the delete and move actions, and each action ends by
 * reloading or pruning it, posting a CacheCountEvent and leaving edit mode. Edit mode is switched
 * from outside by a CacheActionEvent on EventBus, which is registered in initView and unregistered
 * in onDestroy.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheActionEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheCountEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.ItemSelectEvent;
import com.ralbetec.jalnoren.android.downloadmanager.mvp.AudioCacheProvider;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.AudioDownloadHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioVisibilityFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.visibility.VisibilityManager;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCacheAudioFragment extends BaseAudioVisibilityFragment {
    //显示列表
    private AudioActionAdapter actionAdapter;
    @BindView(R.id.download_rv_video_action)
    RecyclerView rv_video_action;
    @BindView(R.id.download_tv_delete)
    TextView tv_delete;

    //编辑状态
    @BindView(R.id.download_ll_action)
    LinearLayout ll_action;
    @BindView(R.id.download_tv_move_to_download)
    TextView tv_move_download;
    @BindView(R.id.download_tv_select_all)
    TextView tv_selete_all;

    //缓冲动画用到的控件
    private AnimationDrawable bufferingAnimation;
    @BindView(R.id.download_ll_buffering)
    LinearLayout ll_buffering;
    @BindView(R.id.download_iv_buffering)
    ImageView iv_buffering;
    /**
     * Created only when three or more items are selected for deletion, and dismissed whenever the
     * page becomes visible again.
     */
    private ConfirmDialog deleteDialog;

    //数据
    private AudioCacheProvider cacheProvider;
    /**
     * The same list instance is handed to the adapter, so it is always cleared and refilled in
     * place; assigning a new list would leave the adapter drawing the old one.
     */
    private List<DownloadItem> audioList = new ArrayList<>();

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; all data comes from cacheProvider.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_activity_video_cache;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Must exist before onVisibleChanged calls reloadData, which reads from it.
        cacheProvider = new AudioCacheProvider();

        //animation
        bufferingAnimation = (AnimationDrawable) iv_buffering.getDrawable();

        tv_move_download.setVisibility(View.VISIBLE);
        registerEventBus();
        //设置显示列表
        setupActionList();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void setupActionList() {//初始化显示列表
        // The adapter shares audioList, so changes to item flags or selection show after a notify
        // call.
        actionAdapter = new AudioActionAdapter(R.layout.download_item_audio_action, audioList, 1);
        View footerView = new View(getActivity());
        // A blank 43dp footer adds empty space after the last row.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(43)));
        actionAdapter.addFooterView(footerView);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv_video_action.setLayoutManager(manager);
        rv_video_action.setAdapter(actionAdapter);
        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes audioList directly; the footer sits after the last
                // item.
                DownloadItem data = audioList.get(position);
                if (actionAdapter.isEditMode()) {
                    if (data.isSelected()) {
                        data.setSelected(false);
                    } else {
                        data.setSelected(true);
                    }

                    //更新当前选中
                    actionAdapter.notifyItemChanged(position, 1);

                    // Both action buttons turn gray when nothing is selected and red once at least
                    // one item is.
                    if (getSelectedCount() == 0) {
                        tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
                    } else {
                        tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
                    }

                    if (getSelectedCount() == 0) {
                        tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
                    } else {
                        tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
                    }

                    // When every item is selected the label offers "unselect all", e.g. 3 of 3
                    // selected; an empty list also matches, since 0 == 0.
                    if (getSelectedCount() == audioList.size()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                    }

                } else {//播放
                    StatisticsHelper.resetStatistics();
                    //判断是否是当前播放的音频，直接跳转至播放界面
                    String audioToken = AudioProviderUtil.getCurrentAudioTaken(mActivity);//当前播放的AudioToken
                    // If the tapped item is the audio already loaded, the player screen is opened
                    // with continue_play instead of restarting playback.
                    if (audioToken != null && audioToken.equals(data.getFullUrl())) {
                        ArouterNavigator.getInstance().withPath("/audioplay/main").withBoolean("continue_play", true).navigate();
                    } else {
                        playAudio(data.getFullUrl(), data.getBaseUrl(), true);
                        AnalyticsTracker.getInstance().trackEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "点击音频次数");
                    }
                }
            }
        });
    }

    @Override
    protected void playAudio(String title, String remindUrl, boolean startPlay) {
        super.playAudio(title, remindUrl, startPlay);
    }

    @Override
    public String getPageName() {
        return "page_cache";
    }

    @Override
    public void onPlayerReset() {

    }

    /**
     * 当播放状态改变时
     */
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isTourist) {
        // Play state is only written when isTourist is true; other calls are ignored.
        if (isTourist) {
            for (DownloadItem item : audioList) {
                // Each flag is reset first, so only items whose full URL equals the current audio
                // token keep a play state afterward.
                item.setFlag(0);
                if (audioDetailBean.getAudioToken().equals(item.getFullUrl())) {
                    item.setFlag(state.getState());
                }
            }
            if (actionAdapter != null) {
                actionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 音频切换时
     */
    @Override
    public void onAudioChanged(AudioDetailBean audioDetailBean, boolean isTourist) {

    }

    /**
     * 播放列表切换时
     */
    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        if (actionAdapter != null) {
            //清除之前的播放状态
            for (DownloadItem item : audioList) {
                // A new queue clears every item's play-state flag; nothing is marked until the
                // next playback state change.
                item.setFlag(0);
            }
            actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 编辑
     */
    @Subscribe
    public void onEventMgrThread(CacheActionEvent cacheActionEvent) {
        int pageType = cacheActionEvent.getType();
        // Only events of type 1 are handled here: action 1 enters edit mode, action 2 leaves it,
        // and any other action is ignored.
        if (pageType == 1) {
            int action = cacheActionEvent.getAction();
            switch (action) {
                case 1:
                    setEditMode(true);
                    break;
                case 2:
                    setEditMode(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Item 选中监听事件
     */
    @Subscribe
    public void onEventMainThread(ItemSelectEvent itemSelectEvent) {
        if (actionAdapter != null) {
            switch (itemSelectEvent.getAction()) {
                case "item_select"://Item选择
                    // This handler does not change any selected flag; it redraws the row at the
                    // event's position and restyles the buttons from the current flags.
                    actionAdapter.notifyItemChanged(itemSelectEvent.getPosition(), 1);

                    if (getSelectedCount() == 0) {
                        tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_unselected));
                    } else {
                        tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_select));
                    }

                    if (getSelectedCount() == 0) {
                        tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_unselected));
                    } else {
                        tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.replaceable_selector_download_delete_select));
                    }

                    if (getSelectedCount() == audioList.size()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public int getAudioCount() {
        // Returns 0 if the list is null.
        return audioList == null ? 0 : audioList.size();
    }

    /**
     * 刷新当前状态 (是否显示 emptyview 是否刷新 adapter)
     */
    private void refreshContentState() {
        // Switches between the list and the empty view based on the current size, then redraws all
        // rows.
        if (audioList.size() > 0) {
            showContentView();
        } else {
            showEmptyView(getString(R.string.downloadmanager_no_cache_audio), false);
        }
        if (null != actionAdapter) {
            actionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置 Adapter 的编辑状态
     */
    public void setEditMode(boolean on) {
        // Entering or leaving edit mode clears every selection, so the buttons below always start
        // gray.
        if (actionAdapter != null) {
            //更新数据
            actionAdapter.setEditMode(on);
            for (int i = 0; i < audioList.size(); i++) {
                audioList.get(i).setSelected(false);
            }
            actionAdapter.notifyDataSetChanged();
        }

        // Before the views are bound or after they are unbound, ll_action is null and the button
        // updates are skipped.
        if (ll_action != null) {
            if (on) {
                ll_action.setVisibility(View.VISIBLE);
                if (getSelectedCount() == 0) {
                    tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
                } else {
                    tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
                }

                if (getSelectedCount() == 0) {
                    tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
                } else {
                    tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
                }
            } else {
                ll_action.setVisibility(View.GONE);
            }

            // Since the selection was just cleared, this shows "unselect all" only when the list
            // is empty.
            if (getSelectedCount() == audioList.size()) {
                tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
            } else {
                tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
            }
        }
    }

    /**
     * 获取选择的数量
     */
    private int getSelectedCount() {
        int selectedCount = 0;
        for (DownloadItem data : audioList) {
            if (data.isSelected()) {
                selectedCount++;
            }
        }
        return selectedCount;
    }

    /**
     * 发送是否还有元素的事件
     */
    private void postEditModeEvent() {
        // Posts type 1 with 1 when items remain and 0 when the list is empty.
        if (getAudioCount() > 0) {
            EventBus.getDefault().post(new CacheCountEvent(1, 1));
        } else {
            EventBus.getDefault().post(new CacheCountEvent(1, 0));
        }
    }

    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // The order matters: a stale dialog is closed, the list is refreshed from the cache, the
        // new count is posted, and edit mode is left. Leaving edit mode also clears the selection
        // on the fresh items.
        if (isVisibleToUser) {
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }

            //重新加载数据
            reloadData();
            //发送剩余数量
            postEditModeEvent();
            //关闭编辑模式
            setEditMode(false);
        }
        // Runs on every visibility change, both shown and hidden.
        VisibilityManager.getInstance().onPageVisibleChanged(isVisibleToUser);
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // Cleared and refilled in place to keep the adapter's reference valid.
        audioList.clear();
        audioList.addAll(cacheProvider.getAudioDownloadData(mActivity));
        refreshContentState();
    }

    @Override
    protected boolean needsPlaybackControl() {
        return false;
    }

    @OnClick()
    public void select() {
        // Works as a toggle: if all items are selected it clears them, otherwise it selects every
        // item. For example, 2 of 5 selected becomes 5 of 5.
        if (getSelectedCount() == audioList.size()) {
            for (DownloadItem data : audioList) {
                data.setSelected(false);
            }
        } else {
            for (DownloadItem data : audioList) {
                data.setSelected(true);
            }
        }
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
        // The count is taken again after the toggle, so the buttons match the new selection.
        if (getSelectedCount() == 0) {
            tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
        } else {
            tv_move_download.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
        }

        if (getSelectedCount() == 0) {
            tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_gray));
        } else {
            tv_delete.setBackground(ContextCompat.getDrawable(mContext, R.drawable.download_video_delete_selector_red));
        }

        if (getSelectedCount() == audioList.size()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
            // The analytics event fires only when the toggle ends with every item selected.
            AnalyticsTracker.getInstance().trackEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "全选(音频)");
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }


    @OnClick()
    public void move_download() {
        AnalyticsTracker.getInstance().trackEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "点击下载按钮（音频）");
        int selectCount = getSelectedCount();
        // With nothing selected, only a toast is shown and no background work starts.
        if (selectCount == 0) {
            ToastUtils.show(mContext, getString(R.string.downloadmanager_please_select_video));
        } else {
            // The buffering overlay stays visible until one of the two subscribers below hides it.
            bufferingAnimation.start();
            ll_buffering.setVisibility(View.VISIBLE);
            // The map step runs on an io thread, and observeOn(mainThread) moves the result back
            // so the UI can be updated.
            Observable.just(true).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<Object, Object>() {
                @Override
                public Object apply(Object aBoolean) throws Exception {
                    //移动所有选中元素
                    boolean isSucced = false;
                    for (DownloadItem data : audioList) {
                        if (data.isSelected()) {
                            // Items whose size is Long.MIN_VALUE are skipped, and no move is
                            // attempted for them.
                            if (data.getSize() != Long.MIN_VALUE) {
                                // isSucced is overwritten on each move, so the value returned is
                                // the result of the last item moved, or false if none was moved.
                                isSucced = AudioDownloadHelper.moveToDownload(data, AudioCacheManager.findByAudioId(data.getPosition()));
                            }
                        }
                    }
                    return isSucced;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object aBoolean) throws Exception {
                    if ((Boolean) aBoolean) {
                        // On success the list is rebuilt from the provider, so it shows the cache
                        // as it is after the move.
                        reloadData();
                        ToastUtils.show(mContext, getString(R.string.downloadmanager_move_to_download_succeed));
                    } else {
                        ToastUtils.show(mContext, getString(R.string.downloadmanager_move_to_download_fail));
                    }
                    //停止动画，退出编辑模式
                    bufferingAnimation.stop();
                    ll_buffering.setVisibility(View.GONE);
                    postEditModeEvent();
                    // Leaving edit mode here also clears the selection flags.
                    setEditMode(false);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error, a log line is written, the overlay is hidden and the fail toast shows.
                    Log.i("VideoCacheFragment", "accept = " + throwable.getMessage());
                    bufferingAnimation.stop();
                    ll_buffering.setVisibility(View.GONE);
                    ToastUtils.show(mContext, getString(R.string.downloadmanager_move_to_download_fail));
                }
            });
        }
    }

    @OnClick()
    public void delete() {
        int selectCount = getSelectedCount();
        if (selectCount == 0) {//没有选择
            ToastUtils.show(mContext, getString(R.string.downloadmanager_please_select_audio));
        } else if (selectCount == 1 || selectCount <= 2) {
            deleteSelectedAudios();
        } else {
            // Only onConfirm deletes; cancelling or dismissing the dialog leaves the list
            // unchanged.
            deleteDialog = new ConfirmDialog(mContext, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelectedAudios();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onNeutral() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "确认删除选中内容？", "");

            deleteDialog.show();
        }
    }

    private void deleteSelectedAudios() {
        // Removing through the iterator allows items to be deleted while the list is being walked.
        Iterator<DownloadItem> iterator = audioList.iterator();
        while (iterator.hasNext()) {
            DownloadItem data = iterator.next();
            if (data.isSelected()) {
                iterator.remove();
                // The cache entry is removed by the item's getPosition value, the same id that
                // move_download passes to findByAudioId.
                AudioCacheManager.deleteByAudioId(data.getPosition());
            }
        }
        //发送通知设置 Element 是否为空
        postEditModeEvent();
        //关闭编辑模式
        setEditMode(false);

        ToastUtils.showSuccess(mContext, getString(R.string.downloadmanager_delect_succeed));
        // setEditMode has already redrawn the list; the empty view is shown only when no items
        // remain.
        if (audioList.size() <= 0) {
            showEmptyView(getString(R.string.downloadmanager_no_download_audio), false);
        }

        AnalyticsTracker.getInstance().trackEvent(mContext, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "删除(音频)");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is released with the view, but EventBus stays registered until onDestroy, so
        // the handlers check for a null adapter and null views.
        if (actionAdapter != null) actionAdapter.releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
