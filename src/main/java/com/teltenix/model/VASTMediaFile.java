/*
 * Plain mutable holder for one media file entry of a VAST linear creative. It holds a URL with its
 * type and delivery strings, plus integer width, height and bitrate, each behind an unchecked
 * getter and setter pair.
 */
package com.teltenix.model;

/**
 * One MediaFile of a VAST linear creative: the video to play and how it is delivered.
 */
public class VASTMediaFile {

    private String url;
    private String type;
    private String delivery;
    /**
     * Width, height and bitrate are primitive ints, so values never set read back as 0 rather than
     * null, and 0 looks the same as an absent attribute.
     */
    private int width;
    private int height;
    private int bitrate;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDelivery() {
        return delivery;
    }

    public void setDelivery(String delivery) {
        this.delivery = delivery;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

}
