/*
 * Checks that a path names a non-empty file that opens as a zip archive and contains an
 * AndroidManifest.xml entry.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/** Checks on downloaded APK files. */
public class ApkFileUtils {

    /** True for an existing, readable APK: a zip archive holding an AndroidManifest.xml. */
    public static boolean isValidApk(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        ZipFile zip = null;
        try {
            // A file that is not a zip throws ZipException, which is an IOException, so the method
            // returns false.
            zip = new ZipFile(file);
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs after the return value is worked out, so the archive is closed on every path.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
