/*
 * Mutable holder for one server-described fill of an ad place. AdPresenter reads fillCompanyID to
 * choose the platform and placeType to choose which platform manager it makes. The other fields
 * are carried for the managers.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * One fill of an ad place: which platform fills it (fillCompanyID, e.g. 1002 Baidu), with which
 * app key and platform place id, how (fillStyle, fillConfig JSON) and whether a close button shows.
 * placeType: 1 splash, 2 banner, 3 interstitial, 4 tail/native.
 */
public class AdFillBean {

    private int adFillID;
    private int placeID;
    /**
     * Not checked against the place the screen asked for: a Baidu fill with placeType 1 gets the
     * splash manager even when loadBannerAd made the request.
     */
    private int placeType;
    /**
     * Compared with AdPresenter.PLATFORM_BAIDU; any other value makes the request fail with
     * no_platform.
     */
    private int fillCompanyID;
    private String fillKey;
    private String fillPlaceID;
    /**
     * JSON text whose fields are those of AdFillSplashBean, AdFillBannerBean or AdFillNativeBean,
     * depending on the place type.
     */
    private String fillConfig;
    private int fillStyle;
    private int closeIsShow;

    public int getAdFillID() {
        return adFillID;
    }

    public void setAdFillID(int adFillID) {
        this.adFillID = adFillID;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public String getFillKey() {
        return fillKey;
    }

    public void setFillKey(String fillKey) {
        this.fillKey = fillKey;
    }

    public String getFillPlaceID() {
        return fillPlaceID;
    }

    public void setFillPlaceID(String fillPlaceID) {
        this.fillPlaceID = fillPlaceID;
    }

    public String getFillConfig() {
        return fillConfig;
    }

    public void setFillConfig(String fillConfig) {
        this.fillConfig = fillConfig;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public int getCloseIsShow() {
        return closeIsShow;
    }

    public void setCloseIsShow(int closeIsShow) {
        this.closeIsShow = closeIsShow;
    }
}
