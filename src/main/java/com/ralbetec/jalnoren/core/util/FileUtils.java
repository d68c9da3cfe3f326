/*
 * Null-tolerant file helpers: existence checks, recursive deletion, folder listing and a buffered
 * copy. Deletion works bottom-up so each folder is empty when its own delete runs. copyFile
 * creates missing folders and removes a half-written target on failure. The alias methods just
 * forward.
 */
package com.ralbetec.jalnoren.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations on paths; none of them throws.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // A missing file reports false, so deleting something already gone is not counted as
        // success.
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Failures on children are not checked here; they show only because a
                    // non-empty folder then fails its own delete.
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteFile(path);
    }

    /** The entries of a folder; an empty array when it does not exist. */
    public static File[] listFiles(String dir) {
        // File.listFiles gives null for a plain file, a missing path or an I/O error, and all of
        // these become an empty array.
        File[] files = dir == null ? null : new File(dir).listFiles();
        return files == null ? new File[0] : files;
    }

    /** Copies a file, creating the target's folder; true on success. */
    public static boolean copyFile(String fromPath, String toPath) {
        if (fromPath == null || toPath == null) return false;
        File from = new File(fromPath);
        if (!from.isFile()) return false;
        File to = new File(toPath);
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            // Copies in 8 KB chunks, writing only the n bytes each read filled.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            // Removes the partial target so a failed copy leaves no truncated file behind.
            to.delete();
            return false;
        } finally {
            // Both streams close here whether the copy succeeded or not, and close errors are
            // swallowed.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
