/*
 * Lists the download manager's tasks on the local download tab, where the user can play finished
 * downloads or bulk-select and delete tasks. reload rebuilds videoList from the DownloadManager
 * obtained from DownloadService, and VideoListAdapter shows that same list. The fragment handles
 * the host's BusEvents ending in "_0" for this first tab and replies with "tv_un_delete" so the
 * host restyles its delete button. A click plays only tasks in the SUCCESS state, and other known
 * tasks produce a status toast instead.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.BusEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoListAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：本地下载——fragment
 */
public class VideoDownloadFragment extends AppFragment {

    private VideoListAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Rebuilt from the task list on each reload and after deletion, always in place, because the
     * adapter holds this reference.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();

    private DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_action);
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

        // Fetched during onCreate, so the manager is set before the event handler or click
        // listener uses it.
        downloadManager = DownloadService.getDownloadManager();
    }

    /**
     * EventBus处理事件
     */
    public void onEventMainThread(BusEvent busEvent) {
        // Drops events that arrive while the adapter has not been built yet.
        if (Helper.isNotNull(adapter)) {
            switch (busEvent.getType()) {
                case "title_delete":
                    adapter.notifyDataSetChanged();
                    break;
                case "tv_select_0": {
                    // Works as a select-all toggle: if every row is selected all are cleared,
                    // otherwise all are set, so 1 of 4 selected becomes 4 selected.
                    if (countSelected() == videoList.size()) {
                        for (VideoDetailBean videoDetailBean : videoList) {
                            videoDetailBean.setSelected(false);
                        }
                    } else {
                        for (VideoDetailBean videoDetailBean : videoList) {
                            videoDetailBean.setSelected(true);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    EventBus.getDefault().post(new BusEvent("tv_un_delete"));
                }
                break;
                case "tv_delete_0":
                    // Each selected row is dropped from the list, and its task, looked up by
                    // source ID, is removed from the download manager.
                    Iterator<VideoDetailBean> it = videoList.iterator();
                    while (it.hasNext()) {
                        VideoDetailBean videoDetailBean = it.next();
                        if (videoDetailBean.isSelected()) {
                            it.remove();
                            //根据ID,删除本地下载
                            DownloadTask downloadTask = downloadManager.getTask(videoDetailBean.getSourceID());
                            downloadManager.removeTask(downloadTask);
                        }
                    }
                    // Rebuilds the list from the manager's remaining tasks, which also recomputes
                    // the first/middle/last labels.
                    loadDownloadData();
                    adapter.notifyDataSetChanged();

                    if (Helper.isEmpty(videoList)) {
                        showGlobalNoDataFrame(R.mipmap.iv_empty, "还没有相关内容哦！");
                    }

                    // Asks the host to re-read countSelected, which is now 0, and grey out its
                    // delete button.
                    EventBus.getDefault().post(new BusEvent("tv_un_delete"));
                    break;
                case "item_select":
                    // Rebinds only the toggled row, with payload 1.
                    adapter.notifyItemChanged(busEvent.getPosition(), 1);
                    EventBus.getDefault().post(new BusEvent("tv_un_delete"));
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_video_action);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoListAdapter(getActivity(), videoList, "download");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked row's task is looked up by source ID, and playback starts only if
                // that task is in the SUCCESS state.
                DownloadTask downloadTask = downloadManager.getTask(videoList.get(position).getSourceID());
                if (Helper.isNotNull(downloadTask) && downloadTask.getState() == HttpHandler.State.SUCCESS) {
                    // Builds a playlist of finished tasks only and finds the clicked task's index
                    // in it by reference. For example, rows [A done, B downloading, C done] with C
                    // clicked give playList [A, C] and pos 1.
                    int pos = 0;
                    List<VideoDetailBean> playList = new ArrayList<>();
                    for (int i = 0; i < videoList.size(); i++) {
                        DownloadTask task = downloadManager.getTask(videoList.get(i).getSourceID());
                        if (Helper.isNotNull(task) && task.getState() == HttpHandler.State.SUCCESS) {
                            playList.add(videoList.get(i));
                            if (downloadTask == task) {
                                pos = playList.size() - 1;
                            }
                        }
                    }
                    for (VideoDetailBean videoDetailBean : playList) {
                        videoDetailBean.setSwitched(false);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("pos", pos);
                    bundle.putString("album_name", "我的下载_本地下载");
                    bundle.putSerializable("play_list", (Serializable) playList);
                    NavigationHelper.slideActivity(getActivity(), VideoPlayActivity.class, bundle, false);
                } else if (Helper.isNotNull(downloadTask)) {
                    // FAILURE prompts the user to switch to WiFi to resume, and any other
                    // unfinished state shows a downloading toast. A row with no task does nothing.
                    switch (downloadTask.getState()) {
                        case FAILURE:
                            ToastHelper.showToast("请切换至WiFi继续下载");
                            break;
                        default:
                            ToastHelper.showToast("下载中...");
                            break;
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        //加载下载数据
        loadDownloadData();

        // Shows the content frame only if the manager returned at least one task.
        if (Helper.isNotEmpty(videoList)) {
            adapter.notifyDataSetChanged();
            showContentFrame();
        } else {
            showGlobalNoDataFrame(R.mipmap.iv_empty, "还没有相关内容哦！");
        }
    }

    /**
     * 加载下载数据
     */
    private void loadDownloadData() {
        // Cleared first so that a rebuild does not append the same tasks again.
        videoList.clear();
        int pos = 0;
        for (DownloadTask downloadTask : downloadManager.getTaskList()) {
            VideoDetailBean videoDetailBean = new VideoDetailBean();
            videoDetailBean.setSourceID(downloadTask.getSourceID());
            videoDetailBean.setName(downloadTask.getVideoName());
            videoDetailBean.setImg(downloadTask.getIconPath());
            // One task is labelled first, two are labelled first and last, and three or more get
            // middle in between.
            if (pos == 0) {
                videoDetailBean.setPosition("first");
            } else if (pos == downloadManager.getTaskList().size() - 1) {
                videoDetailBean.setPosition("last");
            } else {
                videoDetailBean.setPosition("middle");
            }
            pos++;
            videoList.add(videoDetailBean);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 统计被选中的集合个数
     */
    public int countSelected() {
        // Counts rows whose selected flag is set; both the select-all toggle and the host's
        // delete-button styling use it.
        int count = 0;
        for (VideoDetailBean videoDetailBean : videoList) {
            count = videoDetailBean.isSelected() ? ++count : count;
        }
        return count;
    }
}
