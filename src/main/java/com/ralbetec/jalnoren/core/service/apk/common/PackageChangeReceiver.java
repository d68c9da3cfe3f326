/*
 * Turns the platform's package broadcasts into calls on a shared static list of listeners. Adding
 * the first listener registers one receiver with the application context, and removing the last
 * one unregisters it, so the receiver exists only while someone listens. The list and the
 * registration flag are guarded by the list's monitor, and broadcasts run on the main thread.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the platform's package broadcasts (added, replaced, removed) to the registered
 * listeners. The receiver is registered with the application while at least one listener is
 * there, and unregistered when the last one goes.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

    public static final String STATE_ADDED = "added";
    public static final String STATE_REPLACED = "replaced";

    /**
     * Guarded by its own monitor in every method that reads or changes it.
     */
    private static final List<PackageChangeListener> LISTENERS = new ArrayList<>();
    /**
     * Null while no receiver is registered with the application.
     */
    private static PackageChangeReceiver registered;

    public static void addListener(PackageChangeListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (LISTENERS) {
            // A listener added twice is stored once, so one removeListener call drops it.
            if (!LISTENERS.contains(listener)) {
                LISTENERS.add(listener);
            }
            if (registered == null) {
                // If the application context is missing, registration is skipped and this stays
                // null, so the next addListener tries again.
                register();
            }
        }
    }

    public static void removeListener(PackageChangeListener listener) {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
            if (LISTENERS.isEmpty() && registered != null) {
                Context context = BaseApplication.getContext();
                try {
                    if (context != null) {
                        // An IllegalArgumentException, thrown when the receiver is not registered,
                        // is swallowed so the state is still cleared.
                        context.unregisterReceiver(registered);
                    }
                } catch (IllegalArgumentException ignored) {
                }
                registered = null;
            }
        }
    }

    private static void register() {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        registered = new PackageChangeReceiver();
        // Passing a main-looper handler makes onReceive, and so every listener, run on the main
        // thread.
        context.registerReceiver(registered, filter, null, new Handler(Looper.getMainLooper()));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Uri data = intent.getData();
        // The scheme-specific part of the package: URI is the package name itself.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        // Updates arrive as removed and added with EXTRA_REPLACING set, then as replaced; the flag
        // keeps the first two silent.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        List<PackageChangeListener> copy;
        synchronized (LISTENERS) {
            // Listeners are called from a copy, outside the lock, so they may add or remove
            // listeners during dispatch.
            copy = new ArrayList<>(LISTENERS);
        }
        String action = intent.getAction();
        for (PackageChangeListener listener : copy) {
            // A fresh install gives one added call, an uninstall one removed call, and an update a
            // single replaced call.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                if (!replacing) {
                    listener.onPackageRemoved(packageName);
                }
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                listener.onPackageChanged(packageName, STATE_REPLACED);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
                listener.onPackageChanged(packageName, STATE_ADDED);
            }
        }
    }
}
