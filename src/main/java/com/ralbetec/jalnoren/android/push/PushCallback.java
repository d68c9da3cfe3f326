package com.ralbetec.jalnoren.android.push;

/**
 * Passed by the push module to the host's download actions (IPushProvider.go2DownloadByOwn /
 * go2DownloadBySystem) so the host can tell it the outcome; the module itself reads nothing back.
 */
public interface PushCallback {
}
