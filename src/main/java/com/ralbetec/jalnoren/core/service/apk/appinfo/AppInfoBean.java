/*
 * Holds one catalogue app's store details as the server sends them and as LitePal stores them,
 * through DataSupport, so the list can be shown offline. Fields are plain values with getters and
 * setters and no logic; names stay capitalised to match the server keys.
 */
package com.ralbetec.jalnoren.core.service.apk.appinfo;

import org.litepal.crud.DataSupport;

/**
 * Store information about one app of the catalogue (server JSON keys as the product data:
 * AppKey, AppName, Logo, TargetUrl, Size like "12.5M", KnowledgePoint, AgePlus, VersionCode).
 * Kept in LitePal so the installed list can show it offline.
 */
public class AppInfoBean extends DataSupport {

    /**
     * The package name, used to match this record to an installed app.
     */
    private String AppKey;
    private String AppName;
    private String Logo;
    private String TargetUrl;
    private String Size;
    private String KnowledgePoint;
    /**
     * An int, so it reads 0 when the server leaves it out.
     */
    private int AgePlus;
    /**
     * Kept as text, not a number, exactly as received.
     */
    private String VersionCode;

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getTargetUrl() {
        return TargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        TargetUrl = targetUrl;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public String getKnowledgePoint() {
        return KnowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        KnowledgePoint = knowledgePoint;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int agePlus) {
        AgePlus = agePlus;
    }

    public String getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(String versionCode) {
        VersionCode = versionCode;
    }
}
