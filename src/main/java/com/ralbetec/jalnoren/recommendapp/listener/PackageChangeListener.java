package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Told when an app was installed, replaced or removed. The package receiver calls onInstalled()
 * and onUninstalled(packageName) (which passes on to onPackageRemoved), and for an install of a
 * known package onPackageReplaced(packageName, appName). As a listener of the receiver's list
 * (addListener) every install reaches onPackageReplaced(apkName, packageName), the form the app
 * manager screens read (apk first, installed package second), and every removal
 * onPackageRemoved(packageName).
 */
public interface PackageChangeListener extends PackageChangeListener2 {

    @Override
    default void onPackageAdded(String apkName, String packageName) {
        onPackageReplaced(apkName, packageName);
    }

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
