/*
 * copyFile copies one file to another path, creating the target's folders first, and reports
 * whether the whole copy finished.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import com.jalnoren.android.fw.code.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File help for picked and cached media.
 */
public class ImagePickerIntentHelper {

    /** Copies from to to (creating to's folder). */
    public static boolean copyFile(String from, String to) {
        // A null path, or a source that is not a regular file, fails at once, before any folder is
        // made.
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            IOUtil.in2out(in, out);
            return true;
        } catch (IOException e) {
            // A failed copy deletes the partial target, so no truncated file is left behind.
            target.delete();
            return false;
        }
    }
}
