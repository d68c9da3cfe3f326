/*
 * Builds AppInfoBean entries for installed non-system packages other than this app. Each entry
 * gets its label, version, install time, apk size, icon and a launch count from AdHelper. Page
 * names for the age recommend pages come from AppUtils' age names.
 */
package com.ralbetec.jalnoren.recommendapp.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user installed (no system apps, not this app), and the names the age recommend
 * pages report under.
 */
public class InstalledAppLoader {

    /**
     * Returned for every page index by getCategoryName, and used as the prefix of the fallback
     * page name.
     */
    static final String CATEGORY_AGE = "年龄推荐";

    public static List<AppInfoBean> getInstalledApps(Context context) {
        List<AppInfoBean> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flag 0 asks only for basic package info, but loadLabel and loadIcon run for each
        // package, so the cost grows with the number of installed apps.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            // Updated system apps still carry FLAG_SYSTEM, so they are skipped too.
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || info.packageName.equals(context.getPackageName())) {
                continue;
            }
            AppInfoBean bean = new AppInfoBean();
            bean.setPname(info.packageName);
            bean.setAppname(String.valueOf(ai.loadLabel(pm)));
            bean.setVersionName(info.versionName == null ? "" : info.versionName);
            bean.setVersionCode(info.versionCode);
            bean.setInstallDate(info.firstInstallTime);
            // The size is the base apk's length only. A null sourceDir gives 0, and File.length
            // also returns 0 for a path it cannot read.
            bean.setSize(ai.sourceDir == null ? 0 : new File(ai.sourceDir).length());
            bean.setIcon(ai.loadIcon(pm));
            bean.setLaunchCount(AdHelper.getLaunchCount(info.packageName));
            apps.add(bean);
        }
        return apps;
    }

    /** The category the age recommend pages belong to. */
    public static String getCategoryName(int pageIndex) {
        return CATEGORY_AGE;
    }

    /** The name of age recommend page pageIndex: its age band. */
    public static String getPageName(int pageIndex) {
        // When AppUtils has no name for the index, pages are numbered from 1: index 2 becomes the
        // category name followed by 3.
        return AppUtils.getAgeName(pageIndex).length() > 0 ? AppUtils.getAgeName(pageIndex)
                : CATEGORY_AGE + (pageIndex + 1);
    }
}
