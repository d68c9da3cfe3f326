/*
 * Counts the APK tasks in the app's download manager, skips any whose package is this app, and
 * sets the badge from that count.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;

import java.util.List;

/** The badge on the app download manager icon: how many app downloads there are. */
public class ApkBadgeUtils {

    /** Hides the badge at 0, shows 1..99, and "99+" above. This app's own package is not counted. */
    public static void updateBadge(Context context, BadgeView badgeView) {
        if (context == null || badgeView == null) {
            return;
        }
        int count = 0;
        // A null list counts as zero, which hides the badge.
        List<DownloadInfo> tasks = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK);
        if (tasks != null) {
            for (DownloadInfo info : tasks) {
                // Tasks for this app's own package are left out; three tasks with one of them for
                // this package show 2.
                if (!context.getPackageName().equals(info.getPackageName())) {
                    count++;
                }
            }
        }
        if (count <= 0) {
            badgeView.hide();
        } else {
            // For example, 7 tasks show "7", 99 show "99", and 100 or more show "99+".
            badgeView.setText(count < 100 ? String.valueOf(count) : "99+");
            badgeView.show();
        }
    }
}
