/*
 * Starts two activities of the app by class name from the application context rather than from a
 * screen. Every intent goes through start(), which adds FLAG_ACTIVITY_NEW_TASK. The detail page
 * receives the package from AppDetailParam.getAppKey() under "pkg" and its source page under
 * "from". A missing activity is only logged.
 */
package com.ralbetec.jalnoren.core.service.util.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * Opens the app-store screens of the tree by explicit intent: the app detail page
 * (recommendapp.newui.AppDetailActivity, which reads the package as "pkg" and the source page as
 * "from") and the app download manager (android.appmanager.AppManagerActivity).
 */
public class ActivityNavigator {

    private static final String TAG = "ActivityNavigator";
    static final String APP_DETAIL_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.newui.AppDetailActivity";
    static final String APP_MANAGER_ACTIVITY = "com.ralbetec.jalnoren.android.appmanager.AppManagerActivity";
    public static final String EXTRA_PACKAGE = "pkg";
    public static final String EXTRA_FROM = "from";

    public static void openAppDetail(AppDetailParam param) {
        // Without a package name there is nothing to show, so no screen opens. A null source page
        // is still passed on as a null extra.
        if (param == null || TextUtils.isEmpty(param.getAppKey())) {
            return;
        }
        Context context = BaseApplication.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, APP_DETAIL_ACTIVITY);
        intent.putExtra(EXTRA_PACKAGE, param.getAppKey());
        intent.putExtra(EXTRA_FROM, param.getOwnAnalysisPage());
        start(context, intent);
    }

    public static void startAppDetail(AppDetailParam param) {
        openAppDetail(param);
    }

    public static void openDownloadManager() {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, APP_MANAGER_ACTIVITY);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Needed because the context is the application, not an activity. Without this flag,
        // startActivity from a non-activity context throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent.getComponent(), e);
        }
    }
}
