/*
 * Shows the watch history held by VideoRecordManager as a list and opens VideoPlayActivity for a
 * tapped entry. reload refills the records list that the adapter was built on, then shows either
 * the list or an empty-state frame with a prompt. A tap passes on the record's topic, album and
 * source ids when it has a topic id, and otherwise a one-item play list built from the record's
 * own fields.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoRecordBean;
import com.ralbetec.jalnoren.recommendapp.common.VideoRecordManager;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoRecordAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频观看记录页面
 *
 */
public class VideoRecordFragment extends AppFragment {

    private RecyclerView recyclerView;
    private VideoRecordAdapter adapter;
    /**
     * Shared with the adapter built in initViews; reload clears and refills it in place and never
     * replaces it, so the adapter keeps reading the same list instance.
     */
    private List<VideoRecordBean> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_action);

        initializationData();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_video_action);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoRecordAdapter(getActivity(), records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Bundle bundle = new Bundle();
                // Records with a topic id are handed over as the four id and name keys only;
                // records without one are copied into a single VideoDetailBean and sent under
                // play_list instead.
                if (Helper.isNotEmpty(records.get(position).getTopicId())) {
                    bundle.putString("topic_id", records.get(position).getTopicId());
                    bundle.putString("album_id", records.get(position).getAlbumId());
                    bundle.putString("album_name", records.get(position).getAlbumName());
                    bundle.putString("source_id", records.get(position).getSourceID());
                } else {
                    List<VideoDetailBean> playLists = new ArrayList<>();
                    VideoRecordBean recordBean = records.get(position);
                    VideoDetailBean videoDetailBean = new VideoDetailBean();
                    videoDetailBean.setSourceID(recordBean.getSourceID());
                    videoDetailBean.setName(recordBean.getName());
                    videoDetailBean.setUrl(recordBean.getUrl());
                    videoDetailBean.setImg(recordBean.getImg());
                    // The new bean is marked not switched, the same flag the search screens clear
                    // on their beans before opening the player.
                    videoDetailBean.setSwitched(false);
                    playLists.add(videoDetailBean);
                    //传递数据
                    bundle.putSerializable("play_list", (Serializable) playLists);
                }
                //切换activity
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
        // Clearing before addAll replaces the whole content, so repeated reloads do not duplicate
        // entries.
        records.clear();
        records.addAll(VideoRecordManager.getRecordList());
        if (Helper.isNotEmpty(records)) {
            adapter.notifyDataSetChanged();
            showContentFrame();
        } else {
            showGlobalNoDataFrame(R.mipmap.iv_empty, "还没有播放记录哦！赶紧去观看吧");
        }
    }

    /**
     * Both frame clicks are left empty, so tapping the empty-state frame does nothing here.
     */
    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

}
