/*
 * Lets a view be handed an app's download info to display.
 */
package com.ralbetec.jalnoren.recommendapp.newui.download;

/**
 * A view that shows an app's download state (see {@link AppDownloadInfo}).
 */
public interface DownloadStateView {

    void setShowData(AppDownloadInfo info);
}
