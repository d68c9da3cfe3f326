/*
 * Callbacks for installs, updates and removals of any package.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

/** Told when an app is installed, replaced or removed. */
public interface PackageChangeListener {

    /** state: "added" or "replaced". */
    void onPackageChanged(String packageName, String state);

    /**
     * Called only for a real removal, not the removal step of an update.
     */
    void onPackageRemoved(String packageName);
}
