/*
 * Sets up an audio-only ExoPlayer on top of the video controller. initPlayer builds a player, a
 * default data source and extractors without binding any view, then hands them to the parent
 * through its setters. The inherited prepare, play, pause, query and release methods then work on
 * this player unchanged. The player reports its events to this object, and the inherited listener
 * methods relay them to the PlayerListener.
 */
package com.ralbetec.jalnoren.android.videocore.player;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.jalnoren.android.videocore.R;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;

import java.io.InputStream;

/**
 * Title:音频播放
 */
public class AudioPlayControl extends VideoPlayControl {

    /**
     * Kept alongside the parent's own reference, which setPlayer fills; the parent's release
     * clears only its own copy.
     */
    private SimpleExoPlayer player2;
    private DataSource.Factory dataSourceFactory2;
    private ExtractorsFactory extractorsFactory2;

    public AudioPlayControl(Context context, PlayerListener playControlListener) {
        super(context, playControlListener);
    }

    @Override
    public void initPlayer(View rootView) {
        // Uses the shared static bandwidthMeter and a user agent built from the app name resource,
        // with no custom OkHttp client.
        dataSourceFactory2 = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                bandwidthMeter);
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory
                = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector2 = new DefaultTrackSelector(videoTrackSelectionFactory);
        extractorsFactory2 = new DefaultExtractorsFactory();
        player2 = ExoPlayerFactory.newSimpleInstance(context, trackSelector2);
        // Registering this object routes loading, state, track and error events through the
        // inherited relay methods.
        player2.addListener(this);
        // These setters must run before prepare, because the inherited prepare reads both
        // factories and prepareSource does nothing while no player is set.
        setPlayer(player2);
        setDataSourceFactory(dataSourceFactory2);
        setExtractorsFactory(extractorsFactory2);
    }

    @Override
    public void initPlayer(View rootView, InputStream... ins) {


    }

}
