/*
 * Connects the newui download buttons to the download manager. updateState turns the device's
 * package check and the manager's DownloadTask for an app key into a numeric state and a
 * percentage on AppDownloadInfo, syncProgressBar pushes that to a progress bar, and
 * handleDownloadClick acts on the same state. handleDownloadClick refreshes the state before
 * choosing an action and again after it, so the caller can redraw from info right away. The badge
 * helpers count unfinished tasks, and the text helpers format the age fields of the detail screen.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.android.fw.helper.PackageHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.bean.UmengBean;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo;
import com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar.AppDownloadProgressBar;

import java.util.List;

/**
 * What the download buttons of the newui screens do and show. The state of an app (see
 * {@link AppDownloadInfo}) comes from the device and the download manager: installed apps show
 * "open", a finished download "install", a running one its progress, a stopped one "continue",
 * a queued one "wait", anything else "download".
 */
public class AppActionUtil {

    /**
     * Given as a string to Intent.setClassName in openAppDetail, so the activity must exist under
     * exactly this name in the context's package.
     */
    static final String DETAIL_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.newui.AppDetailActivity";

    /** "3" gives "3岁+"; an empty value gives "". */
    public static String formatAgePlus(String agePlus) {
        // A value of "0", even with surrounding spaces, counts as no age, like null or empty.
        if (TextUtils.isEmpty(agePlus) || "0".equals(agePlus.trim())) {
            return "";
        }
        // Traced: " 3 " trims to "3" and gives "3岁+", "3岁" gains only "+", and "3+" comes back as
        // it is.
        String age = agePlus.trim();
        if (age.endsWith("+")) {
            return age;
        }
        return age.endsWith("岁") ? age + "+" : age + "岁+";
    }

    /** The age line of the app detail: "适合年龄：" and the range, or "" without one. */
    public static String getAgeText(String appAge) {
        if (TextUtils.isEmpty(appAge)) {
            return "";
        }
        return "适合年龄：" + appAge;
    }

    /** Shows the number of unfinished downloads on the badge, or hides it when there are none. */
    public static void updateBadge(Context context, DownloadManager manager, BadgeView badge) {
        // Without a badge or a manager nothing changes, so the badge keeps what it showed before.
        if (badge == null || manager == null) {
            return;
        }
        int count = 0;
        for (DownloadTask task : manager.getTaskList()) {
            // Every task not in SUCCESS counts, so failed, stopped and queued ones raise the
            // number too; three tasks with one finished show "2".
            if (task.getState() != HttpHandler.State.SUCCESS) {
                count++;
            }
        }
        if (count > 0) {
            badge.setText(String.valueOf(count));
            badge.show();
        } else {
            badge.hide();
        }
    }

    public static void updateDownloadBadge(Context context, DownloadManager manager, BadgeView badge) {
        updateBadge(context, manager, badge);
    }

    /** Reads the app's state from the device and the download manager into info. */
    public static void updateState(DownloadManager manager, AppDownloadInfo info) {
        String key = info.getAppKey();
        // When PackageHelper.isCheckPackage accepts the key, state 5 wins over any download task
        // for it, and handleDownloadClick launches the app for 5.
        if (key != null && PackageHelper.isCheckPackage(key)) {
            info.setAppDownloadState(5);
            info.setAppDownloadSpeed(null);
            return;
        }
        // No manager or no task for the key gives state 1 with zero progress, which
        // handleDownloadClick treats as the start-download default.
        DownloadTask task = manager == null ? null : manager.getTask(key);
        if (task == null) {
            info.setAppDownloadState(1);
            info.setAppDownloadProgress(0);
            info.setAppDownloadSpeed(null);
            return;
        }
        long total = task.getFileLength();
        // Percent of bytes done, computed in long before the cast: 512 of 2048 gives 25; a length
        // of 0 or less gives 0 instead of dividing by zero.
        info.setAppDownloadProgress(total > 0 ? (int) (task.getProgress() * 100 / total) : 0);
        // Any HttpHandler state not listed below, such as CANCELLED, maps to 3, which the click
        // handler resumes.
        HttpHandler.State state = task.getState();
        if (state == HttpHandler.State.SUCCESS) {
            info.setAppDownloadState(4);
        } else if (state == HttpHandler.State.WAITING) {
            info.setAppDownloadState(6);
        } else if (state == HttpHandler.State.STARTED || state == HttpHandler.State.LOADING) {
            info.setAppDownloadState(2);
        } else if (state == HttpHandler.State.FAILURE) {
            info.setAppDownloadState(7);
        } else {
            info.setAppDownloadState(3);
        }
        info.setAppDownloadSpeed(null);
    }

    /** Reads the app's state and shows it on bar. */
    public static void syncProgressBar(DownloadManager manager, AppDownloadInfo info, AppDownloadProgressBar bar) {
        if (info == null) {
            return;
        }
        updateState(manager, info);
        if (bar != null) {
            bar.setShowData(info);
        }
    }

    public static void refreshProgressBar(Context context, DownloadManager manager, AppDownloadInfo info,
                                          AppDownloadProgressBar bar) {
        syncProgressBar(manager, info, bar);
    }

    /**
     * A tap on the download button: opens an installed app, installs a finished download, pauses a
     * running or queued one, continues a stopped one, else starts the download (unless this build
     * turns downloads off). Each event of events is recorded with the app name first.
     */
    public static void handleDownloadClick(Context context, DownloadManager manager, AppDownloadInfo info,
                                           List<UmengBean> events, String from, String name) {
        if (info == null || manager == null) {
            return;
        }
        // Refreshed first so the switch acts on what the device and manager hold now, not on a
        // stale info.
        updateState(manager, info);
        String key = info.getAppKey();
        switch (info.getAppDownloadState()) {
            case 5:
                PackageHelper.lanuchAppFromPackage(context, key);
                return;
            // Install uses the saved file of the existing task; with no task found the tap does
            // nothing.
            case 4: {
                DownloadTask task = manager.getTask(key);
                if (task != null) {
                    PackageHelper.installNormal(context, task.getFileSavePath());
                }
                return;
            }
            // Running (2) and queued (6) tasks are both paused; stopped (3) and failed (7) ones
            // are resumed with a null callback.
            case 2:
            case 6:
                manager.pause(key);
                break;
            case 3:
            case 7:
                manager.resumeTask(manager.getTask(key), null);
                break;
            default:
                // When AppUtils.handleAppState returns true, nothing is recorded or queued.
                if (AppUtils.handleAppState(context, true, key)) {
                    return;
                }
                if (events != null) {
                    for (UmengBean event : events) {
                        // A non-empty name replaces each event's second message; otherwise the
                        // event's own msg2 is sent.
                        AppHelper.recordEventWithParam(context, event.getCode(), event.getMsg1(),
                                TextUtils.isEmpty(name) ? event.getMsg2() : name);
                    }
                }
                // The new task gets the logo's image URL, the key, the download URL, the name, the
                // source page ("" for null) and 0 as its last argument.
                manager.addTask(AppUtils.getImageUrl(info.getAppLogo()), key, info.getAppDownloadUrl(),
                        info.getAppName(), from == null ? "" : from, 0);
                break;
        }
        // Re-read after pause, resume or add so info already holds the new state; the open and
        // install cases return before this.
        updateState(manager, info);
    }

    /** Opens the app detail of the app with package key; from names the page it was opened from. */
    public static void openAppDetail(Context context, String key, String from) {
        Intent intent = new Intent();
        intent.setClassName(context, DETAIL_ACTIVITY);
        intent.putExtra("pkg", key);
        intent.putExtra("from", from);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
