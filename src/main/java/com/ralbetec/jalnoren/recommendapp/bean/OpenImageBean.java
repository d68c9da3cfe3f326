/*
 * Holds one splash entry: its kind, its texts and images, a display window, and the app fields
 * used when it downloads an app. Every field is set through a plain setter with no checks, so any
 * combination of type and filled fields can occur.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * A splash image: type "1" downloads an app, "2" opens a link; shown between begin_date and end_date.
 */
public class OpenImageBean implements Serializable {

    /**
     * A string code compared with equals; null or any other value is neither the download case nor
     * the link case.
     */
    private String type;
    private String title;
    private String url;
    private String phone_image;
    private String resource_url;
    /**
     * Both bounds are longs that default to 0. When unset, a caller comparing the current time
     * against them sees a window that ended at the epoch.
     */
    private long begin_date;
    private long end_date;
    /**
     * These four fields carry the same names as AppBean's but are separate copies held by this
     * bean, so a change made in one bean is not seen in the other.
     */
    private String app_key;
    private String app_name;
    private String app_logo;
    private String app_download;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPhone_image() {
        return phone_image;
    }

    public void setPhone_image(String phone_image) {
        this.phone_image = phone_image;
    }

    public String getResource_url() {
        return resource_url;
    }

    public void setResource_url(String resource_url) {
        this.resource_url = resource_url;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(long begin_date) {
        this.begin_date = begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_download() {
        return app_download;
    }

    public void setApp_download(String app_download) {
        this.app_download = app_download;
    }

}
