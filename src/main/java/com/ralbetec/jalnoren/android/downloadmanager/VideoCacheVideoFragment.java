/*
 * Shows the locally cached videos in a list and lets the user play one, or, in edit mode, select
 * items to delete or to move into the download queue. loadCacheVideos rebuilds videoList from the
 * NewVideoCacheHelper records, and each time the fragment becomes visible it reloads the list,
 * posts a CacheCountEvent and leaves edit mode. Edit mode is switched on and off by
 * CacheActionEvent messages on the EventBus, which the fragment joins in initView and leaves in
 * onDestroy. Selection is stored in each VideoDetailBean's selected flag, and getSelectedCount
 * drives the button backgrounds and the select-all label.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheActionEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.CacheCountEvent;
import com.ralbetec.jalnoren.android.downloadmanager.event.ItemSelectEvent;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.R2;
import com.ralbetec.jalnoren.android.mainvideo.video.NewVideoCacheHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.baseview.BaseVisibilityFragment;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * VideoCacheVideoFragment 视频缓存的视频Fragment
 */

public class VideoCacheVideoFragment extends BaseVisibilityFragment {

    @BindView(R2.id.download_rv_video_action)
    RecyclerView rv_video_action;

    @BindView(R2.id.download_tv_move_to_download)
    TextView tv_move_download;

    @BindView(R2.id.download_tv_delete)
    TextView tv_delete;

    @BindView(R2.id.download_ll_action)
    LinearLayout ll_action;

    @BindView(R2.id.download_iv_buffering)
    ImageView iv_buffering;

    @BindView(R2.id.download_ll_buffering)
    LinearLayout ll_buffering;

    @BindView(R2.id.download_tv_select_all)
    TextView tv_selete_all;

    /**
     * Taken from iv_buffering in initView and started and stopped around the move-to-download
     * work, so that method needs initView to have run first.
     */
    private AnimationDrawable bufferingAnimation;

    /**
     * Given to the adapter when it is built and never reassigned; it is only cleared, added to or
     * removed from in place, and each change is followed by a notify call on the adapter.
     */
    private final List<VideoDetailBean> videoList = new ArrayList<>();

    private VideoActionAdapter adapter;
    /**
     * Kept as a field so onVisibleChanged can dismiss a dialog that is still open when the page is
     * shown again.
     */
    private ConfirmDialog confirmDialog;

    @Override
    protected IPresenter createPresenter() {
        // No presenter is used; the fragment talks to NewVideoCacheHelper and VideoDownloadHelper
        // directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_activity_video_cache;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        // The move-to-download button is shown on this page.
        tv_move_download.setVisibility(View.VISIBLE);
        registerEventBus();

        // The cast needs the ImageView's drawable in the layout to be an AnimationDrawable, or it
        // throws ClassCastException.
        bufferingAnimation = ((AnimationDrawable) iv_buffering.getDrawable());

        rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built before refreshList can run, which is why refreshList and setEditMode check the
        // adapter for null.
        adapter = new VideoActionAdapter(videoList, "cache");
        rv_video_action.setAdapter(adapter);
        rv_video_action.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Taps that ClickGuard reports as too fast are ignored, so a double tap cannot
                // toggle a selection twice or open the player twice.
                if (!ClickGuard.isFastClick()) {
                    VideoDetailBean videoDetailBean = videoList.get(i);

                    // In edit mode a tap flips the item's selection, redraws only that row with
                    // payload 1, and updates the buttons and the select-all label.
                    if (adapter.isEditMode()) {
                        videoDetailBean.setSelected(!videoDetailBean.isSelected());
                        adapter.notifyItemChanged(i, 1);
                        updateActionButtons();
                        // With 3 videos, selecting the third leaves the count at 3 == 3, so the
                        // label switches to unselect-all; deselecting one gives 2 != 3 and it
                        // switches back.
                        if (getSelectedCount() == videoList.size()) {
                            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                        } else {
                            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                        }
                    } else {
                        StatisticsHelper.record();
                        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "");
                        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_play", videoDetailBean.getID() + "_" + videoDetailBean.getName());
                        // Every item has its switched flag cleared before the list is passed on to
                        // the player.
                        for (VideoDetailBean v : videoList) {
                            v.setSwitched(false);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("page", "离线观看_自动缓存页");
                        bundle.putBoolean("is_off_line_page", true);
                        bundle.putInt("pos", i);
                        bundle.putBoolean("can_play_next", false);
                        // The whole list and the tapped index go to the player as pos and
                        // play_list, with local playback on and can_play_next off.
                        bundle.putSerializable("play_list", (Serializable) videoList);
                        bundle.putBoolean("is_play_local_video", true);
                        ArouterNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
                    }
                }
            }
        });
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads videoList from the cache store, picks the content or empty view from the new size,
     * and then redraws the whole list.
     */
    private void refreshList() {
        loadCacheVideos();
        if (videoList.size() > 0) {
            showContentView();
        } else {
            showEmptyView(getString(R.string.downloadmanager_no_cache_video), false);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Chooses the unselected or selected background for both action buttons depending on whether
     * anything is selected, and clears the delete button's text.
     */
    private void updateActionButtons() {
        if (getSelectedCount() == 0) {
            tv_move_download.setBackgroundResource(R.drawable.replaceable_selector_download_delete_unselected);
            tv_delete.setText("");
            tv_delete.setBackgroundResource(R.drawable.replaceable_selector_download_delete_unselected);
        } else {
            tv_move_download.setBackgroundResource(R.drawable.replaceable_selector_download_delete_select);
            tv_delete.setText("");
            tv_delete.setBackgroundResource(R.drawable.replaceable_selector_download_delete_select);
        }
    }

    /**
     * Handles only events of type item_select; other types do nothing. The row is redrawn with
     * payload 1, and the buttons and label are updated the same way as for a tap in the item click
     * listener.
     */
    @Subscribe
    public void onEventMainThread(ItemSelectEvent event) {
        if (adapter != null) {
            switch (event.getType()) {
                case "item_select":
                    adapter.notifyItemChanged(event.getPosition(), 1);
                    tv_move_download.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_unselected) : ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_select));
                    tv_delete.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_unselected) : ContextCompat.getDrawable(context, R.drawable.replaceable_selector_download_delete_select));
                    if (getSelectedCount() == videoList.size()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                    }
                    break;
            }
        }
    }

    /**
     * Only events for tab index 0 are handled here: action 1 enters edit mode and action 2 leaves
     * it; any other value is ignored.
     */
    @Subscribe
    public void onEventMgrThread(CacheActionEvent event) {
        if (event.getTabIndex() == 0) {
            switch (event.getAction()) {
                case 1:
                    setEditMode(true);
                    break;
                case 2:
                    setEditMode(false);
                    break;
            }
        }
    }

    /**
     * Clears every item's selection in both directions, so entering or leaving edit mode always
     * starts with nothing selected. Entering edit mode shows the action bar with gray buttons;
     * leaving it hides the bar.
     */
    public void setEditMode(boolean editMode) {
        if (adapter != null) {
            adapter.setEditMode(editMode);
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).setSelected(false);
            }

            adapter.notifyDataSetChanged();
        }
        if (editMode) {
            ll_action.setVisibility(View.VISIBLE);
            tv_move_download.setBackground(ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_gray));
            tv_delete.setBackground(ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_gray));
        } else {
            ll_action.setVisibility(View.GONE);
        }

        // Runs after the selection is cleared, so the count is 0 and the label reads select-all
        // unless the list is empty, where 0 == 0 shows unselect-all.
        if (getSelectedCount() == videoList.size()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }

    }


    /**
     * Turns each NewVideoCacheBean into a VideoDetailBean in store order. With 3 records the
     * positions come out as first, middle and last, with 2 as first and last, and a single record
     * is marked first only, because the count == 0 test is checked before the last-item test.
     */
    private void loadCacheVideos() {
        videoList.clear();
        List<NewVideoCacheBean> videoCaches = NewVideoCacheHelper.getAll();
        if (videoCaches != null && videoCaches.size() != 0) {
            int count = 0;
            for (NewVideoCacheBean videoCache : videoCaches) {
                VideoDetailBean videoDetailBean = new VideoDetailBean();
                videoDetailBean.setID(videoCache.getVideoId());
                videoDetailBean.setName(videoCache.getVideoName());
                videoDetailBean.setImg(videoCache.getVideoImg());
                videoDetailBean.setVideoFileLength(videoCache.getVideoFileLength());
                videoDetailBean.setMediaType(videoCache.getVideoType());
                videoDetailBean.setVideoDefinition(videoCache.getVideoDefinition());
                if (count == 0) {
                    videoDetailBean.setPosition("first");
                } else if (count == videoCaches.size() - 1) {
                    videoDetailBean.setPosition("last");
                } else {
                    videoDetailBean.setPosition("middle");
                }
                count++;
                videoList.add(videoDetailBean);
            }
            // Sorts the record list by date through DateComparator, after videoList has already
            // been filled.
            Collections.sort(videoCaches, new DateComparator());
        }
    }

    /**
     * Read by postDownloadEvent to decide which CacheCountEvent to post.
     */
    public int getVideoCount() {
        return videoList == null ? 0 : videoList.size();
    }

    /**
     * A linear scan of videoList; callers may call it several times for one update, each time
     * walking the full list.
     */
    private int getSelectedCount() {
        int selectdCount = 0;
        for (VideoDetailBean video : videoList) {
            if (video.isSelected()) {
                selectdCount++;
            }
        }
        return selectdCount;
    }

    /**
     * Removes each selected item from videoList, deletes the matching cache record found by video
     * id, and deletes its file at the cached path. Items with no matching record are still removed
     * from the list.
     */
    private void deleteSelected() {
        Iterator<VideoDetailBean> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoDetailBean videoDetailBean = iterator.next();
            if (videoDetailBean.isSelected()) {
                iterator.remove();
                NewVideoCacheBean videoCache = NewVideoCacheHelper.findByVideoId(videoDetailBean.getID());
                if (videoCache != null) {
                    videoCache.delete();
                    FileUtils.deleteFile(videoCache.getVideoCachePath());
                }

                videoList.remove(videoDetailBean);
            }
        }

        // Position tags are worked out again over what is left, with the same first, middle and
        // last rules as loadCacheVideos, so the row tags fit the shorter list.
        int count = 0;
        for (VideoDetailBean videoDetailBean : videoList) {
            if (count == 0) {
                videoDetailBean.setPosition("first");
            } else if (count == videoList.size() - 1) {
                videoDetailBean.setPosition("last");
            } else {
                videoDetailBean.setPosition("middle");
            }
            count++;
        }
        // Then the count event is posted, edit mode is left (which clears any leftover selection),
        // and the empty view is shown if nothing remains.
        postDownloadEvent();
        setEditMode(false);
        ToastUtils.showSuccessToast(context, getString(R.string.downloadmanager_delect_succeed));
        if (videoList.size() <= 0) {
            showEmptyView(getString(R.string.downloadmanager_no_cache_video), false);
        }
        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "");
    }

    /**
     * Toggles between all selected and none: if every item is already selected, all are cleared,
     * otherwise all are selected. Then it redraws the list and sets the buttons red or gray and
     * the label to match.
     */
    @OnClick(R2.id.download_tv_select_all)
    public void select() {
        if (getSelectedCount() == videoList.size()) {
            for (VideoDetailBean videoDetailBean : videoList) {
                videoDetailBean.setSelected(false);
            }
        } else {
            for (VideoDetailBean videoDetailBean : videoList) {
                videoDetailBean.setSelected(true);
            }
        }
        adapter.notifyDataSetChanged();

        tv_move_download.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_gray) : ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_red));
        tv_delete.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_gray) : ContextCompat.getDrawable(context, R.drawable.download_video_delete_selector_red));

        if (getSelectedCount() == videoList.size()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
            AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "");
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    /**
     * Shows the buffering view and, on an io thread, queues each selected item for download
     * through VideoDownloadHelper. The result is handled on the main thread.
     */
    @OnClick(R2.id.download_tv_move_to_download)
    public void move_download() {
        AnalyticsTracker.getInstance().trackEvent(context, StringResUtils.getString(R.string.downloadmanager_analyse_cache_page), "cache_page", "");
        // With nothing selected, only a prompt toast is shown and no background work starts.
        if (getSelectedCount() == 0) {
            ToastUtils.showToast(context, getString(R.string.downloadmanager_please_select_video));
            return;
        }

        bufferingAnimation.start();
        ll_buffering.setVisibility(View.VISIBLE);
        Observable.just(true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        boolean isArrange = false;
                        for (VideoDetailBean videoDetailBean : videoList) {
                            // Items whose file length equals Long.MIN_VALUE are skipped, so the
                            // result is true only if at least one selected item was queued.
                            if (videoDetailBean.isSelected()
                                    && videoDetailBean.getVideoFileLength() != Long.MIN_VALUE) {
                                isArrange = true;
                                VideoDownloadHelper.addDownload(context, videoDetailBean, null, 0);
                            }
                        }
                        return isArrange;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        // On success the list is reloaded from the cache store. In both outcomes
                        // the buffering view is hidden, the count event is posted and edit mode is
                        // left.
                        if (result) {
                            refreshList();
                            ToastUtils.showToast(context, getString(R.string.downloadmanager_move_to_download_succeed));
                        } else {
                            ToastUtils.showToast(context, getString(R.string.downloadmanager_cache_file_error));
                        }
                        bufferingAnimation.stop();
                        ll_buffering.setVisibility(View.GONE);
                        postDownloadEvent();
                        setEditMode(false);
                    }
                }, new Consumer<Throwable>() {
                    // On an error the buffering view is hidden and a failure toast is shown, but
                    // edit mode and the current selection stay as they were.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        bufferingAnimation.stop();
                        ll_buffering.setVisibility(View.GONE);
                        ToastUtils.showToast(context, getString(R.string.downloadmanager_move_to_download_fail));
                    }
                });
    }

    /**
     * With 0 selected, shows a prompt; with 1 or 2, deletes at once; with 3 or more, deletes only
     * after the user confirms in a ConfirmDialog. The dialog's cancel, close and dismiss callbacks
     * do nothing.
     */
    @OnClick(R2.id.download_tv_delete)
    public void tv_delete() {
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {
            ToastUtils.showToast(context, getString(R.string.downloadmanager_please_select_video));
        } else if (selectedCount == 1 || selectedCount <= 2) {
            deleteSelected();
        } else {
            confirmDialog = new ConfirmDialog(context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
//                    删除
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
            }, true, "", "");
            confirmDialog.show();
        }

    }

    /**
     * Orders cache records by getDate, oldest first: dates 5 and 9 compare to -1, 9 and 9 to 0,
     * and 9 and 5 to 1.
     */
    private class DateComparator implements Comparator<NewVideoCacheBean> {

        @Override
        public int compare(NewVideoCacheBean o1, NewVideoCacheBean o2) {
            return compareBeans(o1, o2);
        }

        public int compareBeans(NewVideoCacheBean n1, NewVideoCacheBean n2) {
            return compareLong(n1.getDate(), n2.getDate());
        }

        /**
         * An explicit three-way compare is used instead of subtracting, which could overflow for
         * longs that are far apart.
         */
        private int compareLong(long l1, long l2) {
            return l1 < l2 ? -1 : (l1 == l2 ? 0 : 1);
        }
    }

    /**
     * Posts a CacheCountEvent for tab 0 whose second value is 1 when at least one cached video
     * remains and 0 when the list is empty.
     */
    private void postDownloadEvent() {
        if (getVideoCount() > 0) {
            EventBus.getDefault().post(new CacheCountEvent(0, 1));
        } else {
            EventBus.getDefault().post(new CacheCountEvent(0, 0));
        }
    }

    /**
     * Becoming visible closes any open confirm dialog, reloads the list, posts the count and
     * leaves edit mode; becoming hidden cancels any toast still showing.
     */
    @Override
    protected void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            refreshList();
            postDownloadEvent();
            setEditMode(false);
        } else {
            ToastUtils.cancelToast();
        }
    }
}
