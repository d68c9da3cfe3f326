/*
 * Shows the detail page for one app, chosen by the "app_key" fragment argument: info, screenshots,
 * HTML description, download count, a linked article, comments, a four-app recommendation grid, an
 * install/download button and an ad block at the bottom. reload() sends three requests through
 * RequestPresenter: app info, comments and the ad configuration. showResult and showError pick a
 * handler by matching the returned URL. The ad configuration then drives AdLoader, whose results
 * come back through loadAd. EventBus events and the package callbacks keep the install button and
 * the comment counts current. Ad exposure is reported once per ad, when the scroll view reaches
 * the ad block.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.presenter.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.CommentDiggEvent;
import com.ralbetec.jalnoren.recommendapp.event.DownloadEvent;
import com.ralbetec.jalnoren.recommendapp.event.ScoreEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentBean;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentListBean;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.callback.ThumbsUpListener;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppGridAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CommentAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppAdvertisingAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.recommendapp.widget.ExpandableTextView;
import com.ralbetec.jalnoren.recommendapp.widget.MyLayoutManager;
import com.ralbetec.jalnoren.recommendapp.widget.NoAutoScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.NoScrollListView;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Description :App详情界面
 *
 */
public class AppDetailFragment extends DownloadBaseFragment implements View.OnClickListener, AdListener, ResultView {

    /**
     * Obtained from DownloadService when the fragment is created. Every install-button refresh and
     * download action goes through it.
     */
    private DownloadManager downloadManager;

    // 网络请求
    private RequestPresenter presenter;
    /**
     * Loads ad content for the configuration chosen in showAdByType. It delivers results
     * asynchronously to loadAd, because this fragment is passed in as its AdListener.
     */
    private AdLoader adPresenter;

    // 需要的参数
    private String appKey;
    private String appName;
    /**
     * Read from the arguments and passed on unchanged to startDownload, together with
     * bannerPosition.
     */
    private String style;
    private int bannerPosition;

    // scrollView滑动到底部广告view
    private LinearLayout adLayout;
    private View adBottomView;
    private RelativeLayout adAppLayout;
    private RecyclerView adAppRecycler;
    private NoScrollListView adAppListView;
    private LinearLayout adBannerLayout;
    private ImageView adBannerImage;
    private TextView adTitle;

    private NoAutoScrollView detailScrollView;
    private ImageView logoImage;                                // 应用图标
    private TextView nameText;                                  // 应用名称
    private TextView sortText;                                  // 应用类型
    private TextView sizeText;                                  // 应用大小
    private TextView introductionText;                          // 应用简介
    private TextView downloadCountText;                         // 下载次数
    private RecyclerView advertisingRecycler;                   // 广告截图
    private ExpandableTextView webIntroductionText;             // 应用详情
    private LinearLayout evaluateLayout;                        // 测评
    private ImageView evaluateImage;
    private TextView evaluateText;
    private RelativeLayout commentLayout;                       // 评论部分
    private NoScrollListView commentListView;
    private RelativeLayout recommendLayout;                     // 为你推荐
    private RecyclerView recommendRecycler;
    private TextView changeText;                                // 换一换
    private TextLongProgressBar installButton;                  // 安装/下载/启动按钮

    /**
     * Height/width ratio, so the evaluate image height follows the screen width. For example, a
     * 1080 px wide screen gives (int)(1080 × 0.3529412) = 381 px.
     */
    private final float evaluateImageRatio = 0.3529412f;// 测评图片的高宽比

    /**
     * Grows to 1 after the first screenshot-scroll report and is never reset, so A055 is sent at
     * most once per fragment instance.
     */
    private int scrollReportCount = 0;// 滑动次数
    /**
     * Null until the first successful app-info response. Click handlers and listeners read fields
     * from it.
     */
    private JalnoRenAppRespBean appInfo;
    /**
     * Replaced with the server's list on each comment response. requestDigg and handleDiggResult
     * index into it by adapter position.
     */
    private List<AppCommentListBean> commentList = new ArrayList<>();
    /**
     * Set only for a text-banner ad (type "3"). The scroll listener checks it before reporting
     * exposure.
     */
    private JalnoRenAppRespBean adAppInfo;// 文本广告
    private ArticleBean post;// 推荐文章
    private CommentAdapter commentAdapter;
    /**
     * Filled by list ads (type "1"). Only its first entry is reported for exposure.
     */
    private List<ModelBean> modelList = new ArrayList<>();
    /**
     * Collects every icon-ad app across several loadAd calls. adGridAdapter shows this same list.
     */
    private List<JalnoRenAppRespBean> adGridList = new ArrayList<>();

    /**
     * Holds only the ad entries whose time window contains the server time. Only element 0 decides
     * which ad type is shown.
     */
    private List<AdBean> adList;
    private AppGridAdapter adGridAdapter;
    private AppAdvertisingAdapter advertisingAdapter;
    /**
     * Kept after a comment load so that the "more comments" click and ScoreEvent can read and
     * update its score fields.
     */
    private AppCommentBean commentData;
    /**
     * The digg request carries no reference to the row, so the tapped view and position are kept
     * here until handleDiggResult. A second tap before the first reply overwrites both.
     */
    private TextView diggView;// 顶的TextView
    private int diggPosition;// 顶的位置

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Services are created before initializationData, so the presenter, the download manager
        // and the EventBus registration already exist when anything it triggers uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_app_detail);

        initServices();
        initializationData();
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter and unregisters from EventBus before the superclass teardown, so
        // no late network reply or event reaches this fragment after that point.
        presenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initServices() {
        EventBus.getDefault().register(this);
        downloadManager = DownloadService.getDownloadManager();
        presenter = new RequestPresenter(this);
        adPresenter = new AdLoader(getActivity(), this);
    }

    @Override
    protected void initViews() {
        detailScrollView = (NoAutoScrollView) findView(R.id.sv_app_detail);

        logoImage = (ImageView) findView(R.id.iv_app_logo);
        nameText = (TextView) findView(R.id.tv_app_name);
        sortText = (TextView) findView(R.id.tv_app_sort);
        sizeText = (TextView) findView(R.id.tv_app_size);
        introductionText = (TextView) findView(R.id.tv_app_introduction);
        downloadCountText = (TextView) findView(R.id.tv_app_download_count);
        advertisingRecycler = (RecyclerView) findView(R.id.rv_app_advertising);
        webIntroductionText = (ExpandableTextView) findView(R.id.tv_app_web_introduction);
        evaluateLayout = (LinearLayout) findView(R.id.ll_evaluate);
        evaluateImage = (ImageView) findView(R.id.iv_evaluate);
        evaluateText = (TextView) findView(R.id.tv_evaluate);

        // Sets the image height from screen width × evaluateImageRatio before layout, keeping the
        // aspect ratio on any screen width.
        LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) evaluateImage.getLayoutParams();
        parentParams.height = (int) (DeviceHelper.getScreenWidth() * evaluateImageRatio);
        evaluateImage.setLayoutParams(parentParams);

        commentListView = (NoScrollListView) findView(R.id.lv_comment);
        commentLayout = (RelativeLayout) findView(R.id.rl_comment);
        recommendLayout = (RelativeLayout) findView(R.id.rl_recommend);
        recommendRecycler = (RecyclerView) findView(R.id.rv_app);
        changeText = (TextView) findView(R.id.tv_change);

        // 底部广告
        adLayout = (LinearLayout) findView(R.id.ll_ad);
        // 网格广告
        adAppLayout = (RelativeLayout) findView(R.id.rl_ad_app);
        adAppRecycler = (RecyclerView) findView(R.id.rv_ad_app);
        // 列表广告
        adAppListView = (NoScrollListView) findView(R.id.lv_ad_app);
        // 文本广告
        adBannerLayout = (LinearLayout) findView(R.id.ll_ad_banner);
        adTitle = (TextView) findView(R.id.tv_ad_title);
        adBannerImage = (ImageView) findView(R.id.iv_ad_banner);
        adBottomView = findView(R.id.view_ad_bottom);

        installButton = (TextLongProgressBar) findView(R.id.btn_app_install);

        // Listeners are attached only after every view field above is assigned, because they
        // capture these fields.
        bindListeners();
    }

    private void bindListeners() {
        // 注册点击事件
        evaluateLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        changeText.setOnClickListener(this);
        installButton.setOnClickListener(this);

        // Any scroll-state change on the screenshot strip counts. The guard below limits reporting
        // to the first one.
        advertisingRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reads appInfo's name, so this expects app info to have loaded before the user
                // can scroll the screenshots.
                if (scrollReportCount < 1) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("scroll", appInfo.getApp_name());
                    MobclickAgent.onEvent(getActivity(), "A055", map);

                    scrollReportCount++;
                }
            }
        });

        // The event id and the icon depend on the new state: isExpand true logs A067 under "close"
        // and shows the close icon; false logs A056 under "showall" and shows the more icon.
        webIntroductionText.setOnExpandStateChangeListener(new ExpandableTextView.ExpandListener() {
            @Override
            public void onExpandStateChanged(ImageView imageView, boolean isExpand) {
                if (isExpand) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("close", appInfo.getApp_name());
                    MobclickAgent.onEvent(getActivity(), "A067", map);

                    imageView.setImageResource(R.mipmap.iv_textclose);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("showall", appInfo.getApp_name());
                    MobclickAgent.onEvent(getActivity(), "A056", map);

                    imageView.setImageResource(R.mipmap.iv_textmore);
                }
            }
        });

        // Runs on every scroll of the main view. Duplicate reports are avoided by the exposed
        // flags checked in reportExposure, not here.
        detailScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View childAt = detailScrollView.getChildAt(0);

                if (Helper.isNotNull(childAt)) {

                    // True once the bottom of the viewport reaches the top of the ad block. For
                    // example, with child height 3000, ad height 400 and viewport height 1800, it
                    // fires when scrollY ≥ 800.
                    if (childAt.getMeasuredHeight() - adLayout.getHeight() <= detailScrollView.getScrollY() + detailScrollView.getHeight()) {

                        if (Helper.isNotNull(adAppInfo)) {
                            reportExposure(adBannerLayout, adAppInfo);
                        }

                        if (Helper.isNotEmpty(modelList)) {
                            // Only the first list-ad model is reported. The whole scroll child is
                            // passed as the exposed view.
                            reportExposure(childAt, modelList.get(0).getJalnoRenAppRespBean());
                        }

                        // Each icon ad in the grid is reported on its own. Ones already marked
                        // exposed return early inside reportExposure.
                        if (Helper.isNotEmpty(adGridList)) {
                            for (int i = 0; i < adGridList.size(); i++) {
                                reportExposure(childAt, adGridList.get(i));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 汇报广告曝光状态
     */
    public void reportExposure(View childAt, JalnoRenAppRespBean jalnoRenAppRespBean) {

        // Nothing is reported for a null bean or for a bean without a channel. That includes
        // ordinary, non-ad apps.
        if (Helper.isNull(jalnoRenAppRespBean) || Helper.isNull(jalnoRenAppRespBean.getAdChannel())) {
            return;
        }

        switch (jalnoRenAppRespBean.getAdChannel()) {
            case "1":

                // For channel "1" the exposure is sent and the bean is then marked exposed
                // unconditionally, so later scroll events skip it.
                GdtBean gdtBean = jalnoRenAppRespBean.getGdtBean();

                // 已曝光状态
                if (Helper.isNull(gdtBean) || gdtBean.isExposed()) {
                    return;
                }

                gdtBean.getNativeADDataRef().onExposured(childAt);

                gdtBean.setExposed(true);

                break;
            case "2":
                IFlyBean iFlyBean = jalnoRenAppRespBean.getiFlyBean();

                // 已曝光状态
                if (Helper.isNull(iFlyBean) || iFlyBean.isExposed()) {
                    return;
                }

                // For channel "2" the bean is marked exposed only when onExposured returns true. A
                // rejected exposure is retried on the next scroll event.
                if (iFlyBean.getNativeADDataRef().onExposured(childAt)) {
                    iFlyBean.setExposed(true);
                }
                break;
            // Channel "3" and unknown channels report nothing from here.
            case "3":

                break;
            default:

                break;
        }


    }

    @Override
    protected void reload() {
        super.reload();
        // Without arguments the fields keep their previous values. The app-info and comment
        // requests below still run, using whatever appKey holds.
        Bundle bundle = getArguments();
        if (Helper.isNotNull(bundle)) {
            appName = bundle.getString("app_name");
            appKey = bundle.getString("app_key");
            style = bundle.getString("style");
            bannerPosition = bundle.getInt("banner_position");

            // The loading view stays until handleAppResult switches to the content or error frame.
            showLoading();

            bindActivity();
            // 请求广告banner
            requestAdView();
        }

        // 汇报应用详情页面
        if (Helper.isNotNull(appInfo)) {
            // Sent here only when a previous load succeeded, i.e. on a retry. The first load
            // reports from handleAppResult or showError instead.
            AppUtils.reportEvent(getActivity(), "A154", "appName", appInfo.getApp_name());
        }
        // 请求应用信息
        requestAppByKey();
        // 请求评论
        requestComments();
        // 填充下载Button
        AdHelper.refreshInstallButton(downloadManager, appInfo, installButton);
    }

    /**
     * 获取应用信息
     */
    private void requestAppByKey() {
        // 请求路径
        String httpUrl = ApiHelper.getApiUrl("Daquan/get_app_by_key");
        // 参数
        Map params = new HashMap<String, String>();
        // The tag combines the class name, the app key and the operation, for example
        // "AppDetailFragment_<key>_GET_APP_BY_KEY". Results are still dispatched by URL in
        // showResult.
        params.put("app_key", appKey);
        params.put("dsn", AppUtils.getDsn(getActivity())); // 设备号
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        // The user id is sent only when a user is logged in. Otherwise the server gets only the
        // key and the device number.
        if (Helper.isNotNull(userInfoBean)) {
            params.put("uid", userInfoBean.getUid() + "");          // 用户ID
        }
        // 请求网络
        presenter.request(httpUrl, this.getClass().getSimpleName() + "_" + appKey + "_GET_APP_BY_KEY", params);
    }

    /**
     * 请求评论
     */
    private void requestComments() {
        String url = ApiHelper.getCommentApiUrl("AppComment/Index");
        String dsn = AppUtils.getDsn(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("appkey", appKey);          // 应用的key
        map.put("dsn", dsn);                // 设备号
        map.put("data", UserManager.getUserData());
        // An empty tag is passed. The reply is matched in showResult by its endpoint URL alone.
        presenter.request(url, "", map);
    }

    /**
     * 获取广告
     */
    private void requestAdView() {
        // Skipped when the fragment is detached or its activity is finishing, so no ad
        // configuration is fetched for a page that is closing.
        if (Helper.isNotNull(getActivity()) && (!getActivity().isFinishing())) {
            String httpUrl = ApiHelper.getApiUrl("Daquan/get_adview");

            Map params = new HashMap<String, String>();
            // Fixed position value sent to the ad-configuration endpoint. Its reply is handled in
            // handleAdViewResult.
            params.put("pos", "8");
            presenter.request(httpUrl, this.getClass().getSimpleName() + "_" + appKey + "_GET_ADVIEW", params);
        }
    }

    /**
     * 请求顶
     *
     * @param textView 顶的TextView位置
     * @param position 顶的位置
     */
    private void requestDigg(TextView textView, int position) {

        this.diggView = textView;
        this.diggPosition = position;

        String url = ApiHelper.getCommentApiUrl("AppComment/Digg");
        String dsn = AppUtils.getDsn(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("dsn", dsn);                            // 设备号
        // Looks up the comment id by adapter position, so the position must index the current
        // commentList.
        map.put("commentID", commentList.get(position).getCommentId());  // 评论id
        presenter.request(url, "", map);
    }

    @Override
    public void showResult(String urlParam, String response) {
        // Dispatches by comparing urlParam with the same endpoint URLs built in the request
        // methods. A URL matching none of them is ignored.
        if (urlParam.equals(ApiHelper.getApiUrl("Daquan/get_app_by_key"))) {
            handleAppResult(response);
        } else if (urlParam.equals(ApiHelper.getCommentApiUrl("AppComment/Index"))) {
            handleCommentResult(response);
        } else if (urlParam.equals(ApiHelper.getApiUrl("Daquan/get_adview"))) {
            handleAdViewResult(response);
        } else if (urlParam.equals(ApiHelper.getCommentApiUrl("AppComment/Digg"))) {
            handleDiggResult(response);
        }
    }

    @Override
    public void showError(String urlParam) {

        // App-info failure reports with the argument name, because appInfo may never have loaded,
        // and then shows the network-error frame whose click calls reload.
        if (urlParam.equals(ApiHelper.getApiUrl("Daquan/get_app_by_key"))) {
            AppUtils.reportEvent(getActivity(), "A154", "appName", appName);
            // 显示异常情况
            showNetError();
        } else if (urlParam.equals(ApiHelper.getCommentApiUrl("AppComment/Index"))) {

            // The comment section is hidden only when no comments were loaded before, so earlier
            // comments survive a failed refresh.
            if (commentList.isEmpty()) {
                commentLayout.setVisibility(View.GONE);
            }
        } else if (urlParam.equals(ApiHelper.getApiUrl("Daquan/get_adview"))) {

            // If an earlier ad configuration succeeded, its filtered list is used again to request
            // ads. Digg failures have no branch and are ignored.
            if (Helper.isNotNull(adList) && Helper.isNotEmpty(adList)) {
                showAdByType();
            }
        }

    }

    @Override
    public void onGlobalErrorClick() {
        // Retrying from the error frame repeats the whole load: arguments, recommendation grid,
        // ads, app info and comments.
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 处理广告结果
     */
    private void handleAdViewResult(String response) {
        BaseRespBean<List<AdBean>> baseResponseBean = ApiHelper.parseAdList(response);

        // 判读广告是否显示
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess() && Helper.isNotEmpty(baseResponseBean.getData())) {
            // A new list replaces the old one on each successful reply. It is left untouched when
            // the reply fails or is empty.
            adList = new ArrayList<>();
            List<AdBean> tempAdList = baseResponseBean.getData();
            long alwaysTime = baseResponseBean.getAlways_time();

            // 判断广告显示时间
            for (int i = 0; i < tempAdList.size(); i++) {
                // Both bounds are strict. For example, with begin 100 and end 200, always_time 150
                // keeps the ad, while 100 or 200 drops it.
                if (alwaysTime > tempAdList.get(i).getBegin_date() && alwaysTime < tempAdList.get(i).getEnd_date()) {
                    adList.add(tempAdList.get(i));
                }
            }

            // 判断广告显示
            if (Helper.isNotEmpty(adList)) {
                // 判断广告类型显示
                showAdByType();
            }
        }
    }

    /**
     * 判断广告类型显示
     */
    private void showAdByType() {
        // Only the first surviving ad entry decides the layout and the AdLoader calls. Any other
        // type leaves the ad area unchanged.
        switch (adList.get(0).getType()) {
            case "1":// 应用详情界面列表广告
                adAppListView.setVisibility(View.VISIBLE);
                // The list ad container is made visible before loading, and one ad object is
                // requested.
                adPresenter.requestAd("7", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                break;
            case "3":// 文本广告条
                adPresenter.requestAd("6", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                break;
            case "2":// 图标广告
                adAppLayout.setVisibility(View.VISIBLE);

                // The icon grid asks for four ads. Channel "1" gets them in one request for 4,
                // while channels "2" and "3" send four requests for 1 each, so loadAd runs up to
                // four times and the grid grows by one each time.
                switch (adList.get(0).getAd_channel()) {
                    case "1":
                        adPresenter.requestAd("8", adList.get(0).getAd_channel(), adList.get(0).getType(), 4);
                        break;
                    case "2":
                        for (int i = 0; i < 4; i++) {
                            // 其中2表示讯飞类型 Ifly
                            adPresenter.requestAd("8", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                        }
                        break;
                    case "3":
                        for (int i = 0; i < 4; i++) {
                            adPresenter.requestAd("8", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                        }
                        break;
                }

                break;
            default:

                break;
        }
    }

    /**
     * 处理应用情况结果
     */
    private void handleAppResult(String response) {
        // 请求结果处理
        BaseRespBean<List<JalnoRenAppRespBean>> baseResponseBean = ApiHelper.parseAppListResp(response);

        // 判断请求是否成功
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess() && Helper.isNotEmpty(baseResponseBean.getData())) {
            // 获取应用信息
            appInfo = baseResponseBean.getData().get(0);
            // Only the first element of the returned list is used as the app.
            AppUtils.reportEvent(getActivity(), "A154", "appName", appInfo.getApp_name());
            // 填充界面
            fillAppView();
            // 显示内容
            showContentFrame();
        } else {
            // 汇报应用详情
            AppUtils.reportEvent(getActivity(), "A154", "appName", appName);
            // 显示异常
            showNetError();
        }
    }

    /**
     * 填充界面
     */
    private void fillAppView() {
        // logo
        Glide.with(AppApplication.getInstance()).asBitmap().load(AppApplication.PRE_IMAGE_URL + appInfo.getApp_logo()).centerCrop().placeholder(R.drawable.no_image_circular).error(R.drawable.no_image_circular).into(logoImage);
        // 名称
        nameText.setText(appInfo.getApp_name());
        // 大小
        sizeText.setText(appInfo.getApp_size());
        // 类型
        sortText.setText(appInfo.getApp_sort());
        // 简介
        if (Helper.isNotNull(appInfo.getApp_introduction())) {
            // The introduction is trimmed. When it is null, the view keeps its previous text.
            introductionText.setText(appInfo.getApp_introduction().trim());
        }

        // 截图
        if (Helper.isNotEmpty(appInfo.getApp_advertising())) {
            // A new horizontal layout manager is set on every fill.
            MyLayoutManager myLayoutManager = new MyLayoutManager(getActivity());
            myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            advertisingRecycler.setLayoutManager(myLayoutManager);

            // The adapter is created once, with the first screenshot list. Later fills only call
            // notifyDataSetChanged on it.
            if (Helper.isNull(advertisingAdapter)) {
                advertisingAdapter = new AppAdvertisingAdapter(getActivity(), appInfo.getApp_advertising(), 0);
                advertisingRecycler.setAdapter(advertisingAdapter);
            } else {
                advertisingAdapter.notifyDataSetChanged();
            }

            advertisingRecycler.setVisibility(View.VISIBLE);
        } else {
            advertisingRecycler.setVisibility(View.GONE);
        }

        // 网页应用详情
        if (Helper.isNotEmpty(appInfo.getApp_web_introduction())) {
            // The HTML description is converted to styled text. An empty value leaves the view's
            // previous text.
            webIntroductionText.setText(Html.fromHtml(appInfo.getApp_web_introduction()));
        }

        int count = 0;
        // 下载次数
        if (Helper.isNotNull(appInfo.getDownloads())) {
            // Parsed with Integer.valueOf, so a non-numeric string throws NumberFormatException. A
            // null value leaves count at 0, which shows "0次下载" with no icon change.
            count = Integer.valueOf(appInfo.getDownloads());
            Drawable drawable;
            // 字体图片适配
            if (count < 800000) {
                drawable = ContextCompat.getDrawable(AppApplication.getInstance(), R.mipmap.iv_app_info_download_count_blue);
                downloadCountText.setTextColor(ContextCompat.getColor(AppApplication.getInstance(), R.color.download_blue));
            } else if (count >= 800000 && count < 1500000) {
                drawable = ContextCompat.getDrawable(AppApplication.getInstance(), R.mipmap.iv_app_info_download_count_green);
                downloadCountText.setTextColor(ContextCompat.getColor(AppApplication.getInstance(), R.color.download_green));
            } else if (count >= 1500000 && count < 2500000) {
                drawable = ContextCompat.getDrawable(AppApplication.getInstance(), R.mipmap.iv_app_info_download_count_orange);
                downloadCountText.setTextColor(ContextCompat.getColor(AppApplication.getInstance(), R.color.download_orange));
            } else {
                drawable = ContextCompat.getDrawable(AppApplication.getInstance(), R.mipmap.iv_app_info_download_count_red);
                downloadCountText.setTextColor(ContextCompat.getColor(AppApplication.getInstance(), R.color.download_red));
            }

            // setCompoundDrawables uses the drawable's bounds, so they must be set first or the
            // icon is drawn with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            downloadCountText.setCompoundDrawables(null, drawable, null, null);
        }

        // Above 10,000 the count is shown in units of 10,000 with integer division: 1,234,567
        // shows "123万次下载". Exactly 10,000 shows "10000次下载".
        if (count > 10000) {
            downloadCountText.setText(count / 10000 + "万次下载");
        } else {
            downloadCountText.setText(count + "次下载");
        }

        // 推荐文章
        if (Helper.isNotNull(appInfo.getPost())) {
            // Kept in a field because the evaluate click reads its type, url and image. The click
            // area is visible only when a post exists.
            post = appInfo.getPost();
            String img = post.getImg();

            Glide.with(AppApplication.getInstance()).load(img).placeholder(R.mipmap.iv_speial_default).error(R.mipmap.iv_speial_default).into(evaluateImage);
            evaluateText.setText(post.getTitle());
            evaluateLayout.setVisibility(View.VISIBLE);
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }

        // 填充下载Button
        AdHelper.refreshInstallButton(downloadManager, appInfo, installButton);
    }

    /**
     * 处理评论列表
     */
    private void handleCommentResult(String response) {
        BaseResponseBean<AppCommentBean> baseResponseBean = ApiHelper.parseAppComment(response);

        // Any failed, null or empty reply hides the comment section and leaves commentList and
        // commentData as they were.
        if (Helper.isNull(baseResponseBean) || !baseResponseBean.isSuccess() || Helper.isNull(baseResponseBean.getData()) || !Helper.isNotEmpty(baseResponseBean.getData())) {
            commentLayout.setVisibility(View.GONE);
            return;
        }

        if ((Helper.isNull(baseResponseBean.getData().getCommentList())) || (!Helper.isNotEmpty(baseResponseBean.getData().getCommentList()))) {
            commentLayout.setVisibility(View.GONE);
        } else {
            // Stored so that the "more comments" click and ScoreEvent work with this same object.
            commentData = baseResponseBean.getData();

            // 格式化评分
            DecimalFormat df = new DecimalFormat("#.0");
            // The score string is rewritten in place with pattern "#.0". For example, "4" becomes
            // "4.0", "3.86" becomes "3.9" and "0.5" becomes ".5", because "#" drops a leading
            // zero.
            String score = df.format(Float.valueOf(commentData.getScore()));
            commentData.setScore(score);

            commentList = commentData.getCommentList();

            // A new adapter is built on every successful load, bound to the list just stored in
            // commentList, so the digg handlers update the rows shown.
            commentAdapter = new CommentAdapter(getActivity(), appInfo, commentList, commentCallback, 0);
            commentListView.setAdapter(commentAdapter);

            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPackageEvent(String packageName, String appKey) {
        // Reacts only to packages whose key matches the loaded app. Before appInfo loads, events
        // are ignored.
        if (Helper.isNotNull(appInfo) && Helper.isNotEmpty(appKey) && appKey.equals(appInfo.getApp_key())) {
            AdHelper.refreshInstallButton(downloadManager, appInfo, installButton);
        }
    }

    @Override
    protected void onPackageEvent(String appKey) {
        if (Helper.isNotNull(appInfo) && Helper.isNotEmpty(appKey) && appKey.equals(appInfo.getApp_key())) {
            AdHelper.refreshInstallButton(downloadManager, appInfo, installButton);
        }
    }

    // 监听事件
    public void onEventMainThread(DownloadEvent event) {
        // The app key is compared with the task's package name, so the key serves as the package
        // name here, as in the launch branch of onClick.
        String eventKey = event.task.getPackageName();
        if (appKey.equals(eventKey)) {
            AdHelper.refreshInstallButtonFromTask(event.task, appInfo, installButton);
        }
    }

    public void onEventMainThread(CommentDiggEvent event) {
        // Every comment with the matching id gets one more digg and is marked as digged. With no
        // comments loaded the list is empty and nothing happens.
        for (int i = 0; i < commentList.size(); i++) {
            AppCommentListBean appCommentListBean = commentList.get(i);
            if (event.getCommentId().equals(appCommentListBean.getCommentId())) {
                commentList.get(i).setCountDigg(commentList.get(i).getCountDigg() + 1);
                commentList.get(i).setSsDigg(1);
                commentAdapter.notifyDataSetChanged();
            }
        }

    }

    public void onEventMainThread(ScoreEvent event) {
        if (Helper.isNotNull(commentData)) {
            commentData.setIsScore(1);
            // Math.round turns the float score into an int. For example, 4.5 becomes 5. The score
            // is later copied into appInfo when the comment page opens.
            commentData.setMyScore(Math.round(event.getScore()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 更多评价
            case R.id.rl_comment:
                // Ignored until comments have loaded, because the comment page gets its score
                // fields from commentData.
                if (Helper.isNull(commentData)) {
                    return;
                }
                // 点击“更多评论”按钮“
                AppUtils.reportEvent(AppApplication.getInstance(), "A156", "comment_more", appInfo.getApp_name());

                // The user's own score is copied only when the server marks the user as having
                // scored (isScore == 1) and a score exists.
                if (Helper.isNotNull(commentData.getIsScore()) && 1 == commentData.getIsScore() && Helper.isNotNull(commentData.getMyScore())) {
                    appInfo.setMy_score(commentData.getMyScore() + "");
                }

                appInfo.setScore(commentData.getScore());
                appInfo.setScore_title(commentData.getScoreTitle());
                appInfo.setIs_score(commentData.getIsScore() + "");

                Bundle commentBundle = new Bundle();
                // appInfo is passed serialized, so the comment page receives its state as of this
                // click, including the merged score fields.
                commentBundle.putSerializable("app_info", appInfo);
                NavigationHelper.slideActivity(getActivity(), CommentActivity.class, commentBundle, false);

                break;
            // 测评
            case R.id.ll_evaluate:
                AppUtils.reportEvent(AppApplication.getInstance(), "A157", "app_evalua", appInfo.getApp_name());

                Bundle postBundle = new Bundle();
                // Type "1" opens the post URL in a web view with the raw image. Any other type
                // opens the post page, with the URL as its id, position -1 and the image prefixed
                // with PRE_IMAGE_URL.
                if ("1".equals(post.getType())) {
                    postBundle.putString("banner_web", post.getUrl());
                    postBundle.putString("title", post.getTitle());
                    postBundle.putString("img_url", post.getImg());
                    NavigationHelper.slideActivity(getActivity(), WebViewActivity.class, postBundle, false);
                } else {
                    postBundle.putString("postid", post.getUrl());
                    postBundle.putInt("position", -1);
                    postBundle.putString("imgurl", AppApplication.PRE_IMAGE_URL + post.getImg());
                    NavigationHelper.slideActivity(getActivity(), PostInfoActivity.class, postBundle, false);
                }
                break;
            // 换一换
            case R.id.tv_change:
                AppUtils.reportEventId(AppApplication.getInstance(), "A068");
                // Picks another four apps from the local database. It sends no network request.
                bindActivity();
                break;

            // 安装/下载/启动
            case R.id.btn_app_install:
                // When interceptDownload returns true the click ends here, and the button is not
                // refreshed.
                if (AppUtils.interceptDownload(getActivity(), true, appKey)) {
                    return;
                }

                // The stored state picks the action: 1, 8 and 9 start a download; 2 and 6 pause
                // it; 3 resumes it; 4 installs; 5 launches. Any other value only refreshes the
                // button.
                switch (appInfo.getState()) {
                    case 1:
                    case 8:
                    case 9:
                        AppUtils.reportEvent(getActivity(), "A063", "appname", appKey);
                        AppUtils.reportEvent(getActivity(), "A023", "appname", appKey);
                        AppUtils.checkAndRun(getActivity(), new ActionCallback() {
                            @Override
                            public void execute() {
                                // Runs only inside checkAndRun's callback, so the download starts
                                // once that check passes.
                                downloadManager.startDownload(AppApplication.PRE_IMAGE_URL + appInfo.getApp_logo(), appKey, appInfo.getApp_download(), appInfo.getApp_name(), style, bannerPosition);
                            }
                        });
                        break;

                    case 2:
                    case 6:
                        downloadManager.pauseDownload(appKey);
                        break;
                    case 3:
                        AppUtils.checkAndRun(getActivity(), new ActionCallback() {
                            @Override
                            public void execute() {
                                // Resumes the existing task when the manager still has one.
                                // Otherwise the download starts again from the app's download URL.
                                DownloadTask task = downloadManager.getTask(appKey);
                                if (task != null) {
                                    downloadManager.resumeDownload(task, null);
                                } else {
                                    downloadManager.startDownload(AppApplication.PRE_IMAGE_URL + appInfo.getApp_logo(), appKey, appInfo.getApp_download(), appInfo.getApp_name(), style, bannerPosition);
                                }

                            }
                        });
                        break;
                    case 4:
                        // Installs only if the APK file named after the app exists. Otherwise the
                        // stale task is removed, the state goes back to 1 so the next click
                        // downloads again, and a toast asks for a new download.
                        if (ApiHelper.apkExists(appInfo.getApp_name())) {
                            // 获取路径
                            String path = ApiHelper.getApkPath(appInfo.getApp_name());
                            PackageHelper.installNormal(context, path);
                        } else {
                            DownloadTask task = downloadManager.getTask(appInfo.getApp_key());
                            if (Helper.isNotNull(task)) {
                                downloadManager.removeTask(task);
                            }
                            appInfo.setState(1);
                            installButton.setShowData(appInfo.getState());
                            ToastHelper.showToast("安装包出错，请重新下载！");
                        }
                        break;
                    case 5:
                        PackageHelper.lanuchAppFromPackage(context, appKey);
                        break;
                }

                // Refreshes the button from the download manager after every handled state, so it
                // shows the result of the action just taken.
                AdHelper.refreshInstallButton(downloadManager, appInfo, installButton);
                break;
            default:
                break;
        }
    }

    /**
     * 换一换列表"
     */
    public void bindActivity() {
        // Rows with app_is_recommend "0" have not been shown yet. Shown rows are marked "1" below,
        // so repeated calls move through the pool.
        List<JalnoRenAppRespBean> dataBaseList = DataSupport.where("app_is_recommend=?", "0").find(JalnoRenAppRespBean.class);

        // When four or fewer unshown rows remain, every row with a value below "2" is reset to "0"
        // and reused. For example, with 3 unshown rows out of 10, all 10 are reset, shuffled, and
        // 4 are shown, leaving 6 unshown.
        if (dataBaseList.size() <= 4) {
            dataBaseList.clear();

            List<JalnoRenAppRespBean> resetList = DataSupport.where("app_is_recommend<?", "2").find(JalnoRenAppRespBean.class);

            for (JalnoRenAppRespBean jalnoRenAppRespBean : resetList) {
                jalnoRenAppRespBean.setApp_is_recommend("0");
                jalnoRenAppRespBean.save();
            }
            dataBaseList.addAll(resetList);
        }

        // 打乱数据
        Collections.shuffle(dataBaseList);

        // 显示的数据
        int itemCount = dataBaseList.size();
        // At most four apps are shown. With fewer than four, the change button is hidden.
        if (itemCount >= 4) {
            itemCount = 4;
        } else if (itemCount < 4) {
            changeText.setVisibility(View.GONE);
        }

        // With no rows at all, the whole recommendation section is hidden.
        if (itemCount <= 0) {
            recommendLayout.setVisibility(View.GONE);
            recommendRecycler.setVisibility(View.GONE);
        } else {
            List<JalnoRenAppRespBean> jalnoRenAppRespBeanList = new ArrayList<>();
            for (int i = 0; i < dataBaseList.size(); i++) {
                if (i < itemCount) {
                    // 在database中进行修改，app_is_recommend=1表示显示过,0表示未显示
                    JalnoRenAppRespBean appDaquanBean = dataBaseList.get(i);
                    // Each app shown is saved as shown right away, so the next call skips it until
                    // the pool is reset.
                    appDaquanBean.setApp_is_recommend("1");
                    appDaquanBean.save();

                    jalnoRenAppRespBeanList.add(appDaquanBean);
                }
            }

            // Four columns, so the four chosen apps fill one row. A new adapter replaces the old
            // one on every call.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            AppGridAdapter jalnoRenAppGridAdapter = new AppGridAdapter(activity, jalnoRenAppRespBeanList);
            recommendRecycler.setLayoutManager(gridLayoutManager);

            recommendRecycler.setAdapter(jalnoRenAppGridAdapter);
            jalnoRenAppGridAdapter.notifyDataSetChanged();
        }
    }

    private ThumbsUpListener commentCallback = new ThumbsUpListener() {
        @Override
        public void onThumbsUp(final TextView textView, final int position) {
            // Logs the tap, then sends the digg request. The row updates only after the server
            // confirms in handleDiggResult.
            AppUtils.reportEvent(AppApplication.getInstance(), "A155", "comment_thumbsup_appinfo_click", appInfo.getApp_name());
            requestDigg(textView, position);
        }
    };

    private void handleDiggResult(String response) {
        BaseResponseBean baseResponseBean = ApiHelper.parseBaseResponse(response);
        // A failed reply changes nothing, so the count is raised only after the server accepts the
        // digg.
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess()) {
            AppUtils.reportEvent(AppApplication.getInstance(), "A155", "comment_thumbsup_appinfo_success", appInfo.getApp_name());
            AppUtils.playDiggAnimation(diggView);
            // Uses the position saved by requestDigg, so the row updated is the last one tapped.
            commentList.get(diggPosition).setCountDigg(commentList.get(diggPosition).getCountDigg() + 1);
            commentList.get(diggPosition).setSsDigg(1);
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadAd(List<Object> objectList, String channelName) {

        // 广告加载成功
        if (Helper.isNotNull(objectList)) {

            // A non-null but empty list changes nothing on screen.
            if (objectList.size() > 0) {
                // 判断广告类型显示

                if (Helper.isNotNull(adList) && Helper.isNotEmpty(adList)) {
                    // Uses the ad configuration that triggered the load. If adList is missing,
                    // only the outer ad layout is shown.
                    switch (adList.get(0).getType()) {
                        case "1":
                            /**
                             * 应用详情页面列表
                             */
                            AppUtils.reportAdEvent(getActivity(), "应用详情页", "", adList.get(0).getType(), "show");

                            // All objects from one load are wrapped into a single model and
                            // appended. A new adapter is then set over the whole model list.
                            ModelBean model = AdHelper.createModelBean(
                                    adList.get(0).getAd_channel(),
                                    adList.get(0).getCan_download(),
                                    adList.get(0).getShow_dialog(),
                                    objectList
                            );
                            modelList.add(model);
                            AdListAdapter adAdapter = new AdListAdapter(activity, modelList, "4");
                            adAppListView.setAdapter(adAdapter);
                            break;
                        case "2":
                            /**
                             * 图标广告
                             */
                            for (int i = 0; i < objectList.size(); i++) {
                                AppUtils.reportAdEvent(getActivity(), "应用详情页", "", adList.get(0).getType(), "show");

                                // Each returned object becomes its own grid app bean, so four
                                // single-ad loads add four icons.
                                JalnoRenAppRespBean tempEntity = AdHelper.createAppBean(adList.get(0), objectList.get(i));
                                adGridList.add(tempEntity);
                            }

                            // The grid adapter is created on the first icon load and then reused.
                            // Later loads only notify it, because it shares adGridList.
                            if (Helper.isNull(adGridAdapter)) {
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                                adGridAdapter = new AppGridAdapter(activity, adGridList);
                                adAppRecycler.setLayoutManager(gridLayoutManager);
                                adAppRecycler.setAdapter(adGridAdapter);
                            } else {
                                adGridAdapter.notifyDataSetChanged();
                            }

                            break;
                        case "3":

                            /**
                             * 文本广告
                             */
                            adBannerLayout.setVisibility(View.VISIBLE);
                            // Only the first returned object is used for the text banner. It is
                            // also the bean the scroll listener reports for exposure.
                            adAppInfo = AdHelper.createAppBean(adList.get(0), objectList.get(0));
                            adTitle.setText(adAppInfo.getApp_name());

                            String url = null;
                            // The banner prefers the ad's large image and falls back to the logo
                            // when no image is given.
                            if (Helper.isNotNull(adAppInfo.getApp_image())) {
                                url = adAppInfo.getApp_image();
                            } else {
                                url = adAppInfo.getApp_logo();
                            }

                            // The image loads only while the fragment is attached to an activity.
                            if (Helper.isNotNull(getActivity())) {
                                Glide.with(getActivity()).load(url).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(adBannerImage);
                            }

                            // Channels "1" and "2" handle the ad when the banner is clicked.
                            // Channel "3" passes the banner to handleAdView right away. Other
                            // channels attach nothing.
                            switch (adAppInfo.getAdChannel()) {
                                case "1":
                                case "2":
                                    adBannerLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            AdHelper.handleAdView(getActivity(), v, v, adAppInfo);
                                        }
                                    });
                                    break;
                                case "3":
                                    AdHelper.handleAdView(getActivity(), adBannerLayout, adBannerLayout, adAppInfo);
                                    break;
                            }
                            break;
                    }
                    // Shown for every ad type once a configuration exists.
                    adBottomView.setVisibility(View.VISIBLE);
                }

                adLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The ad block is hidden after a failed load only if no icon grid was ever built, so
            // icons from earlier successful loads stay visible.
            if (Helper.isNull(adGridAdapter)) {
                adLayout.setVisibility(View.GONE);
            }
        }
    }
}
