/*
 * Derives a cache key from a text by handing it to EncryptUtils.encryptString in the encrypt
 * package.
 */
package com.ralbetec.jalnoren.core.util;

import com.ralbetec.jalnoren.core.encrypt.EncryptUtils;

/**
 * Short stable keys for texts (cache keys): the MD5 hex of the text.
 */
public class HashUtils {

    public static String hash(String text) {
        return EncryptUtils.encryptString(text);
    }
}
