package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when an app was installed, replaced or removed. The package receiver calls onInstalled()
 * and onUninstalled(packageName) (which passes on to onPackageRemoved), and for an install of a
 * known package onPackageReplaced(packageName, appName).
 */
public interface PackageChangeListener {

    default void onInstalled() {
    }

    default void onUninstalled(String packageName) {
        onPackageRemoved(packageName);
    }

    default void onPackageReplaced(String packageName, String appName) {
    }

    default void onPackageRemoved(String packageName) {
    }
}
