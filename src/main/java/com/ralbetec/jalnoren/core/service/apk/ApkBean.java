/*
 * Holds one app's display and download data, plus three flags that steer ApkHelper and
 * ApkDownloadHelper: confirm before downloading, hand the file to the system download manager, or
 * open the detail page instead. Its getters override BaseApkBean's, so the helpers can work on
 * either type and only check for ApkBean to read the flags.
 */
package com.ralbetec.jalnoren.core.service.apk;

import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;

/**
 * An app offered for download (from the server's product data), with how it is to be handled:
 * confirm before downloading, download with the system download manager, or open the detail page
 * instead of downloading.
 */
public class ApkBean extends BaseApkBean {

    private String appName;
    /**
     * Used as the package name: the helpers launch the app, look up installed info and find
     * download tasks by this value.
     */
    private String appKey;
    private String appLogo;
    private String appDownloadUrl;
    private String appSize;
    private String page;
    private String appOwnAnalysisPage;
    private String oppoAppKey;
    /**
     * When true, startDownload shows the confirm dialog even on Wi-Fi, with an empty message.
     */
    private boolean downloadCheck;
    /**
     * When true, enqueue goes to the system download manager, which saves the file as appKey plus
     * ".apk" in the app's external Downloads folder.
     */
    private boolean useSystemDownload;
    /**
     * When true, a tap opens the detail page and starts no download, unless the app is installed
     * and launches first.
     */
    private boolean useTurnToAppDetail;
    /**
     * Used unchanged by ApkHelper.detailParamOf when set. When null, a param is built from the key
     * and the analysis page fields.
     */
    private AppDetailParam appDetailParam;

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
    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    @Override
    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    @Override
    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    @Override
    public String getAppOwnAnalysisPage() {
        return appOwnAnalysisPage;
    }

    public void setAppOwnAnalysisPage(String appOwnAnalysisPage) {
        this.appOwnAnalysisPage = appOwnAnalysisPage;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public boolean isDownloadCheck() {
        return downloadCheck;
    }

    public void setDownloadCheck(boolean downloadCheck) {
        this.downloadCheck = downloadCheck;
    }

    public boolean isUseSystemDownload() {
        return useSystemDownload;
    }

    public void setUseSystemDownload(boolean useSystemDownload) {
        this.useSystemDownload = useSystemDownload;
    }

    public boolean isUseTurnToAppDetail() {
        return useTurnToAppDetail;
    }

    public void setUseTurnToAppDetail(boolean useTurnToAppDetail) {
        this.useTurnToAppDetail = useTurnToAppDetail;
    }

    public AppDetailParam getAppDetailParam() {
        return appDetailParam;
    }

    public void setAppDetailParam(AppDetailParam appDetailParam) {
        this.appDetailParam = appDetailParam;
    }
}
