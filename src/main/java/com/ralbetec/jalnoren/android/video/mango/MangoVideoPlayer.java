/*
 * Adapts the mango engine to IVideoPlayer. init builds a VideoPlayControl that reports to the
 * page's listener, and every playback call is forwarded to it. Before init, renderer is null, so
 * commands do nothing and queries answer as if nothing were loaded: not ready, not playing,
 * position and duration 0. The render view is created by whichever of initPlayer or
 * attachToContainer runs first and is reused after that, so the view drawn into is the same one
 * placed in the container.
 */
package com.ralbetec.jalnoren.android.video.mango;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.videocore.VideoLogger;
import com.ralbetec.jalnoren.android.videocore.base.IVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;
import com.ralbetec.jalnoren.android.videocore.player.VideoPlayControl;
import com.ralbetec.jalnoren.android.videocore.widget.SimpleExoPlayerView;

import java.io.InputStream;

/**
 * The player for the mango cloud's URLs (cloud id 101), player type 3. It renders into a view of
 * its own that it puts into the container the page gives, and reports through the page's
 * {@link PlayerListener}.
 */
public class MangoVideoPlayer implements IVideoPlayer {

    private static final String TAG = "MangoVideoPlayer";

    private final Context context;
    /**
     * Starts as a default option, so setDefinition and enableHardwareDecode work before init. A
     * non-null option passed to init replaces it, along with any settings made earlier.
     */
    private MangoPlayerOption option = new MangoPlayerOption();
    private VideoPlayControl renderer;
    private SimpleExoPlayerView renderView;

    public MangoVideoPlayer(Context context) {
        this.context = context;
    }

    public void init(MangoPlayerOption option, PlayerListener listener) {
        if (option != null) {
            this.option = option;
        }
        // Each call to init builds a new VideoPlayControl that reports to the listener given here.
        renderer = new VideoPlayControl(context, listener);
    }

    @Override
    public void setDefinition(String definition) {
        option.setDefinition(definition);
    }

    @Override
    public void enableHardwareDecode() {
        option.setHardwareDecode(true);
    }

    /** The view is the page's container only; the player draws into a view of its own. */
    @Override
    public void initPlayer(View rootView) {
        if (renderer == null) {
            return;
        }
        // Created only once, so a second initPlayer draws into the view already placed in the
        // container.
        if (renderView == null) {
            renderView = new SimpleExoPlayerView(context);
        }
        renderer.initPlayer(renderView);
    }

    @Override
    public void initPlayer(View rootView, InputStream... ins) {
        if (renderer == null) {
            return;
        }
        if (renderView == null) {
            renderView = new SimpleExoPlayerView(context);
        }
        renderer.initPlayer(renderView, ins);
    }

    @Override
    public void attachToContainer(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (renderView == null) {
            renderView = new SimpleExoPlayerView(context);
        }
        // Nothing moves when the view already sits in this container, so repeated calls do not
        // reattach it.
        if (renderView.getParent() != container) {
            // A view can have only one parent, so it is removed from its old container first.
            if (renderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) renderView.getParent()).removeView(renderView);
            }
            // Clearing the container first makes the render view its only child, filling it.
            container.removeAllViews();
            container.addView(renderView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public boolean isPlayerReady() {
        return renderer != null && renderer.isPlayerReady();
    }

    @Override
    public int getPlaybackState() {
        // 1 is also what VideoPlayerManager reports when it has no engine.
        return renderer != null ? renderer.getPlaybackState() : 1;
    }

    @Override
    public void prepare(String videoUrl) {
        VideoLogger.log(TAG, "prepare " + videoUrl + " definition=" + option.getDefinition()
                + " hardware=" + option.isHardwareDecode());
        if (renderer != null) {
            renderer.prepare(videoUrl);
        }
    }

    @Override
    public void prepareWithSubtitle(String videoUrl, String subtitleUrl) {
        if (renderer != null) {
            renderer.prepareWithSubtitle(videoUrl, subtitleUrl);
        }
    }

    @Override
    public void play() {
        if (renderer != null) {
            renderer.play();
        }
    }

    @Override
    public void pause() {
        if (renderer != null) {
            renderer.pause();
        }
    }

    @Override
    public void stop() {
        if (renderer != null) {
            renderer.stop();
        }
    }

    @Override
    public boolean isPaused() {
        return renderer != null && renderer.isPaused();
    }

    @Override
    public boolean isPlaying() {
        return renderer != null && renderer.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        if (renderer != null) {
            renderer.seekTo(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // 0 before init; getDuration below does the same.
        return renderer != null ? renderer.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return renderer != null ? renderer.getDuration() : 0L;
    }

    /**
     * Keeps the renderer, so a later initPlayer can build its player again, as
     * VideoPlayerManager.bindPlayerView does after release.
     */
    @Override
    public void release() {
        if (renderer != null) {
            renderer.release();
        }
    }

    @Override
    public void setSubtitleUrl(String delay, String subtitleUrl) {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onReset() {
    }
}
