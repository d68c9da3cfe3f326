package com.ralbetec.jalnoren.core.service.callback;

/** Told the download/install state an app's button now shows (the BaseApkBean state codes). */
public interface AppStatusListener {
    void onStatusChanged(String packageName, int state);
}
