/*
 * Holds the OkHttp client, user agent and bandwidth meter given at construction, as the ExoPlayer
 * DataSource.Factory the player asks for each new data source.
 */
package com.ralbetec.jalnoren.android.videocore.datasource;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.OkHttpClient;

/**
 * Data sources that load media over the given OkHttp client (the app's client, or one with its
 * own certificates), with the app's user agent.
 */
public class OkHttpDataSourceFactory implements DataSource.Factory {

    /**
     * The factory builds no client of its own; it keeps the one passed in.
     */
    private final OkHttpClient client;
    private final String userAgent;
    private final DefaultBandwidthMeter bandwidthMeter;

    public OkHttpDataSourceFactory(OkHttpClient client, String userAgent,
                                   DefaultBandwidthMeter bandwidthMeter) {
        this.client = client;
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
