/*
 * Turns package install and removal broadcasts into callbacks. Every receiver instance shares two
 * static hooks: a single install listener and a list of secondary listeners. On install, the
 * package name from the intent data goes to AdHelper and to every secondary listener. It is also
 * counted for analytics when it contains "com.ralbetec". Then either the install listener is told,
 * or, if none is set, the first matching download task is marked installed. Removals reach every
 * secondary listener, and reach the install listener only for matching names.
 */
package com.ralbetec.jalnoren.recommendapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener;
import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener2;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;

import java.util.ArrayList;

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Holds one install listener at a time; setting a new one replaces the previous one.
     */
    private static PackageChangeListener installListener;
    private static ArrayList<PackageChangeListener2> listeners;

    public static void setInstallListener(PackageChangeListener appInstallListener) {
        installListener = appInstallListener;
    }

    public static void clearInstallListener() {
        installListener = null;
    }

    public static void addListener(PackageChangeListener2 listener) {
        // The list is created on the first add. Null listeners and ones already present are
        // ignored, so each listener is notified once per event.
        if (Helper.isNull(listeners)) {
            listeners = new ArrayList<>();
        }
        if (Helper.isNotNull(listener) && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(PackageChangeListener2 listener) {
        if (Helper.isNotNull(listeners)) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            String packageName = intent.getDataString();
            // Drops the 8-character "package:" scheme prefix, so "package:com.example.app" becomes
            // "com.example.app" (15 characters, which passes the next check).
            packageName = packageName.substring(8);
            if (8 <= packageName.length()) {
                // A failure in AdHelper is printed and swallowed, so listeners are still notified.
                try {
                    AdHelper.handleInstalled(context, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners receive AdHelper's name for the package with ".apk" appended.
                onPackageAdded(
                        AdHelper
                                .getApkName(context, packageName)
                                + ".apk",
                        packageName);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            String packageName = intent.getDataString();
            // The full data string, prefix included, must be at least 8 characters; the remaining
            // name is then trimmed.
            if (8 <= packageName.length()) {
                onPackageRemoved(packageName.substring(8).trim());
            }
        }
    }

    protected void onPackageAdded(final String apkPathOrName,
                                  String packageName) {
        if (packageName.contains("com.ralbetec")) {
            // 应用安装
            AppUtils.trackEvent(AppApplication.getInstance(), "A163");
        }
        if (Helper.isNotEmpty(listeners)) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageAdded(apkPathOrName, packageName);
            }
        }
        // When an install listener is set, download tasks are not marked installed. Otherwise
        // tasks match by suffix, so a task package "app" also matches "com.example.app". Only the
        // first match is marked before returning.
        if (!Helper.isNotNull(installListener)) {
            DownloadManager downloadManager = DownloadService.getDownloadManager();
            for (DownloadTask task : downloadManager.getTasks()) {
                if (packageName.endsWith(task.getPackageName())) {
                    downloadManager.onTaskInstalled(task);
                    return;
                }
            }
        } else {
            installListener.onInstalled();
        }
    }

    protected void onPackageRemoved(String packageName) {
        // Only names containing "com.ralbetec" reach the install listener, while secondary listeners
        // get every removal.
        if (Helper.isNotNull(installListener)) {
            if (packageName.contains("com.ralbetec")) {
                installListener.onUninstalled(packageName);
            }
        }
        if (Helper.isNotEmpty(listeners)) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPackageRemoved(packageName);
            }
        }
    }
}
