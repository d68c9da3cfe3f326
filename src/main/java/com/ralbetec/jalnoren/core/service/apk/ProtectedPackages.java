/*
 * Builds the package names the app manager must keep in its lists and never offer to remove.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Packages the app manager never removes from its lists or offers to uninstall: this app itself. */
public class ProtectedPackages {

    public static List<String> getProtectedPackages(Context context) {
        // A fresh list on every call, so callers may change it; it is empty when the context is
        // null.
        List<String> packages = new ArrayList<>();
        if (context != null) {
            packages.add(context.getPackageName());
        }
        return packages;
    }
}
