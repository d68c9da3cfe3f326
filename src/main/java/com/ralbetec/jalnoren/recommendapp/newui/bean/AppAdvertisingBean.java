/*
 * Immutable holder for one promotional media entry: an image address, an int orientation and a
 * video URL, all fixed in the constructor because there are no setters.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

public class AppAdvertisingBean {

    private String appAdvertisingImg;
    private int appImgOrientation;
    private String appVideoUrl;

    public AppAdvertisingBean(String appAdvertisingImg, int appImgOrientation, String appVideoUrl) {
        this.appAdvertisingImg = appAdvertisingImg;
        this.appImgOrientation = appImgOrientation;
        this.appVideoUrl = appVideoUrl;
    }


    public String getAppAdvertisingImg() {
        return appAdvertisingImg;
    }

    public int getAppImgOrientation() {
        return appImgOrientation;
    }

    public String getAppVideoUrl() {
        return appVideoUrl;
    }

}
