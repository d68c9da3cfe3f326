/*
 * A pair of callbacks: onDone(success) carries the result and onDone() marks the end.
 */
package com.ralbetec.jalnoren.core.service.apk;

/** Result of an operation on an installed app. */
public interface ApkOperationCallback {
    void onDone(boolean success);
    /** The operation ended (whatever the result). */
    void onDone();
}
