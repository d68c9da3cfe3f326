/*
 * Declares the callbacks a presenter calls on the screen for ad places. They cover loading the
 * config, getting each place's ad manager, the life of a shown ad (init, load, show, dismiss,
 * failure, click and timeout), and analytics events. The screen also answers a network check and
 * handles account actions.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;

import java.util.List;

/**
 * The screen side of AdPresenter.
 */
public interface AdView {

    void getAdConfigSuccess();

    void getAdConfigFailed(String message);

    void getAdManagerInterfaceSuccess(int placeId, AdManagerInterface adManagerInterface);

    void getAdManagerInterfaceFailed(int placeId, String reason);

    /**
     * The timer handle passed here is what later loads of the place are started through.
     */
    void onAdInit(int placeId, TimerManagerInterface timerManagerInterface);

    void onAdLoad(List<AdBean> adBeans);

    void onAdShow(int placeId);

    /**
     * The overload that also carries the parameters of the shown ad.
     */
    void onAdShow(int placeId, AdParamBean adParamBean);

    void onAdDismiss(int placeId);

    void onAdFailed(int placeId);

    void onAdClick(int placeId, int state);

    void onAdTimeOut(int placeId);

    /** type: place type; reason: what happened; merchantName: platform name. */
    void onAdAnalyse(int placeId, String key, int type, String reason, String merchantName);

    /**
     * The overload for errors: a tag, the place, the class name and the thrown exception.
     */
    void onAdAnalyse(String errorTag, int placeId, String className, Throwable throwable);

    boolean isAuthorizedNetwork();

    void onAccountClick();

    void onAccountDetachView();
}
