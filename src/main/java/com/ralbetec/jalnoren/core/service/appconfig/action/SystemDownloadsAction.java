/*
 * Toast action that opens the system's downloads list when the user taps the toast shown after a
 * download is queued; a failed launch shows a toast instead.
 */
package com.ralbetec.jalnoren.core.service.appconfig.action;

import android.content.Intent;

import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.toast.ToastAction;

public class SystemDownloadsAction implements ToastAction {
    @Override
    public void onAction() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
            // Needed because the intent starts from the application context, not from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonApplication.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast(CommonApplication.getContext(), "跳转系统下载失败");
            e.printStackTrace();
        }
    }
}
