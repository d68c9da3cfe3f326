/*
 * Static helpers with no instance state that link the ad loaders, the download manager and app
 * list rows. Native ad objects become rows through createAppBean, and createAdModel wraps rows
 * into one list model; the other create, build and handle names only pass through. A task's state
 * flows through rowState and percent into applyState, which stores it on the row, and show then
 * pushes it to the install button. Launch counts are kept in preferences by updateAppInfo and are
 * only as fresh as its last call.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.FrequenceLaunch;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;
import com.umeng.analytics.MobclickAgent;

import org.litepal.crud.DataSupport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Glue of the OLD app lists: native ads (GDT, iFly, TT objects from the ad loaders) turned into app
 * rows and ad models, the download state of app rows and their install buttons, installed apps and
 * storage facts.
 * <p>
 * Ad channels: "1" GDT, "2" iFly, "3" TT. App row states (JalnoRenAppRespBean / install buttons):
 * 1 download, 2 downloading, 3 paused, 4 install, 5 open, 6 waiting.
 */
public class AdHelper {

    /**
     * Channel codes are strings because rows store the channel as text.
     */
    public static final String CHANNEL_GDT = "1";
    public static final String CHANNEL_IFLY = "2";
    public static final String CHANNEL_TT = "3";
    /** sort_type of a model that holds ad rows. */
    public static final String SORT_TYPE_AD = "ad";

    /**
     * Preferences file holding one launch count per package name.
     */
    private static final String LAUNCH_PREFS = "app_launch_counts";
    /**
     * Fourteen days in milliseconds: 14 × 24 × 60 × 60 × 1000 = 1,209,600,000.
     */
    private static final long LAUNCH_WINDOW_MS = 14L * 24 * 60 * 60 * 1000;

    // ------------------------------------------------------------------ ads

    public static boolean isNumeric(String text) {
        // Trims first, then needs an optional minus sign and at least one digit: " -42 " passes,
        // "4.2" and "+1" fail, and null fails without an exception.
        return text != null && text.trim().matches("-?\\d+");
    }

    /** An app row for the native ad object ad, placed as adBean says. */
    public static JalnoRenAppRespBean createAppBean(AdBean adBean, Object ad) {
        // The flags and the title come from adBean first; the branches below may replace the name
        // and add images.
        JalnoRenAppRespBean bean = new JalnoRenAppRespBean();
        bean.setAdChannel(adBean.getAd_channel());
        bean.setCan_download(adBean.getCan_download());
        bean.setShow_dialog(adBean.getShow_dialog());
        bean.setApp_name(adBean.getTitle());
        // The ad's class picks the branch. Fully qualified names are needed because two SDKs both
        // name their type NativeADDataRef.
        if (ad instanceof com.qq.e.ads.nativ.NativeADDataRef) {
            // A GDT ad keeps adBean's title and gets no image or logo here.
            bean.setGdtBean(new GdtBean((com.qq.e.ads.nativ.NativeADDataRef) ad, false));
        } else if (ad instanceof com.iflytek.voiceads.NativeADDataRef) {
            com.iflytek.voiceads.NativeADDataRef ref = (com.iflytek.voiceads.NativeADDataRef) ad;
            bean.setiFlyBean(new IFlyBean(ref, false));
            // The iFly ad's own title replaces adBean's, and one image serves as both picture and
            // logo.
            bean.setApp_name(ref.getTitle());
            bean.setApp_image(ref.getImage());
            bean.setApp_logo(ref.getImage());
        } else if (ad instanceof TTFeedAd) {
            TTFeedAd ref = (TTFeedAd) ad;
            bean.setTtFeedAd(ref);
            List<String> images = ref.getImageUrlList();
            // Only the first image URL is used; with no images the row gets no picture or logo.
            if (images != null && !images.isEmpty()) {
                bean.setApp_image(images.get(0));
                bean.setApp_logo(images.get(0));
            }
        }
        // An object of any other class still yields a row that holds only adBean's fields.
        return bean;
    }

    public static JalnoRenAppRespBean toAppBean(AdBean adBean, Object ad) {
        return createAppBean(adBean, ad);
    }

    /** A list model of ad rows (one per native ad object) for channel. */
    public static ModelBean createAdModel(String channel, String canDownload, String showDialog, List<Object> ads) {
        // A null ads list gives an empty model with sort_size "0" instead of failing.
        List<JalnoRenAppRespBean> rows = new ArrayList<>();
        if (ads != null) {
            for (Object ad : ads) {
                // Each row starts from a fresh AdBean, so its channel, download and dialog values
                // are replaced by the arguments and all rows share them.
                AdBean adBean = new AdBean();
                JalnoRenAppRespBean row = createAppBean(adBean, ad);
                row.setAdChannel(channel);
                row.setCan_download(canDownload);
                row.setShow_dialog(showDialog);
                rows.add(row);
            }
        }
        ModelBean model = new ModelBean();
        model.setSort_type(SORT_TYPE_AD);
        // sort_size is the row count as text, so three ads give "3".
        model.setSort_size(String.valueOf(rows.size()));
        model.setJalnoRenAppRespBeanList(rows);
        // Only a one-row model also carries that row as its single bean; with two or more rows
        // that field stays unset.
        if (rows.size() == 1) {
            model.setJalnoRenAppRespBean(rows.get(0));
        }
        return model;
    }

    public static ModelBean buildAdModel(String channel, String canDownload, String showDialog, List<Object> ads) {
        return createAdModel(channel, canDownload, showDialog, ads);
    }

    public static ModelBean createModelBean(String channel, String canDownload, String showDialog, List<Object> ads) {
        return createAdModel(channel, canDownload, showDialog, ads);
    }

    /**
     * A tap on an ad row is handed to the ad's SDK (iFly), or the row's view is handed to the SDK
     * that takes its taps itself (TT); it opens or downloads what the ad offers.
     */
    public static void handleAdClick(Activity activity, View clickView, View adView, JalnoRenAppRespBean bean) {
        // A null row is ignored. iFly is checked first, so a row holding both kinds goes to iFly,
        // and a row with neither gets no action.
        if (bean == null) {
            return;
        }
        if (bean.getiFlyBean() != null) {
            bean.getiFlyBean().getNativeADDataRef().onClicked(clickView);
        } else if (bean.getTtFeedAd() != null && adView instanceof ViewGroup) {
            // The TT object gets the row's view and the clicked view; an adView that is not a
            // ViewGroup skips this.
            bean.getTtFeedAd().registerViewForInteraction((ViewGroup) adView, clickView, null);
        }
    }

    public static void handleAdView(Activity activity, View clickView, View adView, JalnoRenAppRespBean bean) {
        handleAdClick(activity, clickView, adView, bean);
    }

    /** Opens a banner's link in the browser (image names the banner). */
    public static void openUrl(Activity activity, String url, String image) {
        // Does nothing without an activity or with an empty URL.
        if (activity == null || Helper.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
            // no browser
        }
    }

    /** An installed package: counted, so an installation from a download or an ad is seen. */
    public static void handleInstalled(Context context, String packageName) {
        // Sends an app_installed analytics event whose only attribute is the package name.
        Map<String, String> map = new HashMap<>();
        map.put("package", packageName);
        MobclickAgent.onEvent(context, "app_installed", map);
    }

    /** The name the apk of packageName was downloaded under (its task's app name), else its label. */
    public static String getApkName(Context context, String packageName) {
        // A task found under the package name, with a name, wins over the installed label.
        DownloadTask task = DownloadService.getDownloadManager().getTask(packageName);
        if (task != null && Helper.isNotEmpty(task.getApp_name())) {
            return task.getApp_name();
        }
        try {
            PackageManager pm = context.getPackageManager();
            return String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed falls back to its own package name.
            return packageName;
        }
    }

    // ------------------------------------------------------------------ download states of app rows

    /** The app row state of task (see the class comment). */
    static int rowState(DownloadTask task) {
        switch (task.getState()) {
            case WAITING:
                return 6;
            case STARTED:
            case LOADING:
                return 2;
            case SUCCESS:
                // A finished task counts as installable (4) only while its saved file still
                // exists; if the file is gone, the row goes back to download (1).
                return task.getFileSavePath() != null && new File(task.getFileSavePath()).isFile() ? 4 : 1;
            case FAILURE:
            case CANCELLED:
            default:
                // Failed, cancelled and any other state all show as paused (3).
                return 3;
        }
    }

    static int percent(DownloadTask task) {
        // A whole percent, rounded down: 512 of 2048 bytes gives 51200 / 2048 = 25. A length of 0
        // gives 0 instead of dividing by zero.
        return task.getFileLength() > 0 ? (int) (task.getProgress() * 100 / task.getFileLength()) : 0;
    }

    /** Sets each row's state and progress from its download task; installed apps show "open". */
    public static void syncDownloadState(DownloadManager manager, List<JalnoRenAppRespBean> apps) {
        // A null list is ignored. A null manager still runs and gives every row the no-task state.
        if (apps == null) {
            return;
        }
        for (JalnoRenAppRespBean app : apps) {
            applyState(manager == null ? null : manager.getTask(app.getApp_key()), app);
        }
    }

    public static void initAppStates(DownloadManager manager, List<JalnoRenAppRespBean> apps) {
        syncDownloadState(manager, apps);
    }

    private static void applyState(DownloadTask task, JalnoRenAppRespBean app) {
        // The installed check comes first, so an installed app shows open (5) even while it has a
        // task.
        if (PackageHelper.isCheckPackage(app.getApp_key())) {
            app.setState(5);
            app.setProgress(0);
        } else if (task != null) {
            app.setState(rowState(task));
            app.setProgress(percent(task));
        } else {
            // With no task and not installed, the row shows download (1) with no progress.
            app.setState(1);
            app.setProgress(0);
        }
    }

    /** Sets app's state from its task in manager and shows it on button. */
    public static void refreshInstallButton(DownloadManager manager, JalnoRenAppRespBean app, TextLongProgressBar button) {
        // A null app is ignored; a null manager or a null button is allowed.
        if (app == null) {
            return;
        }
        applyState(manager == null ? null : manager.getTask(app.getApp_key()), app);
        show(app, button);
    }

    /** Same, for a change of task (ignored when task is another app's). */
    public static void refreshInstallButtonFromTask(DownloadTask task, JalnoRenAppRespBean app, TextLongProgressBar button) {
        // Tasks are matched by app key, and a task without a key never matches.
        if (app == null || task == null || task.getApp_key() == null || !task.getApp_key().equals(app.getApp_key())) {
            return;
        }
        applyState(task, app);
        show(app, button);
    }

    public static void updateInstallState(DownloadManager manager, JalnoRenAppRespBean app, TextLongProgressBar button) {
        refreshInstallButton(manager, app, button);
    }

    public static void updateInstallState(DownloadTask task, JalnoRenAppRespBean app, TextLongProgressBar button) {
        refreshInstallButtonFromTask(task, app, button);
    }

    private static void show(JalnoRenAppRespBean app, TextLongProgressBar button) {
        if (button != null) {
            // Progress is set before the state code. Without a button nothing is drawn, though the
            // row has already been updated.
            button.setProgressInc(app.getProgress());
            button.setShowData(app.getState());
        }
    }

    // ------------------------------------------------------------------ installed apps, storage

    public static List<AppInfoBean> getAppInfos(Context context) {
        // Both list methods return InstalledAppLoader's result unchanged.
        return InstalledAppLoader.getInstalledApps(context);
    }

    public static List<AppInfoBean> getInstalledApps(Context context) {
        return InstalledAppLoader.getInstalledApps(context);
    }

    /**
     * Counts the launches of packageName in the last 14 days (FrequenceLaunch records) and keeps
     * the count, which the installed-app lists sort by.
     */
    public static void updateAppInfo(Context context, String packageName) {
        // since is now minus the 14-day window, as text; only FrequenceLaunch rows with a later
        // time are counted.
        String since = String.valueOf(System.currentTimeMillis() - LAUNCH_WINDOW_MS);
        List<FrequenceLaunch> launches = DataSupport.where("packageName = ? and time > ?", packageName, since)
                .find(FrequenceLaunch.class);
        // Replaces any earlier count under the package name; a null result stores 0.
        PreferencesHelper.getInstance(LAUNCH_PREFS).putInt(packageName, launches == null ? 0 : launches.size());
    }

    /** The launch count updateAppInfo kept for packageName. */
    static int getLaunchCount(String packageName) {
        // 0 for a package that updateAppInfo has never counted.
        return PreferencesHelper.getInstance(LAUNCH_PREFS).getInt(packageName, 0);
    }

    /** Free bytes of the storage downloads go to. */
    public static long getAvailableSize() {
        StatFs stat = new StatFs(storageDir().getPath());
        // Available blocks times block size: 1000 blocks of 4096 bytes give 4,096,000 bytes.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Total bytes of the storage downloads go to. */
    public static long getTotalSize() {
        StatFs stat = new StatFs(storageDir().getPath());
        // Counts every block, used or free, and uses the same directory choice as
        // getAvailableSize.
        return stat.getBlockCountLong() * stat.getBlockSizeLong();
    }

    private static File storageDir() {
        // AppPaths.basePath is measured when it exists; otherwise the device data directory is
        // used, so StatFs never gets the missing path.
        File dir = new File(AppPaths.basePath);
        if (dir.exists()) {
            return dir;
        }
        return Environment.getDataDirectory();
    }
}
