/*
 * Decides the state of an app's download button and acts on taps. refreshState gathers the install
 * status from PackageUtils, the store version from AppInfoStore and the task from the download
 * manager, passes them to resolveState, and stores the state, progress and speed texts in the
 * bean; the text and colour getters then read that stored state. Taps go through operateApp or
 * downloadOrOpenApp, which refresh the state first and then launch, install, pause or call
 * startDownload. startDownload checks the url and the network, may confirm in a dialog, and lets
 * enqueue hand the job to the app's or the system download manager; listeners learn the outcome
 * through onDownloadBack(isCancel).
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.jalnoren.core.service.download.DownloadListener;
import com.ralbetec.jalnoren.core.service.store.AppInfoStore;
import com.ralbetec.jalnoren.core.service.util.PackageUtils;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityNavigator;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;

import java.io.File;

/**
 * The download button of an app. Its state comes from three facts: is the app installed (and is
 * the store's version newer), is there an APK download task for the package and in which state,
 * and is the downloaded file there:
 * <pre>
 * no task, not installed        -> NOT_INSTALLED (download)
 * task waiting / started        -> WAITING / DOWNLOADING (pause)
 * task stopped or failed        -> PAUSED (continue)
 * task finished, file present   -> DOWNLOADED (install), unless that version is installed
 * installed                     -> INSTALLED (open), or UPDATE when the store has a newer version
 * </pre>
 * A tap does what the state shows: download (or continue), pause, install, open.
 * Downloads go to android.download.DownloadManager, or to the system download manager for apps
 * that ask for it; installing and uninstalling go through the platform package installer.
 */
public class ApkHelper {

    private static final String TAG = "ApkHelper";

    /** The button state for the given facts (see the class comment). */
    public static int resolveState(boolean installed, boolean updateAvailable, DownloadState taskState, boolean apkFileReady) {
        // A task's state takes priority over the install status, except for a finished task whose
        // file is gone or whose version is already installed; those cases fall through to the
        // checks below.
        if (taskState != null) {
            switch (taskState) {
                case WAITING:
                    return BaseApkBean.STATE_WAITING;
                case STARTED:
                    return BaseApkBean.STATE_DOWNLOADING;
                // A stopped task and a failed task look the same, so the button offers to continue
                // either one.
                case STOPPED:
                case ERROR:
                    return BaseApkBean.STATE_PAUSED;
                // For example, a finished task whose file is present, for an app installed at the
                // store's version, gives INSTALLED, not DOWNLOADED. With no file and no install it
                // gives NOT_INSTALLED.
                case FINISHED:
                    if (apkFileReady && (!installed || updateAvailable)) {
                        return BaseApkBean.STATE_DOWNLOADED;
                    }
                    break;
                default:
                    break;
            }
        }
        if (installed) {
            return updateAvailable ? BaseApkBean.STATE_UPDATE : BaseApkBean.STATE_INSTALLED;
        }
        return BaseApkBean.STATE_NOT_INSTALLED;
    }

    /** True when the store knows a version code higher than the installed one. */
    public static boolean isUpdateAvailable(PackageInfo installed, String storeVersionCode) {
        if (installed == null || TextUtils.isEmpty(storeVersionCode)) {
            return false;
        }
        try {
            // Compares as a long after trimming. A store value of " 42 " against an installed 41
            // gives true; "4.2" or any other non-number gives false instead of throwing.
            return Long.parseLong(storeVersionCode.trim()) > installed.versionCode;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The APK download task of the package, or null. */
    static DownloadInfo findTask(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return DownloadManager.getInstance().getDownloadInfoByPackageName(packageName);
        } catch (RuntimeException e) {
            Log.e(TAG, "download manager not ready", e);
            return null;
        }
    }

    /** Works out the bean's state, progress and speed texts now, stores them in it and returns the state. */
    public static int refreshState(Context context, BaseApkBean bean) {
        // A null bean reads as not installed and nothing is stored.
        if (bean == null) {
            return BaseApkBean.STATE_NOT_INSTALLED;
        }
        String packageName = bean.getAppKey();
        PackageInfo packageInfo = PackageUtils.getPackageInfo(context, packageName);
        boolean installed = packageInfo != null;
        // The store's record supplies the version code compared with the installed one; an empty
        // package name skips the lookup.
        AppInfoBean storeInfo = TextUtils.isEmpty(packageName) ? null : AppInfoStore.getInstance().get(packageName);
        boolean updateAvailable = installed && storeInfo != null && isUpdateAvailable(packageInfo, storeInfo.getVersionCode());
        DownloadInfo task = findTask(packageName);
        DownloadState taskState = task == null ? null : task.getState();
        // The file counts as ready only when its saved path has a non-zero length, so a deleted
        // download no longer shows as ready to install.
        boolean fileReady = task != null && task.getFileSavePath() != null && new File(task.getFileSavePath()).length() > 0;
        int state = resolveState(installed, updateAvailable, taskState, fileReady);
        bean.setAppDownloadState(state);
        bean.setAppDownloadHttpState(taskState);
        // Progress needs a known file length. Without one, or without a task, progress is 0 and
        // both speed texts are empty, which also avoids a division by zero.
        if (task != null && task.getFileLength() > 0) {
            // For example, 512000 of 2048000 bytes gives 25. The cast drops any fraction, so
            // 2047999 of 2048000 shows 99.
            bean.setAppDownloadProgress((int) (task.getProgress() * 100 / task.getFileLength()));
            if (context != null) {
                // Builds "downloaded/total" and "speed/s" texts with the platform's size
                // formatter, and a negative speed is clamped to 0. Without a context, only the
                // percentage is updated.
                bean.setAppDownloadSpeed(Formatter.formatFileSize(context, task.getProgress()) + "/"
                        + Formatter.formatFileSize(context, task.getFileLength()));
                bean.setAppDownloadPerSecondSpeed(Formatter.formatFileSize(context, Math.max(0, task.getSpeed())) + "/s");
            }
        } else {
            bean.setAppDownloadProgress(0);
            bean.setAppDownloadSpeed("");
            bean.setAppDownloadPerSecondSpeed("");
        }
        return state;
    }

    /** Text of the download button for a state. */
    public static String getStateText(Context context, BaseApkBean bean) {
        // Reads the state stored by the last refreshState, so call that first. A downloading app
        // shows its percentage, such as "25%"; the other states show a string resource.
        switch (bean.getAppDownloadState()) {
            case BaseApkBean.STATE_UPDATE:
                return context.getString(R.string.common_apk_state_update);
            case BaseApkBean.STATE_DOWNLOADING:
                return bean.getAppDownloadProgress() + "%";
            case BaseApkBean.STATE_WAITING:
                return context.getString(R.string.common_apk_state_waiting);
            case BaseApkBean.STATE_PAUSED:
                return context.getString(R.string.common_apk_state_continue);
            case BaseApkBean.STATE_DOWNLOADED:
                return context.getString(R.string.common_apk_state_install);
            case BaseApkBean.STATE_INSTALLED:
                return context.getString(R.string.common_apk_state_open);
            case BaseApkBean.STATE_NOT_INSTALLED:
            default:
                return context.getString(R.string.common_apk_state_download);
        }
    }

    /** Colour of the download button for a state: blue to fetch, grey while busy, green when ready. */
    public static int getStateColor(Context context, int state) {
        // Any state not listed, NOT_INSTALLED included, gets the fetch colour.
        switch (state) {
            case BaseApkBean.STATE_DOWNLOADING:
            case BaseApkBean.STATE_WAITING:
            case BaseApkBean.STATE_PAUSED:
                return context.getResources().getColor(R.color.common_apk_state_busy);
            case BaseApkBean.STATE_DOWNLOADED:
            case BaseApkBean.STATE_INSTALLED:
            case BaseApkBean.STATE_UPDATE:
                return context.getResources().getColor(R.color.common_apk_state_ready);
            default:
                return context.getResources().getColor(R.color.common_apk_state_fetch);
        }
    }

    /**
     * A tap on the app's button: opens an installed app (onResult(true)), starts or continues the
     * download (onResult(false)), installs a downloaded APK or pauses a running download.
     */
    public static void operateApp(Activity activity, final BaseApkBean bean, final ApkActionCallback callback) {
        if (activity == null || bean == null) {
            return;
        }
        if (callback != null) {
            callback.onStart();
        }
        // The state is recomputed at tap time, so a download that finished since the last redraw
        // is installed rather than paused.
        int state = refreshState(activity, bean);
        // Looked up again because the bean keeps only the task's state, not the task itself with
        // its file path.
        DownloadInfo task = findTask(bean.getAppKey());
        switch (state) {
            case BaseApkBean.STATE_INSTALLED:
                // onResult receives whether the launch worked; the install and pause cases do not
                // call onResult.
                boolean opened = AppLauncher.launch(activity, bean.getAppKey());
                if (callback != null) {
                    callback.onResult(opened);
                }
                break;
            case BaseApkBean.STATE_DOWNLOADED:
                if (task != null) {
                    ApkInstaller.install(activity, task.getFileSavePath());
                }
                break;
            case BaseApkBean.STATE_DOWNLOADING:
            case BaseApkBean.STATE_WAITING:
                // After the task is stopped, the bean is refreshed so the button can show the
                // task's new state.
                pause(task);
                refreshState(activity, bean);
                break;
            // The not-installed, paused and update states all start or continue a download, and
            // onResult(false) comes only when that was not cancelled.
            default:
                startDownload(activity, bean, new DownloadListener() {
                    @Override
                    public void onDownloadClick() {
                    }

                    @Override
                    public void onDownloadBack(boolean isCancel) {
                        if (!isCancel && callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
                break;
        }
    }

    static void pause(DownloadInfo task) {
        if (task == null) {
            return;
        }
        // Any exception from stopping is logged rather than thrown, so a failed pause leaves the
        // button's state as it was.
        try {
            DownloadManager.getInstance().stopDownload(task);
        } catch (Exception e) {
            Log.e(TAG, "pause failed", e);
        }
    }

    /**
     * Starts (or continues) the app's download after the checks: a network must be there; over
     * mobile data, or when the app asks for it (downloadCheck), the parent confirms first.
     * listener.onDownloadBack(isCancel) tells how it ended.
     */
    public static void startDownload(final Context context, final BaseApkBean bean, final DownloadListener listener) {
        if (context == null || bean == null) {
            return;
        }
        // Without a url nothing is queued: a toast is shown and the listener hears a cancel.
        if (TextUtils.isEmpty(bean.getAppDownloadUrl())) {
            ToastUtils.showToast(context, context.getString(R.string.common_apk_no_download_url));
            if (listener != null) {
                listener.onDownloadBack(true);
            }
            return;
        }
        if (!isConnected(context)) {
            ToastUtils.showToast(context, context.getString(R.string.common_no_net));
            if (listener != null) {
                listener.onDownloadBack(true);
            }
            return;
        }
        // Mobile data always asks first; on Wi-Fi, only an app with downloadCheck asks.
        boolean askFirst = !isWifi(context)
                || (bean instanceof ApkBean && ((ApkBean) bean).isDownloadCheck());
        // The dialog needs a live Activity. From any other context, or from a finishing Activity,
        // the download starts without asking, even over mobile data.
        if (askFirst && context instanceof Activity && !((Activity) context).isFinishing()) {
            // On Wi-Fi the dialog only appears because of downloadCheck, so it carries no
            // data-usage hint.
            String message = isWifi(context) ? "" : context.getString(R.string.common_flow_download_hint);
            new ConfirmDialog(context, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // isCancel is true when enqueue fails, so to the listener a failed start looks
                    // the same as a refusal.
                    boolean started = enqueue(context, bean);
                    if (listener != null) {
                        listener.onDownloadBack(!started);
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onDownloadBack(true);
                    }
                }

                @Override
                public void onClose() {
                    // Closing the dialog counts as refusing it.
                    onCancel();
                }
            }, true, "", message).show();
            return;
        }
        boolean started = enqueue(context, bean);
        if (listener != null) {
            listener.onDownloadBack(!started);
        }
    }

    /** Hands the download on: to the system download manager when the app asks for it, else to the app's own. */
    static boolean enqueue(Context context, BaseApkBean bean) {
        // The system route skips the task lookup, so a paused task in the app's own manager is not
        // resumed for such apps.
        if (bean instanceof ApkBean && ((ApkBean) bean).isUseSystemDownload()) {
            return enqueueSystemDownload(context, bean);
        }
        DownloadInfo task = findTask(bean.getAppKey());
        // A stopped or failed task is resumed instead of adding a second task for the same
        // package.
        if (task != null && (task.getState() == DownloadState.STOPPED || task.getState() == DownloadState.ERROR)) {
            DownloadManager.getInstance().resumeDownload(task);
            ToastUtils.showDownloadToast(context, context.getString(R.string.common_apk_download_started));
            return true;
        }
        // In the order the download service takes them: icon, package, url, name, page, position
        // (it saves the file under the package name in the APK folder itself).
        boolean added = DownloadManager.getInstance().addApkDownloadTask(bean.getAppLogo(), bean.getAppKey(),
                bean.getAppDownloadUrl(), bean.getAppName(), bean.getPage(), bean.getAppOwnAnalysisPosition4Page());
        // The toast shows only when the task was accepted, and the result becomes the listener's
        // isCancel.
        if (added) {
            ToastUtils.showDownloadToast(context, context.getString(R.string.common_apk_download_started));
        }
        return added;
    }

    /**
     * Queues the url with the system download manager, titled with the app name and typed as an
     * APK, with a notification that stays after completion. The file goes to the app's external
     * Downloads folder as appKey plus ".apk". Any RuntimeException during setup or queueing is
     * logged and returns false.
     */
    private static boolean enqueueSystemDownload(Context context, BaseApkBean bean) {
        try {
            android.app.DownloadManager systemManager =
                    (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // A missing download service is reported as not started.
            if (systemManager == null) {
                return false;
            }
            android.app.DownloadManager.Request request =
                    new android.app.DownloadManager.Request(Uri.parse(bean.getAppDownloadUrl()));
            request.setTitle(bean.getAppName());
            request.setMimeType(ApkInstaller.APK_MIME_TYPE);
            request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, bean.getAppKey() + ".apk");
            systemManager.enqueue(request);
            ToastUtils.showDownloadToast(context, context.getString(R.string.common_apk_download_started));
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "system download failed", e);
            return false;
        }
    }

    /** Opens the app's detail page in the app. */
    public static void showAppDetail(Activity activity, BaseApkBean bean) {
        openAppDetail(activity, bean);
    }

    public static void openAppDetail(Context context, BaseApkBean bean) {
        if (bean == null) {
            return;
        }
        ActivityNavigator.openAppDetail(detailParamOf(bean));
    }

    /**
     * A param already set on an ApkBean is passed unchanged; otherwise a new one carries the key
     * and the analysis page and position.
     */
    static AppDetailParam detailParamOf(BaseApkBean bean) {
        if (bean instanceof ApkBean && ((ApkBean) bean).getAppDetailParam() != null) {
            return ((ApkBean) bean).getAppDetailParam();
        }
        AppDetailParam param = new AppDetailParam();
        param.setAppKey(bean.getAppKey());
        param.setOwnAnalysisPage(bean.getAppOwnAnalysisPage());
        param.setOwnAnalysisPosition4Page(bean.getAppOwnAnalysisPosition4Page());
        return param;
    }

    /**
     * A tap on a self-media app banner: the banner's own click is reported to the callback (if
     * any) before the app is handled by downloadOrOpenApp.
     */
    public static void handleSelfMedia(Context context, ApkBean bean, AppActionCallback callback) {
        if (bean != null && callback != null) {
            callback.onClick();
        }
    }

    /**
     * Opens the app when installed; otherwise opens its detail page when it asks for that, or
     * downloads it. The callback hears the click first, then onDownload(started) for downloads.
     */
    public static void downloadOrOpenApp(Context context, ApkBean bean, final AppActionCallback callback) {
        if (context == null || bean == null) {
            return;
        }
        if (callback != null) {
            callback.onClick();
        }
        // An installed app that launches ends the tap, even when the store has a newer version. If
        // the launch fails, the tap continues as it would for an app that is not installed.
        if (PackageUtils.isAppInstalled(context, bean.getAppKey())
                && AppLauncher.launch(context, bean.getAppKey())) {
            return;
        }
        if (bean.isUseTurnToAppDetail()) {
            openAppDetail(context, bean);
            if (callback != null) {
                callback.onDownload(false);
            }
            return;
        }
        // The state decides the rest: a downloaded APK is installed, a running or waiting download
        // is left alone, and anything else starts or continues a download.
        int state = refreshState(context, bean);
        if (state == BaseApkBean.STATE_DOWNLOADED) {
            DownloadInfo task = findTask(bean.getAppKey());
            if (task != null) {
                ApkInstaller.install(context, task.getFileSavePath());
            }
            return;
        }
        if (state == BaseApkBean.STATE_DOWNLOADING || state == BaseApkBean.STATE_WAITING) {
            return;
        }
        // callback.onDownload receives true only when the download was queued.
        startDownload(context, bean, new DownloadListener() {
            @Override
            public void onDownloadClick() {
            }

            @Override
            public void onDownloadBack(boolean isCancel) {
                if (callback != null) {
                    callback.onDownload(!isCancel);
                }
            }
        });
    }

    static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Connected means an active network that reports itself connected; a missing connectivity
        // service counts as offline.
        return info != null && info.isConnected();
    }

    static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected Wi-Fi network counts; any other network type, or none, makes
        // startDownload ask first.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
