package com.ralbetec.jalnoren.android.audio.Util;

/**
 * Toasts about audio downloads are shown once per process: these flags record that they were.
 */
public class AudioToastFlags {

    /** The "download started" toast of the album page was shown. */
    public static boolean hasShownDownloadToast = false;

    /** The "downloading over mobile data" toast of the play page was shown. */
    public static boolean hasShownFlowDownloadToast = false;

    /** The "download finished" toast of the play page was shown. */
    public static boolean hasShownDownloadSuccessToast = false;
}
