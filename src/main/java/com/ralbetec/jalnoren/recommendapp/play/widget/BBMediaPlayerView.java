/*
 * Wraps a BBMediaPlayerVideoView and its controller. init puts the video at child index 0 so the
 * controls draw above it, and wires the prepared, completion and error callbacks to the controller
 * and to the screen's listener. The controller is found or created on first use and then given the
 * video and the listener. playVideo shows loading, sets the uri and starts, and preparation hides
 * loading and shows the controls. onPause records whether a song was playing, so onResume restarts
 * only one that was running.
 */
package com.ralbetec.jalnoren.recommendapp.play.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.play.listener.PlayControllerListener;

/**
 * The OLD song player: a {@link BBMediaPlayerVideoView} under its controls
 * ({@link BBMediaPlayerControllerView}, the child with id bb_media_player_controller_view, or one
 * made here). It plays a url, keeps the loading mark up until the song is prepared, tells the
 * screen when a song finished, and pauses and resumes with the screen.
 */
public class BBMediaPlayerView extends FrameLayout {

    private BBMediaPlayerVideoView videoView;
    private BBMediaPlayerControllerView controllerView;
    /**
     * Held here as well as in the controller, so a controller resolved later still receives it and
     * completion reaches the screen.
     */
    private PlayControllerListener controllerListener;
    /**
     * Set in onPause when a song was playing; onResume uses it once and clears it.
     */
    private boolean resumeOnStart;

    public BBMediaPlayerView(Context context) {
        super(context);
        init();
    }

    public BBMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BBMediaPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        videoView = new BBMediaPlayerVideoView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // Index 0 keeps the video beneath any controller child from the layout.
        addView(videoView, 0, params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loading stays visible from playVideo until this point; the controls then show
                // for their default timeout.
                getmBBMediaPlayerControllerView().hideLoading();
                getmBBMediaPlayerControllerView().show();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (controllerListener != null) {
                    controllerListener.onCompletion();
                }
            }
        });
        // Returning true tells VideoView the error is handled, so it shows no dialog of its own
        // and the song is not reported as completed; the error text replaces the loading text
        // instead.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                BBMediaPlayerControllerView controller = getmBBMediaPlayerControllerView();
                controller.setBb_textview_loading("播放失败");
                return true;
            }
        });
    }

    public BBMediaPlayerVideoView getmBBMediaPlayerVideoView() {
        return videoView;
    }

    /** The controls: the child with the controller id, or one made and added here. */
    public BBMediaPlayerControllerView getmBBMediaPlayerControllerView() {
        // Resolved once. A layout child with the controller id is used if present; otherwise a new
        // controller is created and added on top of the video.
        if (controllerView == null) {
            View child = findViewById(R.id.bb_media_player_controller_view);
            if (child instanceof BBMediaPlayerControllerView) {
                controllerView = (BBMediaPlayerControllerView) child;
            } else {
                controllerView = new BBMediaPlayerControllerView(getContext());
                addView(controllerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Player and listener are given to the controller only here, on first resolution;
            // setControllerInterfaces passes on any later listener.
            controllerView.setPlayer(videoView);
            controllerView.setControllerInterfaces(controllerListener);
        }
        return controllerView;
    }

    public void setControllerInterfaces(PlayControllerListener listener) {
        this.controllerListener = listener;
        getmBBMediaPlayerControllerView().setControllerInterfaces(listener);
    }

    /** Plays url from its start. */
    public void playVideo(String url) {
        // Loading is shown before the uri is set, so it covers preparation; start before
        // preparation only records the wish to play.
        getmBBMediaPlayerControllerView().showLoading();
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /** Ends the playback as the screen goes away: stops and releases the player. */
    public void startPlaybackAsync() {
        // Posted, so the stop runs later on the UI thread's queue rather than inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                videoView.stopPlayback();
            }
        });
    }

    /** The screen paused: a playing song pauses and resumes with the screen. */
    public void onPause() {
        // Read before pausing, because pausePlayback changes isPlaying.
        resumeOnStart = videoView.isPlaying();
        pausePlayback();
    }

    public void onResume() {
        // Restarts only if the screen paused a playing song, and only once.
        if (resumeOnStart) {
            resumeOnStart = false;
            videoView.start();
        }
    }
}
