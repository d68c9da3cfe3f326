/*
 * Specializes AppRowAdapter for apps that have an update. The line under the name gives the new
 * version, and getIdleState supplies the update button's idle state.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;

import java.util.List;

/**
 * The apps with an update: logo, name, new size and version, and the update button showing the
 * row's state and progress (kept by the screen); a tap on the button is passed to the listener by
 * state, a tap or long tap on the row as item clicks.
 */
public class UpdateAppAdapter extends AppRowAdapter {

    public UpdateAppAdapter(Context context, List<JalnoRenAppRespBean> apps, AppItemListener listener) {
        super(context, apps, listener);
    }

    @Override
    protected CharSequence getIntroduction(JalnoRenAppRespBean app) {
        // A missing version code gives an empty line rather than the bare label; code X gives
        // "新版本：X".
        return app.getApp_version_code() == null ? "" : "新版本：" + app.getApp_version_code();
    }

    /** Update. */
    @Override
    protected int getIdleState() {
        return 8;
    }
}
