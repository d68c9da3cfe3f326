/*
 * postAdViewCount and postAdClickCount add one to a counter in a private SharedPreferences file,
 * and getCount reads that counter back. Each counter's key joins the kind with the bean's place
 * id, fill id and fill company id.
 */
package com.ralbetec.jalnoren.android.ad.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.android.ad.bean.AdInfoBean;

/**
 * View and click counts of ads, kept per place, fill and platform on the device.
 */
public class CommonUtil {

    private static final String PREFS = "ad_counts";

    public static void postAdViewCount(Context context, AdInfoBean adInfoBean) {
        add(context, "view", adInfoBean);
    }

    public static void postAdClickCount(Context context, AdInfoBean adInfoBean) {
        add(context, "click", adInfoBean);
    }

    public static int getCount(Context context, String kind, AdInfoBean adInfoBean) {
        if (context == null || adInfoBean == null) {
            return 0;
        }
        return prefs(context).getInt(key(kind, adInfoBean), 0);
    }

    /**
     * Synchronized on the class, so two posts at once cannot both read the same old value and lose
     * one count.
     */
    private static synchronized void add(Context context, String kind, AdInfoBean adInfoBean) {
        if (context == null || adInfoBean == null) {
            return;
        }
        SharedPreferences sp = prefs(context);
        String key = key(kind, adInfoBean);
        sp.edit().putInt(key, sp.getInt(key, 0) + 1).apply();
        AdLog.i("BbAd", "ad " + kind + " " + key);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String kind, AdInfoBean bean) {
        // For example, a view of place 3, fill 12, company 5 uses the key view_3_12_5; the first
        // view raises it from 0 to 1.
        return kind + "_" + bean.getPlaceID() + "_" + bean.getAdFillID() + "_" + bean.getFillCompanyID();
    }
}
