/*
 * startDownload checks its input, asks through CommonDialogUtil when the bean wants confirmation,
 * and then calls enqueue. enqueue builds a DownloadManager request from the bean's url, name,
 * description and notification flag. The listener's onConfirm runs after the request is queued,
 * whether or not a question was asked; onCancel comes only from the dialog.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.ad.bean.SystemDownloadBean;
import com.ralbetec.jalnoren.android.ad.interfaces.CommonDialogInterface;

/**
 * Hands a file to the system download manager (into the public Downloads folder), after a yes/no
 * question when the bean asks for one. listener (may be null) hears the answer.
 */
public class DownloadUtil {

    public static void startDownload(final Context context, final SystemDownloadBean bean,
                                     final CommonDialogInterface listener) {
        // A null context or bean, or an empty url, ends here without a dialog, a download or any
        // listener call.
        if (context == null || bean == null || TextUtils.isEmpty(bean.getUrl())) {
            return;
        }
        if (bean.isDownloadConfirm()) {
            String name = bean.getName();
            // The question names the app when the bean has a name, and otherwise asks in general
            // terms.
            String content = TextUtils.isEmpty(name) ? "确认下载该应用?" : "确认下载\"" + name + "\"应用?";
            CommonDialogUtil.showDialog(context, content, new CommonDialogInterface() {
                @Override
                public void onConfirm() {
                    enqueue(context, bean);
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }

                @Override
                public void onCancel() {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        } else {
            enqueue(context, bean);
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    /** Returns the system download id, or -1 when the download manager is not available. */
    public static long enqueue(Context context, SystemDownloadBean bean) {
        DownloadManager dm = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return -1;
        }
        Uri uri = Uri.parse(bean.getUrl());
        String fileName = bean.getName();
        // The file name is the bean's name, else the last path segment of the url, else download.
        if (TextUtils.isEmpty(fileName)) {
            fileName = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "download";
        }
        // Case is ignored on both sides: a url containing .apk with the name Game gives Game.apk,
        // while Game.APK is left as it is.
        if (bean.getUrl().toLowerCase().contains(".apk") && !fileName.toLowerCase().endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(TextUtils.isEmpty(bean.getName()) ? fileName : bean.getName());
        request.setDescription(bean.getDesc() == null ? "" : bean.getDesc());
        // Visible means the notification shows while downloading and stays after completion.
        request.setNotificationVisibility(bean.isShowNotification()
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Files ending in .apk are tagged with the Android package MIME type.
        if (fileName.endsWith(".apk")) {
            request.setMimeType("application/vnd.android.package-archive");
        }
        // Returns the id the download manager assigns; startDownload does not use it.
        return dm.enqueue(request);
    }
}
