/*
 * Contract every playback engine meets: a caller builds the player on a root view with initPlayer,
 * prepares a URL with or without subtitles, drives it with play, pause, seekTo and stop, and ends
 * it with release. BaseControlManager prepares the URLs before it calls play on an engine.
 */
package com.ralbetec.jalnoren.android.videocore.base;

import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

/**
 * One playback engine: builds its player on a view, prepares a URL and controls playback.
 */
public interface PlayerControl {

    void initPlayer(View rootView);

    /** As {@link #initPlayer(View)}, loading over HTTPS with the certificates in the streams. */
    void initPlayer(View rootView, InputStream... ins);

    boolean isPlayerReady();

    int getPlaybackState();

    void prepare(String videoUrl);

    void prepareWithSubtitle(String videoUrl, String subtitleUrl);

    void play();

    void pause();

    void stop();

    boolean isPaused();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    void release();

    void setSubtitleUrl(String delay, String subtitleUrl);

    void onFirstFrame();

    void onBuffering();

    void onReset();

    void attachToContainer(ViewGroup container);
}
