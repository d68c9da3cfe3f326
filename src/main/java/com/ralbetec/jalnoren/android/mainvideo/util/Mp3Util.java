/*
 * Plays one short sound at a time from a single static MediaPlayer held in player, with every
 * entry point synchronized on the class. play first stops and releases whatever is playing, then
 * creates, configures and starts a new player and stores it. stop or the completion listener later
 * releases that player. Because only one player field exists, starting any prompt always cuts off
 * the one before it, and callers need no set-up or tear-down order beyond calling stop when the
 * screen goes away.
 */
package com.ralbetec.jalnoren.android.mainvideo.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.ralbetec.jalnoren.android.mainvideo.R;

/**
 * Plays the screens' voice prompts from res/raw: the splash sound, the watch-time prompts (one per
 * period of the day, and the one of the watch-time screen) and the day / night rest prompts. One
 * prompt plays at a time: play stops the one playing; stop ends it.
 */
public final class Mp3Util {

    private static final String TAG = "Mp3Util";

    /**
     * The only player that may be playing; it is null when idle and is read and written only
     * inside synchronized methods.
     */
    private static MediaPlayer player;

    /** The prompts, each with its sound in res/raw. */
    public enum Mp3 {
        /**
         * Each constant carries the raw resource id passed to MediaPlayer.create; the watch-time
         * constants here all share one resource, so they differ only as enum values.
         */
        SPLASH(R.raw.splash),
        WATCH_TIME_AUDIO(R.raw.watch_time),
        WATCH_TIME_DEFAULT(R.raw.watch_time),
        WATCH_TIME_3_6(R.raw.watch_time),
        WATCH_TIME_6_8(R.raw.watch_time),
        WATCH_TIME_8_9(R.raw.watch_time),
        WATCH_TIME_9_10(R.raw.watch_time),
        WATCH_TIME_10_1130(R.raw.watch_time),
        WATCH_TIME_1130_13(R.raw.watch_time),
        WATCH_TIME_13_14(R.raw.watch_time),
        WATCH_TIME_14_15(R.raw.watch_time),
        WATCH_TIME_15_16(R.raw.watch_time),
        WATCH_TIME_16_17(R.raw.watch_time),
        WATCH_TIME_17_18(R.raw.watch_time),
        WATCH_TIME_18_21(R.raw.watch_time),
        WATCH_TIME_21_0(R.raw.watch_time),
        SLEEP_DAY(R.raw.sleep_day),
        SLEEP_NIGHT(R.raw.sleep_night);

        private final int rawId;

        Mp3(int rawId) {
            this.rawId = rawId;
        }

        public int getRawId() {
            return rawId;
        }
    }

    /**
     * Private, so the class is used only through its static methods.
     */
    private Mp3Util() {
    }

    /** Plays mp3 (stopping the prompt that plays); the splash sound plays at 30 % volume. */
    public static synchronized void play(Context context, Mp3 mp3) {
        if (context == null || mp3 == null) {
            return;
        }
        // Stopping first releases the old player before a new one is made, so two prompts never
        // overlap and no earlier player is left unreleased.
        stop();
        try {
            // The application context keeps the player from holding a reference to the calling
            // screen; create returns null when the resource cannot be prepared, which is handled
            // next.
            MediaPlayer mp = MediaPlayer.create(context.getApplicationContext(), mp3.getRawId());
            if (mp == null) {
                Log.w(TAG, "cannot play " + mp3);
                return;
            }
            if (mp3 == Mp3.SPLASH) {
                mp.setVolume(0.3f, 0.3f);
            }
            // On natural completion the finished player releases itself, so a prompt that plays to
            // its end needs no stop call.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finished) {
                    release(finished);
                }
            });
            // Stored before start, so if start throws, the catch's stop call finds and releases
            // this player.
            player = mp;
            mp.start();
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot play " + mp3, e);
            stop();
        }
    }

    /** Stops the prompt that plays, if any. */
    public static synchronized void stop() {
        // The field is taken and cleared before the player is stopped, so a completion callback
        // that arrives later sees a different player and does not release it a second time.
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                // stop can throw IllegalStateException in states where stopping is not allowed;
                // release below still runs either way.
                mp.stop();
            } catch (IllegalStateException ignored) {
                // not started yet or already completed
            }
            mp.release();
        }
    }

    private static synchronized void release(MediaPlayer finished) {
        // The field is cleared only if it still points at the finished player, so the late
        // completion of an older prompt never clears a newer one.
        if (player == finished) {
            player = null;
        }
        finished.release();
    }
}
