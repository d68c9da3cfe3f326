/*
 * Two process-wide static flags, both false initially and cleared together by reset().
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

public class VideoPlayFlags {
    public static boolean interrupted = false;
    public static boolean reported = false;

    public static void reset() {
        interrupted = false;
        reported = false;
    }
}
