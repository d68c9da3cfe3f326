/*
 * Runs a Baidu feed ad request for one placement and reports its lifecycle to the AdContract. init
 * reads the fill settings from the AdParamBean, builds the AdInfoBean used for view and click
 * counts, starts the SDK request and logs a "load" event. The SDK calls back into this object (it
 * is its own listener) with onNativeLoad or onNativeFail. With a container view, the first
 * response is drawn into it through Glide, and exposure and click handling are wired only once the
 * image is ready. Without a container, responses become AdBeans for the caller to draw, and
 * showView and clickView forward exposure and clicks. Every failure path runs release before it
 * calls onAdFailed.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.a;
import com.baidu.mobad.feeds.d;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillNativeBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AnimationUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonDialogUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:百度原生 信息流</p>
 */
public class BaiduNativeManager implements a.a_2, AdManagerInterface {
    /**
     * A weak reference does not keep the context from being collected; every use goes through
     * get().
     */
    private WeakReference<Context> weakReferenceContext;
    private AdContract adContract;
    private AdParamBean adParamBean;
    private ViewGroup adContainerView;
    /**
     * Height of the container in the container path; showAd derives the width from it.
     */
    private int height;

    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;
    private int placeId;
    private int place;
    private int platform;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * True only when the fill's closeIsShow is 1; the close button is then revealed once the image
     * has loaded.
     */
    private boolean isShowClose;
    /**
     * Comes from the isConfirm value in the fill's JSON config; when set, download clicks ask for
     * confirmation first.
     */
    private boolean isShowConfirm;
    /**
     * The load log labels style 500 as small image (小图) and every other value as large image (大图);
     * the style is also copied onto each AdBean.
     */
    private int style;

    private a baiduNative;
    /**
     * Set to this in loadAd and nulled on release.
     */
    private a.a_2 baiduNativeNetworkListener;
    private View view;
    /**
     * Assigned only in the container path, when the tail layout is inflated.
     */
    private ImageView iv_ad, iv_close, iv_sign, iv_sign_text;
    /**
     * Derived in showAd and passed to the entry animation.
     */
    private int width;

    /**
     * Each container-less load appends to this list, and showView walks it.
     */
    private List<AdBean> adBeanList = new ArrayList<>();

    /**
     * An ad image that fails to load is reported as a failed request. It is posted, because
     * release() clears the failed load, which Glide refuses inside its own callbacks.
     */
    private final Runnable imageFailed = new Runnable() {
        @Override
        public void run() {
            onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
        }
    };

    @Override
    public void init(Context context, AdContract adImplement, AdParamBean adParamBean) {
        weakReferenceContext = new WeakReference<>(context);
        this.adContract = adImplement;
        this.adParamBean = adParamBean;
        this.adContainerView = adParamBean.getAdContainerView();
        this.height = adParamBean.getHeight();
        this.adFillBean = adParamBean.getAdFillBean();
        this.placeId = adParamBean.getPlaceId();
        this.place = adFillBean.getPlaceType();
        this.platform = adFillBean.getFillCompanyID();
        this.platformAppId = adFillBean.getFillKey();
        this.platformPlaceId = adFillBean.getFillPlaceID();
        this.isShowClose = 1 == adFillBean.getCloseIsShow();
        Gson gson = new Gson();
        // The fill config is a JSON string, and only its isConfirm value is read here.
        AdFillNativeBean adFillNativeBean = gson.fromJson(adFillBean.getFillConfig(), new TypeToken<AdFillNativeBean>() {
        }.getType());
        this.isShowConfirm = 1 == adFillNativeBean.getIsConfirm();
        this.style = adFillBean.getFillStyle();

        // These three ids go with every view and click count that is posted.
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        loadAd();
        // Logged after the request has been started; the detail is "_" plus the place id, so place
        // 12 gives "_12".
        adContract.onAdAnalyse(placeId, "load", place, platform, "_" + placeId);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void showView(View view) {
        // Each bean is exposed once: exposed beans and null entries are skipped, and the same view
        // is passed for every bean.
        for (AdBean adBean : adBeanList
                ) {
            if (adBean == null) continue;
            if (!adBean.isExposed()) {
                ((NativeResponse) adBean.getPlatformBean()).a(view);
                adBean.setExposed(true);
                adBean.getAdListener().onAdShow();
            }
        }
    }

    @Override
    public void clickView(AdBean adBean, View view) {
        // Does nothing when any argument is missing; a platform bean that is not a NativeResponse
        // only prints the cast error. The AdListener click count is not posted here.
        if (adBean == null || adBean.getPlatformBean() == null || view == null) return;
        try {
            ((NativeResponse) adBean.getPlatformBean()).b(view);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
    }

    @Override
    public void release() {
        // Logs first, then clears the image load, the container and the SDK object.
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_release");
        removeAdContainerView();
    }

    private void loadAd() {
        d request = new d.a()
                .a(4)
                .a();
        // The static call with the app id is made before the native object is built and the
        // request is sent.
        a.a(weakReferenceContext.get().getApplicationContext(), platformAppId);
        baiduNativeNetworkListener = this;
        // The application context, the place id and this listener are passed, so the results
        // arrive in onNativeLoad or onNativeFail.
        baiduNative = new a(weakReferenceContext.get().getApplicationContext(), platformPlaceId, baiduNativeNetworkListener);
        baiduNative.a(request);
    }

    /**
     * With a container, only the first response is shown in it and the rest are dropped. Without
     * one, as many responses as the screen asked for (its count) are wrapped as AdBeans and handed
     * to the contract; showView exposes all of them.
     */
    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onNativeLoad: " + (500 == style ? "小图" : "大图"));
        if (list != null && !list.isEmpty()) {
            // Container path: the rest of the list is dropped and no AdBeans are made.
            if (adContainerView != null) {
                showAd(list.get(0));
            } else {
                // The loop is bounded by both the list size and the requested count; 5 responses
                // with a count of 3 give 3 beans.
                for (int i = 0; i < list.size() && i < adParamBean.getCount(); i++) {
                    NativeResponse nr = list.get(i);
                    final AdBean adBean = new AdBean();
                    adBean.setPlatform(1002);
                    // When j() is true the bean gets type 2, a name and the confirm flag;
                    // otherwise it gets type 0.
                    if (nr.j()) {
                        adBean.setType(2);
                        adBean.setName(nr.a());
                        adBean.setDownloadConfirm(isShowConfirm);
                    } else {
                        adBean.setType(0);
                    }
                    adBean.setIcon(nr.c());
                    adBean.setTitle(nr.a());
                    adBean.setDesc(nr.b());
                    adBean.setImg(nr.d());
                    adBean.setPlatformBean(nr);
                    adBean.setStyle(style);
                    // Posts view and click counts with this manager's AdInfoBean. showView calls
                    // onAdShow; onAdClick is left to the caller.
                    adBean.setAdListener(new AdBean.AdListener() {
                        @Override
                        public void onAdShow() {
                            CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        }

                        @Override
                        public void onAdClick() {
                            CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                        }
                    });
                    adBeanList.add(adBean);
                }
                // The contract receives the whole list, so beans from earlier loads on this
                // instance are included.
                adContract.onAdLoad(adBeanList);
            }
        } else {
            // A null or empty list is handled like a failure, with "no ad" (无广告) as the reason.
            AdLog.i("AdTest", placeId + "_获取百度原生信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId, "failed", place, platform, "无广告");
            AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdFailed: onNativeLoad_onNoAd");
            release();
            adContract.onAdFailed(placeId);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode nativeErrorCode) {
        AdLog.i("AdTest", placeId + "_获取百度原生信息失败: " + nativeErrorCode);
        AdLog.i("AdTest", "------------------------------------------------------------");
        // The reason is the error code's string form, with a generic "failed" (失败) text if it
        // comes out empty.
        String failedReason = String.valueOf(nativeErrorCode);
        if (TextUtils.isEmpty(failedReason)) {
            failedReason = "失败";
        }
        adContract.onAdAnalyse(placeId, "failed", place, platform, failedReason);
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdFailed: onNativeFail_" + nativeErrorCode);
        // release runs before onAdFailed, so the container is already emptied and the SDK object
        // dropped when the contract reacts.
        release();
        adContract.onAdFailed(placeId);
    }

    private void showAd(NativeResponse nr) {
        // Ratio of e() to f(), capped at 2. With height 100, a ratio of 1280/720 ≈ 1.78 gives
        // width 177 after truncation, and a ratio of 3 gives 200.
        float imgRatio = 1 * 1.0f * nr.e() / nr.f();
        imgRatio = (2 < imgRatio) ? 2 : imgRatio;
        width = (int) (height * imgRatio);
        // The container's layout params must be RelativeLayout.LayoutParams; any other type makes
        // this cast throw.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainerView.getLayoutParams();
        params.width = width;
        params.height = height;
        adContainerView.setLayoutParams(params);
        showAdOnImage(nr);
    }

    private void showAdOnImage(final NativeResponse nativeResponse) {
        // Inflated without attaching and added to the container just below, so the container's
        // layout params apply.
        view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_tail, adContainerView, false);
        iv_ad = (ImageView) view.findViewById(R.id.ad_tail_iv);
        iv_close = (ImageView) view.findViewById(R.id.ad_tail_iv_close);
        iv_sign = (ImageView) view.findViewById(R.id.ad_tail_iv_sign);
        iv_sign_text = (ImageView) view.findViewById(R.id.ad_tail_iv_sign_text);
        // The sign images stay hidden until the main image has loaded.
        iv_sign.setVisibility(View.GONE);
        iv_sign_text.setVisibility(View.GONE);
        adContainerView.addView(view);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.d())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        AdLog.i("AdTest", placeId + "_获取百度原生信息失败: 图片加载失败");
                        AdLog.i("AdTest", "------------------------------------------------------------");
                        view.post(imageFailed);
                        // Returning false leaves Glide's own failure handling of the target in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The steps below run only on success, so the container gets no click
                        // handling and no exposure until the image is shown.
                        if (isShowClose)
                            iv_close.setVisibility(View.VISIBLE);
                        showAdSign(nativeResponse);
                        onAdShow(nativeResponse);
                        setAdViewClickListener(nativeResponse);
                        return false;
                    }
                })
                .into(iv_ad);
    }

    private void showAdSign(NativeResponse nativeResponse) {
        // Two separate images fill the sign views, from i() and h(); both views are made visible
        // without waiting for these loads.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.i())
                .into(iv_sign);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.h())
                .into(iv_sign_text);
        iv_sign.setVisibility(View.VISIBLE);
        iv_sign_text.setVisibility(View.VISIBLE);
    }

    private void onAdShow(NativeResponse nativeResponse) {
        // Exposure is skipped when the container is null or GONE, and then no show event or view
        // count is sent; an INVISIBLE container still counts.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) return;
        AdLog.e("BbAd", placeId + "_BaiduNativeManager_onAdShow");
        loadAnimation();
        nativeResponse.a(adContainerView);
        adContract.onAdShow(placeId);
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    private void loadAnimation() {
        // The entry animation uses the width and height computed in showAd.
        AnimationUtil.loadAnimation(view, 3, width, height, 250, null);
    }

    private void setAdViewClickListener(final NativeResponse nativeResponse) {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close releases first, then clicks the caller's close view if one was given.
                release();
                if (adParamBean.getCloseView() != null)
                    adParamBean.getCloseView().performClick();
            }
        });
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Three outcomes: j() with confirmation reports click type 2 and then asks the
                // user; j() without confirmation and plain ads pass the click through at once,
                // reporting type 4 or 0.
                if (nativeResponse.j()) {
                    if (isShowConfirm) {
                        adContract.onAdClick(placeId, 2);
                        // The prompt names the app from g() and falls back to a generic question
                        // when the name is empty.
                        String appName = nativeResponse.g();
                        String prompt;
                        if (!TextUtils.isEmpty(appName)) {
                            prompt = "确认下载\"" + appName + "\"应用?";
                        } else {
                            prompt = "确认下载该应用?";
                        }
                        // The dialog gets the original context rather than the application
                        // context.
                        CommonDialogUtil.showDialog(weakReferenceContext.get(), prompt, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                nativeResponse.b(view);
                                adContract.onAdClick(placeId, 4);
                                CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                                // Cancel still reports type 4, but it skips b(view) and the click
                                // count.
                                adContract.onAdClick(placeId, 4);
                            }
                        });
                    } else {
                        nativeResponse.b(view);
                        adContract.onAdClick(placeId, 4);
                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                    }
                } else {
                    nativeResponse.b(view);
                    adContract.onAdClick(placeId, 0);
                    CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                }
            }
        });
    }

    private void removeAdContainerView() {
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        // Views are removed only when the container has children.
        if (adContainerView != null && 0 < adContainerView.getChildCount()) {
            adContainerView.removeAllViews();
        }
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        if (baiduNative != null) {
            baiduNative.a();
            // Nulling after a() makes a second release skip the SDK call.
            baiduNative = null;
        }
    }
}
