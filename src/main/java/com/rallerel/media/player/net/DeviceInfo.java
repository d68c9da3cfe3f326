/*
 * Reads the hosting app's own package data from PackageManager and reduces it to a string a caller
 * can compare or send. Every failure path returns "" instead of throwing.
 */
package com.rallerel.media.player.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Facts about the app the player runs in.
 */
public class DeviceInfo {

    /**
     * MD5 fingerprint of the app's first signing certificate as upper-case hex pairs joined by
     * ':' (e.g. "B1:AB:..."), or "" when it can't be read.
     */
    public static String getSignature(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed; any others do not affect the result.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // Masking with 0xFF keeps negative bytes at two digits. Byte -1 becomes 255 and
                // prints as "FF". A 16-byte MD5 gives 16 pairs and 15 colons, 47 characters.
                sb.append(String.format("%02X", digest[i] & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
