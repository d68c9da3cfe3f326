/* Stand-in for ExoPlayer 2: a player with no decoding or rendering. prepare() goes BUFFERING then
 * READY (or fails with a source error for a missing local file); while READY and playWhenReady the
 * position advances with a main-thread clock until the duration (the media's own for local files the
 * platform can read, else DEFAULT_DURATION_MS), then ENDED. Listeners hear every change on the main
 * thread. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /** Duration given to media whose length cannot be read here. */
    public static final long DEFAULT_DURATION_MS = 30_000L;
    private static final long PREPARE_DELAY_MS = 200L;
    private static final long TICK_MS = 250L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long clockBase;
    private int generation;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_READY && playWhenReady) {
                if (currentPosition() >= durationMs) {
                    positionMs = durationMs;
                    setState(STATE_ENDED);
                } else {
                    handler.postDelayed(this, TICK_MS);
                }
            }
        }
    };

    /**
     * The context is ignored and no renderers are made, unlike ExoPlayer, which builds its
     * renderers from the context.
     */
    SimpleExoPlayer(Context context) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(final MediaSource mediaSource) {
        final int gen = ++generation;
        handler.removeCallbacks(tick);
        positionMs = 0;
        durationMs = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        for (EventListener l : listeners) {
            l.onLoadingChanged(true);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                for (EventListener l : listeners) {
                    l.onLoadingChanged(false);
                }
                Uri uri = mediaSource == null ? null : mediaSource.getUri();
                File local = localFile(uri);
                // Only a missing local file fails here, and any other uri reaches READY even if it
                // cannot be reached, whereas ExoPlayer reports a source error when loading fails.
                if (local != null && !local.exists()) {
                    state = STATE_IDLE;
                    ExoPlaybackException error = new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE,
                            "no such file: " + local, null);
                    for (EventListener l : listeners) {
                        l.onPlayerError(error);
                    }
                    return;
                }
                durationMs = readDuration(local);
                for (EventListener l : listeners) {
                    // Unlike ExoPlayer, every prepare reports an empty set of tracks, a one-window
                    // timeline and a null manifest, whatever the media holds.
                    l.onTimelineChanged(new Timeline(), null);
                    l.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
                }
                clockBase = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }
        }, PREPARE_DELAY_MS);
    }

    private static File localFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        return null;
    }

    private static long readDuration(File local) {
        if (local != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(local.getAbsolutePath());
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (d != null && Long.parseLong(d) > 0) {
                    return Long.parseLong(d);
                }
            } catch (RuntimeException ignored) {
                // unreadable here: default length
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        return DEFAULT_DURATION_MS;
    }

    private long currentPosition() {
        if (state == STATE_READY && playWhenReady) {
            long now = SystemClock.elapsedRealtime();
            positionMs = Math.min(durationMs, positionMs + (now - clockBase));
            clockBase = now;
        }
        return positionMs;
    }

    private void setState(int newState) {
        currentPosition();
        state = newState;
        clockBase = SystemClock.elapsedRealtime();
        handler.removeCallbacks(tick);
        if (state == STATE_READY && playWhenReady) {
            handler.postDelayed(tick, TICK_MS);
        }
        for (EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        currentPosition();
        playWhenReady = play;
        setState(state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long position) {
        // There is no BUFFERING step on a seek here, unlike ExoPlayer, and from ENDED a seek
        // before the end goes straight back to READY.
        currentPosition();
        long max = durationMs == C.TIME_UNSET ? position : durationMs;
        positionMs = Math.max(0, Math.min(position, max));
        clockBase = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) {
            l.onPositionDiscontinuity();
        }
        if (state == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        }
    }

    @Override
    public void stop() {
        generation++;
        positionMs = 0;
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        generation++;
        handler.removeCallbacks(tick);
        listeners.clear();
        state = STATE_IDLE;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        return currentPosition();
    }
}
