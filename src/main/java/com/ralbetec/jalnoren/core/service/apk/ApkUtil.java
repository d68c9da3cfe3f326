/*
 * Answers whether a package is installed, checked against the application context held by
 * BaseApplication, so callers need no context of their own.
 */
package com.ralbetec.jalnoren.core.service.apk;

import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.util.PackageUtils;

/** Whether an app (by package name) is installed on this device. */
public class ApkUtil {

    public static boolean isInstalled(String packageName) {
        return PackageUtils.isAppInstalled(BaseApplication.getContext(), packageName);
    }
}
