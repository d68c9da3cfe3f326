/*
 * Plain holder of the three ids that name a fill: the fill, its place and the platform company.
 * They match the same-named fields of AdFillBean.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * Identifies a shown or clicked ad for the view and click counts.
 */
public class AdInfoBean {

    private int adFillID;
    private int placeID;
    private int fillCompanyID;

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

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }
}
