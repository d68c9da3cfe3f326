/*
 * Plain holder for a native fill's fillConfig, carrying only the confirmation flag.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * fillConfig of a native fill.
 */
public class AdFillNativeBean {

    /** 1: an app download asks for confirmation first. */
    private int isConfirm;

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }
}
