/*
 * Installed-app checks, launching by package name, and opening the system installer for an apk
 * file. Installs use a FileProvider content uri on Android N and above, and a file uri below that.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalnoren.android.fw.base.BaseApplication;

import java.io.File;

/**
 * 应用包帮助类: installed check, launch, install.
 */
public class PackageHelper {

    /** The app's FileProvider (manifest), which shares the app's files and caches. */
    static final String FILE_PROVIDER_SUFFIX = ".coresvc.fileprovider";

    /** 包名为packageName的应用是否已安装 */
    public static boolean isCheckPackage(String packageName) {
        // The name is trimmed first, so " com.example " is checked as "com.example"; null is
        // passed through and rejected as empty.
        return ApplicationHelper.isAppInstalled(BaseApplication.getContext(), packageName == null ? null : packageName.trim());
    }

    /**
     * 按包名启动应用.
     *
     * @return false when the app is not installed or has no launcher activity
     */
    public static boolean lanuchAppFromPackage(Context context, String packageName) {
        if (context == null || Helper.isEmpty(packageName)) {
            return false;
        }
        // getLaunchIntentForPackage returns null both for an app that is not installed and for one
        // with no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName.trim());
        if (intent == null) {
            return false;
        }
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 普通安装: opens the system installer for the apk at apkPath.
     *
     * @return false when the file does not exist
     */
    public static boolean installNormal(Context context, String apkPath) {
        if (context == null || Helper.isEmpty(apkPath)) {
            return false;
        }
        File file = new File(apkPath);
        // A directory or a zero-length file is rejected as well as a missing path.
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the app's package name plus FILE_PROVIDER_SUFFIX, so it must match
            // the provider declared in the manifest. Android N and above reject file uris passed
            // to other apps, so a content uri with a read grant is used instead.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type routes the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        return true;
    }
}
