/* Stand-in for the MG player SDK's storage helper. */
package com.rallerel.imgo.util;

import android.os.Environment;

public final class DiskUtil {

    private DiskUtil() {
    }

    public static boolean externalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
