/*
 * A one-method listener, usable as a lambda, that is handed the text as received.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

/**
 * Receives the message text of a server reply (e.g. a reward notice).
 */
public interface MessageCallback {

    void onMessage(String message);
}
