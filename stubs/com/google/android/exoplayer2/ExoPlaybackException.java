/* Stand-in for ExoPlayer 2: a playback failure with its kind. */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    ExoPlaybackException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }

    /**
     * No type check here; ExoPlayer throws unless type is TYPE_UNEXPECTED.
     */
    public RuntimeException getUnexpectedException() {
        Throwable cause = getCause();
        return cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(getMessage(), cause);
    }
}
