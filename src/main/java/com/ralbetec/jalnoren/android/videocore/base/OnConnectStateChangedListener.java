/*
 * A single callback, with no arguments, for changes of the device's network connection.
 */
package com.ralbetec.jalnoren.android.videocore.base;

/**
 * Told when the device's network connection changes while the player lives.
 */
public interface OnConnectStateChangedListener {

    void onConnectStateChanged();
}
