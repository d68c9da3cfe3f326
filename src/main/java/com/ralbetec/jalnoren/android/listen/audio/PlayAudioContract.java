/*
 * Splits the play page into a view that only reacts to player events and a presenter that holds
 * the media controller. The page calls onBrowserConnected once connected, then issues commands. It
 * receives the connection, the metadata and the playback state back through the view's three
 * callbacks.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

/**
 * The play page and its presenter, which drives the music service through the media controller.
 * The page calls the presenter's commands (play, pause, skipToNext, ...); the presenter runs
 * them on the media controller.
 */
public class PlayAudioContract {

    public interface PlayAudioView extends IView {
        /** Connected to the player, in this state. */
        void onConnect(PlaybackStateCompat playbackState);

        /** The audio now in the player. */
        void onMetadataChanged(AudioDetailBean audioDetail);

        void onPlaybackStateChanged(PlaybackStateCompat playbackState);
    }

    public interface Presenter extends IPresenter<PlayAudioView> {

        AudioDetailBean getAudioDetail();

        PlaybackStateCompat getPlaybackState();

        /** The page is connected to the player: sync with its controller. */
        void onBrowserConnected();

        void playNext();

        void playFromDetail();

        void playCurrent();

        void play();

        void pause();

        void skipToPrevious();

        void skipToNext();

        void setSingleRepeatMode();

        void setOrderRepeatMode();

        /**
         * Position in milliseconds, the unit of PlaybackStateCompat positions.
         */
        void seekTo(long pos);

        void unregisterCallback();

        /**
         * Passes a custom command name, its parameters and a result receiver through to the
         * controller, in the form MediaControllerCompat.sendCommand takes them.
         */
        void sendControllerCommand(String command, Bundle params, ResultReceiver cb);
    }
}
