/*
 * One static call copies the caller's intent, asks the package manager which services answer it,
 * and sets the chosen component on the copy.
 */
package com.ralbetec.jalnoren.android.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Since Android 5 a service must be started with an explicit intent. This turns an implicit
 * intent (an action) into an explicit one naming the one service of this app that handles it,
 * falling back to MusicService when the package manager finds none.
 */
public class ServiceIntentUtil {

    public static Intent createExplicitIntent(Context context, Intent implicitIntent) {
        // The copy leaves the caller's implicit intent without a component.
        Intent explicitIntent = new Intent(implicitIntent);
        ComponentName component = null;
        PackageManager pm = context.getPackageManager();
        // A null package manager is treated like an empty result and leads straight to the
        // fallback.
        List<ResolveInfo> resolveInfo = pm == null ? null : pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo != null) {
            for (ResolveInfo info : resolveInfo) {
                // Services of other packages that answer the same action are skipped, and the
                // first one of this package wins.
                if (info.serviceInfo != null && context.getPackageName().equals(info.serviceInfo.packageName)) {
                    component = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                    break;
                }
            }
        }
        if (component == null) {
            // The fallback is used without checking that MusicService handles this action.
            component = new ComponentName(context, MusicService.class);
        }
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
