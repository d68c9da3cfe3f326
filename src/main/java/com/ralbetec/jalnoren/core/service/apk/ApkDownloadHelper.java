/*
 * Entry points for list and dialog buttons. refreshProgressBar redraws a button from
 * ApkHelper.refreshState, and download chooses between launching the app, opening the detail page
 * and ApkHelper.startDownload.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;

import com.ralbetec.jalnoren.core.service.download.DownloadListener;
import com.ralbetec.jalnoren.core.service.widget.progressbar.SmallAppDownloadProgressBar;

/** App downloads asked for from lists and dialogs, and their progress buttons. */
public class ApkDownloadHelper {

    /** Shows the app's current state (label, colour, progress) on its progress button. */
    public static void refreshProgressBar(Context context, BaseApkBean bean, SmallAppDownloadProgressBar progressBar) {
        if (context == null || bean == null || progressBar == null) {
            return;
        }
        // refreshState stores the new state and progress in the bean, and getStateText then reads
        // them; calling it first keeps the label and the progress in step.
        int state = ApkHelper.refreshState(context, bean);
        // A paused download keeps its partial percentage and a finished one shows 100. Waiting,
        // installed and not-installed apps show 0.
        int progress = (state == BaseApkBean.STATE_DOWNLOADING || state == BaseApkBean.STATE_PAUSED)
                ? bean.getAppDownloadProgress() : (state == BaseApkBean.STATE_DOWNLOADED ? 100 : 0);
        progressBar.setState(ApkHelper.getStateText(context, bean), progress, ApkHelper.getStateColor(context, state));
    }

    /**
     * Gets the app: an installed app is opened, an app that asks for it shows its detail page,
     * otherwise it is downloaded (see {@link ApkHelper#startDownload}). The listener hears the
     * click first and then how it ended.
     */
    public static void download(Context context, BaseApkBean bean, DownloadListener listener) {
        if (context == null || bean == null) {
            return;
        }
        if (listener != null) {
            listener.onDownloadClick();
        }
        // A successful launch ends here with onDownloadBack(true), so no download starts for an
        // installed app.
        if (AppLauncher.launch(context, bean.getAppKey())) {
            if (listener != null) {
                listener.onDownloadBack(true);
            }
            return;
        }
        // Only ApkBean carries the detail flag, so a plain BaseApkBean always goes on to the
        // download.
        if (bean instanceof ApkBean && ((ApkBean) bean).isUseTurnToAppDetail()) {
            ApkHelper.openAppDetail(context, bean);
            if (listener != null) {
                listener.onDownloadBack(false);
            }
            return;
        }
        ApkHelper.startDownload(context, bean, listener);
    }
}
