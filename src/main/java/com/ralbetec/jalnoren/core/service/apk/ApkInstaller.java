/*
 * Builds an ACTION_VIEW intent for a downloaded APK and starts the package installer, choosing
 * between a FileProvider content uri and a plain file uri by platform level.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * Installs a downloaded APK through the platform package installer: ACTION_VIEW of the file with
 * the package-archive type (a content uri from the app's FileProvider from Android 7 on).
 */
public class ApkInstaller {

    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    private static final String TAG = "ApkInstaller";

    /** Authority of the app's FileProvider for downloaded files (see the manifest). */
    public static String getFileProviderAuthority(Context context) {
        // The package-name prefix keeps the authority distinct per app id, and this value must
        // equal the provider's declared authority.
        return context.getPackageName() + ".coresvc.fileprovider";
    }

    /** Returns false when the file is missing or no installer answers. */
    public static boolean install(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return false;
        }
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7 on, a file uri in an intent throws FileUriExposedException, so a content
        // uri is used, and the read grant lets the installer open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The file must sit under a path that the provider's configuration covers, or this
            // call throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // Needed because the context may be an application or service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no package installer", e);
            return false;
        }
    }
}
