/*
 * Shows one banner ad placement using the Baidu feed SDK and reports every stage to an AdContract.
 * init reads size, display flags and a JSON fill config from the AdParamBean, adds an empty banner
 * shell to the container, then starts a request whose result comes back through onNativeLoad or
 * onNativeFail. On success the first response picks one of three layouts, and the show is counted
 * once that layout is visible. For the two image layouts that waits for Glide; for the text layout
 * it happens at once. Showing runs the animation, reveals the close button and account image, and
 * offers a tail placement back to the contract. Failures record the platform in the AdParamBean's
 * failed list, release the views and report onAdFailed, while a successful show empties that list
 * again.
 */
package com.ralbetec.jalnoren.android.ad.baidu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.ralbetec.jalnoren.android.ad.bean.AdFillBannerBean;
import com.ralbetec.jalnoren.android.ad.bean.AdFillBean;
import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.interfaces.AnimationInterface;
import com.ralbetec.jalnoren.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdContract;
import com.ralbetec.jalnoren.android.ad.util.AdLog;
import com.ralbetec.jalnoren.android.ad.util.AnimationUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonDialogUtil;
import com.ralbetec.jalnoren.android.ad.util.CommonUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度信息流原生广告（banner）
 */
public class BaiduNativeBannerManager implements a.a_2, AdManagerInterface {

    /**
     * Every use of the context goes through get().getApplicationContext(), so views and Glide
     * requests are tied to the application rather than to the caller's context.
     */
    private WeakReference<Context> weakReferenceContext;
    private ViewGroup adContainerView;
    private AdParamBean adParamBean;
    private AdFillBean adFillBean;
    private AdInfoBean adInfoBean;

    /**
     * Width and height from AdParamBean size every banner layout, the background params and the
     * show animation.
     */
    private int height;
    private int width;
    /**
     * Show direction from the fill config; 0 skips the animation, and any other value is handed to
     * AnimationUtil.
     */
    private int animationStyle;
    private boolean isShowClose;
    private boolean isShowConfirm;
    private boolean isShowAccount;
    /**
     * Set by the Glide callbacks in loadAccountImage and read by the close button to decide
     * whether the account panel may appear.
     */
    private boolean isAccountLoaded;
    private String platformAppId;
    private String platformPlaceId;
    /**
     * placeId tags every AdContract call and log line. place and platform come from the fill bean
     * and go with each analytics event, and platform is the id kept in the failed list.
     */
    private int placeId;
    private int place;
    private int platform;
    private a baiduNative;
    /**
     * Holds this while the SDK object is alive; both references are dropped together when views
     * are removed.
     */
    private a.a_2 baiduNativeNetworkListener;
    private AdContract adContract;
    /**
     * The layout inflated by the last showAd branch; the sign lookup, animation, background and
     * image callbacks all act on it.
     */
    private View bannerView;
    /**
     * fl_ad hosts bannerView, fl_tail receives the tail placement built in getTailAd.
     */
    private FrameLayout fl_ad;
    private FrameLayout fl_tail;
    private ImageView iv_ad;
    private ImageView iv_icon;
    private ImageView iv_sign;
    private ImageView iv_sign_text;
    private ImageView iv_close;
    private ImageView iv_account;
    private ImageView iv_account_close;
    private RelativeLayout rl_account;
    private TextView tv_title;
    private TextView tv_desc;
    /**
     * A banner image that fails to load is reported as a failed request. It is posted, because
     * release() clears the failed load, which Glide refuses inside its own callbacks.
     */
    private final Runnable imageFailed = new Runnable() {
        @Override
        public void run() {
            onNativeFail(NativeErrorCode.LOAD_AD_FAILED);
        }
    };

    /**
     * Order matters here: all fields are filled before the shell view is added and the request
     * starts, because the SDK callbacks read them. The "load" event is reported only after loadAd
     * has sent the request.
     */
    @Override
    public void init(Context context, AdContract listener, AdParamBean adParam) {

        // 保存相关对象引用
        this.weakReferenceContext = new WeakReference<>(context);
        this.adContract = listener;
        this.adParamBean = adParam;

        // 获取构造器中设置的参数
        adContainerView = adParam.getAdContainerView();
        width = adParam.getWidth();
        height = adParam.getHeight();

        // 获取填充策略中的配置信息
        adFillBean = adParam.getAdFillBean();
        placeId = adParam.getPlaceId();
        place = adFillBean.getPlaceType();
        platform = adFillBean.getFillCompanyID();
        platformAppId = adFillBean.getFillKey();
        platformPlaceId = adFillBean.getFillPlaceID();

        // 设置相关Id和标志
        platformPlaceId = adFillBean.getFillPlaceID();
        // Only a value of exactly 1 shows the close button; any other value leaves it hidden after
        // the show.
        isShowClose = adFillBean.getCloseIsShow() == 1;
        String fillConfig = adFillBean.getFillConfig();

        // 设置动画
        Gson gson = new Gson();
        Type type = new TypeToken<AdFillBannerBean>(){}.getType();
        AdFillBannerBean fillExpandBean = gson.fromJson(fillConfig, type);
        animationStyle = fillExpandBean.getShowDirection();

        // 设置确认弹窗
        isShowConfirm = 1 == fillExpandBean.getIsConfirm();

        // 统计展示数
        AdInfoBean adInfoBean = new AdInfoBean();
        adInfoBean.setAdFillID(adFillBean.getAdFillID());
        adInfoBean.setPlaceID(adFillBean.getPlaceID());
        adInfoBean.setFillCompanyID(platform);
        this.adInfoBean = adInfoBean;

        // 是否显示账号
        isShowAccount = adParam.isShowAccount();

        // 初始化View
        View view = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_banner, adContainerView, false);
        fl_ad = (FrameLayout) view.findViewById(R.id.ad_banner_fl);
        iv_close = (ImageView) view.findViewById(R.id.ad_banner_iv_close);
        rl_account = (RelativeLayout) view.findViewById(R.id.ad_account_rl);
        iv_account = (ImageView) view.findViewById(R.id.ad_account_iv);
        iv_account_close = (ImageView) view.findViewById(R.id.ad_account_iv_close);
        fl_tail = (FrameLayout) view.findViewById(R.id.ad_tail_fl);

        // 将View添加到容器中
        adContainerView.addView(view);

        // 请求广告
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_init: " + platformAppId + "-" + platformPlaceId);
        loadAd();

        // 统计加载数
        adContract.onAdAnalyse(placeId, "load", place, platform, "_native");
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void showView(View view) {

    }

    @Override
    public void clickView(AdBean click, View view) {

    }

    @Override
    public void close() {

    }

    @Override
    public void release() {
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_release");
        removeAdContainerView();
        if (adContainerView != null) {
            adContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the request through the SDK builder and passes platformAppId to the static a() with
     * the application context. It then creates the SDK object for platformPlaceId with this as
     * listener and sends the request, and the outcome arrives at onNativeLoad or onNativeFail.
     */
    private void loadAd() {

        // 建造广告请求对象
        d nativeAdRequest = new d.a()
                .a(4)
                .a();

        // 初始化广告所需AppId
        a.a(weakReferenceContext.get().getApplicationContext(), platformAppId);

        // 建造一个原生广告对象
        baiduNativeNetworkListener = this;
        baiduNative = new a(weakReferenceContext.get().getApplicationContext(),
                platformPlaceId, baiduNativeNetworkListener);

        // 请求广告
        baiduNative.a(nativeAdRequest);
    }

    /**
     * A null or empty list takes the same path as onNativeFail, with a no-ad message. Otherwise
     * one AdBean positioned at placeId goes to onAdLoad, and only the first response is shown; any
     * others are ignored.
     */
    @Override
    public void onNativeLoad(List<NativeResponse> arg0) {
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_onNativeLoad");
        if (arg0 == null || arg0.isEmpty()) {
            AdLog.i("AdTest", placeId + "_获取百度banner信息失败: 无广告");
            AdLog.i("AdTest", "------------------------------------------------------------");
            adContract.onAdAnalyse(placeId, "failed", place, platform, "无广告");
            addFailedPlatform();
            AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_onAdFailed: onNativeLoad_onNoAd");
            // release runs before onAdFailed, so the container is already emptied and hidden when
            // the contract reacts to the failure.
            release();
            adContract.onAdFailed(placeId);
        } else {
            List<AdBean> list = new ArrayList<>();
            AdBean bean = new AdBean();
            bean.setPosition(placeId);
            list.add(bean);
            adContract.onAdLoad(list);
            showAd(arg0.get(0));
        }
    }

    /**
     * Reached from the SDK and also from imageFailed when a banner image cannot load. The error's
     * text falls back to a fixed message only when it is empty; a null code prints as "null".
     */
    @Override
    public void onNativeFail(NativeErrorCode arg0) {
        AdLog.i("AdTest", placeId + "_获取百度banner信息失败: " + arg0);
        AdLog.i("AdTest", "------------------------------------------------------------");
        String msg = TextUtils.isEmpty(String.valueOf(arg0)) ? "失败" : String.valueOf(arg0);
        adContract.onAdAnalyse(placeId, "failed", place, platform, msg);
        addFailedPlatform();
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_onAdFailed: onNativeFail_" + arg0);
        release();
        adContract.onAdFailed(placeId);
    }

    // 在代码中设置信息流广告例如标题，多行文字，图片容器等信息
    private void showAd(NativeResponse nativeResponse) {
        if (!TextUtils.isEmpty(nativeResponse.d())) {
            float scaleWithImage = nativeResponse.e() * 1.0f
                    / nativeResponse.f();
            if (scaleWithImage >= 60f / 9) {
                // 长条
                showAdOnImage(nativeResponse);
            } else {
                // 大图
                showAdOnIcon(nativeResponse);
                // The strip branch skips setAdBackground because only the icon and text layouts
                // have the title and description views it colors.
                setAdBackground();
            }
        } else if (!TextUtils.isEmpty(nativeResponse.c())) {
            // ICON
            showAdOnIcon(nativeResponse);
            setAdBackground();
        } else {
            // 无图
            showAdOnText(nativeResponse);
            setAdBackground();
        }
        // Runs after a layout method has replaced bannerView, so the sign views are looked up in
        // the layout just chosen.
        showAdSign(nativeResponse);
    }

    /**
     * 长条广告
     */
    private void showAdOnImage(final NativeResponse nativeResponse) {
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_image, adContainerView, false);
        iv_ad = (ImageView) bannerView.findViewById(R.id.ad_banner_iv);
        // The strip stays invisible until its image arrives. The show is counted and the click
        // listeners are attached only in onResourceReady. If the image fails to load, the banner
        // is released and reported as failed, as a failed request is.
        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, adParams);
        // Returning false from both callbacks lets Glide continue its normal handling, so the
        // drawable is still set into iv_ad.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.d())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bannerView.post(imageFailed);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            onAdShow(nativeResponse);
                            setAdViewClickListener(nativeResponse);
                        }
                        return false;
                    }
                })
                .into(iv_ad);
    }

    /**
     * 大图广告
     */
    private void showAdOnIcon(final NativeResponse nativeResponse) {
        // Used for both the icon and the large-image case. The text from a() goes to the title
        // view and b() to the description. The image is d() when it is non-empty, otherwise c().
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_icon, adContainerView, false);
        iv_icon = (ImageView) bannerView.findViewById(R.id.ad_banner_iv_icon);
        tv_title = (TextView) bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = (TextView) bannerView.findViewById(R.id.ad_banner_tv_desc);
        tv_title.setText(nativeResponse.a());
        tv_desc.setText(nativeResponse.b());
        // Kept invisible like the strip, so nothing is counted or clickable until the image
        // arrives or the failure path releases it.
        bannerView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, adParams);
        String imageUrl = TextUtils.isEmpty(nativeResponse.d()) ? nativeResponse.c() : nativeResponse.d();
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        bannerView.post(imageFailed);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.VISIBLE);
                            onAdShow(nativeResponse);
                            setAdViewClickListener(nativeResponse);
                        }
                        return false;
                    }
                })
                .into(iv_icon);
    }

    /**
     * 无图广告
     */
    private void showAdOnText(NativeResponse nativeResponse) {
        // With no image to wait for, the layout stays visible, and the show is counted and
        // listeners attached immediately.
        bannerView = LayoutInflater.from(weakReferenceContext.get().getApplicationContext()).inflate(R.layout.ad_view_native_banner_text, adContainerView, false);
        tv_title = (TextView) bannerView.findViewById(R.id.ad_banner_tv_title);
        tv_desc = (TextView) bannerView.findViewById(R.id.ad_banner_tv_desc);
        tv_title.setText(nativeResponse.a());
        tv_desc.setText(nativeResponse.b());
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(width, height);
        fl_ad.addView(bannerView, adParams);
        onAdShow(nativeResponse);
        setAdViewClickListener(nativeResponse);
    }

    /**
     * 设置广告View
     */
    private void setAdBackground() {
        tv_title.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor()));
        tv_desc.setTextColor(ContextCompat.getColor(weakReferenceContext.get().getApplicationContext(), adParamBean.getTextColor()));
        FrameLayout.LayoutParams rlParams = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(rlParams);
        bannerView.setBackgroundResource(Integer.parseInt(adParamBean.getBackgroundResource()));
    }

    /**
     * 显示广告标志
     */
    private void showAdSign(NativeResponse nativeResponse) {
        iv_sign = (ImageView) bannerView.findViewById(R.id.ad_banner_iv_sign);
        iv_sign_text = (ImageView) bannerView.findViewById(R.id.ad_banner_iv_sign_text);

        // The images from i() and h() are loaded without a listener, so their failure does not
        // affect the show.
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.i()).into(iv_sign);
        Glide.with(weakReferenceContext.get().getApplicationContext()).load(nativeResponse.h()).into(iv_sign_text);
    }

    /**
     * 显示广告成功
     */
    private void onAdShow(final NativeResponse nativeResponse) {
        // After release the container is GONE, so an image callback that arrives later returns
        // here without counting a show.
        if (adContainerView == null || View.GONE == adContainerView.getVisibility()) {
            return;
        }
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_onAdShow");

        // 隐藏账号信息
        rl_account.setVisibility(View.GONE);

        // 加载动画
        loadAnimation();

        // 清空加载失败记录
        clearFailedPlatform();

        // 统计展示
        nativeResponse.a(adContainerView);

        adContract.onAdShow(placeId);

        // 统计展示数
        CommonUtil.postAdViewCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
    }

    /**
     * 加载动画
     */
    private void loadAnimation() {
        // The close button, account image and tail request wait for the 2500 ms animation to end;
        // with style 0 they happen at once.
        if (animationStyle != 0) {
            AnimationUtil.loadAnimation(bannerView, animationStyle, width, height, 2500L, new AnimationInterface() {
                @Override
                public void onAnimationEnd() {
                    if (isShowClose) {
                        iv_close.setVisibility(View.VISIBLE);
                        loadAccountImage();
                    }
                    getTailAd();
                }
            });
        } else {
            if (isShowClose) {
                iv_close.setVisibility(View.VISIBLE);
                loadAccountImage();
            }
            getTailAd();
        }
    }

    /**
     * Only the first id in placeIds is used. A new bean, not the field, gets fl_tail as container,
     * the same height, the close button and this platform as last platform, and goes to the
     * contract's onAdShow.
     */
    private void getTailAd() {
        // 处理尾量广告
        final int[] placeIds = adParamBean.getPlaceIds();
        if (placeIds != null && placeIds.length != 0) {
            AdParamBean.Builder builder = new AdParamBean.Builder();
            builder.setPlaceId(placeIds[0])
                    .setAdContainerView(fl_tail)
                    .setHeight(height);
            AdParamBean adParamBean = builder.build();
            adParamBean.setCloseView(iv_close);
            adParamBean.setLastPlatform(platform);
            adContract.onAdShow(placeId, adParamBean);
        }
    }

    /**
     * 设置广告监听事件
     */
    private void setAdViewClickListener(final NativeResponse nativeResponse) {
        // Closing with account display on removes only the ad content and shows the account panel
        // if its image loaded; without account display the whole banner is released.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adContract.onAdAnalyse(placeId, "close", place, platform, "");
                if (isShowAccount) {
                    removeAdContentView();
                    rl_account.setVisibility(isAccountLoaded ? View.VISIBLE : View.GONE);
                } else {
                    release();
                }
            }
        });
        // Set on the whole container, so a tap anywhere in it, tail included, takes this path.
        // When j() is true and confirmation is on, a dialog is shown first. Confirm calls b(v),
        // reports 4 and posts a click count, while cancel reports 4 without either. Without
        // confirmation, or when j() is false, b(v) runs at once and the click is counted.
        adContainerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (nativeResponse.j()) {
                    if (isShowConfirm) {
                        adContract.onAdClick(placeId, 2);  // 弹窗安装设置

                        String title = nativeResponse.g();
                        // Names the app from g() in the question when it is non-empty, otherwise
                        // asks generically.
                        String text = TextUtils.isEmpty(title) ? "确认下载该应用?" : "确认下载\"" + title + "\"应用?";
                        CommonDialogUtil.showDialog(weakReferenceContext.get(), text, new CommonDialogInterface() {
                            @Override
                            public void onConfirm() {
                                nativeResponse.b(v);
                                adContract.onAdClick(placeId, 4);
                                CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                            }

                            @Override
                            public void onCancel() {
                                adContract.onAdClick(placeId, 4); // 取消安装
                            }
                        });
                    } else {
                        nativeResponse.b(v);
                        adContract.onAdClick(placeId, 4); // 直接安装
                        CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                    }
                } else {
                    nativeResponse.b(v);
                    adContract.onAdClick(placeId, 0); // 普通点击
                    CommonUtil.postAdClickCount(weakReferenceContext.get().getApplicationContext(), adInfoBean);
                }
            }
        });
    }

    /**
     * 加载账号图片
     */
    private void loadAccountImage() {
        // Runs only when account display is on and an image URL exists. The panel is set
        // INVISIBLE, not VISIBLE, so it is laid out but only appears after a close tap. Its click
        // listeners are attached only once the image has loaded.
        String imageUrl = adParamBean.getAccountImage();
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_loadAccount: " + isShowAccount);
        if (isShowAccount && !TextUtils.isEmpty(imageUrl)) {
            rl_account.setVisibility(View.INVISIBLE);
            Glide.with(weakReferenceContext.get().getApplicationContext()).load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            isAccountLoaded = false;
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            isAccountLoaded = true;
                            setAccountViewClickListener();
                            return false;
                        }
                    })
                    .into(iv_account);
        }
    }

    /**
     * 设置账号广告监听事件
     */
    private void setAccountViewClickListener() {
        iv_account_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_account.setVisibility(View.GONE);
            }
        });
        iv_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_onAccountClick");
                adContract.onAdAnalyse(placeId, "account", place, platform, "");
                adContract.onAccountClick();
            }
        });
    }

    /**
     * Clears Glide on iv_ad so a pending strip load does not complete into a removed view, then
     * empties the container. The SDK object has a() called on it and is dropped, so a later
     * release finds nothing left to free.
     */
    private void removeAdContainerView() {
        // 清空任何效果图片，释放资源
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (adContainerView != null && adContainerView.getChildCount() > 0) {
            adContainerView.removeAllViews();
        }
        //
        // 释放前一个广告
        //
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        //
        // 释放前一个广告
        //
        if (baiduNative != null) {
            baiduNative.a();
            baiduNative = null;
        }
    }

    /**
     * Used by the close button when an account panel may follow. It empties and hides fl_tail and
     * fl_ad and frees the SDK object, but keeps adContainerView and rl_account in place so the
     * panel can still be shown.
     */
    private void removeAdContentView() {
        AdLog.e("BbAd", placeId + "_BaiduNativeBannerManager_removeAdContentView");
        if (fl_tail != null) {
            if (fl_tail.getChildCount() > 0)
                fl_tail.removeAllViews();

            fl_tail.setVisibility(View.GONE);
        }
        if (iv_ad != null) {
            Glide.with(weakReferenceContext.get().getApplicationContext()).clear(iv_ad);
        }
        if (fl_ad != null && fl_ad.getChildCount() > 0) {
            fl_ad.removeAllViews();
        }
        //
        // 释放前一个广告
        //
        if (baiduNativeNetworkListener != null) {
            baiduNativeNetworkListener = null;
        }
        //
        // 释放前一个广告
        //
        if (baiduNative != null) {
            baiduNative.a();
            baiduNative = null;
        }

        if (fl_ad != null) {
            fl_ad.setVisibility(View.GONE);
        }
        if (iv_close != null) {
            iv_close.setVisibility(View.GONE);
        }
    }

    /**
     * 添加加载失败Platform
     */
    private void addFailedPlatform() {
        // The list holds each platform once, while the count grows on every failure. For example,
        // two failures of the same platform leave the list holding one entry and the count at 2.
        // Both live in the shared AdParamBean, where the caller can read them.
        List<Integer> list = adParamBean.getLoadFailedList();
        if (!list.contains(platform)) {
            list.add(platform);
        }
        adParamBean.setLoadFailedCount(adParamBean.getLoadFailedCount() + 1);
        AdLog.i("AdTest", placeId + "_获取banner信息失败" + adParamBean.getLoadFailedCount() + "次");
        AdLog.i("AdTest", "------------------------------------------------------------");
    }

    /**
     * 清空加载失败Platform
     */
    private void clearFailedPlatform() {
        // A successful show resets both the list and the count, so failures are counted only since
        // the last show.
        adParamBean.getLoadFailedList().clear();
        adParamBean.setLoadFailedCount(0);
    }
}
