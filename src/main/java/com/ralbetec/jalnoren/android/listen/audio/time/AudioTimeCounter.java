/*
 * Keeps one sleep timer on the main thread and stores the play mode and two after-timer flags in
 * private shared preferences. A clock timer posts finishTask for the chosen time and runs whether
 * or not audio plays. A to-end timer is armed with the audio's remaining time, stopped by
 * pauseCount and armed again by restartCount. When finishTask fires, it clears the timer, sets
 * both flags and sends the pause command; a new timer or resetCount clears the flags again.
 */
package com.ralbetec.jalnoren.android.listen.audio.time;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetec.jalnoren.android.audio.Util.MusicServiceCommands;

/**
 * The sleep timer of the play page and its play mode (0 in order, 1 repeat one). The parent picks
 * a time in {@link #showTimerDialog()}: off, to the end of this audio, or 10/20/30/60 minutes.
 * When the time is up the music is paused and the flags "watch time finished" and "jump to the
 * next audio on the next play" are kept until {@link #resetCount()}. A timer to the end of the
 * audio is paused and restarted with the audio ({@link #pauseCount}, {@link #restartCount}).
 */
public class AudioTimeCounter {

    private static final String TAG = "AudioTimeCounter";
    private static final String PREFS = "audio_time_counter";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_WATCH_TIME_FINISH = "watch_time_finish";
    private static final String KEY_NEED_JUMP_NEXT = "need_jump_next";

    /** Choices of the timer dialog, in minutes; 0 = off, -1 = to the end of this audio. */
    static final int[] CHOICES = {0, -1, 10, 20, 30, 60};
    static final String[] CHOICE_NAMES = {"不开启", "播完当前", "10分钟", "20分钟", "30分钟", "60分钟"};

    private final Context context;
    private final AudioTimeListener listener;
    private final SharedPreferences prefs;
    /**
     * Main-looper handler, so finishTask, and with it onTimeUp, runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean counting;
    /**
     * True only while finishTask is posted; counting stays true while a timer waits for playback.
     */
    private boolean running;
    private boolean toAudioEnd;
    private long endAt;
    /**
     * Milliseconds left when the timer was last set or paused.
     */
    private long remain;
    private int bottomOffset;
    private AlertDialog dialog;

    /**
     * A single Runnable instance, so removeCallbacks cancels exactly the posted task.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            onTimeUp();
        }
    };

    public AudioTimeCounter(Context context, AudioTimeListener listener) {
        this.context = context;
        this.listener = listener;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getPlayMode() {
        // Defaults to 0, in order, when never saved.
        return prefs.getInt(KEY_PLAY_MODE, 0);
    }

    public void savePlayMode(int playMode) {
        prefs.edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }

    public boolean isWatchTimeFinish() {
        return prefs.getBoolean(KEY_WATCH_TIME_FINISH, false);
    }

    public boolean isNeedJumpNext() {
        return prefs.getBoolean(KEY_NEED_JUMP_NEXT, false);
    }

    /** Whether a timer is set (running or paused with the audio). */
    public boolean isCounting() {
        return counting;
    }

    /**
     * (Re)starts the timer with that many milliseconds left; toAudioEnd marks a timer that runs to
     * the end of the audio (and is paused with it).
     */
    public void restartCount(long remainMillis, boolean toAudioEnd) {
        // Cancels any earlier post first, so a restart never leaves two tasks pending.
        handler.removeCallbacks(finishTask);
        this.toAudioEnd = toAudioEnd;
        this.remain = Math.max(0L, remainMillis);
        counting = true;
        // A new timer clears the flags a finished one left.
        prefs.edit().putBoolean(KEY_WATCH_TIME_FINISH, false).putBoolean(KEY_NEED_JUMP_NEXT, false).apply();
        // While the player is paused the timer is kept but not posted; the next restartCount call
        // arms it.
        if (listener != null && listener.isPause()) {
            running = false;
            Log.i(TAG, "timer set, waiting for play: " + remain + " ms");
            return;
        }
        running = true;
        // elapsedRealtime is not moved by wall-clock changes.
        endAt = SystemClock.elapsedRealtime() + remain;
        handler.postDelayed(finishTask, remain);
        Log.i(TAG, "timer runs: " + remain + " ms" + (toAudioEnd ? " (to the end of the audio)" : ""));
    }

    /** The audio was paused: a timer to its end stops with remainMillis left; a clock timer runs on. */
    public void pauseCount(long remainMillis) {
        // Only a to-end timer stops with the audio; a clock timer, or no timer, is left alone.
        if (!counting || !toAudioEnd) {
            return;
        }
        handler.removeCallbacks(finishTask);
        running = false;
        remain = Math.max(0L, remainMillis);
    }

    /** Clears the timer and the flags it left. */
    public void resetCount() {
        handler.removeCallbacks(finishTask);
        counting = false;
        running = false;
        remain = 0L;
        prefs.edit().putBoolean(KEY_WATCH_TIME_FINISH, false).putBoolean(KEY_NEED_JUMP_NEXT, false).apply();
    }

    private void onTimeUp() {
        Log.i(TAG, "time is up");
        // Clears the timer state but leaves the flags in preferences, so they outlive this object
        // until resetCount or a new timer.
        counting = false;
        running = false;
        prefs.edit().putBoolean(KEY_WATCH_TIME_FINISH, true).putBoolean(KEY_NEED_JUMP_NEXT, true).apply();
        MusicServiceCommands.sendPause(context);
    }

    /** The parent picks the timer. */
    public void showTimerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("定时关闭");
        builder.setItems(CHOICE_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // which indexes CHOICES in step with CHOICE_NAMES; both hold six entries in the
                // same order, so adding a choice means changing both arrays.
                choose(CHOICES[which]);
            }
        });
        builder.setNegativeButton("取消", null);
        // Kept so applyOffset can move the dialog later when the navigation bar changes.
        dialog = builder.create();
        dialog.show();
        // Must come after show: applyOffset does nothing unless the dialog is showing.
        applyOffset();
    }

    /** minutes: 0 off, -1 to the end of the audio, else that many minutes. */
    void choose(int minutes) {
        if (minutes == 0) {
            resetCount();
        } else if (minutes < 0) {
            // Uses the audio's remaining time. With no listener the pause check is skipped, so the
            // timer is posted with 0 ms and fires at once.
            restartCount(listener == null ? 0L : listener.getCurrentWatchTime(), true);
        } else {
            // For example, 20 minutes gives 20 * 60 * 1000 = 1,200,000 ms, computed in long.
            restartCount(minutes * 60L * 1000L, false);
        }
    }

    /** The virtual navigation bar appeared: the timer dialog keeps clear of it. */
    public void onVirtualBarShow(int height) {
        bottomOffset = height;
        applyOffset();
    }

    public void onVirtualBarHide(int height) {
        bottomOffset = height;
        applyOffset();
    }

    private void applyOffset() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // With bottom gravity, y lifts the dialog that many pixels above the bottom edge,
            // clear of the bar.
            params.y = bottomOffset;
            window.setAttributes(params);
        }
    }
}
