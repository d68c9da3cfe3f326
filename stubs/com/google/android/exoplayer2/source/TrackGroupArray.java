/* Stand-in for ExoPlayer 2: the media's track groups (none are exposed here). */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    public final int length;

    public TrackGroupArray() {
        length = 0;
    }
}
