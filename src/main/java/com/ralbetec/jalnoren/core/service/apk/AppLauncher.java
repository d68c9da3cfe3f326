/*
 * Starts installed apps by package name and sends taps on missing apps either to their detail page
 * or to a download. launch is the base step; openApp falls back to the other two, and
 * openAppWithCallback only reports which path a tap would take.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.appinfo.AppDetailListener;
import com.ralbetec.jalnoren.core.service.util.PackageUtils;

/** Opens installed apps, or leads to getting them when they are not installed. */
public class AppLauncher {

    /** Starts the app's launcher activity; false when it is not installed or has none. */
    public static boolean launch(Context context, String packageName) {
        // A null context or an empty package name returns false at once, without touching the
        // package manager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The new-task flag is needed because the context may be a non-Activity one, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app if installed; otherwise opens its detail page when the bean asks for that
     * (telling the listener), else starts its download.
     */
    public static void openApp(Context context, ApkBean bean, AppDetailListener listener) {
        if (context == null || bean == null) {
            return;
        }
        // An installed app whose launch fails is not opened; it falls through to the detail page
        // or download below.
        if (PackageUtils.isAppInstalled(context, bean.getAppKey()) && launch(context, bean.getAppKey())) {
            return;
        }
        // The bean decides between the detail page and a direct download; only the detail path
        // tells the listener, with the parameters built from the bean.
        if (bean.isUseTurnToAppDetail()) {
            ApkHelper.openAppDetail(context, bean);
            if (listener != null) {
                listener.onDetailOpened(ApkHelper.detailParamOf(bean));
            }
            return;
        }
        ApkHelper.startDownload(context, bean, null);
    }

    /**
     * Reports what a tap on the app means: onOpenApp for an installed app, else
     * onDownloadApp(true when the download goes to the system download manager). The app itself
     * is opened or fetched by {@link #openApp}.
     */
    public static void openAppWithCallback(Context context, ApkBean bean, AppActionListener listener) {
        // All three arguments are required; with a null listener nothing at all happens.
        if (context == null || bean == null || listener == null) {
            return;
        }
        if (PackageUtils.isAppInstalled(context, bean.getAppKey())) {
            listener.onOpenApp();
        } else {
            listener.onDownloadApp(bean.isUseSystemDownload());
        }
    }
}
