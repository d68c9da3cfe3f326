/*
 * Plain mutable holder for one static resource: its URL, creative type, integer width and height,
 * and a click-through URL, all kept exactly as set with no validation.
 */
package com.teltenix.model;

/**
 * One StaticResource of a VAST companion or non-linear creative: an image (or other creative type) to show.
 */
public class VASTStaticResource {

    private String url;
    private String creativeType;
    /**
     * Width and height default to 0 when never set, while the string fields stay null.
     */
    private int width;
    private int height;
    private String clickThrough;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public void setCreativeType(String creativeType) {
        this.creativeType = creativeType;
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

    public String getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

}
