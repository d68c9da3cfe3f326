/*
 * Shows a single circle's detail screen: a header with icon, member and discussion counts and a
 * join/leave button above three paged tabs of posts. reload() shows the edit icon for logged-in
 * users and requests the circle detail. A successful detail response fills the header, stores
 * circleInfo and builds the tab fragments through setupTabs(). Join, leave and detail responses
 * all return through showResult(), which picks a handler by endpoint URL. Join and leave results
 * restyle the button, update circleInfo and post a CircleJoinEvent carrying the launch position.
 * The activity stays registered on the EventBus from creation to destruction, so a
 * CircleRefreshEvent reloads it.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.CircleJoinEvent;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.CircleInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.CirclePostBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.RoundedCornersTransformation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleInfoActivity extends AppActivity implements View.OnClickListener, ResultView {
    private DrawableCenterTextView backButton;
    private View downloadingView;
    private View errorView;
    private ImageView downloadManagerIcon;
    private TextView titleView;
    private HeaderScrollView scrollableLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView iconView;
    private TextView memberNumView;
    private TextView talkNumView;
    private TextView joinButton;
    private ImageView editPostIcon;
    private ImageView loadingView;
    private AnimationDrawable loadingAnimation;
    /**
     * List position received from the launching intent, passed back unchanged in every
     * CircleJoinEvent this screen posts.
     */
    private int position;
    /**
     * Circle id from the intent: sent as "threadid" in the detail and tab requests and as
     * "circleid" in the join and leave requests.
     */
    private String threadId;
    private RequestPresenter presenter;
    /**
     * The number of titles sets both the adapter's page count and the setupTabs loop, so it must
     * stay equal to the length of tabFragments.
     */
    private String[] tabTitles = {"全部", "最新", "精华"};
    /**
     * Filled lazily: slot 0 may already be created by reload() before setupTabs() fills the
     * others, and later setupTabs calls reuse existing entries.
     */
    private CircleInfoTabFragment[] tabFragments = new CircleInfoTabFragment[3];
    private CircleInfoPagerAdapter pagerAdapter;
    /**
     * Last successfully parsed detail; null until the first successful response, and the join and
     * edit-post clicks do nothing while it is null.
     */
    private CircleInfoBean circleInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circleinfo);
        position = getIntent().getExtras().getInt("position");
        threadId = getIntent().getExtras().getString("threadid");
        initPresenter();
        initializationData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed and the bus listener removed before super.onDestroy(), so no
        // late result or refresh event reaches a dead activity.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        // Registration lasts until onDestroy and is what delivers CircleRefreshEvent to
        // onEventMainThread below.
        EventBus.getDefault().register(this);
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        downloadingView = findView(R.id.view_downloading);
        errorView = findView(R.id.view_error);
        iconView = (ImageView) findView(R.id.iv_icon);
        memberNumView = (TextView) findView(R.id.tv_member_num);
        talkNumView = (TextView) findView(R.id.tv_talk_num);
        joinButton = (TextView) findView(R.id.tv_join);
        joinButton.setOnClickListener(this);
        editPostIcon = (ImageView) findView(R.id.iv_editpost);
        editPostIcon.setOnClickListener(this);
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        downloadManagerIcon = (ImageView) findView(R.id.iv_download_manager);
        // INVISIBLE rather than GONE, so the icon keeps its space in the title bar.
        downloadManagerIcon.setVisibility(View.INVISIBLE);
        scrollableLayout = (HeaderScrollView) findView(R.id.scrollablelayout);
        backButton.setOnClickListener(this);
        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        loadingView = (ImageView) findView(R.id.iv_loading);
        // The layout must give iv_loading an AnimationDrawable background or this cast fails;
        // start() is posted so it runs once the view is attached.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
        // Tapping the error view retries the whole load through reload().
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    /**
     * Creates each tab fragment with threadId and a type code (tab 0 gets "1", tab 1 gets "3", tab
     * 2 gets "2"), then attaches a new adapter. Runs after every successful detail response, so
     * the null checks keep fragments that already exist, while the adapter and a page listener are
     * added again on each call.
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // cases fall through so that every missing tab fragment gets created
            switch (i) {
                case 0:
                    if (tabFragments[0] == null) {
                        tabFragments[0] = CircleInfoTabFragment.newInstance(threadId, "1");
                    }
                case 1:
                    if (tabFragments[1] == null) {
                        tabFragments[1] = CircleInfoTabFragment.newInstance(threadId, "3");
                    }
                case 2:
                    if (tabFragments[2] == null) {
                        tabFragments[2] = CircleInfoTabFragment.newInstance(threadId, "2");
                    }
                    break;
            }
        }
        pagerAdapter = new CircleInfoPagerAdapter(getSupportFragmentManager());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The header scroll follows the selected tab's list, and swipe-back is enabled
                // only on the first page (i == 0).
                scrollableLayout.setCurrentScrollableContainer(tabFragments[i]);
                setSwipeBackEnable(i != 1 && i != 2);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager starts on page 0, so the header initially tracks the first tab.
        scrollableLayout.setCurrentScrollableContainer(tabFragments[0]);
    }

    @Override
    protected void reload() {
        super.reload();
        if (Helper.isNotNull(UserManager.getCurrentUser())) {
            editPostIcon.setVisibility(View.VISIBLE);
        } else {
            editPostIcon.setVisibility(View.GONE);
        }
        if (tabFragments[0] == null) {
            tabFragments[0] = CircleInfoTabFragment.newInstance(threadId, "1");
        }
        scrollableLayout.setCurrentScrollableContainer(tabFragments[0]);
        requestCircleDetail();
    }

    /**
     * Delivered on the main thread by EventBus; any CircleRefreshEvent reloads the whole screen.
     */
    public void onEventMainThread(CircleRefreshEvent refreshEvent) {
        reload();
    }

    /**
     * Called by the tab fragments to swap the edit-post icon as their lists start and stop
     * scrolling.
     */
    public void setPostImg(int postImg) {
        editPostIcon.setImageResource(postImg);
    }

    /**
     * Shows the loading view, then requests the detail; the user token goes in "data" only when
     * someone is logged in, otherwise only threadid is sent.
     */
    private void requestCircleDetail() {
        UserInfoBean userInfo = UserManager.getCurrentUser();
        showLoadingView();
        String url = ApiHelper.getApiUrl("Forum/CircleDetail");
        Map<String, String> params = new HashMap<String, String>();
        params.put("threadid", threadId);
        if (Helper.isNotNull(userInfo)) {
            params.put("data", UserManager.getUserToken());
        }
        presenter.request(url, "", params);
    }

    /**
     * Unlike the detail request, the circle id is encrypted into a single "data" parameter.
     */
    private void requestLeaveCircle() {
        String url = ApiHelper.getApiUrl("MyForum/LeaveCircle");
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleid", threadId);
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("data", UserManager.encryptParams(params));
        presenter.request(url, "", requestMap);
    }

    private void requestJoinCircle() {
        String url = ApiHelper.getApiUrl("MyForum/JoinCircle");
        Map<String, String> params = new HashMap<String, String>();
        params.put("circleid", threadId);
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("data", UserManager.encryptParams(params));
        // Same encrypted payload as leave, but with a non-empty second argument built from this
        // class's simple name.
        presenter.request(url, this.getClass().getSimpleName() + "_THREAD_JOIN", requestMap);
    }

    /**
     * Read by the first tab to prepend pinned posts; returns null until a detail response has been
     * parsed.
     */
    protected List<CirclePostBean> getTopPosts() {
        if (Helper.isNotNull(circleInfo)) {
            return circleInfo.getPostlist_top();
        }
        return null;
    }

    @Override
    public void showResult(String action, String str) {
        // The action is compared against the same endpoint URLs the requests were sent to; any
        // other action is ignored.
        if (action.equals(ApiHelper.getApiUrl("Forum/CircleDetail"))) {
            showCircleDetail(str);
            // Status views are hidden after any detail response, even one that failed to parse or
            // reported failure.
            hideStatusViews();
        } else if (action.equals(ApiHelper.getApiUrl("MyForum/LeaveCircle"))) {
            handleLeaveResult(str);
        } else if (action.equals(ApiHelper.getApiUrl("MyForum/JoinCircle"))) {
            handleJoinResult(str);
        }
    }

    public void showNoData() {

    }

    @Override
    public void showError(String action) {
        // Only a failed detail request shows the error view; join and leave failures show nothing.
        if (action.equals(ApiHelper.getApiUrl("Forum/CircleDetail"))) {
            showErrorView();
        }
    }

    /**
     * Parses the response; on success fills the header and builds the tabs, otherwise shows the
     * server message if there is one.
     */
    protected void showCircleDetail(String json) {
        BaseResponseBean<CircleInfoBean> circleBean = ApiHelper.parseCircleInfo(json);
        if (Helper.isNotNull(circleBean) && circleBean.isSuccess()) {
            circleInfo = circleBean.getData();
            if (Helper.isNotNull(circleInfo)) {
                String imgUrl = circleInfo.getImg();
                Glide.with(getApplicationContext()).asBitmap().load(imgUrl).centerCrop().transform(new RoundedCornersTransformation(CircleInfoActivity.this, 12)).placeholder(R.drawable.no_image_circular).error(R.drawable.no_image_circular).into(iconView);
                memberNumView.setText(circleInfo.getMembercount());
                // Each count is parsed separately: postcount "12" and replycount "30" give 42; if
                // replycount fails to parse, the 12 already added stays and 12 is shown; if
                // postcount fails, 0 is shown.
                int postAndReplyCount = 0;
                try {
                    postAndReplyCount = postAndReplyCount + Integer.parseInt(circleInfo.getPostcount());
                    postAndReplyCount = postAndReplyCount + Integer.parseInt(circleInfo.getReplycount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                talkNumView.setText(postAndReplyCount + "");
                titleView.setText(circleInfo.getName());
                titleView.setVisibility(View.VISIBLE);
                // Only "1" switches to the joined style; any other value leaves the button as laid
                // out.
                if ("1".equals(circleInfo.getIs_join())) {
                    joinButton.setBackgroundResource(R.drawable.shap_text_round_gray);
                    joinButton.setText("已加入");
                    joinButton.setTextColor(0xff999999);
                }
            }
            // Tabs are built on any successful response, even when its data is null.
            setupTabs();
        } else if (Helper.isNotNull(circleBean) && Helper.isNotEmpty(circleBean.getResultMessage())) {
            UserManager.showErrorMessage(CircleInfoActivity.this, circleBean.getResultMessage());
        }
    }

    /**
     * On success restores the join style, records "0" in circleInfo, sets the global refreshCircle
     * flag, toasts, tracks the event and posts the new state with the launch position. A failure
     * with a message shows it both through showErrorMessage and as a toast.
     */
    private void handleLeaveResult(String json) {
        BaseResponseBean baseBean = ApiHelper.parseResult(json);
        if (Helper.isNotNull(baseBean) && baseBean.isSuccess()) {
            joinButton.setBackgroundResource(R.drawable.shap_textbg_round);
            joinButton.setText("加入");
            joinButton.setTextColor(0xff39bc5e);
            circleInfo.setIs_join("0");
            AppApplication.refreshCircle = true;
            ToastHelper.showToast(baseBean.getResultMessage());
            AppUtils.trackEvent(CircleInfoActivity.this, "A104", "圈子详情-退出", circleInfo.getName());
            EventBus.getDefault().post(new CircleJoinEvent(position, "0"));
        } else if (Helper.isNotNull(baseBean) && Helper.isNotEmpty(baseBean.getResultMessage())) {
            UserManager.showErrorMessage(CircleInfoActivity.this, baseBean.getResultMessage());
            ToastHelper.showToast(baseBean.getResultMessage());
        }
    }

    /**
     * Mirror of handleLeaveResult: on success sets the joined style, records "1" and posts a
     * CircleJoinEvent carrying "1".
     */
    private void handleJoinResult(String json) {
        BaseResponseBean baseBean = ApiHelper.parseResult(json);
        if (Helper.isNotNull(baseBean) && baseBean.isSuccess()) {
            joinButton.setBackgroundResource(R.drawable.shap_text_round_gray);
            joinButton.setText("已加入");
            joinButton.setTextColor(0xff999999);
            circleInfo.setIs_join("1");
            ToastHelper.showToast(baseBean.getResultMessage());
            AppApplication.refreshCircle = true;
            AppUtils.trackEvent(CircleInfoActivity.this, "A103", "圈子详情-加入", circleInfo.getName());
            EventBus.getDefault().post(new CircleJoinEvent(position, "1"));
        } else if (Helper.isNotNull(baseBean) && Helper.isNotEmpty(baseBean.getResultMessage())) {
            UserManager.showErrorMessage(CircleInfoActivity.this, baseBean.getResultMessage());
            ToastHelper.showToast(baseBean.getResultMessage());
        }
    }

    /**
     * These three helpers keep the loading and error views mutually exclusive: loading, error, or
     * neither.
     */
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
    protected void doBack(int keyCode, KeyEvent event) {
        NavigationHelper.finish(CircleInfoActivity.this, 0, null);
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too soon after the previous one are dropped before any branch runs.
        if (AppUtils.isFastClick()) {
            return;
        }
        UserInfoBean userInfo = UserManager.getCurrentUser();
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(CircleInfoActivity.this, 0, null);
                break;
            case R.id.tv_join:
                // Joining or leaving requires a login; without one the user is sent to login and
                // no request is made.
                if(Helper.isNull(userInfo)){
                    AppUtils.goToLogin(CircleInfoActivity.this);
                    return ;
                }
                if (Helper.isNull(circleInfo)) {
                    return;
                } else if ("1".equals(circleInfo.getIs_join())) {
                    requestLeaveCircle();
                } else {
                    requestJoinCircle();
                }
                break;
            case R.id.iv_editpost:
                if (Helper.isNull(circleInfo)) {
                    return;
                }
                // Posting is allowed only after joining; the new screen gets the circle id under
                // "threadid" and its name.
                if ("1".equals(circleInfo.getIs_join())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("threadid", circleInfo.getId());
                    bundle.putString("name", circleInfo.getName());
                    NavigationHelper.slideActivity(CircleInfoActivity.this, BoonPostActivity.class, bundle, false);
                } else {
                    ToastHelper.showToast("请先加入圈子。");
                }
                break;
        }
    }

    /**
     * Serves the activity's tabFragments array directly, so setupTabs must fill every slot before
     * this adapter is used.
     */
    public class CircleInfoPagerAdapter extends FragmentPagerAdapter {
        public CircleInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the last title get a null title.
            if (position < tabTitles.length) {
                return tabTitles[position];
            } else {
                return null;
            }
        }
    }
}
