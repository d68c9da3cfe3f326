/*
 * Stands in for another ImgoBasePlayer, passing every control and query call straight to the inner
 * player. Each listener setter stores the caller's listener and gives the inner player an adapter
 * that calls it with this wrapper as the player. A listener therefore sees the same object the app
 * holds, never the inner one. The wrapper keeps no playback state of its own, so its answers are
 * always the inner player's current ones.
 */
package com.rallerel.media.player;

import android.media.MediaDataSource;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wraps the player used with a render view: every call goes to the wrapped player, and its
 * callbacks are reported with this wrapper as their player.
 */
public class PlayerWrapper extends ImgoBasePlayer {

    /**
     * Fixed at construction; all playback state and resources belong to it, and release on the
     * wrapper releases it.
     */
    private final ImgoBasePlayer inner;

    public PlayerWrapper(ImgoBasePlayer inner) {
        this.inner = inner;
    }

    /**
     * Gives direct access to the inner player. When the inner player uses the base setters, a
     * listener set straight on it replaces the adapter this wrapper installed.
     */
    public ImgoBasePlayer getInnerPlayer() {
        return inner;
    }

    /**
     * Narrows the throws clause to IOException; unchecked exceptions from the inner call still
     * pass through.
     */
    @Override
    public void setDataSource(String url) throws IOException {
        inner.setDataSource(url);
    }

    @Override
    public void setDataSource(MediaDataSource dataSource) throws IOException {
        inner.setDataSource(dataSource);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        inner.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        inner.setSurface(surface);
    }

    /**
     * Preparation runs in the inner player; the prepared event comes back through the adapter set
     * by setOnPreparedListener.
     */
    @Override
    public void prepareAsync() {
        inner.prepareAsync();
    }

    @Override
    public void start() {
        inner.start();
    }

    @Override
    public void pause() {
        inner.pause();
    }

    @Override
    public void stop() {
        inner.stop();
    }

    @Override
    public void seekTo(int msec) {
        inner.seekTo(msec);
    }

    /**
     * Resets the inner player only; the listeners stored in this wrapper's fields are not cleared.
     */
    @Override
    public void reset() {
        inner.reset();
    }

    /**
     * Releases the inner player; the wrapper has nothing of its own to free.
     */
    @Override
    public void release() {
        inner.release();
    }

    @Override
    public boolean isPlaying() {
        return inner.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return inner.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return inner.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return inner.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return inner.getVideoHeight();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        inner.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        inner.setAudioStreamType(streamType);
    }

    /**
     * Both buffer readings come straight from the inner player: the last reported percent and the
     * share buffered ahead.
     */
    @Override
    public int getBufferingPercent() {
        return inner.getBufferingPercent();
    }

    @Override
    public int getBufferedPercentage() {
        return inner.getBufferedPercentage();
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        inner.setPlaybackSpeed(speed);
    }

    @Override
    public float getPlaybackSpeed() {
        return inner.getPlaybackSpeed();
    }

    /**
     * The switch happens inside the inner player, so switch events still reach listeners with this
     * wrapper as the player.
     */
    @Override
    public void switchVideoSource(String url, int currentPos, int what, int encryptFlag) throws IOException {
        inner.switchVideoSource(url, currentPos, what, encryptFlag);
    }

    @Override
    public void setOnPreparedListener(final PreparedListener listener) {
        // The caller's listener is also kept in the base field, so the wrapper's fields match what
        // the inner player reports to.
        super.setOnPreparedListener(listener);
        // Null clears the inner player's listener instead of installing an adapter that would call
        // a null listener.
        inner.setOnPreparedListener(listener == null ? null : new PreparedListener() {
            @Override
            public void onPrepared(ImgoBasePlayer mp) {
                // The inner player's mp argument is dropped and replaced by this wrapper.
                listener.onPrepared(PlayerWrapper.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final InfoListener listener) {
        super.setOnInfoListener(listener);
        inner.setOnInfoListener(listener == null ? null : new InfoListener() {
            @Override
            public boolean onInfo(ImgoBasePlayer mp, int what, int extra) {
                // The listener's boolean answer goes back to the inner player unchanged.
                return listener.onInfo(PlayerWrapper.this, what, extra);
            }
        });
    }

    @Override
    public void setOnErrorListener(final ErrorListener listener) {
        super.setOnErrorListener(listener);
        inner.setOnErrorListener(listener == null ? null : new ErrorListener() {
            @Override
            public boolean onError(ImgoBasePlayer mp, int what, int extra) {
                // As with onInfo, the listener's result is returned to the inner player unchanged.
                return listener.onError(PlayerWrapper.this, what, extra);
            }
        });
    }

    @Override
    public void setOnCompletionListener(final CompletionListener listener) {
        super.setOnCompletionListener(listener);
        inner.setOnCompletionListener(listener == null ? null : new CompletionListener() {
            @Override
            public void onCompletion(ImgoBasePlayer mp, int currentPos, int gap) {
                // Position and gap pass through untouched; only the player argument is swapped.
                listener.onCompletion(PlayerWrapper.this, currentPos, gap);
            }
        });
    }

    @Override
    public void setOnBufferingUpdateListener(final BufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener);
        inner.setOnBufferingUpdateListener(listener == null ? null : new BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(ImgoBasePlayer mp, int percent) {
                listener.onBufferingUpdate(PlayerWrapper.this, percent);
            }
        });
    }

    @Override
    public void setOnBufferingTimeoutListener(final BufferingTimeoutListener listener) {
        super.setOnBufferingTimeoutListener(listener);
        inner.setOnBufferingTimeoutListener(listener == null ? null : new BufferingTimeoutListener() {
            @Override
            public boolean onBufferingTimeout(ImgoBasePlayer mp, int currentPos, int timeout) {
                // The listener's answer to the timeout is returned to the inner player unchanged.
                return listener.onBufferingTimeout(PlayerWrapper.this, currentPos, timeout);
            }
        });
    }

    @Override
    public void setOnSeekCompleteListener(final SeekCompleteListener listener) {
        super.setOnSeekCompleteListener(listener);
        inner.setOnSeekCompleteListener(listener == null ? null : new SeekCompleteListener() {
            @Override
            public void onSeekComplete(ImgoBasePlayer mp, int result, int seekPos) {
                // The seek result and position pass through untouched.
                listener.onSeekComplete(PlayerWrapper.this, result, seekPos);
            }
        });
    }

    @Override
    public void setOnVideoSizeChangedListener(final VideoSizeListener listener) {
        super.setOnVideoSizeChangedListener(listener);
        inner.setOnVideoSizeChangedListener(listener == null ? null : new VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(ImgoBasePlayer mp, int width, int height, int sarNum, int sarDen) {
                // All four size values pass through; a listener that needs only width and height
                // can ignore the rest.
                listener.onVideoSizeChanged(PlayerWrapper.this, width, height, sarNum, sarDen);
            }
        });
    }

    @Override
    public void setOnSwitchSourceListener(final SwitchSourceListener listener) {
        super.setOnSwitchSourceListener(listener);
        // One adapter covers all three switch callbacks, and each of them swaps in this wrapper as
        // the player.
        inner.setOnSwitchSourceListener(listener == null ? null : new SwitchSourceListener() {
            @Override
            public void onSwitchSourceComplete(ImgoBasePlayer mp, String url, int currentPos, int total) {
                listener.onSwitchSourceComplete(PlayerWrapper.this, url, currentPos, total);
            }

            @Override
            public void onSwitchSourceInfo(ImgoBasePlayer mp, String url, int infoIdx, int infoArg) {
                listener.onSwitchSourceInfo(PlayerWrapper.this, url, infoIdx, infoArg);
            }

            @Override
            public void onSwitchSourceFailed(ImgoBasePlayer mp, String url, int errcode, int errcodeEx) {
                listener.onSwitchSourceFailed(PlayerWrapper.this, url, errcode, errcodeEx);
            }
        });
    }

    @Override
    public void setOnSourceNetHandledListener(final SourceNetHandler handler) {
        super.setOnSourceNetHandledListener(handler);
        inner.setOnSourceNetHandledListener(handler == null ? null : new SourceNetHandler() {
            @Override
            public boolean onSourceNetCtrl(ImgoBasePlayer mp, int event, android.os.Bundle params) {
                // The control answer returns to the inner player; the Bundle is passed on as the
                // same object.
                return handler.onSourceNetCtrl(PlayerWrapper.this, event, params);
            }

            @Override
            public void onSourceNetEvent(ImgoBasePlayer mp, int event, android.os.Bundle params) {
                // Event reports pass the same event code and Bundle with the player swapped.
                handler.onSourceNetEvent(PlayerWrapper.this, event, params);
            }
        });
    }
}
