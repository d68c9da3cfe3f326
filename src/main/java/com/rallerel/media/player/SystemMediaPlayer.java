/*
 * Puts android.media.MediaPlayer behind the ImgoBasePlayer interface. The constructor registers
 * one platform callback per event, and each one forwards to the matching listener field of the
 * base class with this wrapper as the source. Most other methods pass straight through. Queries
 * that MediaPlayer rejects in some states are caught and turned into 0 or false. switchVideoSource
 * resets the player onto a new url. It swaps in a one-off prepared callback that restores position
 * and play state, then puts the normal forwarding callback back.
 */
package com.rallerel.media.player;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * ImgoBasePlayer over android.media.MediaPlayer.
 */
public class SystemMediaPlayer extends ImgoBasePlayer {

    private final MediaPlayer player;
    /**
     * Last url passed to setDataSource or switchVideoSource; setting a MediaDataSource leaves it
     * unchanged.
     */
    private String dataSource;
    private int bufferingPercent;
    /**
     * Changes only when setPlaybackParams succeeds, so it shows the last speed actually applied.
     */
    private float speed = 1.0f;
    /**
     * Target of the latest seekTo, kept because MediaPlayer's seek-complete callback carries no
     * position.
     */
    private int lastSeekPos;

    public SystemMediaPlayer() {
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared(SystemMediaPlayer.this);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Returning false when no listener is set tells MediaPlayer the info went
                // unhandled.
                return infoListener != null && infoListener.onInfo(SystemMediaPlayer.this, what, extra);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false (no listener, or the listener declines) makes MediaPlayer go on
                // to call the completion callback.
                return errorListener != null && errorListener.onError(SystemMediaPlayer.this, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    // safePosition reports 0 if the player rejects the position query when
                    // completion arrives.
                    completionListener.onCompletion(SystemMediaPlayer.this, safePosition(), 0);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Stored before forwarding, so the getters below return the latest percent even
                // when no listener is set.
                bufferingPercent = percent;
                if (bufferingUpdateListener != null) {
                    bufferingUpdateListener.onBufferingUpdate(SystemMediaPlayer.this, percent);
                }
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (seekCompleteListener != null) {
                    // With overlapping seeks, every completion reports the most recent target, not
                    // the one that finished.
                    seekCompleteListener.onSeekComplete(SystemMediaPlayer.this, 0, lastSeekPos);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (videoSizeListener != null) {
                    videoSizeListener.onVideoSizeChanged(SystemMediaPlayer.this, width, height, 1, 1);
                }
            }
        });
    }

    /**
     * Turns the IllegalStateException that MediaPlayer throws in states without a position into 0.
     */
    private int safePosition() {
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void setDataSource(String url) throws IOException {
        dataSource = url;
        player.setDataSource(url);
    }

    @Override
    public void setDataSource(MediaDataSource source) throws IOException {
        // MediaPlayer.setDataSource(MediaDataSource) exists only from API 23. Older devices get an
        // IOException instead of a missing-method error.
        if (Build.VERSION.SDK_INT < 23) {
            throw new IOException("media data source needs API 23");
        }
        player.setDataSource(source);
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void seekTo(int msec) {
        lastSeekPos = msec;
        player.seekTo(msec);
    }

    @Override
    public void reset() {
        // Clears the buffering percent with the player; speed and lastSeekPos keep their values.
        bufferingPercent = 0;
        player.reset();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public long getCurrentPosition() {
        return safePosition();
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            // 0 when the state forbids the query. MediaPlayer itself returns -1 when no duration
            // is known, as with a live stream.
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public int getBufferingPercent() {
        return bufferingPercent;
    }

    @Override
    public int getBufferedPercentage() {
        // Returns the same buffering value as getBufferingPercent.
        return bufferingPercent;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Below API 23 the request is ignored and speed keeps its old value.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams params = player.getPlaybackParams();
                player.setPlaybackParams(params.setSpeed(speed));
                this.speed = speed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    /**
     * Restarts on the new url and seeks to currentPos once prepared; the switch listener hears the
     * outcome.
     */
    @Override
    public void switchVideoSource(final String url, final int currentPos, int what, int encryptFlag) throws IOException {
        // Read before reset, because reset stops playback and isPlaying would then be false.
        final boolean wasPlaying = isPlaying();
        player.reset();
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            // If the new url is rejected, the listener gets -1 and 0, and the exception is
            // rethrown. The player is left reset, and dataSource still holds the previous url.
            if (switchSourceListener != null) {
                switchSourceListener.onSwitchSourceFailed(this, url, -1, 0);
            }
            throw e;
        }
        dataSource = url;
        // This callback replaces the forwarding one for the first prepare only, so
        // preparedListener does not hear about this prepare.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.seekTo(currentPos);
                if (wasPlaying) {
                    mp.start();
                }
                if (switchSourceListener != null) {
                    // getDuration is read right after seeking, from the newly prepared source.
                    switchSourceListener.onSwitchSourceComplete(SystemMediaPlayer.this, url, currentPos, (int) getDuration());
                }
                // Puts back a callback that forwards later prepares to preparedListener, as the
                // constructor's callback does.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp2) {
                        if (preparedListener != null) {
                            preparedListener.onPrepared(SystemMediaPlayer.this);
                        }
                    }
                });
            }
        });
        player.prepareAsync();
    }

    public String getDataSource() {
        return dataSource;
    }
}
