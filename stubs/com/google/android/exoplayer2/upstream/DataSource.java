/* Stand-in for ExoPlayer 2: where media bytes come from (nothing is read here). */
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
