/* Stand-in for ExoPlayer 2: the selected tracks (none are exposed here). */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    public final int length;

    public TrackSelectionArray() {
        length = 0;
    }
}
