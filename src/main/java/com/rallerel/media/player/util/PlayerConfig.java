/*
 * Holds player-wide switches as mutable static fields, and builds per-instance User-Agent strings
 * from a fixed player version, the OS release, the device model and the host app's package and
 * version.
 */
package com.rallerel.media.player.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Player-wide settings and the User-Agent the player sends.
 */
public class PlayerConfig {

    public static final String PLAYER_VERSION = "3.4.5";

    /** Hardware (mediacodec) decoding allowed. */
    public static boolean hardwareEnabled = true;
    /** Where the native player posts its logs; empty: it posts none. */
    public static String logReportUrl = "";
    public static String logReportKey = "";
    /** Directory the native player writes crash records to; empty: none. */
    public static String crashRecordPath = "";

    /**
     * Instance override; null or empty means build the default.
     */
    private String userAgent;

    /** A non-empty value replaces the built User-Agent. */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /**
     * decoderType 1: software (ffmpeg), 2: hardware (mediacodec).
     */
    public String buildUserAgent(Context context, int decoderType) {
        if (userAgent != null && userAgent.length() > 0) {
            return userAgent;
        }
        String app = "";
        // With a null context the app part is empty, leaving two spaces before "decoder/".
        if (context != null) {
            app = context.getPackageName();
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                app = app + "/" + info.versionName;
            } catch (Exception ignored) {
            }
        }
        // Example: "ImgoMediaPlayer/3.4.5 (Linux; Android <release>; <model>)
        // <package>/<versionName> decoder/hw" for decoderType 2. Any other value gives "sw".
        return "ImgoMediaPlayer/" + PLAYER_VERSION + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ") " + app + " decoder/" + (decoderType == 2 ? "hw" : "sw");
    }
}
