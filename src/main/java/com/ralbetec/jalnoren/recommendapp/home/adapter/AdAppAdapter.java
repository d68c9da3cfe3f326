/*
 * Reuses AppGridAdapter's grid binding and changes only what a tap does: it goes to AdHelper
 * instead of opening the app detail.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;

import java.util.List;

/**
 * Ad apps in a grid (picture and name); a tap goes to the ad's SDK.
 */
public class AdAppAdapter extends AppGridAdapter {

    public AdAppAdapter(Context context, List<JalnoRenAppRespBean> apps) {
        super(context, apps);
    }

    @Override
    protected void onAppClick(View v, JalnoRenAppRespBean app) {
        // With a context that is not an Activity, a tap does nothing. The tapped view is passed as
        // both view arguments.
        if (context instanceof Activity) {
            AdHelper.handleAdClick((Activity) context, v, v, app);
        }
    }
}
