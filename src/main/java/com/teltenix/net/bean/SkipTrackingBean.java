/*
 * Plain holder pairing an int time offset with one tracking URL; nothing here checks that the time
 * is non-negative or that the URL is set.
 */
package com.teltenix.net.bean;

/**
 * A tracking url to call when the ad is skipped at or after the given offset (seconds).
 */
public class SkipTrackingBean {

    private int time;
    private String url;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
