/*
 * Holds one image's url, kind and size with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * An image of an app: a screenshot or video cover (type 1 is a video), with its size.
 */
public class ImageBean implements Serializable {

    private String image_url;
    /**
     * An int that defaults to 0, so an image with no type set reads as not a video.
     */
    private int type;
    /**
     * Width and height are strings, so both must be parsed before computing an aspect ratio; for
     * example, "720" and "1280" give 0.5625.
     */
    private String width;
    private String height;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

}
