/*
 * Drives ad loading for a screen. Each load method calls start, which gives the screen a
 * PlaceTimer for the place and then calls request. request checks the screen, context, network
 * authorization, fill and platform in that order. It then makes a platform manager, registers it
 * by place id and calls init with this presenter as callback. Managers report back through the
 * AdContract methods, which forward to the screen while it is attached. detachView releases every
 * manager and cuts off the screen, after which requests and callbacks do nothing.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralbetec.jalnoren.android.ad.baidu.BaiduNativeBannerManager;
import com.ralbetec.jalnoren.android.ad.baidu.BaiduNativeManager;
import com.ralbetec.jalnoren.android.ad.baidu.BaiduSplashManager;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;
import com.ralbetec.jalnoren.android.ad.util.AdLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the ads of a place for a screen (AdView). A place is filled by the platform its fill names
 * (1002: Baidu, through the Baidu managers); a place with no fill, a platform this app has no
 * manager for, or a network the user did not authorize ends as a failed load (no ad shown).
 */
public class AdPresenter implements AdContract {

    public static final int PLATFORM_BAIDU = 1002;

    public static final int PLACE_SPLASH = 1;
    public static final int PLACE_BANNER = 2;
    public static final int PLACE_INTERSTITIAL = 3;
    public static final int PLACE_NATIVE = 4;

    private WeakReference<Context> contextRef;
    private AdView view;
    /**
     * One live manager per place id; a new request for the same place releases the manager it
     * replaces.
     */
    private final Map<Integer, AdManagerInterface> managers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdPresenter(Context context, AdView view) {
        this.contextRef = new WeakReference<>(context);
        this.view = view;
    }

    public void loadBannerAd(AdParamBean param) {
        start(param, PLACE_BANNER);
    }

    public void loadNativeAd(AdParamBean param) {
        start(param, PLACE_NATIVE);
    }

    public void loadInterstitialAd(AdParamBean param) {
        start(param, PLACE_INTERSTITIAL);
    }

    public void loadSplashAd(AdParamBean param) {
        start(param, PLACE_SPLASH);
    }

    /** Releases every manager and stops reporting to the screen. */
    public void detachView() {
        // Each release is guarded so that one failing manager does not stop the others from being
        // released.
        for (AdManagerInterface manager : managers.values()) {
            try {
                manager.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        managers.clear();
        view = null;
        contextRef = new WeakReference<>(null);
    }

    private void start(AdParamBean param, int placeType) {
        if (view == null || param == null) {
            return;
        }
        // The screen gets the place's handle before the first request, so it can reload or hide
        // the place even when this first attempt fails.
        view.onAdInit(param.getPlaceId(), new PlaceTimer(param, placeType));
        request(param, placeType);
    }

    private void request(AdParamBean param, int placeType) {
        // Returns silently, with no failure report, when the screen is gone or the context has
        // been collected.
        if (view == null) {
            return;
        }
        int placeId = param.getPlaceId();
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Because the checks run in this order, an unauthorized network reports
        // network_not_authorized even for a place with no fill.
        if (!view.isAuthorizedNetwork()) {
            fail(placeId, placeType, "network_not_authorized", "");
            return;
        }
        AdFillBean fill = param.getAdFillBean();
        if (fill == null) {
            fail(placeId, placeType, "no_fill", "");
            return;
        }
        AdManagerInterface manager = createManager(fill);
        if (manager == null) {
            fail(placeId, placeType, "no_platform", platformName(fill.getFillCompanyID()));
            return;
        }
        // The manager is registered and announced to the screen before init, so callbacks made
        // during init find it in the map.
        AdManagerInterface old = managers.put(placeId, manager);
        if (old != null) {
            old.release();
        }
        view.getAdManagerInterfaceSuccess(placeId, manager);
        try {
            manager.init(context, this, param);
        } catch (Exception e) {
            // An init that throws is undone here: the screen gets the exception, the manager is
            // dropped and released, and the failure is reported at once rather than posted like
            // fail's reports.
            view.onAdAnalyse("init", placeId, manager.getClass().getSimpleName(), e);
            managers.remove(placeId);
            manager.release();
            onAdFailed(placeId);
        }
    }

    /**
     * Reported on a later turn of the main loop, as a platform's answer comes: the screen that asked
     * goes on setting itself up first (the video screen makes its player after asking for its ads).
     */
    private void fail(final int placeId, final int placeType, final String reason, final String merchant) {
        AdLog.i("BbAd", placeId + "_AdPresenter: " + reason);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the post runs, since the screen may detach between the request and
                // this turn of the loop.
                if (view == null) {
                    return;
                }
                view.onAdAnalyse(placeId, "failed_request", placeType, reason, merchant);
                // Reports straight to the screen rather than through onAdFailed, since no manager
                // was registered for these reasons.
                view.getAdManagerInterfaceFailed(placeId, reason);
                view.onAdFailed(placeId);
            }
        });
    }

    private AdManagerInterface createManager(AdFillBean fill) {
        // Only Baidu fills get a manager. The fill's own placeType picks which one, not the load
        // method that was called: type 3, type 4 or any other value gets BaiduNativeManager.
        if (fill.getFillCompanyID() != PLATFORM_BAIDU) {
            return null;
        }
        switch (fill.getPlaceType()) {
            case PLACE_SPLASH:
                return new BaiduSplashManager();
            case PLACE_BANNER:
                return new BaiduNativeBannerManager();
            default:
                return new BaiduNativeManager();
        }
    }

    /**
     * Name used in analytics reports: 1000 gives "self", 1002 gives "baidu", and any other code
     * gives its decimal text, so 1005 gives "1005".
     */
    private static String platformName(int platform) {
        switch (platform) {
            case 1000:
                return "self";
            case PLATFORM_BAIDU:
                return "baidu";
            default:
                return String.valueOf(platform);
        }
    }

    @Override
    public void onAdAnalyse(int placeId, String key, int place, int platform, String reason) {
        if (view != null) {
            view.onAdAnalyse(placeId, key, place, reason, platformName(platform));
        }
    }

    @Override
    public void onAdLoad(List<AdBean> adBeans) {
        if (view != null) {
            view.onAdLoad(adBeans);
        }
    }

    @Override
    public void onAdShow(int placeId) {
        if (view != null) {
            view.onAdShow(placeId);
        }
    }

    @Override
    public void onAdShow(int placeId, AdParamBean adParamBean) {
        if (view != null) {
            view.onAdShow(placeId, adParamBean);
        }
    }

    @Override
    public void onAdDismiss(int placeId) {
        // Dismissal ends the place: its manager is removed and released before the screen hears of
        // it.
        AdManagerInterface manager = managers.remove(placeId);
        if (manager != null) {
            manager.release();
        }
        if (view != null) {
            view.onAdDismiss(placeId);
        }
    }

    @Override
    public void onAdFailed(int placeId) {
        // Removes the manager from the map without calling release on it, then tells the screen.
        managers.remove(placeId);
        if (view != null) {
            view.onAdFailed(placeId);
        }
    }

    @Override
    public void onAdClick(int placeId, int state) {
        if (view != null) {
            view.onAdClick(placeId, state);
        }
    }

    @Override
    public void onAccountClick() {
        if (view != null) {
            view.onAccountClick();
        }
    }

    /**
     * The place's handle given to the screen: each initAdManagerInterface loads the place again
     * with the given parameters; setVisibility shows or hides its container.
     */
    private class PlaceTimer implements TimerManagerInterface {
        /**
         * Replaced by each non-null argument to initAdManagerInterface, so later reloads and
         * setVisibility use the newest parameters.
         */
        private AdParamBean param;
        private final int placeType;

        PlaceTimer(AdParamBean param, int placeType) {
            this.param = param;
            this.placeType = placeType;
        }

        @Override
        public void setVisibility(int visibility) {
            param.setVisibility(visibility);
            if (param.getAdContainerView() != null) {
                // Only VISIBLE shows the container; INVISIBLE and GONE both hide it as GONE, while
                // the parameters keep the exact value that was asked for.
                param.getAdContainerView().setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void initAdManagerInterface(AdParamBean adParamBean) {
            if (adParamBean != null) {
                param = adParamBean;
            }
            // Reuses the place type of the original load, whatever the new parameters say.
            request(param, placeType);
        }
    }
}
