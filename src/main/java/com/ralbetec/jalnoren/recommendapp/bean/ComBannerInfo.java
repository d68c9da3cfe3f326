/*
 * Holds one banner's image, link and display window with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * One community banner, shown between startTime and endTime (server time); tapping it opens url.
 */
public class ComBannerInfo implements Serializable {

    private String img;
    private String url;
    /**
     * Both bounds are longs that default to 0, so an unset window reads as 0 to 0. Whether the
     * ends are inclusive is decided by the code that compares them to the server time.
     */
    private long startTime;
    private long endTime;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
