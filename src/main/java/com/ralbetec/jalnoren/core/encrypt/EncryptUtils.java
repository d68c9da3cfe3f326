/*
 * Hashes bytes or UTF-8 text with MD5 into lowercase hex through one shared digestHex routine, and
 * Base64-encodes text for uploads.
 */
package com.ralbetec.jalnoren.core.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests and the upload encoding. Despite the names, nothing here is encryption:
 * {@link #encryptBytes(byte[])} and {@link #encryptString(String)} are MD5 digests (lowercase hex),
 * and {@link #encrypt(String)} is plain Base64 of the UTF-8 text, which the server reads back with
 * a Base64 decode. {@code com.ralbetec.jalnoren.core.util.EncryptUtils} is the same class under
 * its other package.
 */
public class EncryptUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** MD5 of the bytes as lowercase hex. */
    public static String encryptBytes(byte[] data) {
        // Null is hashed as an empty array, so null, an empty array and an empty string all give
        // the same digest.
        return digestHex("MD5", data == null ? new byte[0] : data);
    }

    /** MD5 of the UTF-8 text as lowercase hex. */
    public static String encryptString(String text) {
        return encryptBytes(text == null ? new byte[0] : text.getBytes(UTF8));
    }

    /** The upload encoding: Base64 (no line breaks) of the UTF-8 text; "" for null. */
    public static String encrypt(String text) {
        if (text == null) return "";
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * Takes any MessageDigest algorithm name. Each digest byte becomes two hex characters, so
     * MD5's 16 bytes give 32 characters.
     */
    static String digestHex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The mask undoes sign extension of the signed byte: 0xAB is -85, shifting by 4
                // gives -6, and & 0xf leaves 10, which picks 'a'. The low nibble 0xB picks 'b'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // The exception is unchecked, so callers need no try block; an unknown algorithm name
            // surfaces as IllegalStateException carrying the original exception.
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }
}
