/*
 * Shows the signed-in user's collected posts as a paged list fetched from the
 * MyForum/MyCollectList endpoint. requestList builds each request from the shared pageNo, and the
 * RequestPresenter answers through showResult or showError. showResult merges each page into
 * posts, the list the PostListAdapter was built with. PostUpdateEvent messages from the EventBus
 * edit that list in place, so the fragment registers in onCreate and unregisters in onDestroy.
 * reload, reached from the no-data and error frames, restarts from page 0.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PostListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionsFragment extends AppFragment implements ResultView {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PostListAdapter adapter;
    /**
     * The adapter is built on this list, so each change made here is followed by a notify call on
     * the adapter.
     */
    private List<RecommendPostBean> posts = new ArrayList<>();
    private UserInfoBean userInfo;
    /**
     * Index of the next page to request. It advances only when a page comes back non-empty, and a
     * value of 0 marks the first page in showResult, showError and showEmptyState.
     */
    private int pageNo = 0;
    private String requestUrl;
    private Map<String, String> params;
    private RequestPresenter presenter;
    /**
     * Holds the post removed by the last type "0" event so that a later type "1" event can put it
     * back at the event's position.
     */
    private RecommendPostBean selectedPost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boon_home);
        // Paired with unregister in onDestroy; events reach onEventMainThread only while this
        // registration holds.
        EventBus.getDefault().register(this);
        // Created before initializationData so the presenter already exists when requests are
        // sent.
        presenter = new RequestPresenter(this);
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            userInfo = (UserInfoBean) bundle.getSerializable("userinfo");
        }
        initializationData();
    }


    @Override
    protected void initViews() {
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_boon);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        adapter = new PostListAdapter(getActivity(), 2, posts, null);
        recyclerView.setAdapter(adapter);
        // Handler a empties the list, resets pageNo to 0 and requests again. Handler b requests
        // the page held in pageNo, which showResult has already advanced past the last non-empty
        // page.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(final TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                // Clearing and notifying before the request empties the visible list at once
                // rather than when the reply arrives.
                posts.clear();
                adapter.notifyDataSetChanged();
                pageNo = 0;
                requestList();
            }

            @Override
            public void b(final TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                requestList();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the presenter and EventBus pairings begun in onCreate before the base class tears
        // the fragment down.
        presenter.detach();
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * Applies list changes sent from other screens. Type "0" removes the post at the event
     * position, type "1" re-inserts the post remembered from the last removal, and any other type
     * copies the like and reply counts into the post at that position. Any exception, such as a
     * position out of range, is caught and ignored.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        try {
            if (event.getType().equals("0")) {//取消收藏
                // Remembered before removal so that a type "1" event can undo it.
                selectedPost = posts.get(event.getPosition());
                posts.remove(event.getPosition());
                adapter.notifyItemRemoved(event.getPosition());
                // Rebinds every remaining row so that positions match after the removal; removing
                // row 2 of 5, for example, shifts rows 3 and 4 down to 2 and 3.
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                // Removing the last collected post swaps the list for the empty frame.
                if (Helper.isEmpty(posts)) {
                    showGlobalNoDataFrame(R.mipmap.iv_collection_empty, "");
                }
            } else if (event.getType().equals("1")) {//收藏
                posts.add(event.getPosition(), selectedPost);
                adapter.notifyItemInserted(event.getPosition());
                // A size of 1 means the list was empty before this insert, so the content frame
                // must replace the empty frame.
                if (posts.size() == 1) {
                    showContentFrame();
                }
            } else {
                posts.get(event.getPosition()).setThumpupcount(event.getThumpupCount());
                posts.get(event.getPosition()).setReplycount(event.getReplyCount());
                adapter.notifyItemChanged(event.getPosition());
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void reload() {
        super.reload();
        showLoading();
        posts.clear();
        pageNo = 0;
        requestList();
    }

    /**
     * Each call sends the user data and the current pageNo as "pno". The page number itself only
     * changes in showResult.
     */
    private void requestList() {
        requestUrl = ApiHelper.getUrl("MyForum/MyCollectList");
        params = new HashMap<>();
        params.put("data", UserManager.getUserData());
        params.put("pno", "" + pageNo);
        presenter.request(requestUrl, "", params);
    }

    @Override
    public void showResult(String url, String result) {
        // pageNo still holds the page just requested, so the first page calls e and later pages
        // call f.
        if (pageNo == 0) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
        BaseResponseBean<List<RecommendPostBean>> responseBean = ApiHelper.parsePostList(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            List<RecommendPostBean> list = responseBean.getData();
            // Posts with no images get show type 1 here, before the full pass below.
            for (RecommendPostBean bean : list) {
                if (Helper.isEmpty(bean.getImglist())) {
                    bean.setShow_type(1);
                }
            }
            // An empty page leaves pageNo where it was, so the next request asks for the same page
            // again. A non-empty first page replaces whatever posts held before.
            if (Helper.isNotEmpty(list)) {
                if (pageNo == 0) {
                    posts.clear();
                }
                pageNo++;
            }
            posts.addAll(list);
            // Show type is recomputed for every held post: fewer than three images gives 1 and
            // three or more gives 2. A post with 2 images gets 1; one with 4 gets 2.
            if (Helper.isNotEmpty(posts)) {
                for (RecommendPostBean bean : posts) {
                    if (Helper.isEmpty(bean.getImglist()) || bean.getImglist().size() < 3) {
                        bean.setShow_type(1);
                    } else {
                        bean.setShow_type(2);
                    }
                }
                adapter.notifyDataSetChanged();
                showContentFrame();
            } else {
                showGlobalNoDataFrame(R.mipmap.iv_collection_empty, "");
            }
            // Load-more stays on only while fewer posts are held than the server's total and the
            // last page was non-empty. With 20 of 45 held it stays on; with 45 of 45 held, or
            // after an empty page, it turns off.
            if (posts.size() < responseBean.getTotalcount() && !Helper.isEmpty(responseBean.getData())) {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setAutoLoadMore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.setAutoLoadMore(false);
            }
        } else {
            // A server message goes to UserManager and is shown as a toast before the empty frame
            // appears.
            if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
                ToastHelper.showToast(responseBean.getResultMessage());
            }
            showEmptyState();
        }
    }

    @Override
    public void showError(String error) {
        // The network error frame's click leads to onGlobalErrorClick, which reloads from page 0.
        showNetError();
        if (pageNo == 0) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    /**
     * Also used by showResult when the reply is missing or unsuccessful.
     */
    public void showEmptyState() {
        showGlobalNoDataFrame(R.mipmap.iv_collection_empty, "");
        if (pageNo == 0) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }
}
