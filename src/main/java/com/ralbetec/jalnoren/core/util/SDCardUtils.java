/*
 * Finds where the app may keep files and how much room there is. getStorageList is the core: it
 * adds the primary external storage and then scans /storage for readable, removable volumes,
 * filtered by Type. The path getters build app folders on top of the primary root or the first
 * removable card and create them on demand. The size methods read StatFs for a path and fall back
 * to java.io.File figures when StatFs rejects it. formatSize turns the resulting byte counts into
 * short text.
 */
package com.ralbetec.jalnoren.core.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage locations and free space. The app keeps its files under {@link #getRootPath()} (a
 * folder on the primary external storage); removable cards are found under /storage.
 */
public class SDCardUtils {

    /**
     * Folder name shared by the primary root and the removable-card folder.
     */
    private static final String APP_FOLDER = "jalnoren";

    public enum Type {
        /** Every storage volume. */
        ALL,
        /** The primary storage. */
        INTERNAL,
        /** Removable cards. */
        REMOVABLE
    }

    /** A storage volume: its root path and whether it can be removed. */
    public static class StorageInfo {
        private final String path;
        private final boolean removable;

        public StorageInfo(String path, boolean removable) {
            this.path = path;
            this.removable = removable;
        }

        public String getPath() {
            return path;
        }

        public boolean isRemovable() {
            return removable;
        }
    }

    /** A storage volume with its sizes in bytes. */
    public static class SDCardInfo extends StorageInfo {
        private final long totalSize;
        private final long availableSize;

        public SDCardInfo(String path, boolean removable, long totalSize, long availableSize) {
            super(path, removable);
            this.totalSize = totalSize;
            this.availableSize = availableSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public long getAvailableSize() {
            return availableSize;
        }
    }

    /** The primary external storage root. */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The app's folder on the primary storage; created on first use. */
    public static String getRootPath() {
        File dir = new File(Environment.getExternalStorageDirectory(), APP_FOLDER);
        if (!dir.exists()) {
            // The mkdirs result is not checked; the path is returned whether or not the folder
            // could be made.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Same as {@link #getRootPath()}. */
    public static String getStoragePath() {
        return getRootPath();
    }

    /** The app's folder on the first removable card, or {@link #getRootPath()} without one. */
    public static String getAlternateStoragePath() {
        // REMOVABLE leaves out the primary storage, so an empty list means no card was found.
        List<StorageInfo> cards = getStorageList(Type.REMOVABLE);
        if (cards.isEmpty()) {
            return getRootPath();
        }
        File dir = new File(cards.get(0).getPath(), APP_FOLDER);
        // A card folder that cannot be created sends callers back to the primary root.
        if (!dir.exists() && !dir.mkdirs()) {
            return getRootPath();
        }
        return dir.getAbsolutePath();
    }

    /** The default download folder, under {@link #getRootPath()}. */
    public static String getDefaultPath() {
        // The download folder sits inside the app folder, so calling getRootPath here also creates
        // that parent first.
        File dir = new File(getRootPath(), "video_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static List<StorageInfo> getStorageList(Type type) {
        List<StorageInfo> list = new ArrayList<>();
        File primary = Environment.getExternalStorageDirectory();
        // ALL and INTERNAL both start with the primary storage; INTERNAL stops right after it.
        if (type != Type.REMOVABLE) {
            list.add(new StorageInfo(primary.getAbsolutePath(), false));
        }
        if (type == Type.INTERNAL) {
            return list;
        }
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                String name = volume.getName();
                // Skips plain files, unreadable entries, the emulated and self entries and the
                // primary path itself, leaving the other mounted volumes.
                if (!volume.isDirectory() || !volume.canRead() || "emulated".equals(name) || "self".equals(name)
                        || volume.getAbsolutePath().equals(primary.getAbsolutePath())) {
                    continue;
                }
                boolean removable;
                try {
                    // Volumes the system does not know as storage throw IllegalArgumentException
                    // and are counted as removable; non-removable ones are dropped.
                    removable = Environment.isExternalStorageRemovable(volume);
                } catch (IllegalArgumentException e) {
                    removable = true;
                }
                if (removable) {
                    list.add(new StorageInfo(volume.getAbsolutePath(), true));
                }
            }
        }
        return list;
    }

    public static List<SDCardInfo> getSDCardInfo(Type type) {
        List<SDCardInfo> list = new ArrayList<>();
        // Each volume's sizes are read right away; free space uses getAvailableSize, which
        // tolerates paths that do not exist yet.
        for (StorageInfo info : getStorageList(type)) {
            File dir = new File(info.getPath());
            list.add(new SDCardInfo(info.getPath(), info.isRemovable(), totalBytes(dir), getAvailableSize(dir)));
        }
        return list;
    }

    /** Free bytes on the storage holding dir (0 if it cannot be read). */
    public static long getAvailableSize(File dir) {
        File existing = dir;
        // Walks up to the nearest existing folder, so a not-yet-created path such as
        // root/jalnoren/video_download still reports the free space of its volume.
        while (existing != null && !existing.exists()) {
            existing = existing.getParentFile();
        }
        // Reached only when no ancestor exists at all, for example a relative path none of whose
        // parts exist.
        if (existing == null) return 0;
        try {
            StatFs stat = new StatFs(existing.getAbsolutePath());
            return stat.getAvailableBytes();
        } catch (IllegalArgumentException e) {
            // When StatFs rejects the path, File.getUsableSpace gives the space this process may
            // use.
            return existing.getUsableSpace();
        }
    }

    /**
     * Unlike getAvailableSize, this does not walk up the path; a missing path falls back to
     * getTotalSpace, which gives 0 for it.
     */
    private static long totalBytes(File dir) {
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            return stat.getTotalBytes();
        } catch (IllegalArgumentException e) {
            return dir.getTotalSpace();
        }
    }

    /** Free bytes on the primary storage. */
    public static long getAvailableSize() {
        return getAvailableSize(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableBytes() {
        return getAvailableSize();
    }

    public static long getFreeSpace() {
        return getAvailableSize();
    }

    /** Total bytes of the primary storage. */
    public static long getTotalSize() {
        return totalBytes(Environment.getExternalStorageDirectory());
    }

    public static long getTotalSpace() {
        return getTotalSize();
    }

    /** True when the primary storage has at most minMb megabytes free. */
    public static boolean isSpaceInsufficient(long minMb) {
        // Integer division floors to whole megabytes: 104,333,312 bytes is 99.5 MB, which becomes
        // 99, so isSpaceInsufficient(100) is true.
        return getAvailableSize() / 1024 / 1024 <= minMb;
    }

    /** A byte count for people: "512B", "1.5KB", "2.25MB", "1.1GB". */
    public static String formatSize(long bytes) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1536 gives "1.5KB" and
        // 1023 gives "1023B"; the decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024L * 1024) return df.format(bytes / 1024.0) + "KB";
        if (bytes < 1024L * 1024 * 1024) return df.format(bytes / 1024.0 / 1024.0) + "MB";
        return df.format(bytes / 1024.0 / 1024.0 / 1024.0) + "GB";
    }
}
