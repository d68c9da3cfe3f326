/* Stand-in for ExoPlayer 2: constants the app uses. */
package com.google.android.exoplayer2;

public final class C {

    public static final int SELECTION_FLAG_DEFAULT = 1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
