/* Stand-in for ExoPlayer 2: the timeline of the prepared media (one window here). */
package com.google.android.exoplayer2;

public class Timeline {

    public int getWindowCount() {
        return 1;
    }
}
