/*
 * Shows one app's detail page. It reads the package key and source from the launching intent, asks
 * the presenter for the detail, then fills the header and builds two tab fragments (detail and
 * comments) that switchFragment shows or hides in one container. A download listener added in
 * initView and removed in onDestroy keeps the badge and the bottom progress bar in step with the
 * shared DownloadManager, and onResume and install events resync the bar as well. appDetail stays
 * null until showAppDetail receives a bean, so the resume, install-event and listener paths check
 * it before use. The resume and pause times give the stay duration that is tracked.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.android.fw.helper.ActivityHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.UmengBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.event.AppInstalledEvent;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.ralbetec.jalnoren.recommendapp.newappmanager.NewAppManagerActivity;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.DownloadBaseActivity;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppDetailBean;
import com.ralbetec.jalnoren.recommendapp.newui.mvp.AppDetailContract;
import com.ralbetec.jalnoren.recommendapp.newui.mvp.AppDetailPresenter;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar.AppDownloadProgressBar;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新详情页界面
 */
public class AppDetailActivity extends DownloadBaseActivity implements AppDetailContract.DetailView {

    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    @BindView(R.id.tv_back)
    DrawableCenterTextView tv_back;
    //标题
    @BindView(R.id.tv_title)
    TextView tv_title;
    //下载管理器
    @BindView(R.id.iv_download_manager)
    public ImageView iv_download_manager;
    @BindView(R.id.iv_app_logo)
    ImageView iv_app_logo;
    @BindView(R.id.tv_app_name)
    TextView tv_app_name;
    @BindView(R.id.tv_app_download_count_size)
    TextView tv_app_download_count_size;
    @BindView(R.id.rb_app_score)
    RatingBar rb_app_score;
    @BindView(R.id.hsv_app_detail)
    HeaderScrollView hsv_app_detail;
    @BindView(R.id.rg_app_detail)
    RadioGroup rg_app_detail;
    @BindView(R.id.rb_app_detail)
    RadioButton rb_app_detail;
    @BindView(R.id.rb_app_comment)
    RadioButton rb_app_comment;
    @BindView(R.id.pb_app_download)
    AppDownloadProgressBar pb_app_download;
    @BindView(R.id.rl_app_detail)
    RelativeLayout rl_app_detail;
    @BindView(R.id.view_error)
    LinearLayout view_error;
    @BindView(R.id.text_globalError)
    TextView text_globalError;

    /**
     * Set only by showAppDetail when the presenter returns a non-null bean; null until then.
     */
    private AppDetailBean appDetail;
    /**
     * Once showAppDetail runs, index 0 holds the detail fragment and index 1 the comment fragment;
     * the tab listener and switchFragment rely on that order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Shared manager from DownloadService, taken in initView; the listener added to it there is
     * removed in onDestroy.
     */
    private DownloadManager downloadManager;
    /**
     * Created only when the download manager entry is shown; otherwise it stays null and
     * refreshBadge passes that null to updateBadge.
     */
    private BadgeView badgeView;

    //来源
    private String fromSource;
    //页面恢复显示的时间，用于计算停留时长
    private long resumeTime;

    /**
     * Delegating to createPresenter lets a subclass supply another AppDetailContract.Presenter,
     * the type loadData casts mPresenter to.
     */
    @Override
    protected BasePresenter newPresenter() {
        return createPresenter();
    }

    protected AppDetailContract.Presenter createPresenter() {
        return new AppDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_detail;
    }

    /**
     * Registering with EventBus is what lets onEventMainThread receive AppInstalledEvent; both
     * this registration and the download listener are undone in onDestroy. When the manager entry
     * is hidden, its icon is removed from the layout and no badge is built.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //创建事件监听
        EventBus.getDefault().register(this);
        //下载监听
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.addListener(downloadListener);
        if (AppHelper.isDownloadManagerHidden()) {
            iv_download_manager.setVisibility(View.GONE);
        } else {
            badgeView = new BadgeView(this, iv_download_manager);
            AppActionUtil.updateBadge(this, downloadManager, badgeView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period that onPause measures against.
        resumeTime = System.currentTimeMillis();
        // Resync the bar with the current download state when the page comes back, but only after
        // the detail has loaded.
        if (appDetail != null) {
            AppActionUtil.syncProgressBar(downloadManager, appDetail, pb_app_download);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        downloadManager.removeListener(downloadListener);
    }

    @Override
    protected void onPackageReplaced(String apkFile, String packageName) {
        // Only packages whose name contains "com.ralbetec" and that have a download task are counted
        // as installed from this page.
        if (packageName.contains("com.ralbetec") && DownloadService.getDownloadManager().getTask(packageName) != null) {
            AppHelper.trackEvent(this, "B004", "app-detail", "详情页安装成功");
        }
    }

    /**
     * Removals are ignored on this page.
     */
    @Override
    protected void onPackageRemoved(String packageName) {
    }

    @Override
    protected void initListeners() {

        hsv_app_detail.setOnScrollListener(new HeaderScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t) {
                // The title is set only when l equals t; in every other case it is cleared to an
                // empty string, and the view is made visible either way.
                String title = "";
                if (l == t) {
                    title = appDetail.getAppName();
                }
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }
        });

        //TAB切换
        rg_app_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Before showAppDetail fills the list there is nothing to index, so tab changes
                // are ignored.
                if (fragments.isEmpty()) {
                    return;
                }
                switch (id) {
                    case R.id.rb_app_detail:
                        // The scroll view is pointed at the fragment about to be shown, so it
                        // tracks the active tab's content; the cast depends on index 0 being the
                        // detail fragment.
                        hsv_app_detail.setCurrentScrollableContainer((AppDetailFragment) fragments.get(0));
                        switchFragment(0);
                        break;
                    case R.id.rb_app_comment:
                        hsv_app_detail.setCurrentScrollableContainer((AppCommentFragment) fragments.get(1));
                        switchFragment(1);
                        break;

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Without an intent the key stays "" and fromSource stays null; without a logged-in user
        // uid is sent as 0.
        String appkey = "";
        Intent intent = getIntent();
        if (intent != null) {
            appkey = intent.getStringExtra("pkg");
            fromSource = intent.getStringExtra("from");
        }
        String channelName = AppHelper.getChannelName(this);
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        int uid = 0;
        if (userInfoBean != null) {
            uid = userInfoBean.getUid();
        }
        Log.e("test", "loadData: " + appkey + "-" + channelName + "-" + uid);
        //获取应用详情
        ((AppDetailContract.Presenter) mPresenter).loadAppDetail(appkey, channelName, uid, 2);
    }

    @Override
    public void showAppDetail(AppDetailBean bean) {

        // Non-null: store the bean, fill the header, create both tab fragments, show the detail
        // tab and sync the bar. Null: hide the content and show the error view without changing
        // its text.
        if (bean != null) {
            appDetail = bean;
            fillAppInfo();
            fragments.add(AppDetailFragment.newInstance(bean, fromSource));
            fragments.add(AppCommentFragment.newInstance(bean));
            hsv_app_detail.setCurrentScrollableContainer((AppDetailFragment) fragments.get(0));
            switchFragment(0);
            AppActionUtil.syncProgressBar(downloadManager, bean, pb_app_download);
        } else {
            rl_app_detail.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showAppDetailError(NetworkError error) {
        // Only error code "1" swaps to the error view with the server message; any other code
        // leaves the layout as it is.
        if ("1".equals(error.code)) {
            rl_app_detail.setVisibility(View.GONE);
            view_error.setVisibility(View.VISIBLE);
            text_globalError.setText(error.message);
        }
    }

    private void fillAppInfo() {
        String iconUrl = appDetail.getAppLogo();
        // Glide shows the same placeholder while loading and when the load fails.
        Glide.with(this).asBitmap().load(iconUrl)
                .centerCrop()
                .placeholder(R.drawable.no_image_circular)
                .error(R.drawable.no_image_circular)
                .into(iv_app_logo);
        tv_app_name.setText(appDetail.getAppName());
        int count = 0;
        // A null or empty count shows as 0 downloads.
        if (appDetail.getAppDownloadCount() != null && !TextUtils.isEmpty(appDetail.getAppDownloadCount())) {
            count = Integer.valueOf(appDetail.getAppDownloadCount());
        }
        String download = null;
        // Integer division drops the remainder: "25000" becomes 2 and shows as "2万次下载", while
        // "9999" shows as "9999次下载".
        if (count >= 10000) {
            download = (count / 10000) + "万次下载";
        } else {
            download = (count) + "次下载";
        }
        tv_app_download_count_size.setText(download + "   |   " + appDetail.getAppSize());
        // The score string is parsed to a float; setIsIndicator makes the bar display-only so a
        // tap cannot change it.
        rb_app_score.setRating(Float.valueOf(appDetail.getAppScore()));
        rb_app_score.setIsIndicator(true);
        // 评论的总数
        if (appDetail.getAppComment().getRecordCount() > 0) {
            rb_app_comment.setText("评论（" + appDetail.getAppComment().getRecordCount() + "）");
        }
    }

    /**
     * 用于切换fragment
     */
    public void switchFragment(int fragmentIndex) {
        // One transaction shows the chosen fragment, adding it to fl_app_detail on first use, and
        // hides every other fragment already added; fragments not yet added are left alone.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment;
        for (int i = 0, len = fragments.size(); i < len; i++) {
            fragment = fragments.get(i);
            if (i == fragmentIndex) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_app_detail, fragment);
                }
            } else {
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved;
        // executePendingTransactions applies it at once so the next call's isAdded checks see the
        // result.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * EventBus calls this on the main thread; the bar is refreshed only when the installed package
     * equals this page's app key.
     */
    public void onEventMainThread(AppInstalledEvent event) {
        if (appDetail != null) {
            final String packageName = event.appInfo.getPackageName();
            if (appDetail.getAppKey().equals(packageName)) {
                AppActionUtil.refreshProgressBar(this, downloadManager, appDetail, pb_app_download);
            }
        }
    }

    /**
     * 下载监听
     */
    private DownloadStateListener downloadListener = new DownloadStateListener() {
        // Every download state change updates the badge and, once the detail has loaded, the
        // bottom bar.
        @Override
        public void onStateChanged() {
            refreshBadge();
            if (appDetail != null) {
                AppActionUtil.syncProgressBar(downloadManager, appDetail, pb_app_download);
            }
        }
    };

    private void refreshBadge() {
        AppActionUtil.updateBadge(this, downloadManager, badgeView);
    }

    @OnClick(R.id.tv_back)
    void back() {
        onBackPressed();
    }

    @OnClick(R.id.iv_download_manager)
    void turnToAppManager() {
        // Repeats the initView check; when the entry is hidden its view is already GONE.
        if (!AppHelper.isDownloadManagerHidden()) {
            NavigationHelper.slideActivity(this, NewAppManagerActivity.class, null, false);
        }
    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        // If this is the task's only activity, back opens HomeActivity instead of leaving the app;
        // otherwise the page finishes with RESULT_OK and plays the back animation.
        if (ActivityHelper.isOnlyActivity(this)) {
            NavigationHelper.startActivity(this, HomeActivity.class, null, true, 0, 0, 0, 0);
        } else {
            NavigationHelper.finish(this, Activity.RESULT_OK, null);
            setBackAnim();
        }
    }

    @OnClick(R.id.pb_app_download)
    void doDownloadApp() {
        // States 1, 8 and 9 also start URL tracking with the source, label and app key; every
        // state then records the click event and passes the event list to handleDownloadClick.
        switch (appDetail.getAppDownloadState()) {
            case 1:
            case 8:
            case 9:
                //统计url埋点
                Aiolos.getInstance().startTrack(fromSource, "底部下载", appDetail.getAppKey());
                break;
        }
        AppHelper.trackEvent(this, "B016", "details-click", "按钮点击");
        List<UmengBean> mUmengBeanList = new ArrayList<>();
        mUmengBeanList.add(new UmengBean("B004", "app-detail", "详情页点击下载统计"));
        AppActionUtil.handleDownloadClick(this, downloadManager, appDetail, mUmengBeanList, "from_detail_new", appDetail.getAppName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds since onResume: a 45.8 s visit records 45, while a visit under one second
        // gives 0 and is skipped, as is anything of 21600 s or more, which keeps the int cast
        // within range.
        long stayTime = (System.currentTimeMillis() - resumeTime) / 1000;
        if (stayTime > 0 && stayTime < 21600L) {
            AppHelper.trackEventValue(this, "B019", "details-time", "", (int) stayTime);
        }
    }
}
