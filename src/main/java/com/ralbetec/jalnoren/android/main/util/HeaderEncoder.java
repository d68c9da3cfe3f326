/*
 * Turns header bytes into Base64 on a single line (NO_WRAP adds no line breaks); null input gives
 * an empty string.
 */
package com.ralbetec.jalnoren.android.main.util;

import android.util.Base64;

/**
 * Encodes the request header data as one line of Base64 text.
 */
public class HeaderEncoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
