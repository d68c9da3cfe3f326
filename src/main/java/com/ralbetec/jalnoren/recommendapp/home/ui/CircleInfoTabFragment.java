/*
 * Shows one tab of a circle's post list, requesting one page at a time for a given circle id and
 * type code. lazyLoad() registers on the EventBus and loads page 0; pull-to-refresh and load-more
 * reuse requestPostList() and pageNo. handlePostListResponse() clears the list on page 0, prepends
 * the host activity's pinned posts on type "1", marks each post's display and time types, then
 * advances pageNo. updateLoadState() then settles the refresh and load-more indicators against the
 * server's total count.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.event.PostSuccessEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.CirclePostBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CirclePostAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.ScrollContainer.OnGlobalStateClickListener;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.OnLoadMoreListener;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.OnRefreshListener;
import com.ralbetec.jalnoren.recommendapp.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleInfoTabFragment extends AppFragment implements ResultView, OnGlobalStateClickListener, OnRefreshListener, OnLoadMoreListener {
    private SuperRefreshRecyclerView refreshRecyclerView;
    /**
     * 列表适配器
     */
    private CirclePostAdapter adapter;

    /**
     * Server-reported total for this list; load-more stays enabled while postList holds fewer
     * entries than this.
     */
    private int totalCount;

    private RequestPresenter presenter;
    private List<CirclePostBean> postList = new ArrayList<CirclePostBean>();
    /**
     * Page number of the next request: 0 means the response replaces the list, and each success
     * increments it.
     */
    private int pageNo = 0;
    private String threadId;
    /**
     * Type code from the arguments: "1" adds pinned posts and time type 3, "2" ignores
     * post-success refreshes, and other values use time type 4.
     */
    private String type;
    /**
     * Stays false until the first updateLoadState() call, which only sets it.
     */
    private boolean isFirstLoad = false;

    /**
     * threadId and type travel in the arguments bundle so onCreate can read them back.
     */
    public static CircleInfoTabFragment newInstance(String threadId, String type) {
        CircleInfoTabFragment fragment = new CircleInfoTabFragment();
        Bundle args = new Bundle();
        args.putString("threadid", threadId);
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_circleinfotab);
        threadId = getArguments().getString("threadid");
        type = getArguments().getString("type");
        initPresenter();
        initializationData();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        refreshRecyclerView = (SuperRefreshRecyclerView) findView(R.id.rv_circle);
        // This fragment is both the refresh and the load-more listener, so both gestures lead to
        // requestPostList().
        refreshRecyclerView.setup(new LinearLayoutManager(getActivity()), this, this);
        refreshRecyclerView.setRefreshEnabled(true);
        adapter = new CirclePostAdapter(getActivity(), postList);
        refreshRecyclerView.setAdapter(adapter);
        // While the list moves, the host activity's edit icon shows the "_0" image; once idle it
        // switches back to "_1".
        refreshRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (activity instanceof CircleInfoActivity) {
                        ((CircleInfoActivity) activity).setPostImg(R.mipmap.iv_circle_editpost_1);
                    }
                } else {
                    if (activity instanceof CircleInfoActivity) {
                        ((CircleInfoActivity) activity).setPostImg(R.mipmap.iv_circle_editpost_0);
                    }
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
        refreshData();
    }

    /**
     * Shows the loading state and restarts from page 0, unlike onRefresh, which only resets the
     * page.
     */
    private void refreshData() {
        showLoading();
        pageNo = 0;
        requestPostList();
    }

    /**
     * Updates thumb-up and reply counts of the post at the event's position; any exception, such
     * as a position outside postList, is ignored and nothing changes.
     */
    public void onEventMainThread(PostUpdateEvent updateEvent) {
        try {
            postList.get(updateEvent.getPosition()).setThumpupcount(updateEvent.getThumbUpCount());
            postList.get(updateEvent.getPosition()).setReplycount(updateEvent.getReplyCount());
            adapter.notifyItemChanged(updateEvent.getPosition());
        } catch (Exception e) {

        }
    }

    public void onEventMainThread(PostSuccessEvent successEvent) {
        // A post success in this circle reloads this tab after 200 ms, except on type "2" tabs.
        if (!TextUtils.isEmpty(threadId) && threadId.equals(successEvent.threadId) && !"2".equals(type)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 200L);
        }
    }

    /**
     * The second argument combines class name, circle id, type and page number, e.g. threadId "7",
     * type "3", page 2 gives "CircleInfoTabFragment_HOME_INDEX_7_3_2".
     */
    private void requestPostList() {
        String url = ApiHelper.getApiUrl("Forum/Postlist4CircleDetail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("threadid", threadId);
        params.put("pno", pageNo + "");
        params.put("type", type);
        presenter.request(url, this.getClass().getSimpleName() + "_HOME_INDEX_" + threadId + "_" + type + "_" + pageNo, params);
    }

    @Override
    public View getScrollableView() {
        // Null until initViews has created the list, so the header scroll has nothing to track
        // before then.
        return refreshRecyclerView != null ? refreshRecyclerView.getRecyclerView() : null;
    }

    @Override
    public void onLoadMore() {
        requestPostList();
    }

    @Override
    public void onRefresh() {
        // Resets to page 0 without showing the loading frame; the response then replaces the list.
        pageNo = 0;
        requestPostList();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onGlobalErrorClick() {
        // Retrying from the error frame repeats the whole lazyLoad, including bus registration and
        // the loading state.
        lazyLoad();
    }

    @Override
    public void showResult(String action, String str) {
        // Only responses whose action matches the post-list endpoint URL are handled.
        if (action.equals(ApiHelper.getApiUrl("Forum/Postlist4CircleDetail"))) {
            handlePostListResponse(str);
        }
    }

    @Override
    public void showError(String action) {
        if (action.equals(ApiHelper.getApiUrl("Forum/Postlist4CircleDetail"))) {
            // The empty frame appears only when nothing has been loaded yet; a failed later page
            // keeps the current list on screen.
            if (Helper.isEmpty(postList)) {
                showGlobalNoDataFrame(R.mipmap.iv_post_empty, "");
            }
            updateLoadState();
        }
    }

    protected void handlePostListResponse(String str) {
        BaseResponseBean<List<CirclePostBean>> data = ApiHelper.parseCirclePostList(str);
        if (Helper.isNotNull(data) && data.isSuccess()) {
            totalCount = data.getTotalcount();
            // Page 0 starts a fresh list, so refresh results replace old posts instead of
            // appending to them.
            if (pageNo == 0) {
                postList.clear();
            }
            if ("1".equals(type)) {
                // Pinned posts from the host activity go first, only on page 0 of type "1", all
                // with show type 0.
                if (pageNo == 0 && activity instanceof CircleInfoActivity) {
                    if (Helper.isNotEmpty(((CircleInfoActivity) activity).getTopPosts())) {
                        for (CirclePostBean postBean : ((CircleInfoActivity) activity).getTopPosts()) {
                            postBean.setShow_type(0);
                            postBean.setTime_type(3);
                            postList.add(postBean);
                            AppUtils.trackAdExposure(getActivity(), postBean.getTitle(), 0L, 0L, postBean.getThread_name()+"_置顶帖子广告", "1", "0", "http://pforum.example/index.php/api/Post/detail_view/postid/" + postBean.getPostid());
                        }
                    }
                }
                if (Helper.isNotEmpty(data.getData())) {
                    for (CirclePostBean postBean : data.getData()) {
                        // Fewer than three images (or none) gives show type 1, e.g. 2 images → 1;
                        // three or more → 2.
                        if (Helper.isEmpty(postBean.getImglist()) || postBean.getImglist().size() < 3) {
                            postBean.setShow_type(1);
                        } else {
                            postBean.setShow_type(2);
                        }
                        postBean.setTime_type(3);
                        postList.add(postBean);
                    }
                }
            } else {
                if (Helper.isNotEmpty(data.getData())) {
                    for (CirclePostBean postBean : data.getData()) {
                        if (Helper.isEmpty(postBean.getImglist()) || postBean.getImglist().size() < 3) {
                            postBean.setShow_type(1);
                        } else {
                            postBean.setShow_type(2);
                        }
                        postBean.setTime_type(4);
                        postList.add(postBean);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            // Advanced only after a successful parse, so a failed page is requested again with the
            // same number.
            pageNo++;
            updateLoadState();
            showContentFrame();
        } else {
            updateLoadState();
            if (Helper.isEmpty(postList)) {
                showGlobalNoDataFrame(R.mipmap.iv_post_empty, "");
            }
        }
    }

    private void updateLoadState() {
        // The first call only sets isFirstLoad; later calls stop whichever indicator is running,
        // checking refresh before load-more.
        if (!isFirstLoad) {
            isFirstLoad = true;
        } else {
            if (refreshRecyclerView.isRefreshing()) {
                refreshRecyclerView.setRefreshing(false);
            } else if (refreshRecyclerView.isLoadingMore()) {
                refreshRecyclerView.setLoadingMore(false);
            }
            // Pinned posts count toward postList.size(): with totalCount 25 and 20 entries,
            // load-more stays on; at 25 or more it is turned off.
            if (postList.size() >= totalCount) {
                refreshRecyclerView.setLoadingMore(false);
                refreshRecyclerView.setLoadingMoreEnable(false);
            } else {
                refreshRecyclerView.setLoadingMore(true);
                refreshRecyclerView.setLoadingMoreEnable(true);
            }
        }
    }
}
