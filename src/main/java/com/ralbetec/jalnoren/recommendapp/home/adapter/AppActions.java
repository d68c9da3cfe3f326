/*
 * Static helpers with no state, called from the app list adapters' click handlers. dispatch turns
 * a row's state number into one AppItemListener call, openDetail builds the intent for the detail
 * screen, and act drives the DownloadManager directly from the task it holds for the package.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.PackageHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;

/**
 * What a tap on an app row's download button means, by the row's state (1 download, 2 downloading,
 * 3 paused, 4 downloaded, 5 installed, 6 waiting, 7 failed, 8 update, 9 download again), and how
 * a row opens its app detail, and the button's own action for lists without a listener. Shared
 * by the OLD app list adapters.
 */
final class AppActions {

    private AppActions() {
    }

    /**
     * Does nothing without a listener. States not named below (1, 8, 9 and any other) fall to
     * onDownload, the only call that gets the logo view. Example: states 3 and 7 both give
     * onRetry, and state 6 cancels the waiting task.
     */
    static void dispatch(AppItemListener listener, int position, JalnoRenAppRespBean app, ImageView logo) {
        if (listener == null) {
            return;
        }
        switch (app.getState()) {
            case 2:
                listener.onPause(position, app);
                break;
            case 3:
            case 7:
                listener.onRetry(position, app);
                break;
            case 4:
                listener.onInstall(position, app);
                break;
            case 5:
                listener.onOpen(app);
                break;
            case 6:
                listener.onCancel(position, app);
                break;
            default:
                listener.onDownload(position, app, logo);
                break;
        }
    }

    /** Opens the app detail of app (by its package name), from the page named by from. */
    static void openDetail(Context context, JalnoRenAppRespBean app, String from) {
        // app_key is used as the package name.
        openDetail(context, app.getApp_key(), from);
    }

    /** Opens the app detail of the package pkg, from the page named by from. */
    static void openDetail(Context context, String pkg, String from) {
        Intent intent = new Intent();
        // The target is named by a string, so renaming that activity breaks this call without any
        // compile error.
        intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.newui.AppDetailActivity");
        intent.putExtra("pkg", pkg);
        intent.putExtra("from", from);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Does what the row's button offers with the download manager itself: opens an installed app,
     * installs a finished download, pauses a running one, continues a stopped one, else starts
     * the download.
     */
    static void act(Context context, DownloadManager manager, JalnoRenAppRespBean app, int position) {
        // An installed package comes before any download task, and it is launched even when the
        // manager is null.
        if (PackageHelper.isCheckPackage(app.getApp_key())) {
            PackageHelper.lanuchAppFromPackage(context, app.getApp_key());
            return;
        }
        if (manager == null) {
            return;
        }
        // Tasks are looked up by package name. With no task, a new one is added with an empty
        // string and the row position. SUCCESS installs the saved file. CANCELLED or FAILURE
        // resumes the task. Any other state pauses it.
        DownloadTask task = manager.getTask(app.getApp_key());
        if (task == null) {
            manager.addTask(AppUtils.getImageUrl(app.getApp_logo()), app.getApp_key(), app.getApp_download(),
                    app.getApp_name(), "", position);
        } else if (task.getState() == HttpHandler.State.SUCCESS) {
            PackageHelper.installNormal(context, task.getFileSavePath());
        } else if (task.getState() == HttpHandler.State.CANCELLED || task.getState() == HttpHandler.State.FAILURE) {
            manager.resumeTask(task, null);
        } else {
            manager.pause(app.getApp_key());
        }
    }
}
