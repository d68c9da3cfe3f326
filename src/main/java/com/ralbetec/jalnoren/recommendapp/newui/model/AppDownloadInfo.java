package com.ralbetec.jalnoren.recommendapp.newui.model;

/**
 * {@link com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo} under the name the
 * app manager and search beans use.
 */
public interface AppDownloadInfo extends com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo {
}
