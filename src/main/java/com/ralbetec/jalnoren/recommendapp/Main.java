/*
 * Runs the launch screen: it sets up services, settings and stored data, sends several server
 * requests, shows a splash ad and then opens HomeActivity. Requests go through a RequestPresenter.
 * Each reply comes back to showResult, which matches it by URL and hands it to a parser and save
 * method. Navigation runs through a Handler: message 0 opens home and message 1 refreshes the skip
 * label. Ad code often cancels or reschedules message 0, and several paths read or change the
 * shared countdownMillis and pageState. SDK ads are requested through AdLoader, which reports back
 * through loadAd.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.ApplicationHelper;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.iflytek.voiceads.NativeADDataRef;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.FrequenceLaunch;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.OpenImageBean;
import com.ralbetec.jalnoren.recommendapp.bean.PreImageUrlBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoConfigBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoSettingBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.PushManager;
import com.ralbetec.jalnoren.recommendapp.common.ResponseDecoder;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.common.SettingStore;
import com.ralbetec.jalnoren.recommendapp.common.StartupHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.VideoConfigHelper;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;
import com.ralbetec.jalnoren.recommendapp.service.MonitorService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class Main extends AppActivity implements AdListener, ResultView {

    /**
     * Message 0 opens the home screen. BEHAVIOR_DEFAULT_TIME has the same value, and the bare
     * literal 0 is used as well, so all three name the same pending navigation message.
     */
    private static final int BEHAVIOR_TIMEOUT = 0x00;
    private static final int BEHAVIOR_DEFAULT_TIME = 0x00;
    /**
     * Message 1 only redraws the skip label from the current countdownMillis.
     */
    private static final int BEHAVIOR_TIME = 0x01;
    private RequestPresenter homePresenter;
    ImageButton openImageButton;
    View bottomBackground;
    private DownloadManager downloadManager;
    TextView skipText;
    TextView adOpenSign;
    private String pageType;
    private String linkUrl;
    private UserInfoBean userInfo;
    private ScoreInfoBean scoreInfo;
    /**
     * Splash countdown in milliseconds. It starts at 5000. The server ad's delay_time or a type
     * "1" SDK callback can replace it, and the countdown threads lower it by 1000 each second.
     */
    private int countdownMillis = 5000;
    ViewGroup adContainer;
    private AdLoader adLoader;
    private List<AdBean> adList;
    /**
     * Holds "start" from onResume and "stop" from onPause. Ad callbacks and countdown threads send
     * message 0 only while it is not "stop", so a paused splash does not jump to home on its own.
     */
    private String pageState = "start";
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in initViews to about 17% of the screen height. Open images are fitted to the area above
     * this bar.
     */
    private int bottomBarHeight;

    /**
     * Created without a Looper argument, so it handles messages on the thread that builds the
     * activity, the main thread. The countdown threads' label updates therefore run there too.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BEHAVIOR_TIMEOUT:
                    // Removes any later message 0 still queued, such as the startup timer, so home
                    // is not opened a second time.
                    if (hasMessages(BEHAVIOR_TIMEOUT)) {
                        removeMessages(BEHAVIOR_TIMEOUT);
                    }
                    openHome();
                    break;
                case BEHAVIOR_TIME:
                    // Rounds to whole seconds. For example 5000 shows "跳过 5s", and
                    // Math.round(4.5f) turns 4500 into 5 as well.
                    skipText.setText(String.format("跳过 %ds", Math.round(countdownMillis / 1000f)));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Queues message 0 only when none is pending, so repeated resumes do not stack timers. With
     * the default 5000, home opens 5 s after resume unless an earlier message 0 fires first.
     */
    public void handlerResume() {
        if (!handler.hasMessages(BEHAVIOR_DEFAULT_TIME)) {
            handler.sendEmptyMessageDelayed(BEHAVIOR_DEFAULT_TIME, countdownMillis);
        }
    }

    /**
     * Because the 'what' values match, this also cancels the startup timer set in scheduleNextPage
     * and any ad-driven timeout.
     */
    public void handlerPause() {
        if (handler.hasMessages(BEHAVIOR_DEFAULT_TIME)) {
            handler.removeMessages(BEHAVIOR_DEFAULT_TIME);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash runs only as the first activity of its task. Otherwise it closes before any
        // layout or setup, which leaves homePresenter null.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_first);
        // setupApp creates homePresenter, downloadManager and adLoader, which the request and ad
        // methods below dereference.
        setupApp();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets callbacks navigate again, and queues a timeout only if nothing is already pending.
        pageState = "start";
        handlerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time = (System.currentTimeMillis() - AppApplication.starttime) / 1000;
        // Blocks later ad-driven navigation. Delayed message 0 instances that are already queued
        // are not removed here.
        pageState = "stop";
    }

    @Override
    protected void onDestroy() {
        // When onCreate returned early, homePresenter is null. The exception is caught and printed
        // so super.onDestroy still runs.
        try {
            homePresenter.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        adContainer = (ViewGroup) findView(R.id.fl_container);
        skipText = (TextView) findView(R.id.tv_skip);
        openImageButton = (ImageButton) findView(R.id.iv_open);
        adOpenSign = (TextView) findView(R.id.tv_ad_open_sign);
        bottomBackground = findView(R.id.iv_bg_main_bottom);
        screenWidth = DeviceHelper.getScreenWidth();
        screenHeight = DeviceHelper.getScreenHeight();
        // Fixed fraction of the screen height, e.g. 1280 px gives (int)(1280 × 0.1703125) = 218
        // px.
        bottomBarHeight = (int) (screenHeight * 0.1703125f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBackground.getLayoutParams();
        layoutParams.height = bottomBarHeight;
        bottomBackground.setLayoutParams(layoutParams);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping sends message 0 at once instead of waiting for the countdown.
                handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
            }
        });
    }

    @Override
    protected void reload() {
        // The navigation timer is queued before any request, so home still opens if every request
        // fails. The login check and push binding need a stored user, and uid 0 is not bound.
        // Score info is fetched only when none is cached.
        scheduleNextPage();
        loadImageDomain();
        loadAdView();
        loadSystemConfig();
        if (Helper.isNotNull(userInfo)) {
            checkLogin();
            if (userInfo.getUid() != 0) {
                PushManager.bindUid(userInfo.getUid());
            }
        }
        if (Helper.isNull(scoreInfo)) {
            loadScoreInfo();
        }
        loadKeyApps();
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Do nothing.
    }

    /**
     * The "type" and optional "link" extras come from an open-image click: pageType and linkUrl
     * stay null unless the image was tapped.
     */
    private void openHome() {
        Bundle bundle = new Bundle();
        bundle.putString("type", pageType);
        if (Helper.isNotEmpty(linkUrl)) {
            bundle.putString("link", linkUrl);
        }
        NavigationHelper.startActivity(this, HomeActivity.class, bundle, true,
                0, 0, 0, 0);
        ApplicationHelper.setIsFirstRun(false);
    }

    private void setupApp() {
        setSwipeBackEnable(false);
        AppUtils.setDebugMode(false);
        // 启动时启动服务
        if (!AppUtils.isServiceRunning(this, "com.ralbetec.jalnoren.recommendapp.service.MonitorService")) {
            startService(new Intent(this, MonitorService.class));
        }

        // 更新版本处理：
        float pre_version = PreferencesHelper.getInstance().getFloat("version");
        if (AppUtils.isNewVersion(this)) {
            AppUtils.setPromptShown(false);
            if (pre_version < 334) {
                DataSupport.deleteAll(NoticeBean.class);
            }
        }
        userInfo = UserManager.getUserInfo();
        scoreInfo = ScoreManager.getScoreInfo();
        // With a stored prompt record the prompt counts as shown. Without one, the stored user is
        // cleared when the old version is below 300, and the prompt flag depends on whether it is
        // below 270.
        if (Helper.isNotEmpty(AppUtils.getPromptRecord())) {
            AppUtils.setPromptShown(true);
        } else {
            if (Helper.isNotNull(userInfo)) {
                if (pre_version < 300) {
                    UserManager.clearUserInfo();
                }
            }
            if (pre_version < 270) {
                AppUtils.setPromptShown(false);
            } else {
                AppUtils.setPromptShown(true);
            }
        }

        PreferencesHelper.getInstance().putLong("lately_opentime", System.currentTimeMillis());
        com.sdk.init.SdkInitializer.init((Context) this);
        downloadManager = DownloadService.getDownloadManager();
        // Pending downloads restart only on Wi-Fi. Otherwise they stay pending.
        if (NetworkHelper.isWifiOk(getApplicationContext())) {
            downloadManager.startPending();
        }
        StartupHelper.init();
        // The first launch stores a default settings bean. Later launches keep stored settings and
        // only reset "rest_timer" to 0.
        if (Helper.isNull(SettingStore.getSetting())) {
            SettingStore.saveSetting(new VideoSettingBean(true, true, 1800000, 0, false,
                    "23:00", "06:00", "23:00", "06:00", false));
        } else {
            SettingStore.putValue("rest_timer", 0);
        }
        homePresenter = new RequestPresenter(this);
        PushManager.register();

        // Read again because clearUserInfo above may have removed the user read earlier. reload
        // then sees null and skips the login and score calls.
        userInfo = UserManager.getUserInfo();
        // The activity is passed both as context and as AdListener, so SDK ad results arrive in
        // loadAd.
        adLoader = new AdLoader(this, this);
    }

    /**
     * Schedule next page.
     */
    private void scheduleNextPage() {
        // Runs on a pool thread so the database work stays off the UI. Each app is refreshed by
        // its trimmed package name, and an exception for one app is swallowed so the loop goes on
        // to the next.
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                List<AppInfoBean> tempApps = AdHelper.getAppInfos(getApplicationContext());
                for (AppInfoBean temp : tempApps) {
                    try {
                        AdHelper.updateAppInfo(getApplicationContext(), temp.getPname().trim());
                    } catch (Exception e) {
                        // Do nothing.
                    }
                    temp.setSortMode(2);
                }

                // 清除14天前的数据
                DataSupport.deleteAll(FrequenceLaunch.class,
                        "time < ?", System.currentTimeMillis() - 1209600000L + "");
            }
        });

        // 启动后最多等待4秒进入首页
        long delay = 4000 - (System.currentTimeMillis() - AppApplication.starttime);
        // The delay counts from app start, not activity start. Started 1500 ms ago gives 2500 ms.
        // Started 5000 ms ago gives −1000, so home opens at once. It exceeds 4000 only if
        // starttime lies after the current time.
        if (delay <= 0) {
            handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
        } else {
            if (delay > 4000) {
                delay = 4000;
            }
            handler.sendEmptyMessageDelayed(BEHAVIOR_TIMEOUT, delay);
        }
    }

    /**
     * 获取信息
     */
    private void loadScoreInfo() {
        // The tag is empty. showResult matches this reply by URL alone.
        if (Helper.isNotNull(userInfo)) {
            String url = ApiHelper.getUserApiUrl("MyForum/GetScoreInfo");
            Map<String, String> maps = new HashMap<>();
            maps.put("data", UserManager.getUserData());
            homePresenter.post(url, "", maps);
        }
    }

    /**
     * 预请求获取图片域名，获取图片预地址
     */
    private void loadImageDomain() {
        String url = ApiHelper.getApiUrl("Daquan/get_image_domain");
        // showResult ignores the tag and routes on the URL, so this URL must match the one rebuilt
        // there.
        homePresenter.get(url, getClass().getSimpleName() + "_GET_IMAGE_DOMAIN");
    }


    /**
     * 获取开屏广告
     */
    private void loadAdView() {
        // No ad is requested once the activity is closing, such as after an early navigation.
        if (isFinishing()) {
            return;
        }
        String url = ApiHelper.getApiUrl("Daquan/get_adview");
        Map<String, String> map = new HashMap<>();
        map.put("pos", "10");
        homePresenter.post(url, getClass().getSimpleName() + "_GET_ADVIEW", map);
    }


    /**
     * 系统配置
     */
    private void loadSystemConfig() {
        String url = ApiHelper.getConfigUrl("System/Config/1");
        homePresenter.get(url, "");
    }

    /**
     * 检测登录
     */
    private void checkLogin() {
        String url = ApiHelper.getUserApiUrl("User/IsLogin");
        Map<String, String> maps = new HashMap<>();
        maps.put("data", UserManager.getUserData());
        homePresenter.post(url, "", maps);
    }

    private void loadKeyApps() {
        String url = ApiHelper.getApiUrl("Daquan/get_key_apps");
        homePresenter.get(url, getClass().getSimpleName() + "_GET_KEY_APPS");
    }

    /**
     * ResultView
     */
    @Override
    public void showResult(String url, final String response) {
        // Each branch rebuilds the request URL with the same ApiHelper call used to send it.
        // Replies whose URL matches none of them are dropped.
        if (url.equals(ApiHelper.getApiUrl("Daquan/get_image_domain"))) {
            saveImageDomain(response);
        } else if (url.equals(ApiHelper.getApiUrl("Daquan/get_adview"))) {
            BaseRespBean baseRespBean = ApiHelper.parseRespBean(response);
            if (Helper.isNotNull(baseRespBean) && baseRespBean.isSuccess() && Helper.isNotEmpty(baseRespBean.getData())) {
                // The reply shape is chosen by a substring test. Data containing "child_page" is
                // read as an SDK ad list, and anything else as server-hosted open images.
                if (baseRespBean.getData().toString().contains("child_page")) {
                    BaseRespBean<List<AdBean>> listBaseRespBean = ApiHelper.parseAdList(response);
                    adList = new ArrayList<>();
                    List<AdBean> data = listBaseRespBean.getData();
                    long now = listBaseRespBean.getAlways_time();
                    for (int i = 0; i < data.size(); i++) {
                        // Ads are kept by the server's always_time, not the device clock, and only
                        // when it lies strictly between begin and end. An ad starting exactly at
                        // that time is excluded.
                        if (now > data.get(i).getBegin_date() && now < data.get(i).getEnd_date()) {
                            adList.add(data.get(i));
                        }
                    }
                    if (Helper.isNotEmpty(adList)) {
                        // The first live ad's delay_time is parsed as an integer and becomes the
                        // countdown. For example "3000" gives a 3 s splash.
                        countdownMillis = Integer.valueOf(adList.get(0).getDelay_time());
                        showAd();
                    }
                } else {
                    showOpenImageAd(response);
                }
            }
        } else if (url.equals(ApiHelper.getConfigUrl("System/Config/1"))) {
            saveVideoConfig(response);
        } else if (url.equals(ApiHelper.getUserApiUrl("User/IsLogin"))) {
            BaseResponseBean baseResponseBean = ApiHelper.parseResponseBean(response);
            // The stored user is cleared only when a reply parses and reports failure. An
            // unparsable reply keeps it.
            if (Helper.isNotNull(baseResponseBean) && !baseResponseBean.isSuccess()) {
                UserManager.clearUserInfo();
            }
        } else if (url.equals(ApiHelper.getUserApiUrl("MyForum/GetScoreInfo"))) {
            saveScoreInfo(response);
        } else if (url.equals(ApiHelper.getApiUrl("Daquan/get_key_apps"))) {
            // saveRecommendApps reads, deletes and writes database rows, so it runs on a pool
            // thread.
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    saveRecommendApps(response);
                }
            });
        }
    }

    public void showNoData() {
    }

    @Override
    public void showError(String msg) {
    }

    /**
     * Only the first entry's resource_url is used. It becomes the global image prefix that later
     * forms download logo URLs, and an empty value keeps the previous prefix.
     */
    private void saveImageDomain(String response) {
        BaseRespBean<List<PreImageUrlBean>> imageUrlBean = ApiHelper.parsePreImageUrls(response);
        if (Helper.isNotNull(imageUrlBean) && imageUrlBean.isSuccess() &&
                Helper.isNotEmpty(imageUrlBean.getData())) {
            List<PreImageUrlBean> data = imageUrlBean.getData();
            if (Helper.isNotEmpty(data.get(0).getResource_url())) {
                AppApplication.PRE_IMAGE_URL = data.get(0).getResource_url();
            }
        }
    }

    /**
     * 展示SDK广告
     */
    private void showAd() {
        // Only the first live ad is used. Channel "1" puts an SDK splash into the container with
        // the skip label and countdown. Channel "2" asks for a native ad shown on the image
        // button. Other channels show nothing here, and navigation then relies on the timer
        // already queued.
        switch (adList.get(0).getAd_channel()) {
            case "1":
                adContainer.setVisibility(View.VISIBLE);
                adLoader.loadSplashAd("1", adContainer, skipText, adOpenSign, countdownMillis);
                break;
            case "2":
                openImageButton.setVisibility(View.VISIBLE);
                adLoader.loadNativeAd("1", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                break;
            case "3":
                break;
            default:
                break;
        }
    }

    protected void showOpenImageAd(String response) {
        // A pending timeout is pushed to 4 s from now to give the image time to load. If none is
        // pending, nothing new is queued.
        openImageButton.setVisibility(View.VISIBLE);
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 4000);
        }
        BaseRespBean<List<OpenImageBean>> openImageBeanRespBean = ApiHelper.parseOpenImages(response);
        if (Helper.isNotNull(openImageBeanRespBean) && openImageBeanRespBean.isSuccess() &&
                Helper.isNotEmpty(openImageBeanRespBean.getData())) {

            List<OpenImageBean> bannerTemps = new ArrayList<>();
            List<OpenImageBean> data = openImageBeanRespBean.getData();
            long now = openImageBeanRespBean.getAlways_time();
            for (int i = 0; i < data.size(); i++) {
                if (now > data.get(i).getBegin_date() && now < data.get(i).getEnd_date()) {
                    bannerTemps.add(data.get(i));
                }
            }
            // Only the first live image whose app_key is empty, or for which isCheckPackage
            // returns false, is used; the break below ends the loop after it.
            for (final OpenImageBean openImage : bannerTemps) {
                // 不符合条件不展示
                if (Helper.isEmpty(openImage.getApp_key()) ||
                        !PackageHelper.isCheckPackage(openImage.getApp_key().trim())) {
                    String title = "";
                    String linkUrl = "";
                    String type = "-1";
                    // Maps the server type to a local code. Any value other than "1", "2" or "3"
                    // leaves "-1", and title and link stay empty.
                    switch (openImage.getType()) {
                        // 应用下载
                        case "1":
                            type = "0";
                            break;
                        // 链接
                        case "2":
                            type = "1";
                            break;
                        case "3":
                            type = "2";
                            break;
                    }
                    switch (type) {
                        case "0":// 应用链接
                            title = openImage.getApp_name();
                            linkUrl = openImage.getApp_download();
                            break;
                        case "1":// 链接
                            title = openImage.getTitle();
                            linkUrl = openImage.getUrl();
                            break;
                        case "2":
                            title = openImage.getTitle();
                            // Type "3" treats getUrl as an identifier appended to a fixed
                            // post-detail address.
                            linkUrl = "http://forum.example/index.php/api/Post/detail_view/postid/" + openImage.getUrl();
                            break;
                    }
                    // 曝光上报
                    AppUtils.reportAd(getApplicationContext(), title,
                            openImage.getBegin_date(), openImage.getEnd_date(),
                            "开屏广告", "1", "0", linkUrl);
                    String phoneImage = openImage.getPhone_image();
                    // Decodes to a Bitmap centre-cropped to the area above the bottom bar, for
                    // example 720 × (1280 − 218). It is re-encoded losslessly as PNG, and those
                    // bytes are loaded into the button.
                    Glide.with(getApplicationContext()).asBitmap().load(phoneImage)
                            .centerCrop().into(new SimpleTarget<Bitmap>(screenWidth, screenHeight - bottomBarHeight) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            Glide.with(getApplicationContext()).load(bytes).diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .dontAnimate().into(new DrawableImageViewTarget(openImageButton) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    super.onResourceReady(resource, transition);
                                    if (handler.hasMessages(0)) {
                                        handler.removeMessages(0);
                                    }
                                    // Once the image is visible, home opens 2 s later unless the
                                    // image is tapped first.
                                    handler.sendEmptyMessageDelayed(0, 2000);
                                }
                            });
                        }
                    });
                    final String finalTitle = title;
                    final String finalLinkUrl = linkUrl;
                    openImageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeat taps are ignored, so the click report and download are
                            // not duplicated.
                            if (!AppUtils.isFastClick(Main.this)) {
                                AppUtils.trackEvent(Main.this, "A046", "ad_sort", "后台素材");
                                // 点击上报
                                AppUtils.reportAd(getApplicationContext(), finalTitle,
                                        openImage.getBegin_date(), openImage.getEnd_date(),
                                        "开屏广告", "0", "1", finalLinkUrl);
                                // openHome receives the raw server type, not the mapped local
                                // code.
                                pageType = openImage.getType();
                                switch (pageType) {
                                    case "1":
                                        // The logo path is prefixed with PRE_IMAGE_URL, which is
                                        // only set if the image-domain reply arrived first.
                                        downloadManager.download(AppApplication.PRE_IMAGE_URL + openImage.getApp_logo(),
                                                openImage.getApp_key(), openImage.getApp_download(),
                                                openImage.getApp_name(), "", 0);
                                        break;
                                    case "2":
                                    case "3":
                                        // Stores the raw url field, which for type "3" is the
                                        // identifier rather than the built link. openHome forwards
                                        // it as "link".
                                        Main.this.linkUrl = openImage.getUrl();
                                        break;
                                }
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                    // Ends the loop after the first qualifying image, so at most one is loaded and
                    // reported.
                    break;
                }
            }
        }
    }

    /**
     * 保存视频配置信息
     *
     * @param response Json
     */
    private void saveVideoConfig(String response) {
        BaseResponseBean videoConfigBean = ApiHelper.parseConfigResponse(response);
        if (Helper.isNotNull(videoConfigBean) && videoConfigBean.isSuccess() &&
                Helper.isNotNull(videoConfigBean.getData()) &&
                Helper.isNotEmpty(videoConfigBean.getData())) {
            VideoConfigBean videoConfigBean1;
            // Data that is already JSON is parsed directly. Otherwise it is first passed through
            // ResponseDecoder.
            if (JsonHelper.isJson((videoConfigBean.getData().toString()))) {
                videoConfigBean1 = ApiHelper.parseVideoConfig(videoConfigBean.getData().toString());
            } else {
                videoConfigBean1 = ApiHelper.parseVideoConfig(ResponseDecoder.decode(videoConfigBean.getData().toString()));
            }
            if (Helper.isNotNull(videoConfigBean1)) {
                // The config is saved only if parsing produced a bean, so a failed parse keeps the
                // stored config.
                VideoConfigHelper.save(videoConfigBean1);
            }
        }
    }


    /**
     * 保存成长值信息
     *
     * @param response Json
     */
    private void saveScoreInfo(String response) {
        BaseResponseBean<ScoreInfoBean> scoreInfoBean = ApiHelper.parseScoreInfo(response);
        if (Helper.isNotEmpty(scoreInfoBean) && scoreInfoBean.isSuccess()) {
            ScoreInfoBean scoreInfoBean1 = scoreInfoBean.getData();
            if (Helper.isNotNull(scoreInfoBean1)) {
                // A cached score bean makes reload skip this request on later launches.
                ScoreManager.saveScoreInfo(scoreInfoBean1);
            }
        }

    }


    /**
     * Replaces the stored recommended apps with the server list. Each app_key keeps its earlier
     * app_is_recommend value. For example, key "a" stored as "1" stays "1" unless isCheckPackage
     * is true, which sets "2", and a key never seen before gets "0".
     */
    protected void saveRecommendApps(String response) {
        BaseRespBean<List<JalnoRenAppRespBean>> jalnoRenAppRespBean = ApiHelper.parseJalnoRenApps(response);
        if (Helper.isNotNull(jalnoRenAppRespBean) && jalnoRenAppRespBean.isSuccess()
                && Helper.isNotEmpty(jalnoRenAppRespBean.getData())) {
            List<JalnoRenAppRespBean> data = jalnoRenAppRespBean.getData();
            List<JalnoRenAppRespBean> tempList = DataSupport.findAll(JalnoRenAppRespBean.class);
            Map<String, String> isRecommendMap = new HashMap<>();
            for (JalnoRenAppRespBean bean : tempList) {
                // Stored rows with a null app_key are skipped, so they contribute no earlier
                // value.
                if (Helper.isNotNull(bean.getApp_key())) {
                    isRecommendMap.put(bean.getApp_key(), bean.getApp_is_recommend());
                }
            }
            // A failed delete is ignored, so the new rows are still saved.
            try {
                DataSupport.deleteAll(JalnoRenAppRespBean.class);
            } catch (Exception e) {
                // Do nothing.
            }
            for (JalnoRenAppRespBean bean : data) {
                if (PackageHelper.isCheckPackage(bean.getApp_key())) {
                    bean.setApp_is_recommend("2");
                } else if (Helper.isNull(isRecommendMap.get(bean.getApp_key()))) {
                    bean.setApp_is_recommend("0");
                } else {
                    bean.setApp_is_recommend(isRecommendMap.get(bean.getApp_key()));
                }
                bean.save();
            }

        }
    }

    /**
     * 聚合广告清求回调
     *
     * @param adInfo adInfo
     * @param type   type
     */
    @Override
    public void loadAd(List<Object> adInfo, String type) {
        // A non-null result cancels the pending timeout, handing navigation to the ad's own
        // countdown or the branches below. A null result opens home at once, even while paused.
        if (Helper.isNotNull(adInfo)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            switch (type) {
                case "1":
                    if (adInfo.size() > 0) {
                        // For a splash ad the first element is the countdown length as an Integer.
                        // An empty list means no ad, and home opens unless the page is paused.
                        countdownMillis = (Integer) adInfo.get(0);
                    } else {//无广告退出启动页
                        if (!"stop".equals(pageState)) {
                            handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                        }
                    }
                    break;
                case "2":
                    if (adInfo.size() > 0) {
                        final NativeADDataRef adRef = (NativeADDataRef) adInfo.get(0);
                        Glide.with(getApplicationContext())
                                .load(adRef.getImage()).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
                                .into(new DrawableImageViewTarget(openImageButton) {
                                    @Override
                                    public void onResourceReady(Drawable resource,
                                                  Transition<? super Drawable> transition) {
                                        super.onResourceReady(resource, transition);
                                        // Counts down only when the SDK accepts the exposure.
                                        // Otherwise it goes home.
                                        if (adRef.onExposured(openImageButton)) {
                                            skipText.setVisibility(View.VISIBLE);
                                            adOpenSign.setVisibility(View.VISIBLE);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Sends a label update, sleeps 1 s and subtracts
                                                    // 1000 until the value drops below zero. From 5000
                                                    // the labels show 5,4,3,2,1,0 over about six
                                                    // seconds, then message 0 is sent. The label reads
                                                    // countdownMillis when it is handled, not when sent.
                                                    while (countdownMillis >= 0) {
                                                        handler.sendEmptyMessage(1);
                                                        if (countdownMillis < 0)
                                                            break;
                                                        try {
                                                            Thread.sleep(1000);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                        countdownMillis -= 1000;
                                                    }
                                                    if (!"stop".equals(pageState)) {
                                                        handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                                                    }
                                                }
                                            }).start();
                                        } else if (!"stop".equals(pageState)) {
                                            handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                                        }
                                    }
                                });
                        openImageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Download-type ads show a toast before the click is passed to the
                                // SDK.
                                if ("download".equals(adRef.getAdtype())) {
                                    ToastHelper.showToast("开始下载" + adRef.getTitle() + "...");
                                }
                                adRef.onClicked(v);
                            }
                        });
                    } else if (!"stop".equals(pageState)) {
                        handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                    }
                    break;
                case "3"://穿山甲
                    // An empty list, or a feed ad with no image URLs, sends the user home instead
                    // of showing anything.
                    if (adInfo.isEmpty() || ((TTFeedAd) adInfo.get(0)).getImageUrlList() == null
                            || ((TTFeedAd) adInfo.get(0)).getImageUrlList().isEmpty()) {
                        if (!"stop".equals(pageState)) {
                            handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                        }
                        break;
                    }
                    final TTFeedAd feedAd = (TTFeedAd) adInfo.get(0);
                    Glide.with(getApplicationContext()).load(feedAd.getImageUrlList().get(0)).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate()
                            .into(new DrawableImageViewTarget(openImageButton) {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    super.onResourceReady(resource, transition);

                                    //相关回调
                                    feedAd.registerViewForInteraction(adContainer, openImageButton, new TTFeedAd.OnAdClickListener() {
                                        @Override
                                        public void onAdClicked(View view, TTFeedAd ad) {
                                            Toast.makeText(Main.this, "广告被点击", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onAdCreativeClick(View view, TTFeedAd ad) {
                                            Toast.makeText(Main.this, "广告创意按钮被点击", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                    // Interaction types 2 to 5 pass silently. Any other value
                                    // shows a toast, but the ad is still shown.
                                    switch (feedAd.getInteractionType()) {
                                        case 2:
                                            break;
                                        case 3:
                                            break;
                                        case 4:
                                            break;
                                        case 5:
                                            break;
                                        default:
                                            Toast.makeText(Main.this, "交互类型异常", Toast.LENGTH_SHORT).show();
                                    }
                                    skipText.setVisibility(View.VISIBLE);
                                    adOpenSign.setVisibility(View.VISIBLE);
                                    //倒计时
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            while (countdownMillis >= 0) {
                                                handler.sendEmptyMessage(1);
                                                if (countdownMillis < 0)
                                                    break;
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                countdownMillis -= 1000;
                                            }
                                            if (!"stop".equals(pageState)) {
                                                handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
                                            }
                                        }
                                    }).start();
                                }
                            });
                    break;
                default:
                    break;
            }
        } else {
            // With no result at all, home opens immediately.
            handler.sendEmptyMessage(BEHAVIOR_TIMEOUT);
        }
    }
}
