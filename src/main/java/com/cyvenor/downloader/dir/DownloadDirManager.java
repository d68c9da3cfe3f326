/*
 * Builds an ordered list of candidate download directories, picks the first writable one, and
 * keeps both in a process-wide singleton. initialize must run before getCurrentDownloadDir or
 * getDownloadDirs return anything useful; until then the list is empty and the current dir is
 * null. Checking a candidate creates its directory on disk. The free-space helper also works for
 * paths that do not exist yet.
 */
package com.cyvenor.downloader.dir;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Knows where downloads may be written: the app's external files dir when there is one, else its
 * internal files dir. The first usable one is the current download dir.
 */
public class DownloadDirManager {

    private static final String DIR_NAME = "download";

    private static DownloadDirManager sInstance;

    private final List<DownloadDirInfo> mDirs = new ArrayList<>();
    private DownloadDirInfo mCurrent;

    public static synchronized DownloadDirManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadDirManager();
        }
        return sInstance;
    }

    private DownloadDirManager() {
    }

    /**
     * Rebuilds the list from scratch on every call. A null context returns early and keeps the
     * previous list and choice.
     */
    public synchronized void initialize(Context context) {
        if (context == null) {
            return;
        }
        mDirs.clear();
        mCurrent = null;
        File external = null;
        // getExternalFilesDir can yield null when shared storage is not available, and any
        // exception is treated the same way, so only the internal dir is listed then.
        try {
            external = context.getExternalFilesDir(DIR_NAME);
        } catch (Exception ignored) {
        }
        if (external != null) {
            mDirs.add(new DownloadDirInfo(external.getAbsolutePath(), false));
        }
        File internal = new File(context.getFilesDir(), DIR_NAME);
        mDirs.add(new DownloadDirInfo(internal.getAbsolutePath(), true));
        // External comes first, so it wins whenever it is writable. When no candidate passes,
        // mCurrent stays null.
        for (DownloadDirInfo info : mDirs) {
            if (isDirectoryWritable(info.path)) {
                mCurrent = info;
                break;
            }
        }
    }

    public synchronized DownloadDirInfo getCurrentDownloadDir() {
        return mCurrent;
    }

    /**
     * Copies the list so callers can't change it, but the DownloadDirInfo objects inside are the
     * same ones.
     */
    public synchronized List<DownloadDirInfo> getDownloadDirs() {
        return new ArrayList<>(mDirs);
    }

    /**
     * True when the directory exists (it is created if missing) and files can be written in it.
     */
    public boolean isDirectoryWritable(String dir) {
        if (dir == null || dir.length() == 0) {
            return false;
        }
        File file = new File(dir);
        if (!file.exists() && !file.mkdirs()) {
            return false;
        }
        return file.isDirectory() && file.canWrite();
    }

    /**
     * Bytes free for this process on the file system holding dir, 0 when it can't be read.
     */
    public long getAvailableSize(String dir) {
        if (dir == null || dir.length() == 0) {
            return 0;
        }
        File file = new File(dir);
        // Walks up to the nearest existing ancestor. For example, with /a/b/c missing and /a
        // present, /a is asked. A relative name with no existing parent ends at null and gives 0.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file == null ? 0 : file.getUsableSpace();
    }
}
