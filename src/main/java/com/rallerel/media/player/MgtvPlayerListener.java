/*
 * App-facing callbacks for ImgoMediaPlayer. They match the ImgoBasePlayer callbacks without the
 * player argument, so an app's listener is not told which inner player fired.
 */
package com.rallerel.media.player;

import android.os.Bundle;

/**
 * The listeners an app sets on ImgoMediaPlayer (the player argument left out).
 */
public interface MgtvPlayerListener {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion(int currentPos, int gap);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnBufferingTimeoutListener {
        boolean onBufferingTimeout(int currentPos, int timeout);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(int result, int seekPos);
    }

    /**
     * Takes only width and height; the two extra values of ImgoBasePlayer's size callback are not
     * part of this form.
     */
    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnSwitchSourceListener {
        void onSwitchSourceComplete(String url, int currentPos, int total);

        void onSwitchSourceInfo(String url, int infoIdx, int infoArg);

        void onSwitchSourceFailed(String url, int errcode, int errcodeEx);
    }

    /**
     * Same pair as ImgoBasePlayer.SourceNetHandler: a boolean control answer and a plain event
     * report, each with a Bundle of parameters.
     */
    interface OnSourceNetHandledListener {
        boolean onSourceNetCtrl(int event, Bundle params);

        void onSourceNetEvent(int event, Bundle params);
    }
}
