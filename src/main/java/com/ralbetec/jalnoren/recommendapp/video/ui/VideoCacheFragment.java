/*
 * Lists the automatically cached videos stored in the local database, and lets the user play them
 * or bulk-select and delete them. reload rebuilds videoList from StartupHelper.findAllVideoCache
 * and then shows either the list or an empty-state frame. videoList is shared with
 * VideoListAdapter and is the state every handler reads. Selection and deletion are driven by
 * BusEvents from the hosting screen, whose types end in "_1" for this second tab. After each
 * change the fragment posts "tv_un_delete" so the host can restyle its delete button, and EventBus
 * registration in onCreate is undone in onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.BusEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoCacheBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.common.StartupHelper;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoListAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：自动缓存——fragment
 */
public class VideoCacheFragment extends AppFragment {

    private VideoListAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * The adapter holds this list by reference, so it is changed in place and followed by a notify
     * call rather than being replaced.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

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
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the parent teardown to pair with the registration in onCreate, so a
        // destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus处理事件
     */
    public void onEventMainThread(BusEvent busEvent) {
        // Registration in onCreate comes before initializationData, so this check drops any event
        // that arrives while the adapter is still null.
        if (Helper.isNotNull(adapter)) {
            switch (busEvent.getType()) {
                // Posted when the host flips its edit-mode flag; a full rebind redraws every row.
                case "title_delete":
                    adapter.notifyDataSetChanged();
                    break;
                case "tv_select_1": {
                    // Works as a select-all toggle: all items are cleared only when every item is
                    // already selected, otherwise all are set. With 2 of 3 selected, all 3 become
                    // selected; an empty list compares 0 == 0 and the clear loop does nothing.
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
                    // Asks the host to re-read countSelected and restyle its delete button; this
                    // fragment has no case for this type, so it ignores its own post.
                    EventBus.getDefault().post(new BusEvent("tv_un_delete"));
                }
                break;
                case "tv_delete_1": {
                    // The iterator allows removal during the walk, and each selected entry's
                    // database row is looked up by its source ID.
                    Iterator<VideoDetailBean> it = videoList.iterator();
                    while (it.hasNext()) {
                        VideoDetailBean videoDetailBean = it.next();
                        if (videoDetailBean.isSelected()) {
                            it.remove();
                            //取出数据库中该条信息
                            VideoCacheBean videoCacheBean = StartupHelper.findVideoCache(videoDetailBean.getSourceID());
                            // A cache row may be missing; only when one is found are the row and
                            // its file on disk removed.
                            if (Helper.isNotNull(videoCacheBean)) {
                                //移除数据库该条信息
                                videoCacheBean.delete();
                                //删除源头文件
                                FileHelper.deleteFile(videoCacheBean.getPath());
                            }
                            //移除集合信息
                            videoList.remove(videoDetailBean);
                        }
                    }
                    //更新Position
                    int pos = 0;
                    // Relabels the first/middle/last positions the adapter receives, because
                    // removals shift indexes. For example, 3 survivors get first, middle, last,
                    // and a single survivor gets first because pos 0 is tested before the
                    // last-index case.
                    for (VideoDetailBean videoDetailBean : videoList) {
                        if (pos == 0) {
                            videoDetailBean.setPosition("first");
                        } else if (pos == videoList.size() - 1) {
                            videoDetailBean.setPosition("last");
                        } else {
                            videoDetailBean.setPosition("middle");
                        }
                        pos++;
                    }
                    adapter.notifyDataSetChanged();

                    // Once every entry is deleted, the fragment switches to the empty-state frame.
                    if (Helper.isEmpty(videoList)) {
                        showGlobalNoDataFrame(R.mipmap.iv_empty, "还没有相关内容哦！");
                    }

                    EventBus.getDefault().post(new BusEvent("tv_un_delete"));
                }
                break;
                case "item_select":
                    // Rebinds only the toggled row, with payload 1, instead of redrawing the whole
                    // list.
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
        adapter = new VideoListAdapter(getActivity(), videoList, "cache");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Clears every item's switched flag, then hands the player the full cache list and
                // the clicked index, so pos lines up with play_list.
                for (VideoDetailBean videoDetailBean : videoList) {
                    videoDetailBean.setSwitched(false);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("pos", position);
                bundle.putString("album_name", "我的下载_自动缓存");
                // The cast works because videoList is created as an ArrayList.
                bundle.putSerializable("play_list", (Serializable) videoList);
                NavigationHelper.slideActivity(getActivity(), VideoPlayActivity.class, bundle, false);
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
        //加载缓存数据
        loadCacheData();

        // Shows the content frame only when the database returned at least one entry.
        if (Helper.isNotEmpty(videoList)) {
            adapter.notifyDataSetChanged();
            showContentFrame();
        } else {
            showGlobalNoDataFrame(R.mipmap.iv_empty, "还没有相关内容哦！");
        }
    }

    /**
     * 加载缓存数据
     */
    private void loadCacheData() {
        // Cleared first so that repeated reloads do not append the same entries again.
        videoList.clear();
        List<VideoCacheBean> videoCacheBeanList = StartupHelper.findAllVideoCache();
        int pos = 0;
        for (VideoCacheBean videoCacheBean : videoCacheBeanList) {
            VideoDetailBean videoDetailBean = new VideoDetailBean();
            videoDetailBean.setSourceID(videoCacheBean.getSourceID());
            videoDetailBean.setName(videoCacheBean.getName());
            videoDetailBean.setImg(videoCacheBean.getImg());
            videoDetailBean.setFileLength(videoCacheBean.getFileLength());
            // Uses the same labelling as after deletion: two rows give first and last, and one row
            // gives first.
            if (pos == 0) {
                videoDetailBean.setPosition("first");
            } else if (pos == videoCacheBeanList.size() - 1) {
                videoDetailBean.setPosition("last");
            } else {
                videoDetailBean.setPosition("middle");
            }
            pos++;
            videoList.add(videoDetailBean);
        }
    }

    /**
     * 统计被选中的集合个数
     */
    public int countSelected() {
        // Counts entries whose selected flag is set; both the select-all toggle and the host's
        // delete-button styling use it.
        int count = 0;
        for (VideoDetailBean videoDetailBean : videoList) {
            count = videoDetailBean.isSelected() ? ++count : count;
        }
        return count;
    }

}
