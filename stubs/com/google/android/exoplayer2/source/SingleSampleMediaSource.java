/* Stand-in for ExoPlayer 2: a single-sample side track (subtitles). */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SingleSampleMediaSource implements MediaSource {

    private final Uri uri;

    public SingleSampleMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Format format, long durationUs) {
        // Keeps the uri; other arguments go unused.
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
