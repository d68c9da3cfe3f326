/* Stand-in for ExoPlayer 2: bandwidth estimate (none is measured here). */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {

    public long getBitrateEstimate() {
        // Always 0; ExoPlayer's NO_ESTIMATE is -1.
        return 0L;
    }
}
