/*
 * Holds a process-wide Setting that stores one boolean in its own preferences file. The file is
 * opened through the application context of whichever context asks first.
 */
package com.ralbetec.jalnoren.android.ad.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Ad module settings kept on the device.
 */
public class BbAd {

    public static class Setting {
        private static final String PREFS = "bb_ad_setting";
        private static final String KEY_DESTROYED_ON_INTERSTITIAL = "destroyed_on_interstitial_showing";

        private static Setting sDefault;
        private final SharedPreferences prefs;

        private Setting(Context context) {
            prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        /**
         * Synchronized so concurrent first calls create one instance; later context arguments are
         * ignored.
         */
        public static synchronized Setting getDefault(Context context) {
            if (sDefault == null) {
                sDefault = new Setting(context);
            }
            return sDefault;
        }

        /** Remembers whether the screen went away while an interstitial ad was on it. */
        public void setDestroyedOnInterstitialAdShowing(boolean destroyed) {
            // apply writes the value to memory at once and to disk later.
            prefs.edit().putBoolean(KEY_DESTROYED_ON_INTERSTITIAL, destroyed).apply();
        }

        public boolean isDestroyedOnInterstitialAdShowing() {
            // Reads false until the flag has been written.
            return prefs.getBoolean(KEY_DESTROYED_ON_INTERSTITIAL, false);
        }
    }
}
