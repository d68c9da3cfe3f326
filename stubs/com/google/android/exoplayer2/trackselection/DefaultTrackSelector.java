/* Stand-in for ExoPlayer 2: the track selector handed to the player factory. */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {

    private final AdaptiveTrackSelection.Factory factory;

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
        // Factory kept, never used.
        this.factory = factory;
    }
}
