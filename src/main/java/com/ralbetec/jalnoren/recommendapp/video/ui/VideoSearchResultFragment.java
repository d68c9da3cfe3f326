/*
 * Lists search results for the keyword in the keyWord argument, fetched from Media/SearchMedia a
 * page of ten at a time and appended as the user scrolls to load more. Paging state is the
 * pageIndex counter, which updatePagingState advances only after a non-empty page, together with
 * the results list the adapter reads. When the first page brings nothing, the host
 * VideoSearchActivity is asked to swap in the hot-word screen with the not-found tip; a later
 * empty page only turns loading more off. Pull-to-refresh is disabled, and onRefresh does nothing.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.lzy.a.c.c;
import com.lzy.a.j.d;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.ResponseDecoder;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoListAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.OnLoadMoreListener;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.OnRefreshListener;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 视频搜索结果页面
 *
 */
public class VideoSearchResultFragment extends AppFragment implements OnRefreshListener, OnLoadMoreListener {

    private String keyWord;
    /**
     * Set in onAttach by casting the host, so attaching to any other activity throws
     * ClassCastException.
     */
    private VideoSearchActivity searchActivity;
    private SuperRefreshRecyclerView refreshRecyclerView;
    private VideoListAdapter adapter;
    /**
     * Only grows: pages are appended, and nothing here clears it.
     */
    private List<VideoDetailBean> results = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; the error callback uses 0 to tell a failed
     * first load from a failed later page.
     */
    private int pageIndex = 0;
    private int pageSize = 10;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        searchActivity = (VideoSearchActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_video_search_result);
        keyWord = this.getArguments().getString("keyWord");
        initializationData();
    }

    @Override
    protected void initViews() {
        refreshRecyclerView = (SuperRefreshRecyclerView) findView(R.id.rv_video_action);
        refreshRecyclerView.init(new LinearLayoutManager(getActivity()), this, this);
        // Only loading more is enabled; refreshing stays off.
        refreshRecyclerView.setRefreshEnabled(false);
        refreshRecyclerView.setLoadingMoreEnable(true);
        adapter = new VideoListAdapter(getActivity(), results, "search");
        refreshRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                List<VideoDetailBean> playLists = new ArrayList<>();

                // A one-item play list of just the tapped result; the copied reference means
                // setSwitched(false) also changes the bean in results.
                playLists.addAll(results.subList(position, position + 1));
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
        // reload keeps pageIndex and results, so a retry asks for the same page that failed.
        showLoading();
        requestResults();
    }

    /**
     * 拉取数据
     */
    private void requestResults() {
        String url = ApiHelper.buildUrl("Media/SearchMedia");
        Map<String, String> params = new HashMap<>();
        // name carries the keyword; page index and size are sent as strings.
        params.put("name", keyWord);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("os", "1");
        ((d) ((d) a_2.b(url).a(this)).a(params, new boolean[0]))
                .a(new c() {
                    @Override
                    public void a(String response, Call call, Response responseRaw) {
                        appendResults(response);
                    }

                    @Override
                    public void a(Call call, Response response, Exception e) {
                        super.a(call, response, e);
                        // A failed first page shows the error frame, whose click reloads; a failed
                        // later page only stops the load-more spinner, and since pageIndex is
                        // unchanged the next load-more asks for that page again.
                        if (pageIndex == 0) showNetError();
                        else refreshRecyclerView.setLoadingMore(false);
                    }
                });
    }

    /**
     * 加载数据
     */
    private void appendResults(String response) {
        BaseResponseBean responseBean = ApiHelper.parseResponse(response);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess() && Helper.isNotNull(responseBean.getData()) && Helper.isNotEmpty(responseBean.getData())) {
            List<VideoDetailBean> _results;
            if (JsonHelper.isJson(responseBean.getData().toString())) {
                _results = ApiHelper.parseVideoDetailList(responseBean.getData().toString());
            } else {
                _results = ApiHelper.parseVideoDetailList(ResponseDecoder.decode(responseBean.getData().toString()));
            }

            // An empty or unsuccessful page switches the activity to hot words with the not-found
            // tip only when nothing is shown yet; otherwise loading more stops.
            if (Helper.isNotNull(_results) && Helper.isNotEmpty(_results)) {
                // The new page is appended after the existing results; updatePagingState then
                // advances pageIndex.
                results.addAll(_results);
                adapter.notifyDataSetChanged();
                updatePagingState();
                showContentFrame();
            } else {
                showNoMoreResults();
            }
        } else {
            showNoMoreResults();
        }
    }

    private void showNoMoreResults() {
        // Nothing on screen yet means the search found nothing, so the host swaps in hot words
        // with the not-found tip; with results already shown, the end has been reached and loading
        // more is turned off.
        if (Helper.isEmpty(results)) {
            searchActivity.loadHotWordFragmentNotFind(true);
        } else {
            refreshRecyclerView.setLoadingMore(false);
            refreshRecyclerView.setLoadingMoreEnable(false);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // Requests the page at the current pageIndex, which updatePagingState advanced after the
        // last non-empty page.
        requestResults();
    }

    private void updatePagingState() {
        pageIndex++;
        // Loading more stays enabled only while the total is a whole multiple of ten: pages of 10
        // then 10 (20) keep it on, and 10 then 7 (17) turn it off. With exactly 20 and no more to
        // fetch, the next request comes back empty and showNoMoreResults turns it off. The check
        // uses a literal 10, not pageSize.
        if (results.size() == 0 || results.size() % 10 != 0) {
            refreshRecyclerView.setRefreshing(false);
            refreshRecyclerView.setLoadingMore(false);
            refreshRecyclerView.setLoadingMoreEnable(false);
        } else {
            refreshRecyclerView.setRefreshing(false);
            refreshRecyclerView.setLoadingMore(false);
            refreshRecyclerView.setLoadingMoreEnable(true);
        }

        if (Helper.isEmpty(results)) {
            searchActivity.loadHotWordFragmentNotFind(true);
        }
    }

    /**
     * 点击重新加载内容
     */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /**
     * 点击重新加载内容
     */
    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

}
