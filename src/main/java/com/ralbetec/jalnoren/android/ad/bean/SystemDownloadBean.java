/*
 * Mutable holder of what one system download needs: the file name and description, the URL,
 * whether a notification shows, and whether the user confirms first. Both flags start false.
 */
package com.ralbetec.jalnoren.android.ad.bean;

/**
 * A file handed to the system download manager.
 */
public class SystemDownloadBean {

    private String name;
    private String desc;
    /**
     * No format check is made here; the URL is stored as given.
     */
    private String url;
    private boolean showNotification;
    private boolean downloadConfirm;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }
}
