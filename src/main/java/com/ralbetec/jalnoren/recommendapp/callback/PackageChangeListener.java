/*
 * Turns the add and remove events of PackageChangeListener2 into one handling path. This lets
 * implementers react to both events in one place.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

import com.ralbetec.jalnoren.recommendapp.listener.PackageChangeListener2;

/**
 * Watches the list of installed apps: any install or removal calls onInstallListChanged() and
 * then onPackageChanged with the package name.
 */
public interface PackageChangeListener extends PackageChangeListener2 {

    @Override
    default void onPackageAdded(String apkName, String packageName) {
        onInstallListChanged();
        onPackageChanged(packageName);
    }

    @Override
    default void onPackageRemoved(String packageName) {
        onInstallListChanged();
        onPackageChanged(packageName);
    }

    /**
     * Empty by default, so only listeners that refresh a whole list need to override it.
     */
    default void onInstallListChanged() {
    }
}
