/*
 * Carries the fields of one recommended app as plain strings with getters and setters, with no
 * validation and no derived values. Every field is null until set.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * An app recommended with a good-habit topic (the OLD app fields).
 */
public class AppBean implements Serializable {

    /**
     * All ids, sizes and texts are strings. app_size must be parsed before any arithmetic, and
     * app_id values are compared with equals rather than ==.
     */
    private String app_id;
    private String app_key;
    private String app_name;
    private String app_logo;
    private String app_size;
    private String app_introduction;
    /**
     * Holds the download link exactly as given; nothing here checks that it is a valid URL.
     */
    private String app_download;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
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

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getApp_introduction() {
        return app_introduction;
    }

    public void setApp_introduction(String app_introduction) {
        this.app_introduction = app_introduction;
    }

    public String getApp_download() {
        return app_download;
    }

    public void setApp_download(String app_download) {
        this.app_download = app_download;
    }

}
