package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;

/**
 * What a tap on an app row's download button means, by the row's state (1 download, 2 downloading,
 * 3 paused, 4 downloaded, 5 installed, 6 waiting, 7 failed, 8 update, 9 download again), and how
 * a row opens its app detail. Shared by the OLD app list adapters.
 */
final class AppActions {

    private AppActions() {
    }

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
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.newui.AppDetailActivity");
        intent.putExtra("pkg", app.getApp_key());
        intent.putExtra("from", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
