/*
 * A single static entry point for the download-list row button. It works out the app's state,
 * tells the callback the tap began, picks an action by state, works the state out again, and
 * reports whether the action went through.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.app.Activity;
import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * The action button of a row in the app download list (the layout calls it the uninstall
 * button): pauses or continues the download, installs the downloaded APK, opens the installed app.
 */
public class ApkUninstaller {

    public static void handleClick(Context context, final BaseApkBean bean, final ApkUninstallCallback callback) {
        if (context == null || bean == null) {
            return;
        }
        // The state is read before onClick, so the callback is told only after the state is known.
        int state = ApkHelper.refreshState(context, bean);
        if (callback != null) {
            callback.onClick();
        }
        boolean result;
        // The task is looked up once by package name and may be null; only the downloaded branch
        // tests it.
        DownloadInfo task = ApkHelper.findTask(bean.getAppKey());
        switch (state) {
            case BaseApkBean.STATE_DOWNLOADING:
            case BaseApkBean.STATE_WAITING:
                ApkHelper.pause(task);
                result = true;
                break;
            // A downloaded app installs from the task's saved file; with no task the result is
            // false.
            case BaseApkBean.STATE_DOWNLOADED:
                result = task != null && ApkInstaller.install(context, task.getFileSavePath());
                break;
            case BaseApkBean.STATE_INSTALLED:
                result = AppLauncher.launch(context, bean.getAppKey());
                break;
            // Not installed, update and paused all land here: from an Activity, operateApp decides
            // and the result is always true; from another context, enqueue's own result is
            // reported.
            default:
                if (context instanceof Activity) {
                    ApkHelper.operateApp((Activity) context, bean, null);
                    result = true;
                } else {
                    result = ApkHelper.enqueue(context, bean);
                }
                break;
        }
        // The state is worked out again after the action and before onResult; the returned value
        // is not used here.
        ApkHelper.refreshState(context, bean);
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
