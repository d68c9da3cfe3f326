/*
 * Resolves the app's cache directory and deletes files or whole directory trees.
 */
package com.jalnoren.android.fw.helper;

import android.content.Context;

import com.jalnoren.android.fw.base.BaseApplication;

import java.io.File;

/**
 * 文件帮助类.
 */
public class FileHelper {

    /**
     * 应用缓存根目录, ending with a separator: the external cache dir when there is one, else the
     * internal cache dir.
     */
    public static String getBaseCachePath() {
        Context context = BaseApplication.getContext();
        // getExternalCacheDir returns null when external storage is not available, so the code
        // falls back to internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned path may point at a directory
            // that does not exist yet.
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 删除文件或目录(目录连同其内容).
     *
     * @return true when nothing is left at path
     */
    public static boolean deleteFile(String path) {
        if (Helper.isEmpty(path)) {
            return false;
        }
        return deleteFile(new File(path));
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. A child that fails
     * to delete leaves its parent in place, so the final delete then returns false.
     */
    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            // A missing path counts as success, so deleting twice returns true both times.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }
}
