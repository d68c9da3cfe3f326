package com.ralbetec.jalnoren.android.appmanager.downloading;

import com.ralbetec.jalnoren.core.service.apk.BaseApkBean;

/**
 * A row of the app manager's downloading page: one APK download task (name, package as app key,
 * logo, formatted size, url) with the download state the button shows.
 */
public class DownloadingBean extends BaseApkBean {

    private String appName;
    private String appKey;
    private String appLogo;
    private String appSize;
    private String appDownloadUrl;

    @Override
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    @Override
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    /** Downloads are counted under the app manager page. */
    @Override
    public String getPage() {
        return "app_manager";
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return "我的应用";
    }
}
