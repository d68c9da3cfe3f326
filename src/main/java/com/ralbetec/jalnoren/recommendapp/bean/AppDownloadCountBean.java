/*
 * A LitePal record of one download entry: an app name, a state string and a long date. The values
 * are fixed at construction, read through getters and persisted through DataSupport.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

public class AppDownloadCountBean extends DataSupport {

    private String appName;
    private String state;
    private long date;

    public AppDownloadCountBean(String appName, String state, long date) {
        this.appName = appName;
        this.state = state;
        this.date = date;
    }

    public String getAppName() {
        return appName;
    }

    public String getState() {
        return state;
    }

    public long getDate() {
        return date;
    }
}
