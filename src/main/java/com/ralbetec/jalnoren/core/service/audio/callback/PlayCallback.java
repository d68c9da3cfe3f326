/*
 * Reports the outcome of starting an audio: AudioPlayLauncher calls exactly one method, and only
 * after playback was requested.
 */
package com.ralbetec.jalnoren.core.service.audio.callback;

/** How starting an audio went. */
public interface PlayCallback {

    void onSuccess();

    /** It plays over mobile data. */
    void onFlowWarning();
}
