/*
 * Base64-encodes text for upload payloads.
 */
package com.ralbetec.jalnoren.core.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encodings for upload payloads: {@link #encode(String)} is Base64 (no line breaks) of the UTF-8
 * text, which the server reads back with a Base64 decode.
 */
public class EncodeUtil {

    public static String encode(String text) throws UnsupportedEncodingException {
        // Null gives an empty string; "abc" gives "YWJj", with no trailing newline because of
        // NO_WRAP.
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
