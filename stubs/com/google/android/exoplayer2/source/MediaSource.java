/* Stand-in for ExoPlayer 2: media to prepare; getUri is the main media's address. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    /**
     * Absent in ExoPlayer.
     */
    Uri getUri();
}
