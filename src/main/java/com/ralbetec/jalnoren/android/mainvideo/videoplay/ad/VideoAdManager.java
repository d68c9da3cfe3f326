/*
 * Manages the banner, native and interstitial ads around a video player and keeps playback in step
 * with them. loadAds creates an AdPresenter with this object as its view, then requests four
 * banner placements and an interstitial. The presenter reports back through the AdView methods:
 * onAdInit hands over timer managers, onAdLoad and onAdShow toggle container views and record
 * analytics, and onAdDismiss, onAdFailed and onAdTimeOut update the interstitial state and restart
 * the video through the host VideoPlayerControl. The flags adTimedOut, interstitialLoading and
 * interstitialShowing are shared by these callbacks and by requestInterstitialAd, which starts a
 * new interstitial only after a timeout has been reported and while none is loading or showing.
 * The owner's lifecycle drives pause, resume and destroy; on destroy, pending timers are disposed
 * and the presenter is detached.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.ad;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.android.ad.base.BbAd;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdPresenter;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analysis.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The ON_RESUME, ON_PAUSE and ON_DESTROY methods below run once the owner adds this observer to a
 * Lifecycle. As an AdView it receives every ad callback from the presenter created in loadAds.
 */
public class VideoAdManager implements LifecycleObserver, AdView {

    /**
     * Held weakly so this manager does not keep the screen or its layout alive. The context is
     * also used for string resources, network checks and analytics.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<View> viewRef;
    /**
     * The host player comes from casting the constructor's context, so that context must implement
     * VideoPlayerControl or the constructor throws ClassCastException.
     */
    private WeakReference<VideoPlayerControl> hostRef;
    /**
     * Supplies screen and player sizes. It must be set through setSizeProvider before an
     * interstitial parameter is built or a native ad is loaded, since both read it without a null
     * check.
     */
    private VideoScreenSize sizeProvider;

    /**
     * Timer managers handed over by onAdInit, one per placement. Each stays null until the
     * presenter reports that placement, which is why setAdContainerVisibility checks each one.
     */
    private TimerManagerInterface fullTopBannerManager;
    private TimerManagerInterface fullBottomBannerManager;
    private TimerManagerInterface smallBannerManager;
    private TimerManagerInterface interstitialManager;
    /**
     * Display controller for the current interstitial. getAdManagerInterfaceSuccess stores it only
     * for the two interstitial IDs, and it is used to pause, resume or close the interstitial.
     */
    private AdManagerInterface adManagerInterface;

    /**
     * Looked up once in initContainers: the first holds the small banner, the second and third the
     * full-screen top and bottom banners, and the fourth the common banner.
     */
    private ViewGroup adBannerContainer;
    private ViewGroup adBannerContainer2;
    private ViewGroup adBannerContainer3;
    private ViewGroup adBannerContainer4;
    private ViewGroup interstitialContainer;

    /**
     * Set by onAdTimeOut for an interstitial ID and cleared on dismiss, failure or account detach.
     * requestInterstitialAd only starts a request while it is true.
     */
    private boolean adTimedOut = false;
    /**
     * True from the moment requestInterstitialAd starts a request until the interstitial is
     * dismissed, fails or its controller cannot be created. It blocks overlapping requests.
     */
    private boolean interstitialLoading = false;
    /**
     * True while an interstitial is on screen. The small and common banners hide their own
     * containers if they report a show during this time.
     */
    private boolean interstitialShowing = false;
    private boolean playOnResume = false;
    /**
     * Mirrors the lifecycle so that failure and dismiss callbacks do not restart playback while
     * the screen is in the background.
     */
    private boolean paused = false;

    private AdPresenter adPresenter;

    /**
     * Subscriptions of the latest delayed tasks, kept so onDestroy can cancel them before they
     * touch the host or the views.
     */
    private Disposable delayedShowDisposable;
    private Disposable resumePlayDisposable;

    /**
     * initContainers runs here, so the container fields are resolved from the view given now; they
     * stay null if that view is null.
     */
    public VideoAdManager(Context context, View view) {
        this.contextRef = new WeakReference<>(context);
        this.viewRef = new WeakReference<>(view);
        this.hostRef = new WeakReference<>((VideoPlayerControl) context);

        initContainers();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Cleared first so that callbacks arriving after resume may restart playback again.
        paused = false;
        // A showing interstitial was paused in onPause, so it is resumed together with the screen.
        if (interstitialShowing && adManagerInterface != null) {
            adManagerInterface.resume();
        }
        // Starts the video only when playOnResume is set and the host is not already playing, so
        // play is never called twice.
        if (playOnResume && !hostRef.get().isVideoPlaying()) {
            hostRef.get().playVideo();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        paused = true;
        if (interstitialShowing && adManagerInterface != null) {
            adManagerInterface.pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // Cancels the pending 3-second banner restore and 10 ms resume so neither runs after the
        // host is destroyed.
        if (delayedShowDisposable != null && !delayedShowDisposable.isDisposed()) {
            delayedShowDisposable.dispose();
        }
        if (resumePlayDisposable != null && !resumePlayDisposable.isDisposed()) {
            resumePlayDisposable.dispose();
        }
        // Records in the ad library's shared setting whether an interstitial was on screen when
        // the screen was destroyed.
        BbAd.Setting.getDefault(contextRef.get()).setDestroyedOnInterstitialAdShowing(interstitialShowing);
        adPresenter.detachView();
        // Cleared last because the setting call above still needs the context.
        contextRef = null;
    }

    private void initContainers() {
        // Skips the lookups when no view was given or it has been collected, leaving all five
        // containers null.
        if (viewRef != null && viewRef.get() != null) {
            adBannerContainer = viewRef.get().findViewById(R.id.video_fl_ad_banner_container);
            adBannerContainer2 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container2);
            adBannerContainer3 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container3);
            adBannerContainer4 = viewRef.get().findViewById(R.id.video_fl_ad_banner_container4);
            interstitialContainer = viewRef.get().findViewById(R.id.video_fl_ad_interstitial_container);
        }
    }

    /**
     * The presenter is created first because every load method below calls through it. Each
     * request catches its own exception, so one failing placement does not stop the rest.
     */
    public void loadAds() {
        adPresenter = new AdPresenter(contextRef.get(), this);
        loadBannerAd(getSmallBannerId());
        loadBannerAd(getFullTopBannerId());
        loadBannerAd(getFullBottomBannerId());
        loadBannerAd(getCommonBannerId());
        loadInterstitialAd();
    }

    public void setSizeProvider(VideoScreenSize sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    /**
     * 加载广告横幅
     *
     * @param placeId
     */
    private void loadBannerAd(int placeId) {
        // Every placement uses the same size: 330 dp wide and 3/20 of that high. For example, at a
        // density where 330 dp is 990 px, the height is 990*3/20 = 148 px after integer division.
        AdParamBean.Builder builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        // The small banner carries the small native ID as its alternative placement and starts
        // visible. The full-screen top banner below starts GONE until onAdLoad or
        // setAdContainerVisibility shows it.
        if (placeId == getSmallBannerId()) {
            int width = DensityUtils.dpToPx(330);
            int height = width * 3 / 20;
            builder
                    .setPlaceId(placeId)
                    .setPlaceIds(new int[]{getSmallNativeId()})
                    .setAdContainerView(adBannerContainer)
                    .setVisibility(View.VISIBLE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        } else if (placeId == getFullTopBannerId()) {
            int width = DensityUtils.dpToPx(330);
            int height = width * 3 / 20;
            builder
                    .setPlaceId(placeId)
                    .setPlaceIds(new int[]{getFullTopNativeId()})
                    .setAdContainerView(adBannerContainer2)
                    .setVisibility(View.GONE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        } else if (placeId == getFullBottomBannerId()) {
            // Unlike the other three, the full-screen bottom banner sets no alternative placement
            // IDs and leaves the show-account flag at the builder's default.
            int width = DensityUtils.dpToPx(330);
            int height = width * 3 / 20;
            builder
                    .setPlaceId(placeId)
                    .setAdContainerView(adBannerContainer3)
                    .setVisibility(View.GONE)
                    .setWidth(width)
                    .setHeight(height);
        } else {
            // Any other ID, which from loadAds is the common banner, goes to the fourth container
            // and starts visible with the common native ID.
            int width = DensityUtils.dpToPx(330);
            int height = width * 3 / 20;
            builder
                    .setPlaceId(placeId)
                    .setPlaceIds(new int[]{getCommonNativeId()})
                    .setAdContainerView(adBannerContainer4)
                    .setVisibility(View.VISIBLE)
                    .setWidth(width)
                    .setHeight(height)
                    .setShowAccount(false);
        }

        // Exceptions from the presenter are printed and swallowed, so loadAds continues with the
        // next placement.
        try {
            adPresenter.loadBannerAd(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告原生
     *
     * @param placeId
     * @param param
     */
    private void loadNativeAd(int placeId, AdParamBean param) {
        // Fills in the parameter that onAdShow(adId, param) passes in. The screen ratio is width
        // over height as a float; for example, 1080 by 1920 gives 0.5625.
        param.setAppName(contextRef.get().getString(R.string.replaceable_string_app_name));
        param.setScreenRatio(sizeProvider.getScreenWidth() * 1.0f / sizeProvider.getScreenHeight());
        // Maps the banner ID that asked for a native ad to its native placement. The full-bottom
        // banner and any other ID fall through to the common native ID.
        if (placeId == getSmallBannerId()) {
            param.setPlaceId(getSmallNativeId());
        } else if (placeId == getFullTopBannerId()) {
            param.setPlaceId(getFullTopNativeId());
        } else {
            param.setPlaceId(getCommonNativeId());
        }

        try {
            adPresenter.loadNativeAd(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告插屏
     */
    private void loadInterstitialAd() {
        try {
            adPresenter.loadInterstitialAd(buildInterstitialParam());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造广告插屏参数
     */
    private AdParamBean buildInterstitialParam() {
        AdParamBean.Builder builder;
        builder = new AdParamBean.Builder();
        builder.setAppName(contextRef.get().getResources().getString(R.string.replaceable_string_app_name));
        // Reuses the container's existing RelativeLayout params, so the container's layout params
        // must be RelativeLayout params or the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) interstitialContainer.getLayoutParams();
        // With a scale value of at most 1.0, the container is pinned to all four edges of the
        // player background view and the small interstitial is requested at the scaled player
        // size. For example, a 1080 px player width with a width scale of 0.8 gives 864 px after
        // the int cast.
        if (1.0f >= hostRef.get().getScaleValue()) {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_view_player_layout_bg);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_view_player_layout_bg);
            interstitialContainer.setLayoutParams(layoutParams);
            builder
                    .setPlaceId(getSmallInterstitialId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth((int) (sizeProvider.getPlayerWidth() * sizeProvider.getWidthScale()))
                    .setHeight((int) (sizeProvider.getPlayerHeight() * sizeProvider.getHeightScale()))
                    .setCount(1);

        } else {
            // Above 1.0 the four alignment rules are removed so the container keeps only its
            // remaining layout rules, and the full interstitial is requested at the unscaled
            // player size.
            layoutParams.removeRule(RelativeLayout.ALIGN_TOP);
            layoutParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.removeRule(RelativeLayout.ALIGN_RIGHT);
            interstitialContainer.setLayoutParams(layoutParams);

            builder
                    .setPlaceId(getFullInterstitialId())
                    .setAdContainerView(interstitialContainer)
                    .setWidth(sizeProvider.getPlayerWidth())
                    .setHeight(sizeProvider.getPlayerHeight())
                    .setCount(1);
        }

        // Both interstitial IDs are always listed, whichever one was chosen as the place ID above.
        builder
                .setPlaceIds(new int[]{getSmallInterstitialId(), getFullInterstitialId()})
                .setShowAccount(false);

        return builder.build();
    }

    /**
     * 根据state设置广告容器的显示隐藏
     *
     * @param state
     */
    public void setAdContainerVisibility(int state) {
        // State 0 shows the full-screen top and bottom containers and hides the small one; any
        // other state does the reverse. The common banner container is left untouched.
        adBannerContainer.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        adBannerContainer2.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        adBannerContainer3.setVisibility(state == 0 ? View.VISIBLE : View.GONE);

        // A timer manager exists only after onAdInit, so each one is updated only when already
        // set, keeping its visibility in line with its container.
        if (smallBannerManager != null) {
            smallBannerManager.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
        if (fullTopBannerManager != null) {
            fullTopBannerManager.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
        if (fullBottomBannerManager != null) {
            fullBottomBannerManager.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 广告插屏展示中返回true
     */
    public boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    /**
     * 关闭插屏广告
     */
    public void closeInterstitial() {
        // Does nothing until getAdManagerInterfaceSuccess has stored a controller.
        if (adManagerInterface != null) {
            adManagerInterface.close();
        }
    }

    /**
     * 请求是否展示广告
     *
     * @param state
     */
    public boolean requestInterstitialAd(int state, boolean isPlayComplete) {
        // Returns true only for state 3 while an interstitial request is loading. State 1 always
        // returns false, even when it starts a request, and every other state also returns false.
        boolean isInterstitialShowing = false;
        // 状态state为1，请求展示广告
        if (1 == state) {
            // A request starts only when the network is connected, a timeout has been reported,
            // nothing is loading or showing, playback has not completed and the interstitial timer
            // manager exists.
            if (NetworkUtils.isConnected(contextRef.get())
                    && adTimedOut
                    && !interstitialLoading
                    && !interstitialShowing
                    && !isPlayComplete
                    && interstitialManager != null) {
                // Set before the request so a second call cannot start another one before this one
                // reports back.
                interstitialLoading = true;
                AdParamBean param = buildInterstitialParam();
                // The analytics label follows the ID chosen by buildInterstitialParam, which
                // depends on the current scale value.
                String adName = param.getPlaceId() == getSmallInterstitialId() ? "small_" : "full_";
                AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_request_interstitial), "request", adName + "广告请求");
                interstitialManager.initAdManagerInterface(param);
            }
        } else if (3 == state) {
            isInterstitialShowing = interstitialLoading;
        }
        return isInterstitialShowing;
    }

    /**
     * Both config callbacks are left empty; this manager reacts only to the per-placement
     * callbacks.
     */
    @Override
    public void getAdConfigSuccess() {

    }

    @Override
    public void getAdConfigFailed(String message) {

    }

    @Override
    public void getAdManagerInterfaceSuccess(int adId, AdManagerInterface adManagerInterface) {
        // Banner controllers are ignored; only the two interstitial IDs store a controller.
        if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            this.adManagerInterface = adManagerInterface;
        }
    }

    @Override
    public void getAdManagerInterfaceFailed(int adId, String reason) {
        // 插屏广告生成展示控制器失败
        if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            // Clears the request state but leaves adTimedOut set, so the next
            // requestInterstitialAd can try again without a new timeout.
            interstitialLoading = false;
            interstitialShowing = false;
            // Restarts playback only if the screen is in the foreground, neither popup window is
            // open and the video is not already playing.
            if (!paused && !hostRef.get().isShowPopupWindow() && !hostRef.get().isShowRestPopupWindow() && !hostRef.get().isVideoPlaying()) {
                hostRef.get().playVideo();
            }
        }
    }

    @Override
    public void onAdInit(int adId, TimerManagerInterface timerManagerInterface) {
        // 广告计时器初始化
        if (adId == getSmallBannerId()) {
            // Each banner ID gets its own manager, while both interstitial IDs write the same
            // field, so the one reported last is kept.
            this.smallBannerManager = timerManagerInterface;
        } else if (adId == getFullTopBannerId()) {
            this.fullTopBannerManager = timerManagerInterface;
        } else if (adId == getFullBottomBannerId()) {
            this.fullBottomBannerManager = timerManagerInterface;
        } else if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            interstitialManager = timerManagerInterface;
        }
    }

    @Override
    public void onAdLoad(List<AdBean> adBeans) {
        // Null or empty lists are ignored. The placement is taken from the first bean's position,
        // so all beans in a list are treated as one placement.
        if (adBeans != null && !adBeans.isEmpty()) {
            int adId = adBeans.get(0).getPosition();
            // banner
            if (adId == getSmallBannerId()) {
                // The small banner is shown only while the scale value is at most 1.0, and the
                // full-screen top and bottom banners follow the opposite rule. For example, a
                // scale of 1.5 hides the small one and shows both full ones.
                if (1.0F >= hostRef.get().getScaleValue()) {
                    adBannerContainer.setVisibility(View.VISIBLE);
                } else {
                    adBannerContainer.setVisibility(View.GONE);
                }
            } else if (adId == getFullTopBannerId()) {
                if (1.0F >= hostRef.get().getScaleValue()) {
                    adBannerContainer2.setVisibility(View.GONE);
                } else {
                    adBannerContainer2.setVisibility(View.VISIBLE);
                }
            } else if (adId == getFullBottomBannerId()) {
                if (1.0F >= hostRef.get().getScaleValue()) {
                    adBannerContainer3.setVisibility(View.GONE);
                } else {
                    adBannerContainer3.setVisibility(View.VISIBLE);
                }
            } else if (adId == getCommonBannerId()) {
                adBannerContainer4.setVisibility(View.VISIBLE);
            }

            // interstitial
            else if (adId == getSmallInterstitialId() || (adId == getFullInterstitialId() && hostRef.get().isShowVideoList())) {
                // A small interstitial is shown on any load, a full one only while the host shows
                // its video list. A pending toast is cancelled before the container appears.
                ToastUtils.cancel();
                interstitialShowing = true;
                interstitialContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAdShow(int adId) {
        // Picks an analytics code and a name prefix per placement. The event recorded at the end
        // joins the prefix with the fixed exposure text.
        String code;
        String adName;
        // banner
        if (adId == getSmallBannerId()) {
            adName = "small_";
            // While an interstitial is on screen, a small banner that reports a show has its
            // container hidden; the code is the same either way.
            if (interstitialShowing) {
                code = "G036";
                adBannerContainer.setVisibility(View.GONE);
            } else {
                code = "G036";
            }
        } else if (adId == getFullTopBannerId()) {
            code = "G036";
            adName = "full_top_";
        } else if (adId == getFullBottomBannerId()) {
            code = "G036";
            adName = "full_bottom_";
        } else if (adId == getCommonBannerId()) {
            adName = "common_";
            if (interstitialShowing) {
                code = "G036";
                adBannerContainer4.setVisibility(View.GONE);
            } else {
                code = "G036";
            }
        }

        // native
        else if (adId == getSmallNativeId()) {
            // Native placements take their code from a string resource instead of a literal.
            code = StringResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            adName = "small_";
        } else if (adId == getFullTopNativeId()) {
            code = StringResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            adName = "full_top_";
        } else if (adId == getCommonNativeId()) {
            code = StringResUtils.getString(R.string.videoplay_analyse_ad_request_tail);
            adName = "common_";
        }

        // interstitial
        else {
            // Any ID not matched above lands here and is named small_ or full_. The small
            // interstitial also hides the small and common banner containers.
            if (adId == getSmallInterstitialId()) {
                code = "G037";
                adName = "small_";
                adBannerContainer.setVisibility(View.GONE);
                adBannerContainer4.setVisibility(View.GONE);
            } else {
                code = "G037";
                adName = "full_";
            }
        }
        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), code, "request", adName + "广告曝光");
    }

    @Override
    public void onAdShow(int adId, AdParamBean param) {
        // The presenter asks for a native ad for a banner placement; loadNativeAd maps the banner
        // ID to its native ID.
        loadNativeAd(adId, param);
    }

    @Override
    public void onAdDismiss(int adId) {
        // The small interstitial hid banner containers in onAdShow, so its dismissal schedules
        // their return 3 seconds later.
        if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            if (adId == getSmallInterstitialId()) {
                // 延迟3s后重新显示banner容器
                showContainersDelayed();
            }
            // Clearing adTimedOut means requestInterstitialAd will not start another interstitial
            // until onAdTimeOut fires again.
            adTimedOut = false;
            interstitialLoading = false;
            interstitialShowing = false;

            // Playback resumes through a 10 ms timer, and only with the screen in the foreground,
            // no popup window open and no failure shown by the host.
            if (!paused && !hostRef.get().isShowPopupWindow() && !hostRef.get().isShowRestPopupWindow() && !hostRef.get().isShowFailed()) {
                resumeVideoDelayed();
            }
        }
    }

    @Override
    public void onAdFailed(int adId) {
        // Same reset as a dismissal, but playback restarts immediately and only if the video is
        // not already playing.
        if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            if (adId == getSmallInterstitialId()) {
                // 延迟3s后重新显示banner容器
                showContainersDelayed();
            }
            adTimedOut = false;
            interstitialLoading = false;
            interstitialShowing = false;
            // 插屏广告初始化失败
            if (!paused && !hostRef.get().isShowPopupWindow() && !hostRef.get().isShowRestPopupWindow() && !hostRef.get().isShowFailed() && !hostRef.get().isVideoPlaying()) {
                hostRef.get().playVideo();
            }
        }
    }

    private void showContainersDelayed() {
        // Waits 3 seconds with the timer subscribed on a new thread, then delivers on the main
        // thread, where the banner containers can be touched.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
                showContainers(aLong);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the latest subscription so onDestroy can cancel it; a later call replaces
                // the earlier one.
                delayedShowDisposable = d;
            }

            public void showContainers(Long aLong) {
                // Re-shows a container only if it holds an ad view and no new interstitial started
                // in the meantime. The small container also requires a scale value of at most 1.0.
                if (adBannerContainer != null && adBannerContainer.getChildCount() > 0 && 1.0F >= hostRef.get().getScaleValue() && !interstitialShowing) {
                    adBannerContainer.setVisibility(View.VISIBLE);
                }
                if (adBannerContainer4 != null && adBannerContainer4.getChildCount() > 0 && !interstitialShowing) {
                    adBannerContainer4.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (delayedShowDisposable != null && !delayedShowDisposable.isDisposed()) {
                    delayedShowDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                // The timer emits a single value and then completes, so the subscription is
                // released here.
                if (delayedShowDisposable != null && !delayedShowDisposable.isDisposed()) {
                    delayedShowDisposable.dispose();
                }
            }
        });
    }

    private void resumeVideoDelayed() {
        // Starts playback on the main thread 10 ms later instead of inline from the dismiss
        // callback.
        Observable.timer(10, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onNext(Long aLong) {
                resumeVideo(aLong);
            }

            @Override
            public void onSubscribe(Disposable d) {
                resumePlayDisposable = d;
            }

            public void resumeVideo(Long aLong) {
                // Checks again at run time so a video that started during the delay is not played
                // twice.
                if (!hostRef.get().isVideoPlaying()) {
                    hostRef.get().playVideo();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (resumePlayDisposable != null && !resumePlayDisposable.isDisposed()) {
                    resumePlayDisposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                if (resumePlayDisposable != null && !resumePlayDisposable.isDisposed()) {
                    resumePlayDisposable.dispose();
                }
            }
        });
    }

    @Override
    public void onAdClick(int adId, int state) {
        // Click state 2 pauses the video and state 4 plays it; other states are ignored.
        switch (state) {
            case 2:
                hostRef.get().pauseVideo();
                break;
            case 4:
                hostRef.get().playVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdTimeOut(int adId) {
        // 插屏广告超时
        if (adId == getSmallInterstitialId() || adId == getFullInterstitialId()) {
            // Only interstitial timeouts are recorded; this flag is what allows
            // requestInterstitialAd to start the next interstitial.
            adTimedOut = true;
        }
    }

    @Override
    public void onAdAnalyse(int adId, String key, int type, String reason, String merchantName) {
        // A banner and its native placement share a prefix, and any unmatched ID is treated as an
        // interstitial and named small_ or full_.
        String adName;
        // banner
        if (adId == getSmallBannerId() || adId == getSmallNativeId()) {
            adName = "small_";
        } else if (adId == getFullTopBannerId() || adId == getFullTopNativeId()) {
            adName = "full_top_";
        } else if (adId == getFullBottomBannerId()) {
            adName = "full_bottom_";
        } else if (adId == getCommonBannerId() || adId == getCommonNativeId()) {
            adName = "common_";
        }

        // interstitial
        else {
            if (adId == getSmallInterstitialId()) {
                adName = "small_";
            } else {
                adName = "full_";
            }
        }
        // Types 2, 3 and 4 select the banner, interstitial and tail event names; any other type
        // records nothing for these keys.
        switch (key) {
            case "load":
                if (type == 2) {
                    // A load first records the network kind, the Wi-Fi label or the other one,
                    // then the load itself with the prefix, reason and merchant name joined.
                    if (NetworkUtils.isWifiConnected(contextRef.get())) {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "network", "wifi");
                    } else {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "network", "流量");
                    }
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_banner), "load", adName + reason + merchantName);
                } else if (type == 3) {
                    if (NetworkUtils.isWifiConnected(contextRef.get())) {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "network", "wifi");
                    } else {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "network", "流量");
                    }
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_interstitial), "load", adName + reason + merchantName);
                } else if (type == 4) {
                    if (NetworkUtils.isWifiConnected(contextRef.get())) {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "network", "wifi");
                    } else {
                        AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "network", "流量");
                    }
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_load_tail), "load", adName + reason + merchantName);
                }
                break;
            case "failed":
                if (type == 2) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_banner), reason, adName + merchantName);
                } else if (type == 3) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_interstitial), reason, adName + merchantName);
                } else if (type == 4) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_tail), reason, adName + merchantName);
                }
                break;
            // The three native failure keys share the banner and interstitial event names and
            // differ only in the suffix added to the reason. Type 4 is not recorded for them.
            case "failed_request":
                if (type == 2) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), reason + "_request", adName + merchantName);
                } else if (type == 3) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), reason + "_request", adName + merchantName);
                }
                break;
            case "failed_show":
                if (type == 2) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), reason + "_show", adName + merchantName);
                } else if (type == 3) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), reason + "_show", adName + merchantName);
                }
                break;
            case "failed_click":
                if (type == 2) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_banner), reason + "_click", adName + merchantName);
                } else if (type == 3) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_failed_native_interstitial), reason + "_click", adName + merchantName);
                }
                break;
            case "close":
                if (type == 2) {
                    // A close is recorded only for type 2. An account click records a fixed entry
                    // label for type 2 or type 3.
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_close), "close", adName + reason + merchantName);
                }
                break;
            case "account":
                if (type == 2) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_account), "butter_click", "banner入口");
                } else if (type == 3) {
                    AnalyticsTracker.getInstance().recordEvent(contextRef.get(), StringResUtils.getString(R.string.videoplay_analyse_ad_account), "butter_click", "前贴片入口");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdAnalyse(String errorTag, int adId, String className, Throwable throwable) {
        // Errors reported by the ad library are sent to Bugly as caught exceptions; the tag, ID
        // and class name are not used.
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public boolean isAuthorizedNetwork() {
        // Authorized if any one of the four network authorization settings is set.
        SettingManager settingManager = SettingManager.getInstance();
        return settingManager.isFirstNetworkAuthorized() ||  settingManager.isSecondNetworkAuthorized()  ||  settingManager.isFourthNetworkAuthorized() ||  settingManager.isThirdNetworkAuthorized();
    }

    @Override
    public void onAccountClick() {
        // Opens the account page through the ARouter route.
        ArouterNavigator.getInstance().build("/account/vip").navigation();
    }

    @Override
    public void onAccountDetachView() {
        // Clears all three interstitial flags, so a new request can start only after the next
        // timeout.
        adTimedOut = false;
        interstitialLoading = false;
        interstitialShowing = false;
    }

    /**
     * 小屏banner广告
     */
    private int getSmallBannerId() {
        // Each ID getter re-reads the debug flag on every call. It returns the first value when
        // debug ad data is enabled and the second otherwise, so every comparison in this class
        // switches together if the flag changes.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 72 : 79;
    }

    /**
     * 全屏top banner广告
     */
    private int getFullTopBannerId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 73 : 80;
    }

    /**
     * 全屏bottom banner广告
     */
    private int getFullBottomBannerId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 74 : 81;
    }

    /**
     * 通用banner广告
     */
    private int getCommonBannerId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 309 : 310;
    }

    /**
     * 小屏原生广告
     */
    private int getSmallNativeId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 347 : 350;
    }

    /**
     * 全屏top原生广告
     */
    private int getFullTopNativeId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 348 : 351;
    }

    /**
     * 通用原生广告
     */
    private int getCommonNativeId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 349 : 352;
    }

    /**
     * 小屏插屏广告
     */
    private int getSmallInterstitialId() {
        // onAdShow and onAdAnalyse treat any ID not matched by the other getters as an
        // interstitial, so this getter alone decides which one is labelled small_.
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 85 : 82;
    }

    /**
     * 全屏插屏广告
     */
    private int getFullInterstitialId() {
        return DeveloperHelper.getDefault().isShowDebugAdData() ? 76 : 83;
    }
}
