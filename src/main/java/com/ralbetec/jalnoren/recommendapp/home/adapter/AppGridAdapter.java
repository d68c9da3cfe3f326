/*
 * Gives BaseAppGridAdapter the name and logo of each JalnoRenAppRespBean. A tap opens the detail
 * with "recommend" as the page it came from; AdAppAdapter overrides that tap.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.util.List;

/**
 * A grid of apps (logo and name); tapping one opens its detail.
 */
public class AppGridAdapter extends BaseAppGridAdapter<JalnoRenAppRespBean> {

    public AppGridAdapter(Context context, List<JalnoRenAppRespBean> apps) {
        super(context, apps);
    }

    @Override
    protected String getName(JalnoRenAppRespBean app) {
        return app.getApp_name();
    }

    @Override
    protected String getLogo(JalnoRenAppRespBean app) {
        return app.getApp_logo();
    }

    @Override
    protected void onAppClick(View v, JalnoRenAppRespBean app) {
        AppActions.openDetail(context, app, "recommend");
    }
}
