/*
 * Shows the circle page: a list whose leading entries are built locally from the circle index
 * reply, followed by recommended posts fetched page by page. requestCircleIndex and
 * requestEliteList share one RequestPresenter, and showResult/showError route each reply by
 * comparing its URL key with the built URLs. A successful index reply rebuilds the header entries
 * (types 3 and 4 when the user has no circles, type 5 otherwise), stores the user's circles with
 * LitePal and, in that second case only, requests the first post page. postList, pageNo and
 * adapter are shared by both handlers. The floating edit button opens BoonPostActivity with the
 * user's circles, or login when nobody is signed in.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleListBean;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PostListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 儿童惠
 */
public class BoonCircleFragment extends AppNetFragment implements View.OnClickListener, ResultView {

    private TwinklingRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView editPostView;

    private RequestPresenter presenter;
    /**
     * Header entries (show types 3, 4, 5) come first, then posts (types 1, 2); both handlers edit
     * this list in place and each adapter is built on this same list.
     */
    private List<RecommendPostBean> postList = new ArrayList<>();
    private PostListAdapter adapter;
    /**
     * Last successful index reply; its getMylist is extended with an add-circle marker before it
     * is stored.
     */
    private BoonCircleListBean circleListBean;

    /**
     * Page to send as "pno" in the next post request; 0 means the next post reply replaces the
     * existing posts instead of appending.
     */
    private int pageNo = 0;
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boon_circle);
        initPresenter();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // AppApplication.refreshCircle is process-wide; clearing it after refreshing means one
        // setting of the flag causes one refresh here.
        if (AppApplication.refreshCircle) {
            pageNo = 0;
            refresh();
            AppApplication.refreshCircle = false;
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the EventBus registration from initPresenter; EventBus holds registered
        // subscribers until they are unregistered.
        presenter.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        // Registration lets onEventMainThread receive CircleRefreshEvent posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_boon);
        editPostView = (ImageView) findView(R.id.iv_editpost);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));

        refreshLayout.setEnableRefresh(true);
        // Paging starts off; handleEliteList enables it only after a non-empty post page when more
        // posts remain.
        refreshLayout.setEnableLoadmore(false);
        editPostView.setOnClickListener(this);
        // Swaps the edit-button image between two resources depending on whether the list is idle
        // or scrolling.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    editPostView.setImageResource(R.mipmap.iv_circle_editpost_1);
                } else {
                    editPostView.setImageResource(R.mipmap.iv_circle_editpost_0);
                }
            }
        });

        // a restarts from the circle index with pageNo 0; b requests the post page at the current
        // pageNo without resetting it.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                pageNo = 0;
                requestCircleIndex();
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                requestEliteList();
            }
        });

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // When refreshCircle is set, loading is left to onResume, which also clears the flag.
        if (!AppApplication.refreshCircle) {
            refresh();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted CircleRefreshEvent.
     */
    public void onEventMainThread(CircleRefreshEvent event) {
        refresh();
    }

    /**
     * Only the index is requested here; posts follow from handleCircleIndex once the headers
     * exist.
     */
    protected void refresh() {
        pageNo = 0;
        requestCircleIndex();
        showLoading();
    }

    /**
     * 请求圈子主页
     */
    private void requestCircleIndex() {
        UserInfoBean bean = UserManager.getUserInfo();
        String url = ApiHelper.buildUrl("Forum/CircleIndex");

        Map<String, String> map = new HashMap<>();
        // Without a signed-in user the index request carries no parameters.
        if (Helper.isNotNull(bean)) {
            map.put("data", UserManager.getUserData());
        }
        presenter.request(url, "", map);

    }

    /**
     * 请求儿童惠推荐列表
     */
    private void requestEliteList() {
        // No user means no request is sent, so no post reply arrives and the list keeps only its
        // header entries.
        if (Helper.isNotNull(UserManager.getUserInfo())) {
            String url = ApiHelper.buildUrl("Forum/MyCircleEliteList");

            Map<String, String> map = new HashMap<>();
            map.put("data", UserManager.getUserData());
            // Sent as a decimal string, e.g. "0" for the first page.
            map.put("pno", pageNo + "");
            presenter.request(url, "", map);
        }
    }


    @Override
    public void showResult(String urlKey, String response) {
        // Replies are told apart only by URL, so these paths must match the ones used in the
        // request methods.
        if (urlKey.equals(ApiHelper.buildUrl("Forum/CircleIndex"))) {
            showContentFrame();
            handleCircleIndex(response);
        } else if (urlKey.equals(ApiHelper.buildUrl("Forum/MyCircleEliteList"))) {
            handleEliteList(response);
        }

    }

    @Override
    public void showError(String urlKey) {
        if (urlKey.equals(ApiHelper.buildUrl("Forum/CircleIndex"))) {
            refreshLayout.e();
            showNetError();//显示本地错误
        } else if (urlKey.equals(ApiHelper.buildUrl("Forum/MyCircleEliteList"))) {
            // f() is called only for pages after the first; a failed first post page leaves
            // refreshLayout as it is here.
            if (pageNo > 0) {
                refreshLayout.f();
            }
        }
    }


    /**
     * 处理圈子主页逻辑
     *
     * @param response 圈子主页信息
     */
    protected void handleCircleIndex(String response) {
        BaseResponseBean<BoonCircleListBean> bean = ApiHelper.parseCircleList(response);
        //如果获取成功，否则显示提示语
        if (Helper.isNotNull(bean) && bean.isSuccess()) {
            circleListBean = bean.getData();
            // Drops old header entries (types 3, 4, 5) and keeps posts, so headers are not
            // duplicated; e.g. [5, 1, 2, 2] becomes [1, 2, 2] and later gets a fresh type 5 at
            // index 0.
            if (postList.size() > 0) {
                Iterator<RecommendPostBean> iterator = postList.iterator();
                while (iterator.hasNext()) {
                    RecommendPostBean postBean = iterator.next();
                    if (postBean.getShow_type() == 3 || postBean.getShow_type() == 4 || postBean.getShow_type() == 5) {
                        iterator.remove();
                    }
                }
            }
            // User has no circles: the list ends up as exactly two entries, an empty-state entry
            // (type 3) and one holding recommended circles (type 4), and paging is switched off.
            if (Helper.isEmpty(circleListBean.getMylist())) {
                postList.clear();
                RecommendPostBean emptyPost = new RecommendPostBean();
                emptyPost.setShow_type(3);
                RecommendPostBean addPost = new RecommendPostBean();
                addPost.setShow_type(4);
                addPost.setMineCircle(circleListBean.getRecomlist());
                postList.add(0, emptyPost);
                postList.add(1, addPost);
                refreshLayout.setAutoLoadMore(false);
                refreshLayout.setEnableLoadmore(false);
                // A new adapter is built on each index reply instead of notifying the previous
                // one.
                adapter = new PostListAdapter(getActivity(), 1, postList, null);
                recyclerView.setAdapter(adapter);
            } else {
                RecommendPostBean addPost = new RecommendPostBean();
                addPost.setShow_type(5);
                addPost.setMineCircle(circleListBean.getMylist());
                BoonCircleBean boonCircleBean = new BoonCircleBean();
                boonCircleBean.setAddcircle(true);
                // Adds a marker entry with addcircle true to the user's circles, so 3 circles
                // become 4 entries in the type 5 header; the marker is also part of what LitePal
                // saves below.
                circleListBean.getMylist().add(boonCircleBean);
                postList.add(0, addPost);

                adapter = new PostListAdapter(getActivity(), 1, postList, null);
                recyclerView.setAdapter(adapter);

                // deleteAll then saveAll replaces every stored BoonCircleBean row with this
                // reply's list, marker included.
                DataSupport.deleteAll(BoonCircleBean.class);
                DataSupport.saveAll(circleListBean.getMylist());
                // Posts are requested only after the type 5 header is at index 0, so
                // handleEliteList with pageNo 0 keeps it while clearing old posts.
                requestEliteList();
            }
        } else {
            // Failure shows the error frame, and any server message is passed to UserManager and
            // shown as a toast.
            showNetError();//显示本地错误
            if (Helper.isNotNull(bean) && Helper.isNotEmpty(bean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), bean.getResultMessage());
                ToastHelper.showToast(bean.getResultMessage());
            }

        }

        // The edit button shows only for a signed-in user whose first list entry carries a circle
        // list; in the non-empty branch that entry is the type 5 header built above.
        if (Helper.isNotNull(UserManager.getUserInfo()) && Helper.isNotEmpty(postList) && Helper.isNotNull(postList.get(0).getMineCircle())) {
            editPostView.setVisibility(View.VISIBLE);
        } else {
            editPostView.setVisibility(View.GONE);
        }

        refreshLayout.e();
    }

    /**
     * 处理儿童惠推荐
     *
     * @param response 推荐信息
     */
    private void handleEliteList(String response) {
        //如果不是刷新，则停止加载
        if (pageNo > 0) {
            // Later pages are appended below the existing entries.
            refreshLayout.f();
        } else {
            // First page: every post entry is removed and only header types 3, 4 and 5 stay, so
            // the reply replaces the previous posts.
            Iterator<RecommendPostBean> iterator = postList.iterator();
            while (iterator.hasNext()) {
                RecommendPostBean postBean = iterator.next();
                if (postBean.getShow_type() != 3 && postBean.getShow_type() != 4 && postBean.getShow_type() != 5) {
                    iterator.remove();
                }
            }
        }


        BaseResponseBean<List<RecommendPostBean>> bean = ApiHelper.parsePostList(response);
        //如果获取成功，否则显示提示语
        if (Helper.isNotNull(bean) && bean.isSuccess() && Helper.isNotEmpty(bean.getData())) {
            // pageNo advances only on a non-empty successful page; after page 0 it becomes 1, so
            // the next request sends pno "1".
            pageNo++;
            for (RecommendPostBean postBean : bean.getData()) {
                // Fewer than three images gives type 1, otherwise type 2; e.g. 2 images gives 1
                // and 3 images gives 2.
                if (Helper.isEmpty(postBean.getImglist()) || postBean.getImglist().size() < 3) {
                    postBean.setShow_type(1);
                } else {
                    postBean.setShow_type(2);
                }
                postList.add(postBean);
            }
        } else {
            if (Helper.isNotNull(bean) && Helper.isNotEmpty(bean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), bean.getResultMessage());
            }
        }
        // Paging stays on only when the reply had data and totalcount is not below the list size,
        // which counts header entries too; e.g. totalcount 20 with 1 header plus 10 posts (size
        // 11) keeps it on.
        if (Helper.isNull(bean) || Helper.isEmpty(bean.getData()) || bean.getTotalcount() < postList.size()) {
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setAutoLoadMore(true);
            refreshLayout.setEnableLoadmore(true);
        }
        // A new adapter is made only if none exists yet; otherwise the shared list is redrawn
        // through the current one.
        if (Helper.isNull(adapter)) {
            adapter = new PostListAdapter(getActivity(), 1, postList, null);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGlobalErrorClick() {
        // Tapping the error frame reruns the full refresh from the index.
        refresh();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        UserInfoBean bean = UserManager.getUserInfo();

        switch (v.getId()) {
            case R.id.iv_editpost:
                if (Helper.isNotNull(bean)) {
                    Bundle bundle = new Bundle();
                    // Passes the first entry's circle list under "circleBeanList"; the cast needs
                    // that list object to be Serializable at runtime.
                    bundle.putSerializable("circleBeanList", (Serializable) postList.get(0).getMineCircle());
                    NavigationHelper.slideActivity(getActivity(), BoonPostActivity.class, bundle, false);
                } else {
                    // Without a signed-in user the button opens login instead of the post screen.
                    AppUtils.startLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }
}
