/*
 * Shows up to ten hot search entries fetched from Media/HotSearch/1, or, when created with
 * show_notfind set, a not-found tip with no request made. reload starts the fetch, and
 * showHotWords parses the reply into the hotWords list that the adapter reads. A tap opens
 * VideoPlayActivity with a one-item play list. An empty or failed reply leads to the error frame,
 * whose click runs reload again.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.lzy.a.c.c;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.ResponseDecoder;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频搜索推荐
 *
 */
public class VideoSearchHotWordFragment extends AppFragment {

    private ProgressBar loadingBar;
    private LinearLayout notFindTip;
    private TextView searchTipText;
    private RecyclerView recyclerView;
    private VideoDetailAdapter adapter;
    /**
     * Backing list of the adapter; showHotWords clears and refills it in place.
     */
    private List<VideoDetailBean> hotWords = new ArrayList<>();
    /**
     * Set from the show_notfind argument; both places in VideoSearchActivity that create this
     * fragment supply arguments, and getArguments() would otherwise return null in onCreate.
     */
    private boolean showNotFind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_search_hotword);
        showNotFind = getArguments().getBoolean("show_notfind");
        initializationData();
        // Reads notFindTip and searchTipText, so those must already be assigned by the time it
        // runs.
        updateNotFindView();
    }

    @Override
    protected void initViews() {
        searchTipText = (TextView) findView(R.id.tv_video_search);
        recyclerView = (RecyclerView) findView(R.id.rv_video_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoDetailAdapter(getActivity(), hotWords);
        recyclerView.setAdapter(adapter);
        notFindTip = (LinearLayout) findView(R.id.ll_not_find_tip);
        loadingBar = (ProgressBar) findView(R.id.progressBar_globalLoading);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<VideoDetailBean> playLists = new ArrayList<>();

                // subList(position, position + 1) yields just the tapped entry; addAll copies the
                // reference, so setSwitched(false) below also changes the bean held in hotWords.
                playLists.addAll(hotWords.subList(position, position + 1));
                for (VideoDetailBean detailBean : playLists) {
                    detailBean.setSwitched(false);
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("play_list", (Serializable) playLists);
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
        // With the not-found tip showing, no hot words are requested, so the list stays empty
        // under the tip.
        if (!showNotFind) {
            requestHotWords();
        }
    }

    private void updateNotFindView() {
        if (showNotFind) {
            notFindTip.setVisibility(View.VISIBLE);
            searchTipText.setVisibility(View.GONE);
        } else {
            notFindTip.setVisibility(View.GONE);
            searchTipText.setVisibility(View.VISIBLE);
        }
    }

    private void requestHotWords() {
        showLoading();
        String url = ApiHelper.buildUrl("Media/HotSearch/1");
        ((com.lzy.a.j.c) a_2.a(url).a(this))
                .a(new c() {
                    // The first callback hands the raw reply text to showHotWords; the second,
                    // which receives the exception, runs the base handling and then shows the
                    // error frame.
                    @Override
                    public void a(String response, Call call, Response responseRaw) {
                        showHotWords(response);
                    }

                    @Override
                    public void a(Call call, Response response, Exception e) {
                        super.a(call, response, e);
                        showNetError();
                    }
                });
    }

    protected void showHotWords(String response) {
        BaseResponseBean responseBean = ApiHelper.parseResponse(response);
        // The reply must be non-null and successful and carry non-empty data; otherwise the error
        // frame is shown instead of an empty list.
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess() && Helper.isNotNull(responseBean.getData()) && Helper.isNotEmpty(responseBean.getData())) {
            // Cleared before parsing, so a later parse failure leaves the list empty behind the
            // error frame.
            hotWords.clear();
            List<VideoDetailBean> _hotWords;
            // Data that is already JSON is parsed directly; anything else is run through
            // ResponseDecoder.decode first.
            if (JsonHelper.isJson(responseBean.getData().toString())) {
                _hotWords = ApiHelper.parseVideoDetailList(responseBean.getData().toString());
            } else {
                _hotWords = ApiHelper.parseVideoDetailList(ResponseDecoder.decode(responseBean.getData().toString()));
            }

            if (Helper.isNotNull(_hotWords) && Helper.isNotEmpty(_hotWords)) {
                // Keeps at most ten entries: 25 parsed entries give count 10, and 4 give 4.
                int count = _hotWords.size() <= 10 ? _hotWords.size() : 10;
                hotWords.addAll(_hotWords.subList(0, count));
                showRecyclerView();
                showContentFrame();
            } else {
                showNetError();
            }
        } else {
            showNetError();
        }
    }

    /**
     * Hides the loading bar shown during the fetch and reveals the list.
     */
    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * 点击重新加载内容
     */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /**
     * Left empty, so the no-data frame has no retry here, unlike the error frame.
     */
    @Override
    public void onGlobalNoDataClick() {

    }
}
