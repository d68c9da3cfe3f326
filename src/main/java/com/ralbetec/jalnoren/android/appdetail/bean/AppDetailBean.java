/*
 * A read-only holder: it has only getters, and its capitalised field names are spelt like the keys
 * of the reply. The values can therefore only come from a mapper that fills fields by name, or
 * from deserialization. Being Serializable, the whole detail can go into an Intent or a Bundle.
 */
package com.ralbetec.jalnoren.android.appdetail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The detail of one app as the server sends it (/App/AppDetail): name, package (AppKey), logo,
 * size, age range, tags, score, the introduction, the download url and count, the product images
 * (AppAdvertisingArray, AppImgOrientation 1 portrait) and the number of comments.
 */
public class AppDetailBean implements Serializable {

    private String AppID;
    private String AppKey;
    private String AppName;
    private String AppLogo;
    private String AppSize;
    private String AppAge;
    private String AppTag;
    /**
     * Size, score and download count are kept as the text that was sent; parse them before any
     * arithmetic.
     */
    private String AppScore;
    private String AppInfo;
    private String AppWebIntroduction;
    private String AppVideoUrl;
    private int AppImgOrientation;
    private String AppDownloadCount;
    private String DownloadUrl;
    private String VersionName;
    /**
     * VersionCode is also text here, not an int.
     */
    private String VersionCode;
    private List<String> AppAdvertisingArray;
    private int AppComment;

    public String getAppID() {
        return AppID;
    }

    public String getAppKey() {
        return AppKey;
    }

    public String getAppName() {
        return AppName;
    }

    public String getAppLogo() {
        return AppLogo;
    }

    public String getAppSize() {
        return AppSize;
    }

    public String getAppAge() {
        return AppAge;
    }

    public String getAppTag() {
        return AppTag;
    }

    public String getAppScore() {
        return AppScore;
    }

    public String getAppInfo() {
        return AppInfo;
    }

    public String getAppWebIntroduction() {
        return AppWebIntroduction;
    }

    public String getAppVideoUrl() {
        return AppVideoUrl;
    }

    public int getAppImgOrientation() {
        return AppImgOrientation;
    }

    public String getAppDownloadCount() {
        return AppDownloadCount;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes show up in the bean.
     */
    public List<String> getAppAdvertisingArray() {
        return AppAdvertisingArray;
    }

    public int getAppComment() {
        return AppComment;
    }
}
