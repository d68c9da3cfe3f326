/* Stand-in for ExoPlayer 2: adaptive track selection (its factory is all the app makes). */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory {

        private final DefaultBandwidthMeter bandwidthMeter;

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
            // Stored only; no tracks are chosen here.
            this.bandwidthMeter = bandwidthMeter;
        }
    }
}
