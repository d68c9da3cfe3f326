package com.ralbetec.jalnoren.recommendapp.listener;

import android.widget.ImageView;

import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;

/**
 * Actions on an app item of an OLD app list. The adapters call onItemClick, onItemLongClick,
 * onDownload, onPause, onRetry, onCancel, onOpen, onInstall, onTaskChanged and, in grouped lists,
 * onGroupAction/onGroupChanged; each passes on to the other names the screens use for the same
 * action, so a screen overrides whichever name it uses.
 */
public interface AppItemListener {

    default void onItemClick(int position) {
    }

    default void onItemLongClick(int position) {
    }

    /** The download button was tapped; iv is the app icon (for a fly-to-manager animation). */
    default void onDownload(int position, JalnoRenAppRespBean app, ImageView iv) {
    }

    default void onPause(int position, JalnoRenAppRespBean app) {
        onPauseDownload(position, app);
    }

    default void onPauseDownload(int position, JalnoRenAppRespBean app) {
    }

    default void onRetry(int position, JalnoRenAppRespBean app) {
        onRetryDownload(position, app);
    }

    default void onRetryDownload(int position, JalnoRenAppRespBean app) {
    }

    default void onCancel(int position, JalnoRenAppRespBean app) {
        onStop(position, app);
    }

    default void onStop(int position, JalnoRenAppRespBean app) {
        onStopDownload(position, app);
    }

    default void onStopDownload(int position, JalnoRenAppRespBean app) {
    }

    default void onOpen(JalnoRenAppRespBean app) {
    }

    default void onInstall(int position, JalnoRenAppRespBean app) {
    }

    /** A task of this list changed state; a finished one also reaches onDownloadComplete. */
    default void onTaskChanged(DownloadTask task) {
        if (task.getState() == HttpHandler.State.SUCCESS) {
            onDownloadComplete(task);
        }
    }

    default void onDownloadComplete(DownloadTask task) {
        onDownloadSuccess(task);
    }

    default void onDownloadSuccess(DownloadTask task) {
    }

    /** The "download all / cancel all" button of group position was tapped. */
    default void onGroupAction(int position) {
    }

    /** The download states inside group position changed. */
    default void onGroupChanged(int position) {
    }
}
