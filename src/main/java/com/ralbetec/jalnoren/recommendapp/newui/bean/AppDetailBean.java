/*
 * Holds one app's detail page as Gson fills it from keys such as Logo, AppID, Imgs and Comments,
 * and exposes name, logo, key and download URL through AppDownloadInfo. Some getters replace
 * missing data, so score, score title and comments never come back null. The download state,
 * progress and speed fields carry no SerializedName and start at 1, 0 and null.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDetailBean implements AppDownloadInfo, Serializable {

    @SerializedName("Logo")
    private String appLogo;
    @SerializedName("Name")
    private String appName;
    /**
     * The AppID key fills appKey, which getAppKey returns to the download interface.
     */
    @SerializedName("AppID")
    private String appKey;
    @SerializedName("AgePlus")
    private String appAge;
    @SerializedName("Count")
    private String appDownloadCount;
    @SerializedName("Size")
    private String appSize;
    @SerializedName("Orientation")
    private int appImgOrientation;
    @SerializedName("VideoImg")
    private String appVideoImg;
    @SerializedName("VideoUrl")
    private String appVideoUrl;
    /**
     * Imgs and Tag arrive as arrays, and the getters return the same array instances, so a
     * caller's changes to them show up in this bean.
     */
    @SerializedName("Imgs")
    private String[] appAdvertisingArray;
    @SerializedName("Info")
    private String appWebIntroduction;
    @SerializedName("Tag")
    private String[] appTag;
    @SerializedName("DownloadUrl")
    private String appDownloadUrl;
    @SerializedName("Score")
    private String appScore;
    @SerializedName("MyScore")
    private int appMyScore;
    @SerializedName("ScoreTitle")
    private String appScoreTitle;
    @SerializedName("Comments")
    private PageInfoBean appComment;

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppLogo() {
        return appLogo;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public String getAppAge() {
        return appAge;
    }

    @Override
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public String getAppDownloadCount() {
        return appDownloadCount;
    }

    public String getAppSize() {
        return appSize;
    }

    public int getAppImgOrientation() {
        return appImgOrientation;
    }

    public String getAppVideoImg() {
        return appVideoImg;
    }

    public String getAppVideoUrl() {
        return appVideoUrl;
    }

    public String[] getAppAdvertisingArray() {
        return appAdvertisingArray;
    }

    public String getAppWebIntroduction() {
        return appWebIntroduction;
    }

    //应用标签
    public String[] getAppTag() {
        return appTag;
    }

    //评分数值
    public String getAppScore() {
        // A missing Score gives the string "5"; the value stays a String, so a caller that needs a
        // number must parse it.
        return appScore == null ? "5" : appScore;
    }

    //评分文字
    public String getAppScoreTitle() {
        // A missing ScoreTitle falls back to a fixed default text instead of null.
        return appScoreTitle == null ? "特别好评" : appScoreTitle;
    }

    public int getAppMyScore() {
        return appMyScore;
    }

    public void setAppMyScore(int appMyScore) {
        this.appMyScore = appMyScore;
    }

    public PageInfoBean getAppComment() {
        // With no Comments, each call builds a new empty page (no next page, zero records, empty
        // list), so changes made to it are not kept in this bean.
        return appComment == null ? new PageInfoBean(false, 0, new ArrayList<>()) : appComment;
    }

    /**
     * Same starting values as AgeRecommendBean: state 1, progress 0, no speed text.
     */
    private int appDownloadState = 1;
    private int appDownloadProgress = 0;
    private String appDownloadSpeed;

    @Override
    public int getAppDownloadState() {
        return appDownloadState;
    }

    @Override
    public void setAppDownloadState(int appDownloadState) {
        this.appDownloadState = appDownloadState;
    }

    @Override
    public int getAppDownloadProgress() {
        return appDownloadProgress;
    }

    @Override
    public void setAppDownloadProgress(int appDownloadProgress) {
        this.appDownloadProgress = appDownloadProgress;
    }

    @Override
    public String getAppDownloadSpeed() {
        return appDownloadSpeed;
    }

    @Override
    public void setAppDownloadSpeed(String appDownloadSpeed) {
        this.appDownloadSpeed = appDownloadSpeed;
    }
}
