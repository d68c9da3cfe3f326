/*
 * Plain data holder for one interactive ad element. Its times and urls start as 0 and null until
 * set, and nothing checks that the times or urls are valid.
 */
package com.teltenix.model;

/**
 * An interactive element shown over the ad between two playback offsets (seconds).
 */
public class InteractItemInfo {

    /**
     * Nothing checks that startTime comes before endTime or that either is non-negative.
     */
    private int startTime;
    private int endTime;
    private String imageUrl;
    private String clickUrl;
    /**
     * Kept separate from clickUrl; this class never reads or sends either url.
     */
    private String trackingUrl;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

}
