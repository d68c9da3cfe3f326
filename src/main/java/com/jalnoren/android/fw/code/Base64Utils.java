/*
 * Wraps the platform Base64 encoder. A null array gives an empty string instead of an exception.
 */
package com.jalnoren.android.fw.code;

import android.util.Base64;

/**
 * Base64编码.
 */
public class Base64Utils {

    /** 编码为一行的Base64文本(无换行) */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
