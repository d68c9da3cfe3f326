/*
 * Callbacks a platform manager makes back to AdPresenter, which implements them and forwards each
 * one to its screen while a screen is attached.
 */
package com.ralbetec.jalnoren.android.ad.mvp;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;

import java.util.List;

/**
 * What a platform ad manager reports while it loads and shows the ads of a place.
 */
public interface AdContract {

    /** key: load, failed, close, skip, account, ...; place: place type; platform: fill company. */
    void onAdAnalyse(int placeId, String key, int place, int platform, String reason);

    /**
     * Carries the loaded ads as AdBeans; the presenter passes the list on unchanged.
     */
    void onAdLoad(List<AdBean> adBeans);

    void onAdShow(int placeId);

    /** Asks for the tail (fallback) ad described by adParamBean. */
    void onAdShow(int placeId, AdParamBean adParamBean);

    void onAdDismiss(int placeId);

    /**
     * Also drops the presenter's manager for the place.
     */
    void onAdFailed(int placeId);

    /** state: 0 plain click, 2 waiting for a download confirmation, 4 done. */
    void onAdClick(int placeId, int state);

    void onAccountClick();
}
