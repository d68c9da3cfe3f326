/*
 * Decides whether a video flagged new still shows its badge. It uses the first play time that
 * markSeen() writes, only once per video, under the video id.
 */
package com.ralbetec.jalnoren.core.service.video;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralbetec.jalnoren.core.BaseApplication;

/**
 * The "new" flag of videos: a video flagged new shows it until it has been played and then for
 * newFlagDays more days. The first play time of each video is kept in SharedPreferences.
 */
public class VideoFlagHelper {

    public static final int FLAG_NEW = 1;
    private static final String PREFS = "video_new_flag";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    public static boolean isShowNewFlag(int flag, int videoId, int newFlagDays) {
        if (flag != FLAG_NEW) {
            return false;
        }
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return true;
        }
        long seenAt = prefs.getLong(String.valueOf(videoId), 0L);
        if (seenAt == 0L) {
            return true;
        }
        // The badge shows while less than newFlagDays full days have passed since the first play.
        // For 3 days the limit is 259200000 ms, so a video first played 2 days ago still shows it;
        // 0 or fewer days hide it at once. The int days times the long DAY_MS is computed in long.
        return System.currentTimeMillis() - seenAt < Math.max(0, newFlagDays) * DAY_MS;
    }

    /** Remembers when the video was first played. */
    static void markSeen(int videoId) {
        SharedPreferences prefs = prefs();
        if (prefs != null && !prefs.contains(String.valueOf(videoId))) {
            prefs.edit().putLong(String.valueOf(videoId), System.currentTimeMillis()).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
