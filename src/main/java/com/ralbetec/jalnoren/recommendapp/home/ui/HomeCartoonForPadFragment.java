/*
 * Shows a grid of videos fetched from one endpoint, with a search field and a search button that
 * both open the search screen. onCreate creates the presenter, and its callbacks drive the status
 * overlays. showResult parses the reply: on success it installs a new VideoGridAdapter and hides
 * both overlays, and on failure or showError it shows the error overlay. Clicking the error
 * overlay calls lazyLoad, while reload shows the loading overlay and requests again. The response
 * handlers use views looked up in initViews, so those lookups must be done before any result is
 * delivered.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.VideoGridAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.search.ui.SearchErgeActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterEditView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomeCartoonForPadFragment extends AppNetFragment implements View.OnClickListener, ResultView {


    private ImageView searchButton;
    private DrawableCenterEditView searchEdit;
    private View downloadingView;
    private View errorView;
    private ImageView loadingImage;

    private GridView playlistView;

    private RequestPresenter presenter;
    private AnimationDrawable loadingAnimation;

    private List<VideoInfoBean> videoList;

    private VideoGridAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Restarts the inherited startTime clock each time the fragment becomes visible;
            // becoming hidden leaves it unchanged.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_homeerge);
        initPresenter();
        initializationData();
    }


    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {

        playlistView = findView(R.id.gv_playlist);

        searchEdit = findView(R.id.et_searcherge);
        searchButton = findView(R.id.iv_search);

        searchEdit.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        if (AppUtils.isLargeScreen(getActivity())) {
            searchEdit.setCenter(true);
        }

        downloadingView = findView(R.id.view_downloading);
        errorView = findView(R.id.view_error);

        loadingImage = findView(R.id.iv_loading);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // The start is posted so it runs once the view is attached; an AnimationDrawable started
        // before attachment may not animate.
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error overlay goes through lazyLoad rather than reload.
                lazyLoad();
            }
        });

    }

    @Override
    protected void reload() {
        super.reload();
        // loadVideoList shows the loading overlay again, so this call only makes the order
        // explicit.
        showLoadingView();
        loadVideoList();
    }


    @Override
    public void onDestroy() {
        // The presenter is detached before the base teardown, while the fragment's state is still
        // intact.
        presenter.detachView();
        super.onDestroy();
    }


    //获取视频列表
    private void loadVideoList() {
        // The loading overlay is shown here as well, so any caller of this method gets it, not
        // only reload.
        showLoadingView();
        String url = ApiHelper.formatUrl("Songmenu/get_all_videosong/platform/3", new Object[0]);
        // The tag is the class's simple name plus a suffix; showResult ignores it and treats every
        // reply as this video list.
        presenter.request(url, getClass().getSimpleName() + "_GET_VIDEO_IQYI");
    }

    private void handleVideoResponse(String json) {
        BaseRespBean<List<VideoInfoBean>> respBean = ApiHelper.parseVideoInfoList(json);
        // A null bean or a non-success flag both count as failure.
        if (Helper.isNotNull(respBean) && respBean.isSuccess()) {
            videoList = respBean.getData();
            // Each success builds a new adapter over the new list rather than updating the old
            // one.
            adapter = new VideoGridAdapter(activity, videoList);
            playlistView.setAdapter(adapter);
            hideStatusViews();
        } else {
            // Clears the inherited loaded-once flag on failure; success leaves the flag unchanged.
            mHasLoadedOnce = false;
            showErrorView();
        }
    }


    @Override
    public void showResult(String serviceTag, String json) {
        handleVideoResponse(json);
    }

    @Override
    public void showError(String msg) {
        // The message is not displayed; any error just shows the error overlay.
        showErrorView();
    }

    private void showLoadingView() {
        errorView.setVisibility(View.GONE);
        downloadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
        downloadingView.setVisibility(View.GONE);
    }

    private void hideStatusViews() {
        errorView.setVisibility(View.GONE);
        downloadingView.setVisibility(View.GONE);
    }

    @Override
    public void onGlobalErrorClick() {
        lazyLoad();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        // Neither click listener checks v, so clicking the field or the button logs the same event
        // and opens the same screen.
        HashMap<String, String> map = new HashMap<>();
        map.put("ergesearch", "count");
        MobclickAgent.onEvent(getActivity(), "d001", map);
        NavigationHelper.slideActivity(getActivity(), SearchErgeActivity.class, null, false);
    }
}
