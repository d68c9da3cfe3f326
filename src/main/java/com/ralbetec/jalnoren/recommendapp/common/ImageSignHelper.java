/*
 * Keeps one signature string in the image_sign preferences and appends it to image urls.
 * getCheckUrl reads the stored value on every call, so a setImageSign takes effect at once.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.net.Uri;

import com.jalnoren.android.fw.helper.PreferencesHelper;

/**
 * The image-upload signature the server hands out (Forum/GetImgSign), kept in preferences, and the
 * url that checks it: a known image fetched with the signature.
 */
public class ImageSignHelper {

    private static final String PREFS = "image_sign";
    private static final String KEY_SIGN = "sign";

    public static String getImageSign() {
        return PreferencesHelper.getInstance(PREFS).getString(KEY_SIGN, "");
    }

    public static void setImageSign(String sign) {
        // A null sign is stored as the same default that getImageSign returns when nothing was
        // stored, so both cases read the same.
        PreferencesHelper.getInstance(PREFS).putString(KEY_SIGN, sign == null ? "" : sign);
    }

    /** imageUrl with the stored signature as its "sign" query parameter. */
    public static String getCheckUrl(String imageUrl) {
        // appendQueryParameter encodes the value and adds it after any existing query; a "sign"
        // already present in imageUrl is kept, and a second one is appended.
        return Uri.parse(imageUrl).buildUpon().appendQueryParameter("sign", getImageSign()).build().toString();
    }
}
