/*
 * Holds the native library's log setting in a static field. It passes the setting to the library
 * through JNI only when ImgoMediaPlayerLib reports the library as loaded.
 */
package com.rallerel.media.player.libnative;

/**
 * Settings of the native player library that are not tied to one player.
 */
public class ImgoMediaPlayerHelp {

    /**
     * Last value given to ImgoLogValueSet, stored even when the library isn't loaded or the native
     * call fails.
     */
    private static String sLogValue;

    /**
     * Log switch of the native library: first character "1" on / "0" off, followed by the key.
     * Kept here and handed to the library when it is loaded.
     */
    public static void ImgoLogValueSet(String value) {
        sLogValue = value;
        if (ImgoMediaPlayerLib.isLoaded()) {
            try {
                nativeLogValueSet(value);
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    public static String getLogValue() {
        return sLogValue;
    }

    public static boolean isLogEnabled() {
        // Null, or any value not starting with "1", counts as off.
        return sLogValue != null && sLogValue.startsWith("1");
    }

    private static native void nativeLogValueSet(String value);
}
