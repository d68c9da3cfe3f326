/*
 * A plain mutable holder with a getter and setter per field and no logic, so a new bean has every
 * switch off and every domain null. Whatever reads the bean decides how each value is applied.
 */
package com.ralbetec.jalnoren.android.developer.bean;

/**
 * The developer switches (stored as JSON by DeveloperHelper): developer mode, which logs show,
 * debug ad data, whether the release hosts replace the debug ones, and the three API domains.
 */
public class DeveloperBean {

    /**
     * This is the master switch, but nothing here ties the log and data switches to it; each is
     * its own field.
     */
    private boolean developer;
    /**
     * Each log switch is independent and stays false until set.
     */
    private boolean showAdLog;
    private boolean showUmengLog;
    private boolean showApiLog;
    private boolean showAppLog;
    private boolean showDebugAdData;
    /**
     * Only a flag is stored here; the three domain fields below keep their values whether it is on
     * or off.
     */
    private boolean openedHostReplace;
    /**
     * The domain strings are stored exactly as given, with no check that they are URLs, and they
     * are null until set.
     */
    private String mediaDomainUrl;
    private String configDomainUrl;
    private String appDomainUrl;

    public boolean isDeveloper() {
        return developer;
    }

    public void setDeveloper(boolean developer) {
        this.developer = developer;
    }

    public boolean isShowAdLog() {
        return showAdLog;
    }

    public void setShowAdLog(boolean showAdLog) {
        this.showAdLog = showAdLog;
    }

    public boolean isShowUmengLog() {
        return showUmengLog;
    }

    public void setShowUmengLog(boolean showUmengLog) {
        this.showUmengLog = showUmengLog;
    }

    public boolean isShowApiLog() {
        return showApiLog;
    }

    public void setShowApiLog(boolean showApiLog) {
        this.showApiLog = showApiLog;
    }

    public boolean isShowAppLog() {
        return showAppLog;
    }

    public void setShowAppLog(boolean showAppLog) {
        this.showAppLog = showAppLog;
    }

    public boolean isShowDebugAdData() {
        return showDebugAdData;
    }

    public void setShowDebugAdData(boolean showDebugAdData) {
        this.showDebugAdData = showDebugAdData;
    }

    public boolean isOpenedHostReplace() {
        return openedHostReplace;
    }

    public void setOpenedHostReplace(boolean openedHostReplace) {
        this.openedHostReplace = openedHostReplace;
    }

    public String getMediaDomainUrl() {
        return mediaDomainUrl;
    }

    public void setMediaDomainUrl(String mediaDomainUrl) {
        this.mediaDomainUrl = mediaDomainUrl;
    }

    public String getConfigDomainUrl() {
        return configDomainUrl;
    }

    public void setConfigDomainUrl(String configDomainUrl) {
        this.configDomainUrl = configDomainUrl;
    }

    public String getAppDomainUrl() {
        return appDomainUrl;
    }

    public void setAppDomainUrl(String appDomainUrl) {
        this.appDomainUrl = appDomainUrl;
    }
}
