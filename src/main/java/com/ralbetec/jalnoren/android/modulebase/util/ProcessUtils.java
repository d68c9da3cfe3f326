/*
 * Finds the current process name by matching its pid against ActivityManager's running app
 * processes. It compares that name with the package name to tell whether the code runs in the
 * app's main process. Any lookup failure defaults to treating the process as main.
 */
package com.ralbetec.jalnoren.android.modulebase.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 工具类
 */
public class ProcessUtils {

    /**
     * 是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        boolean isMain = true;
        String packageName = context.getPackageName();
        try {
            String curProcessName = getProcessName(context, android.os.Process.myPid());
            // If no running process matches the pid, the name is empty and isMain stays true.
            if (!TextUtils.isEmpty(curProcessName)) {
                // Only an exact match counts, so a process named like "com.app:push" is not main.
                isMain = curProcessName.equals(packageName) && !curProcessName.startsWith(packageName + ":");
            }
        } catch (Exception e) {
            // Any exception is printed, and isMain keeps its default of true.
            e.printStackTrace();
        }
        return isMain;
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName(Context context, int pid) {
        String processName = "";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            // Returns the first process whose pid matches; otherwise the result stays the empty
            // string.
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
                return processName;
            }
        }
        return processName;
    }

}
