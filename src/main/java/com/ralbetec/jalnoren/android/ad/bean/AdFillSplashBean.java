/*
 * Plain holder for a splash fill's fillConfig, carrying only the skip flag.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * fillConfig of a splash fill.
 */
public class AdFillSplashBean {

    /** 1: the countdown shows with a skip text. */
    private int isSkip;

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }
}
