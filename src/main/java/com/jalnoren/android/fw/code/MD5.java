/*
 * Hex MD5 of a string's UTF-8 bytes. A null input is hashed as the empty string, so null and ""
 * give the same digest.
 */
package com.jalnoren.android.fw.code;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要.
 */
public class MD5 {

    /** 字符串(UTF-8)的MD5, 32位小写十六进制 */
    public static String md5(String str) {
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte yields its high nibble and then its low nibble; the mask strips Java's
                // sign extension, so byte -1 (0xff) becomes "ff". Character.forDigit gives
                // lowercase letters.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this path becomes an unchecked
            // error instead of a checked exception.
            throw new IllegalStateException(e);
        }
    }
}
