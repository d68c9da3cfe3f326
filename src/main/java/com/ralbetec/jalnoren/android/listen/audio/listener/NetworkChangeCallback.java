package com.ralbetec.jalnoren.android.listen.audio.listener;

/**
 * Told by {@link NetworkChangedReceiver} how the connection changed.
 */
public interface NetworkChangeCallback {

    /** Now on Wi-Fi (and was connected before). */
    void onConnectWifi();

    /** Now on mobile data (and was connected before). */
    void onConnectMobile();

    /** Connected again after having had no connection. */
    void onNetworkRecovered();

    /** No connection any more. */
    void onDisconnect();
}
