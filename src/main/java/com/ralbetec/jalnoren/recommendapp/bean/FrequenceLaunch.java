/*
 * Records a package name together with a launch time as a LitePal row.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.jalnoren.android.fw.helper.Helper;

import org.litepal.crud.DataSupport;

/**
 * 频繁启动
 */

public class FrequenceLaunch extends DataSupport {
    private String packageName;//包名
    private long time;//启动时间

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String name) {
        // A name that passes Helper.isNotNull is stored trimmed, so "  com.example.app " becomes
        // "com.example.app"; otherwise an empty string is stored instead of null.
        if (Helper.isNotNull(name)) {
            this.packageName = name.trim();
        } else {
            this.packageName = "";
        }
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
