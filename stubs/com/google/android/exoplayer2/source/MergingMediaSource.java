/* Stand-in for ExoPlayer 2: sources played together; the first one is the main media. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public final class MergingMediaSource implements MediaSource {

    private final MediaSource[] sources;

    public MergingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    @Override
    public Uri getUri() {
        // Sources after the first are ignored here.
        return sources.length == 0 ? null : sources[0].getUri();
    }
}
