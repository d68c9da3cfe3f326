/*
 * Exception that carries an int error code beside its message; the code is 0 until setErrorCode is
 * called, since the constructor takes only the message.
 */
package com.ralbetec.jalnoren.android.videocore.exception;

/**
 * A playback failure with the player's error code (2001 source, 2002 renderer, 2009 other).
 */
public class VideoException extends Exception {

    private int errorCode;

    public VideoException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
