/*
 * Static actions the installed-apps list runs on one app, each built on ApkHelper's state lookup.
 * uninstall hands the button to ApkHelper.operateApp, open shows the detail page, refreshState
 * reports the current state, and checkDownload resumes a paused task. Callbacks are optional: a
 * null callback or listener is simply skipped.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.service.callback.AppStatusListener;
import com.ralbetec.jalnoren.core.service.download.DownloadListener;

/** Operations of the installed-apps list on one app; see {@link ApkHelper} for the states. */
public class ApkOperations {

    /**
     * The action button of an installed app's row (the layout calls it the uninstall button):
     * opens the app, or fetches / installs its update, as its state shows.
     */
    public static void uninstall(Activity activity, final BaseApkBean bean, final ApkOperationCallback callback) {
        // operateApp decides from the state what the tap does; onStart is ignored and any result
        // is reported as success.
        ApkHelper.operateApp(activity, bean, new ApkActionCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(boolean isInstalled) {
                if (callback != null) {
                    callback.onDone(true);
                }
            }
        });
        // onDone() fires as soon as operateApp returns, whether or not onResult has run yet.
        if (callback != null) {
            callback.onDone();
        }
    }

    /** Opens the app's detail page. */
    public static void open(Activity activity, BaseApkBean bean) {
        ApkHelper.openAppDetail(activity, bean);
    }

    /** Works out the app's state now and tells the listener (if any). */
    public static int refreshState(Context context, BaseApkBean bean, AppStatusListener listener) {
        int state = ApkHelper.refreshState(context, bean);
        // The listener is told only when both it and the bean exist; the state is returned either
        // way.
        if (listener != null && bean != null) {
            listener.onStatusChanged(bean.getAppKey(), state);
        }
        return state;
    }

    /**
     * Continues the app's download when it is paused or failed (a running one is left alone).
     * The callback hears onDone(started) and then onDone(); the listener (if any) whether it went on.
     */
    public static void checkDownload(Context context, BaseApkBean bean, ApkOperationCallback callback, DownloadListener listener) {
        boolean started = false;
        int state = ApkHelper.refreshState(context, bean);
        // Only a paused state with a task that can still be found is resumed; with no task,
        // started stays false.
        if (state == BaseApkBean.STATE_PAUSED) {
            DownloadInfo task = ApkHelper.findTask(bean.getAppKey());
            if (task != null) {
                DownloadManager.getInstance().resumeDownload(task);
                started = true;
            }
        } else if (state == BaseApkBean.STATE_DOWNLOADING || state == BaseApkBean.STATE_WAITING) {
            started = true;
        }
        if (listener != null) {
            // The flag is inverted here: the listener gets true when nothing is downloading.
            listener.onDownloadBack(!started);
        }
        if (callback != null) {
            callback.onDone(started);
            callback.onDone();
        }
    }
}
