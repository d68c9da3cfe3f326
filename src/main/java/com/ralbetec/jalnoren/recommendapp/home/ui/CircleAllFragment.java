/*
 * Lists every circle grouped by category and lets the user join or leave one. Forum/AllCircleList
 * fills two RecyclerViews: one of categories and one of the circles in the selected category. Join
 * and leave requests go through the same RequestPresenter, and showResult routes each response by
 * comparing its URL with the endpoint URLs. Responses carry no position, so the category and
 * circle indices of the clicked row are stored before the request and used when the result
 * arrives. EventBus events update a join state or reload the list; the fragment registers in
 * onCreate and unregisters in onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.bean.CircleSortBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.CircleJoinEvent;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CircleListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CircleSortAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：“全部圈子”页面
 */
public class CircleAllFragment extends AppNetFragment implements ResultView {

    /**
     * Cached user, refreshed on each list load and fetched lazily before a join or leave.
     */
    private UserInfoBean userInfo;

    private RecyclerView sortRecyclerView;
    private RecyclerView circleRecyclerView;
    private List<CircleSortBean> sortList;
    /**
     * Rows shown by circleAdapter. A full load refills this same list with the first category's
     * circles, while a category tap points it at the tapped category's list.
     */
    private List<BoonCircleBean> circleList = new ArrayList<>();
    private CircleSortAdapter sortAdapter;
    private CircleListAdapter circleAdapter;
    /**
     * Category and row of the last join or leave click, read back in onJoinResult and
     * onLeaveResult. A newer click made before the response arrives replaces them.
     */
    private int selectedSortIndex;
    private int selectedCircleIndex;

    private RequestPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_circleall);
        initPresenter();
        initializationData();
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter and unregistering from EventBus undo what initPresenter set up.
        presenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        EventBus.getDefault().register(this);
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        sortRecyclerView = (RecyclerView) findView(R.id.rv_sort);
        circleRecyclerView = (RecyclerView) findView(R.id.rv_circle);
        sortRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        circleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * A reload always fetches the whole list again.
     */
    @Override
    protected void reload() {
        super.reload();
        loadCircleList();
    }

    /**
     * Sets the join state of the row at the event's position in the list now shown, and redraws
     * only that row.
     */
    public void onEventMainThread(CircleJoinEvent event) {
        circleList.get(event.getPosition()).setIs_join(event.getJoinState());
        circleAdapter.notifyItemChanged(event.getPosition());
    }

    public void onEventMainThread(CircleRefreshEvent event) {
        reload();
    }

    /**
     * The loading view appears only when no circles are on screen, so a refresh keeps the old list
     * visible. The user data is sent only when a user is logged in.
     */
    private void loadCircleList() {
        if (Helper.isEmpty(circleList)) {
            showLoading();
        }
        userInfo = UserManager.getUserInfo();
        String circleListUrl = ApiHelper.getUrl("Forum/AllCircleList");
        Map<String, String> data = new HashMap<>();
        if (Helper.isNotNull(userInfo)) {
            data.put("data", UserManager.getUserInfoJson());
        }
        presenter.request(circleListUrl, "", data);
    }

    /**
     * 加入圈子
     */
    protected void joinCircle(String circleId) {
        // Joining needs a user; without one the login screen opens instead of a request being
        // sent.
        if (Helper.isNull(userInfo)) {
            userInfo = UserManager.getUserInfo();
        }
        if (Helper.isNotNull(userInfo)) {
            String url = ApiHelper.getUrl("MyForum/JoinCircle");
            Map<String, String> params = new HashMap<>();
            params.put("circleid", circleId);
            Map<String, String> data = new HashMap<>();
            data.put("data", UserManager.encryptParams(params));
            presenter.request(url, "", data);
        } else {
            AppUtils.goLogin(getActivity());
        }
    }

    /**
     * 退出圈子
     */
    protected void leaveCircle(String circleId) {
        // Unlike joinCircle, the request is sent whether or not a user is found.
        if (Helper.isNull(userInfo)) {
            userInfo = UserManager.getUserInfo();
        }
        String url = ApiHelper.getUrl("MyForum/LeaveCircle");
        Map<String, String> params = new HashMap<>();
        params.put("circleid", circleId);
        Map<String, String> data = new HashMap<>();
        data.put("data", UserManager.encryptParams(params));
        presenter.request(url, "", data);
    }

    /**
     * ApiHelper.getUrl is called again for each path, so the routing relies on it returning the
     * same string that loadCircleList, joinCircle and leaveCircle sent.
     */
    @Override
    public void showResult(String url, String result) {
        if (url.equals(ApiHelper.getUrl("Forum/AllCircleList"))) {
            showCircleList(result);
            showContentFrame();
        } else if (url.equals(ApiHelper.getUrl("MyForum/JoinCircle"))) {
            onJoinResult(result);
        } else if (url.equals(ApiHelper.getUrl("MyForum/LeaveCircle"))) {
            onLeaveResult(result);
        }
    }

    /**
     * Only a failed list load shows the network error view; failed join or leave requests change
     * nothing here.
     */
    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.getUrl("Forum/AllCircleList"))) {
            showNetError();
        }
    }

    /**
     * On success the first category is marked selected, its circles fill circleList, and both
     * adapters are created anew. An empty data list counts as failure, and then any server message
     * is shown.
     */
    protected void showCircleList(String result) {
        BaseResponseBean<List<CircleSortBean>> responseBean = ApiHelper.parseSortListResponse(result);

        if (Helper.isNotNull(responseBean)
                && responseBean.isSuccess()
                && Helper.isNotEmpty(responseBean.getData())) {

            sortList = responseBean.getData();

            sortAdapter = new CircleSortAdapter(getActivity(), sortList, sortClickListener);
            sortList.get(0).setSelect(true);
            sortRecyclerView.setAdapter(sortAdapter);

            circleList.clear();
            circleList.addAll(sortList.get(0).getList());
            circleAdapter = new CircleListAdapter(getActivity(),
                    circleList, circleClickListener);
            circleRecyclerView.setAdapter(circleAdapter);
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            UserManager.showResultMessage(getActivity(), responseBean.getResultMessage());
        }
    }

    /**
     * Updates the stored entry in sortList. For example, a join tap on the third circle of the
     * second category stores 1 and 2, so item 2 of category 1 becomes "1" and row 2 is redrawn.
     * refreshCircle is then raised on the application class.
     */
    private void onJoinResult(String result) {
        BaseResponseBean baseResponseBean = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess()) {
            ToastHelper.showToast(baseResponseBean.getResultMessage());
            sortList.get(selectedSortIndex).getList().get(selectedCircleIndex).setIs_join("1");
            circleAdapter.notifyItemChanged(selectedCircleIndex);
            AppApplication.refreshCircle = true;
        } else if (Helper.isNotNull(baseResponseBean) && Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
            UserManager.showResultMessage(getActivity(), baseResponseBean.getResultMessage());
        }
    }

    /**
     * Works like onJoinResult but marks the circle "0".
     */
    private void onLeaveResult(String result) {
        BaseResponseBean baseResponseBean = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess()) {
            ToastHelper.showToast(baseResponseBean.getResultMessage());
            sortList.get(selectedSortIndex).getList().get(selectedCircleIndex).setIs_join("0");
            circleAdapter.notifyItemChanged(selectedCircleIndex);
            AppApplication.refreshCircle = true;
        } else if (Helper.isNotNull(baseResponseBean) && Helper.isNotEmpty(baseResponseBean.getResultMessage())) {
            UserManager.showResultMessage(getActivity(), baseResponseBean.getResultMessage());
        }
    }

    @Override
    public void onGlobalErrorClick() {
        loadCircleList();
    }

    @Override
    public void onGlobalNoDataClick() {}

    /**
     * Ignored until the first successful load has created the adapters. Marks only the tapped
     * category as selected, points circleList at its circles and hands them to the circle adapter
     * together with the category index.
     */
    CircleSortAdapter.SortClickListener sortClickListener = new CircleSortAdapter.SortClickListener() {
        @Override
        public void onSortClick(int index) {
            if (Helper.isNotNull(circleAdapter)) {
                for (int i = 0; i < sortList.size(); i++) {
                    sortList.get(i).setSelect(index == i);
                }
                circleList = sortList.get(index).getList();
                circleAdapter.setData(sortList.get(index).getList(), index);
                sortAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Stores where the click happened before sending, because the result handlers need those
     * indices.
     */
    CircleListAdapter.CircleClickListener circleClickListener = new CircleListAdapter.CircleClickListener() {
        @Override
        public void onJoinClick(String circleId, int sortIndex, int circleIndex) {
            selectedSortIndex = sortIndex;
            selectedCircleIndex = circleIndex;
            joinCircle(circleId);
        }

        @Override
        public void onLeaveClick(String circleId, int sortIndex, int circleIndex) {
            selectedSortIndex = sortIndex;
            selectedCircleIndex = circleIndex;
            leaveCircle(circleId);
        }
    };
}
