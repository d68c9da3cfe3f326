/*
 * Shows a Baidu splash ad in a caller-supplied container, with its own countdown and optional skip
 * button. init parses whether skipping is allowed, sets a 5-second countdown, inflates the splash
 * layout into the container and starts the SDK with this object as listener. When the ad is
 * presented, the skip button is wired, the show is reported, and an AdHandler ticks once a second
 * on shared state (showTime, the countdown views), dismissing at zero. pause stops the ticks and
 * from then on ignores SDK dismissals; resume restarts a short countdown. On failure, the platform
 * is recorded in the AdParamBean's shared failure list and count before release and onAdFailed.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.d_2;
import com.baidu.mobads.e_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillSplashBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * <p>Description:百度闪屏</p>
 */
public class BaiduSplashManager implements e_2, AdManagerInterface {
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdParamBean adParamBean;
    private ViewGroup adContainerView;

    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * True only when the config's isSkip is 1; it selects the countdown text format and shows the
     * skip label.
     */
    private boolean isShowAdSkipView;
    /**
     * Seconds left; each tick decrements it before it is displayed.
     */
    private int showTime;

    /**
     * Set by pause and not cleared by resume, so after a pause, closing comes only from the
     * countdown or skip.
     */
    private boolean isOnPause = false;
    private d_2 splashAd;
    private e_2 splashAdListener;
    private FrameLayout fl_ad_container;
    private LinearLayout ll_skip;
    private TextView tv_skip, tv_second;
    /**
     * Created in init with the no-argument constructor, so it runs on the looper of the thread
     * that called init.
     */
    private Handler handler;

    @Override
    public void init(Context context, AdContract adImplement, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adImplement;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.platformAppId = adFillBean.getFillKey();
        this.platformPlaceId = adFillBean.getFillPlaceID();
        Gson gson = new Gson();
        AdFillSplashBean adFillSplashBean = gson.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
        }.getType());
        this.isShowAdSkipView = 1 == adFillSplashBean.getIsSkip();
        this.showTime = 5;

        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        // The SDK draws into the inner frame; the skip row and countdown text sit in the same
        // inflated layout.
        View view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext())
                .inflate(R.layout.ad_view_splash, adContainerView, false);
        fl_ad_container = (FrameLayout) view.findViewById(R.id.ad_splash_fl_container);
        ll_skip = (LinearLayout) view.findViewById(R.id.ad_skip_ll);
        tv_second = (TextView) view.findViewById(R.id.ad_skip_tv_second);
        tv_skip = (TextView) view.findViewById(R.id.ad_skip_tv_skip);
        adContainerView.addView(view);

        handler = new AdHandler();

        loadAd();
        // Unlike the feed manager, this load event carries an empty detail.
        adContract.onAdAnalyse(placeId, "load", place, platform, "");
    }

    @Override
    public void resume() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_resume");
        if (handler != null) {
            // Restarts at 2 seconds whatever was left: the first tick after 1 s shows 1, and the
            // next one dismisses. It skips the 0x0000 start message.
            showTime = 2;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0x0001, 1000);
        }
    }

    @Override
    public void pause() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_pause");
        isOnPause = true;
        if (handler != null) {
            // Removing every pending message freezes the countdown where it stands.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showView(View view) {
    }

    @Override
    public void clickView(AdBean adBean, View view) {
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_release");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeAdContainerView();
    }

    private void loadAd() {
        d_2.a(weakReferenceContext.get().getApplicationContext(), platformAppId);
        splashAdListener = this;
        // Gets the original context and the inner frame; no separate request call follows the
        // construction here.
        splashAd = new d_2(weakReferenceContext.get(), fl_ad_container, splashAdListener, platformPlaceId, true);
    }

    @Override
    public void onAdPresent() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdPresent");
        // Skip stops the ticks and dismisses, but it does not call release.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "skip", place, platform, "");
                AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: skip");
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                adContract.onAdDismiss(0);
            }
        });
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
        // Message 0 waits 1 s before the first tick. From 5, the ticks show 4, 3, 2 and 1, and the
        // fifth tick dismisses, about 5 s after present.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onAdDismissed() {
        // Ignored once pause has run.
        if (isOnPause) return;
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: onAdDismissed");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        adContract.onAdDismiss(0);
    }

    @Override
    public void onAdFailed(String s) {
        AdLog.i("AdTest", placeId + "_获取百度闪屏信息失败: " + s);
        AdLog.i("AdTest", "------------------------------------------------------------");
        String failedReason = s;
        if (TextUtils.isEmpty(failedReason)) {
            failedReason = "失败";
        }
        adContract.onAdAnalyse(placeId, "failed", place, platform, failedReason);
        // The failure is recorded before release and onAdFailed, so the contract sees the updated
        // list and count.
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdFailed: " + s);
        release();
        adContract.onAdFailed(placeId);
    }

    @Override
    public void onAdClick() {
        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdClick");
        adContract.onAdClick(placeId, 4);
        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    private void removeAdContainerView() {
        if (splashAdListener != null) {
            splashAdListener = null;
        }
        if (splashAd != null) {
            splashAd.a();
            splashAd = null;
        }
    }

    private class AdHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the context has been collected, the handler releases and stops without
            // dismissing.
            if (weakReferenceContext.get() == null) {
                release();
                return;
            }
            switch (msg.what) {
                case 0x0000:
                    sendEmptyMessageDelayed(1, 1000);
                    break;
                case 0x0001:
                    showTime--;
                    if (0 < showTime) {
                        // With skipping allowed, a bare number and the skip label are shown;
                        // without it, the number gets an "s" suffix, such as "3s".
                        if (isShowAdSkipView) {
                            if (tv_second != null && tv_skip != null) {
                                tv_second.setText(String.format(Locale.ENGLISH, "%d", showTime));
                                tv_skip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (tv_second != null) {
                                tv_second.setText(String.format(Locale.ENGLISH, "%ds", showTime));
                            }
                        }
                        if (ll_skip != null) {
                            // The skip row first appears on the first tick that still has time
                            // left.
                            ll_skip.setVisibility(View.VISIBLE);
                        }
                        sendEmptyMessageDelayed(1, 1000);
                    } else {
                        AdLog.e("BbAd", placeId + "_BaiduSplashManager_onAdDismiss: showTime<=0");
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        adContract.onAdDismiss(0);
                    }
                    break;
            }
        }
    }

    private void addFailedPlatform() {
        List<Integer> loadFailedList = adParamBean.getLoadFailedList();
        // The list holds each platform once, but the count grows on every failure, so it can
        // exceed the list size.
        if (!loadFailedList.contains(platform)) {
            loadFailedList.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取闪屏信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }
}
