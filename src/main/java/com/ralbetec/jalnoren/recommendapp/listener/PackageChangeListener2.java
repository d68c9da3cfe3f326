package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when an app was installed or removed. The package receiver calls onPackageAdded and
 * onPackageRemoved; listeners override those or the onPackageChanged forms they pass on to
 * (an install with the package name and the apk name, a removal with the package name alone).
 */
public interface PackageChangeListener2 {

    default void onPackageAdded(String apkName, String packageName) {
        onPackageChanged(packageName, apkName);
    }

    default void onPackageRemoved(String packageName) {
        onPackageChanged(packageName);
    }

    default void onPackageChanged(String packageName, String apkName) {
    }

    default void onPackageChanged(String packageName) {
    }
}
