/*
 * Listener for a video download request in which every method has an empty default, so an
 * implementation overrides only the events it needs.
 */
package com.ralbetec.jalnoren.core.service.video.callback;

/** What happened to a video download asked for; each event is optional. */
public interface VideoLoadCallback {

    /** The download url was found (or the download started). */
    default void onSuccess(String playUrl) {
    }

    /**
     * Called with an error code as a string. The default does nothing.
     */
    default void onFailure(String errCode) {
    }

    /** A message to show, e.g. no network. */
    default void onError(String message) {
    }

    /** A hint to show, e.g. that mobile data is used. */
    default void onTip(String message) {
    }

    /**
     * A message meant to be shown as a toast.
     */
    default void onToast(String message) {
    }

    /** The request ended; message is empty on success. */
    default void onResult(String message) {
    }

    /** The download needs the parent's consent for mobile data. */
    default void onMobileDataDownload(String message) {
    }
}
