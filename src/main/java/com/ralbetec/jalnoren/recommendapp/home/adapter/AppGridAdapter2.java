/*
 * The same grid over AppBean items. A tap opens the detail by app_key, with "goodhabit" as the
 * page it came from.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.bean.AppBean;

import java.util.List;

/**
 * The apps of a good-habit topic in a grid (logo and name); tapping one opens its detail.
 */
public class AppGridAdapter2 extends BaseAppGridAdapter<AppBean> {

    public AppGridAdapter2(Context context, List<AppBean> apps) {
        super(context, apps);
    }

    @Override
    protected String getName(AppBean app) {
        return app.getApp_name();
    }

    @Override
    protected String getLogo(AppBean app) {
        return app.getApp_logo();
    }

    @Override
    protected void onAppClick(View v, AppBean app) {
        AppActions.openDetail(context, app.getApp_key(), "goodhabit");
    }
}
