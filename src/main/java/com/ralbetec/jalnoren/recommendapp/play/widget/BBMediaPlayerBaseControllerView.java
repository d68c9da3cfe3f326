/*
 * Holds the show and hide timing and the progress loop that every player control shares, while
 * subclasses supply the views and the actual hiding. showWithTimeout marks the controls shown,
 * starts a MSG_PROGRESS loop on the main-thread handler and schedules MSG_HIDE. hide() cancels any
 * pending timed hide and calls hideController. The subclass must call onHidden once the controls
 * are really gone, because that is what ends the loop. Detaching from the window drops every
 * pending message.
 */
package com.ralbetec.jalnoren.recommendapp.play.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;

/**
 * Base of the OLD song player's controls over a {@link BBMediaPlayerVideoView}: showing them
 * (for a time, then hiding), refreshing the progress once a second while shown, and the hooks the
 * controls implement (their views, listeners, lock state, hiding, progress).
 */
public abstract class BBMediaPlayerBaseControllerView extends FrameLayout {

    /** How long the controls stay after show(), in ms. */
    public static final int DEFAULT_TIMEOUT = 3000;
    /** Message: hide the controls (the subclass re-sends it while loading). */
    static final int MSG_HIDE = 17;
    /** Message: refresh the progress and schedule the next refresh. */
    static final int MSG_PROGRESS = 18;

    /**
     * Taken from the view's context in every constructor, so subclasses can inflate their layouts
     * in initViews.
     */
    protected final LayoutInflater layoutInflater;
    /**
     * Set through setPlayer; while it is null the progress loop does not refresh and does not
     * re-post itself.
     */
    protected BBMediaPlayerVideoView player;
    /**
     * Left to subclasses; nothing in this class reads or writes it.
     */
    protected boolean isDragging;
    /**
     * True from showWithTimeout until onHidden. The progress loop checks it before each refresh,
     * and only onHidden clears it.
     */
    private boolean showing;

    /**
     * Bound to the main looper, so refreshes and hides run on the UI thread whichever thread posts
     * them.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    hide();
                    break;
                case MSG_PROGRESS:
                    // Re-posts itself every second only while the controls are shown and a player
                    // is set; once onHidden clears showing or removes the message, the chain ends.
                    if (showing && player != null) {
                        refreshProgress();
                        sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public BBMediaPlayerBaseControllerView(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    public BBMediaPlayerBaseControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    public BBMediaPlayerBaseControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutInflater = LayoutInflater.from(context);
    }

    /** Inflates and finds the controls. */
    abstract void initViews();

    /**
     * Subclasses attach their click and seek listeners here.
     */
    abstract void bindListeners();

    /** Shows the lock or the controls, as PlayActivity.isLock says. */
    abstract void updateLockView();

    /** Hides the controls (or puts it off while loading). */
    abstract void hideController();

    /** Shows the player's position and buffer. */
    abstract void refreshProgress();

    /**
     * Subclasses report whether the loading mark is up.
     */
    public abstract boolean isLoading();

    /** The player the controls drive. */
    public void setPlayer(BBMediaPlayerVideoView player) {
        this.player = player;
    }

    public BBMediaPlayerVideoView getPlayer() {
        return player;
    }

    /** Shows the controls for the default time. */
    public void show() {
        showWithTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Same effect as show().
     */
    public void showController() {
        show();
    }

    /** Shows the controls; they hide after timeout ms, or stay when timeout is 0. */
    public void showWithTimeout(int timeout) {
        showing = true;
        setVisibility(View.VISIBLE);
        updateLockView();
        // Removing before sending keeps a single refresh chain. Without it, calling show twice
        // would run two loops, each refreshing once a second.
        handler.removeMessages(MSG_PROGRESS);
        handler.sendEmptyMessage(MSG_PROGRESS);
        // Each show restarts the hide countdown, so repeated taps keep the controls up; with
        // timeout 0 the old pending hide is still cancelled and no new one is set.
        handler.removeMessages(MSG_HIDE);
        if (timeout > 0) {
            handler.sendEmptyMessageDelayed(MSG_HIDE, timeout);
        }
    }

    public void hide() {
        // Drops a pending timed hide so it cannot fire after this direct hide.
        handler.removeMessages(MSG_HIDE);
        hideController();
    }

    public boolean isShowing() {
        return showing;
    }

    /** Called once the controls are hidden: the progress refresh stops. */
    protected void onHidden() {
        showing = false;
        handler.removeMessages(MSG_PROGRESS);
    }

    /** Back to the start for the next song: empty bar, zero times. */
    public void resetProgress() {
        // Each view is looked up by id and skipped if absent, so a subclass layout that lacks one
        // of them still resets the rest.
        SeekBar bar = (SeekBar) findViewById(R.id.bb_controller_seekbar);
        if (bar != null) {
            bar.setProgress(0);
            bar.setSecondaryProgress(0);
        }
        TextView current = (TextView) findViewById(R.id.bb_controller_textview_video_current_time);
        TextView total = (TextView) findViewById(R.id.bb_controller_textview_video_total_time);
        if (current != null) {
            current.setText("00:00");
        }
        if (total != null) {
            total.setText("00:00");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every message and callback, which ends the progress loop and any
        // pending hide once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
