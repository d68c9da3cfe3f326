/*
 * Builds the list of installed packages from the same package family. Each entry gets its icon,
 * label, package name and install time from PackageManager. It also gets server details from
 * AppInfoStore when the store already holds an entry for that package. The result is a new
 * LinkedList in PackageManager order, and an error while querying packages yields an empty list.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.jalnoren.core.service.store.AppInfoStore;

import java.util.LinkedList;
import java.util.List;

public class InstalledAppScanner {
    public static List<AppManagerBean> getInstalledApps(Context context) {
        long startTime = System.currentTimeMillis();
        PackageManager packageManager = context.getPackageManager();
        List<AppManagerBean> appList = new LinkedList<AppManagerBean>();
        List<ApplicationInfo> packages = null;
        try {
            packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packages != null && packages.size() > 0) {
            for (ApplicationInfo packageInfo : packages) {
                String packName = packageInfo.packageName;
                // Matching is by substring. A name must contain the family prefix and must not
                // contain this app's own package name or any of the three excluded names, so
                // packages whose names extend these are skipped too.
                if (packName.contains("com.ralbetec") && (!packName.contains(context.getPackageName())) &&
                        (!packName.contains("com.ralbetec.jalnoren.babysongfm")) && (!packName.contains("com.ralbetec.jalnoren.babystory")) &&
                        (!packName.contains("com.ralbetec.jalnoren.recommendInter"))) {
                    AppManagerBean appManagerBean = new AppManagerBean();
                    appManagerBean.setIcon(packageInfo.loadIcon(context.getPackageManager()));
                    String appname = packageInfo.loadLabel(context.getPackageManager()).toString();
                    appManagerBean.setAppname(appname);
                    appManagerBean.setPname(packName);
                    AppInfoBean appInfoBean = AppInfoStore.getInstance().get(packName);
                    if (appInfoBean != null) {
                        appManagerBean.setAge(appInfoBean.getAgePlus());
                        // Appends "B" to the stored size text, so "12.5M" becomes "12.5MB".
                        appManagerBean.setAppSizeByMB(appInfoBean.getSize() + "B");

                        appManagerBean.setDownloadUrl(appInfoBean.getTargetUrl());
                        appManagerBean.setSortType(appInfoBean.getKnowledgePoint());
                        appManagerBean.setLogo(appInfoBean.getLogo());
                        try {
                            // Drops the last character of the size and scales by 1000 × 1000; for
                            // example "12.5M" gives 12.5 × 1,000,000 = 12,500,000. A malformed or
                            // empty size string only logs and leaves size unset.
                            float size = Float.parseFloat(appInfoBean.getSize().substring(0, (appInfoBean.getSize().length() - 1))) * 1000 * 1000;
                            appManagerBean.setSize((long) size);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        appManagerBean.setAppOwnAnalysisPosition4Page("已安装");
                    }
                    try {
                        // Uses lastUpdateTime, which moves forward with each update of the
                        // package. If the package cannot be looked up, the date falls back to 0.
                        appManagerBean.setInstallDate(context.getPackageManager().
                                getPackageInfo(packageInfo.packageName,0).lastUpdateTime);
                    } catch (Exception e) {
                        appManagerBean.setInstallDate(0);
                    }
                    appList.add(appManagerBean);
                }
            }
        }
        // Logs the scan's elapsed milliseconds at error level.
        Log.e("refreshUpdateBtn", "getJalnorenAppPackage =" + (System.currentTimeMillis() - startTime));
        return appList;
    }

}
