/*
 * Answers whether a package is installed by asking the package manager for its info.
 * isAppInstalled is only a null check on getPackageInfo, so both follow the same rules for null
 * and blank input.
 */
package com.ralbetec.jalnoren.core.service.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Questions to the package manager about installed apps. */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /** The installed package, or null when it is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            // The name is trimmed before the lookup, so surrounding spaces still find the package.
            // Flags 0 asks for no extra details.
            return context.getPackageManager().getPackageInfo(packageName.trim(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
