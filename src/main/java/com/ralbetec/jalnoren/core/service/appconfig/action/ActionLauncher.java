/*
 * Static helpers that turn configured actions into navigation. In-app pages open through
 * ArouterNavigator, using a route path and Bundle arguments. External links and downloads go
 * through Android intents and the download helper. Methods that launch from the application
 * context add FLAG_ACTIVITY_NEW_TASK and turn launch failures into a toast. downloadApk needs a
 * live Activity because it shows a confirmation dialog before anything is queued. No state is kept
 * between calls.
 */
package com.ralbetec.jalnoren.core.service.appconfig.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.util.DownloadUtil;
import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.toast.ActionToast;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialog;
import com.ralbetec.jalnoren.core.widget.dialog.CommonDialogListener;

public class ActionLauncher {

    /**
     * 打开内置WebView界面并加载相应url链接
     */
    public static void openWebView(String url) {
        // The page behind the route "/setting/web_view" reads the link from the "url" extra, so
        // the key and the route must stay in step.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ArouterNavigator.getInstance().build("/setting/web_view").with(bundle).navigation();
    }

    /**
     * 打开系统浏览器访问url链接
     */
    public static void openInBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An activity started from the application context, not an Activity, needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure ends here with a toast instead of reaching the caller, for example an
            // unparsable URL or no installed app that handles ACTION_VIEW.
            ToastUtils.showToast(BaseApplication.getContext(), "打开浏览器失败");
            e.printStackTrace();
        }
    }

    /**
     * 下载 APK
     */
    public static void downloadApk(final Activity activity, String downloadUrl, String apkName) {
        // With no network the user only gets a toast; the method carries on and still shows the
        // confirmation dialog below.
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastUtils.showToast(activity, R.string.common_no_net);
        }
        final SystemDownloadBean downloadBean = new SystemDownloadBean();
        downloadBean.setName(apkName);
        downloadBean.setDesc("");
        downloadBean.setUrl(downloadUrl);
        // The download goes to the system downloader with a notification and no prompt of its own,
        // because the dialogs below already ask the user.
        downloadBean.setShowNotification(true);
        downloadBean.setDownloadConfirm(false);
        // On Wi-Fi a CommonDialog with cancel and confirm labels and a check-download message is
        // shown. On any other connection a ConfirmDialog with empty texts is used. Both confirm
        // handlers run the same two steps.
        if (NetworkUtils.isWifiConnected(activity)) {
            new CommonDialog(
                    activity, activity.getString(R.string.common_cancel), activity.getString(R.string.common_confirm),
                    activity.getString(R.string.common_download_check_download_apk), new CommonDialogListener() {
                @Override
                public void onConfirm() {
                    // The toast first offers a shortcut into the system downloads list through
                    // SystemDownloadsAction; then the download starts.
                    ActionToast.show(activity.getString(R.string.common_download_add_system_download),
                            activity.getString(R.string.common_download_system_download),
                            new SystemDownloadsAction());
                    DownloadUtil.startDownload(activity, downloadBean, null);
                }

                // Cancel does nothing and the prepared bean is dropped.
                @Override
                public void onCancel() {
                }
            }, true, true, false, false, .86f).show();
        } else {
            new ConfirmDialog(activity, new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    ActionToast.show(activity.getString(R.string.common_download_add_system_download),
                            activity.getString(R.string.common_download_system_download),
                            new SystemDownloadsAction());
                    DownloadUtil.startDownload(activity, downloadBean, null);
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                }

                @Override
                public void onDismiss() {
                }
            }, true, "", "").show();
        }
    }

    /**
     * 打开视频视频播放界面
     */
    public static void openVideoPlay(int topicId, int videoId, String inEntry) {
        // "page" carries the entry label. topic_id and video_id are stored as ints, so callers
        // must parse text ids before calling.
        Bundle bundle = new Bundle();
        bundle.putString("page", inEntry);
        bundle.putInt("topic_id", topicId);
        bundle.putInt("video_id", videoId);
        ArouterNavigator.getInstance().build("/videoplay/main").with(bundle).navigation();
    }

    /**
     * 打开家长管控界面
     */
    public static void openParentControl() {
        ArouterNavigator.getInstance().build("/setting/parentcontrol").navigation();
    }

    public static void openSpring2019() {
        ArouterNavigator.getInstance().build("/recommend/spring2019").navigation();
    }
}
