/*
 * Plain holder for a banner fill's fillConfig values, with int codes left to the code that reads
 * them.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * fillConfig of a banner fill.
 */
public class AdFillBannerBean {

    /** Entrance animation: 0 none, 1 from left, 2 from right, 3 fade in, 4 from top, 5 from bottom. */
    private int showDirection;
    /** 1: an app download asks for confirmation first. */
    private int isConfirm;

    /**
     * 0, the default, means no entrance animation.
     */
    public int getShowDirection() {
        return showDirection;
    }

    public void setShowDirection(int showDirection) {
        this.showDirection = showDirection;
    }

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }
}
