/*
 * Each new row gets both statistics fields preset in its constructor. The inherited setters can
 * still overwrite them afterwards.
 */
package com.ralbetec.jalnoren.android.appmanager.downloading;

import com.ralbetec.jalnoren.core.service.apk.ApkBean;

/**
 * A row of the app manager's downloading page: one APK download task (name, package as app key,
 * logo, formatted size, url) with the download state the button shows. Its downloads are counted
 * under the app manager page.
 */
public class DownloadingBean extends ApkBean {

    public DownloadingBean() {
        setPage("app_manager");
        setAppOwnAnalysisPage("我的应用");
    }
}
