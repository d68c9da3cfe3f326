/*
 * Keeps a SparseArray of engines keyed by player type and forwards every playback call to the
 * engine of the current type, so a page can switch engines without changing its calls. It is also
 * the listener of the native engine: events pass through onPlayStateChanged and the other
 * callbacks, which update the playing flag before reaching the page's listener. Every change of
 * that flag goes through onPlayingChanged. When a played stretch starts it posts the interceptor
 * timers; when it ends it cancels them and reports the elapsed time to the time policies. The
 * constructor registers a connectivity receiver, so release must be called to unregister it and
 * drop pending timers.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.videocore.base.IVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.base.OnConnectStateChangedListener;
import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.player.VideoPlayControl;
import com.ralbetec.jalnoren.android.videocore.policy.IVideoPolicy;
import com.ralbetec.jalnoren.android.videocore.policy.PlayTimePolicy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The player of the video page. It holds one engine per player type (1 native, 2 external,
 * 3 mango; the native one is built here, the others are set by the page), plays through the
 * engine of the current type, in video or audio mode, and passes the engine's events to the
 * page's listener.
 * <p>
 * While playing it runs the interceptors: each {@link IVideoPolicy} interrupts after its policy
 * time (at once when 0 or less, never when Integer.MAX_VALUE), each {@link PlayTimePolicy} is
 * told every played stretch and interrupts when its remaining time is played; the network
 * interceptor is asked when playing starts and when the connection changes.
 */
public class VideoPlayerManager implements PlayerListener {

    private static final String TAG = "VideoPlayerManager";

    public static final int PLAYER_NATIVE = 1;
    public static final int PLAYER_EXTERNAL = 2;
    public static final int PLAYER_MANGO = 3;

    private final Context context;
    private final PlayerListener listener;
    /**
     * The native engine is added at construction; other types come only through setPlayer.
     * current() returns null for a type nobody set, and every caller checks for that.
     */
    private final SparseArray<PlayerControl> players = new SparseArray<>();
    /**
     * Bound to the main looper, so interceptor callbacks run on the main thread whichever thread
     * started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IVideoPolicy> policies = new ArrayList<>();
    private final List<PlayTimePolicy> timePolicies = new ArrayList<>();
    /**
     * Holds the wrappers posted through post that have not run yet. cancelInterceptors removes
     * exactly these from the handler.
     */
    private final List<Runnable> pendingInterrupts = new ArrayList<>();
    private IVideoPolicy networkInterceptor;
    private OnConnectStateChangedListener connectStateListener;
    private BroadcastReceiver connectReceiver;

    private int playerType = PLAYER_NATIVE;
    private boolean audioMode;
    private boolean hasPlayerView;
    /**
     * Changed only through onPlayingChanged, which ignores a report of the state it already holds.
     */
    private boolean playing;
    /**
     * elapsedRealtime at the start of the part not yet counted. It moves forward each time played
     * time is added, so no stretch is counted twice.
     */
    private long playStartedAt;

    public VideoPlayerManager(Context context, PlayerListener listener) {
        this.context = context;
        this.listener = listener;
        // The manager itself listens to the native engine, so that engine's events come back
        // through the PlayerListener methods below.
        players.put(PLAYER_NATIVE, new VideoPlayControl(context, this));
        // The receiver stays registered until release.
        registerConnectReceiver();
    }

    // ------------------------------------------------------------ engines

    public void setPlayerType(int type) {
        // Choosing the current type again does nothing, so the running engine is not stopped.
        if (type != playerType) {
            PlayerControl old = players.get(playerType);
            if (old != null) {
                // The outgoing engine is stopped and its stretch is closed before the type
                // changes, so time played on it is counted and its timers are cancelled.
                old.stop();
            }
            onPlayingChanged(false);
            playerType = type;
            // The new engine must be bound through bindPlayerView before hasPlayerView reports
            // true.
            hasPlayerView = false;
        }
    }

    public void setPlayer(int type, IVideoPlayer player) {
        // Replaces any engine of that type, including the native one built in the constructor; the
        // replaced engine is not released here.
        players.put(type, player);
    }

    /** The engine of a type if it is one set by the page, else null. */
    public IVideoPlayer getPlayer(int type) {
        PlayerControl control = players.get(type);
        // Engines that are only a PlayerControl give null here, so callers such as
        // enableHardwareDecode skip them.
        return control instanceof IVideoPlayer ? (IVideoPlayer) control : null;
    }

    private PlayerControl current() {
        return players.get(playerType);
    }

    public boolean isNativePlayer() {
        return playerType == PLAYER_NATIVE;
    }

    public boolean isExternalPlayer() {
        return playerType == PLAYER_EXTERNAL;
    }

    public boolean isMangoPlayer() {
        return playerType == PLAYER_MANGO;
    }

    /** Builds the current engine's player on the view. */
    public void bindPlayerView(View view) {
        PlayerControl control = current();
        if (control != null) {
            // The old player is released and its stretch closed first, so binding to a new view
            // leaves no earlier player running and no timers pending.
            control.release();
            onPlayingChanged(false);
            control.initPlayer(view);
            hasPlayerView = true;
        }
    }

    /** As {@link #bindPlayerView(View)}, loading with the certificates in the streams. */
    public void bindPlayerView(View view, InputStream... ins) {
        PlayerControl control = current();
        if (control != null) {
            control.release();
            onPlayingChanged(false);
            control.initPlayer(view, ins);
            hasPlayerView = true;
        }
    }

    public boolean hasPlayerView() {
        // Requires both a bind since the last type change or release, and an engine that reports
        // its player ready.
        return hasPlayerView && current() != null && current().isPlayerReady();
    }

    public void setPlayerContainer(ViewGroup container) {
        PlayerControl control = current();
        if (control != null) {
            control.attachToContainer(container);
        }
    }

    public void enableHardwareDecode() {
        // Only engines that are IVideoPlayer take this setting; for any other engine the call does
        // nothing.
        IVideoPlayer player = getPlayer(playerType);
        if (player != null) {
            player.enableHardwareDecode();
        }
    }

    public void releaseExternalPlayer() {
        PlayerControl external = players.get(PLAYER_EXTERNAL);
        if (external != null) {
            external.release();
            // The stretch ends only when the external engine is the current one; releasing it
            // while another engine plays leaves that stretch running.
            if (playerType == PLAYER_EXTERNAL) {
                onPlayingChanged(false);
            }
        }
    }

    // ------------------------------------------------------------ modes

    public void switchToAudioMode() {
        // Only sets the flag that the page reads through isAudioMode; the engines are not told.
        audioMode = true;
    }

    public void switchToVideoMode() {
        audioMode = false;
    }

    public boolean isAudioMode() {
        return audioMode;
    }

    public boolean isVideoMode() {
        return !audioMode;
    }

    // ------------------------------------------------------------ playback

    public void setVideoPath(String url) {
        VideoLogger.log(TAG, "setVideoPath " + url);
        PlayerControl control = current();
        if (control != null) {
            control.prepare(url);
        }
    }

    /**
     * The definition is set on the engine before the URL is prepared. Engines that are not
     * IVideoPlayer ignore it.
     */
    public void setVideoPath(String url, String definition) {
        IVideoPlayer player = getPlayer(playerType);
        if (player != null) {
            player.setDefinition(definition);
        }
        setVideoPath(url);
    }

    public void start() {
        PlayerControl control = current();
        if (control != null) {
            control.play();
            // Counted as playing only if the engine reports playing right after play. Otherwise
            // the stretch starts when onPlayStateChanged later reports playing.
            onPlayingChanged(control.isPlaying());
        }
    }

    public void pause() {
        PlayerControl control = current();
        if (control != null) {
            control.pause();
        }
        // Outside the null check, so the stretch closes and the timers stop even without an
        // engine.
        onPlayingChanged(false);
    }

    public void stop() {
        PlayerControl control = current();
        if (control != null) {
            control.stop();
        }
        onPlayingChanged(false);
    }

    public void seekTo(long position) {
        PlayerControl control = current();
        if (control != null) {
            control.seekTo(position);
        }
    }

    public void release() {
        // Closing the stretch first reports the last played time to the time policies before the
        // engines are released.
        onPlayingChanged(false);
        for (int i = 0; i < players.size(); i++) {
            // Releases every engine, not only the current one.
            players.valueAt(i).release();
        }
        hasPlayerView = false;
        unregisterConnectReceiver();
        // Drops anything still queued on the handler, so no interceptor fires after release.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        PlayerControl control = current();
        return control != null && control.isPlaying();
    }

    public boolean isPaused() {
        PlayerControl control = current();
        return control != null && control.isPaused();
    }

    /** Whether the current engine has its player built, so playback can be started. */
    public boolean isPrepared() {
        PlayerControl control = current();
        return control != null && control.isPlayerReady();
    }

    public int getPlaybackState() {
        PlayerControl control = current();
        return control != null ? control.getPlaybackState() : 1;
    }

    public long getCurrentPosition() {
        PlayerControl control = current();
        return control != null ? control.getCurrentPosition() : 0L;
    }

    public long getDuration() {
        PlayerControl control = current();
        return control != null ? control.getDuration() : 0L;
    }

    // ------------------------------------------------------------ interceptors

    public void addInterceptors(IVideoPolicy policy) {
        // A policy that is already in the list is ignored, so it is never scheduled twice in one
        // stretch.
        if (policy != null && !policies.contains(policy)) {
            policies.add(policy);
        }
    }

    public void addInterceptors(PlayTimePolicy policy) {
        if (policy != null && !timePolicies.contains(policy)) {
            timePolicies.add(policy);
        }
    }

    public void setNetworkInterceptor(IVideoPolicy policy) {
        // Replaces any earlier network interceptor. Null turns it off both for the timers and for
        // connection changes.
        networkInterceptor = policy;
    }

    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        connectStateListener = listener;
    }

    /** Starts or ends a played stretch: schedules the interceptors, or counts the time played. */
    private void onPlayingChanged(boolean nowPlaying) {
        // Repeated reports of the same state are ignored. For example, start followed by the
        // engine's playing event schedules the interceptors only once.
        if (nowPlaying == playing) {
            return;
        }
        playing = nowPlaying;
        if (nowPlaying) {
            // addPlayedTime measures from this moment.
            playStartedAt = SystemClock.elapsedRealtime();
            scheduleInterceptors();
        } else {
            // Timers are cancelled before the time is counted, so no policy fires for a stretch
            // that has already ended.
            cancelInterceptors();
            addPlayedTime();
        }
    }

    private void addPlayedTime() {
        long now = SystemClock.elapsedRealtime();
        // Example: playStartedAt 5000 and now 65000 gives 60000 ms played; the max keeps the value
        // from going below 0.
        int played = (int) Math.max(0L, now - playStartedAt);
        // Moving the start forward lets a time-policy timer count part of a stretch while it runs;
        // the end of the stretch then counts only what follows.
        playStartedAt = now;
        for (PlayTimePolicy policy : timePolicies) {
            // Disabled policies are not told, and the time they miss is not counted for them
            // later.
            if (policy.isPolicyEnabled()) {
                policy.onWatchTimeAdded(played);
            }
        }
    }

    private void scheduleInterceptors() {
        for (final IVideoPolicy policy : policies) {
            // Each timer counts from the start of this stretch, not of the video, because a pause
            // cancels all of them.
            schedule(policy);
        }
        if (networkInterceptor != null) {
            schedule(networkInterceptor);
        }
        for (final PlayTimePolicy policy : timePolicies) {
            if (!policy.isPolicyEnabled()) {
                continue;
            }
            // Example: 300000 remaining fires the interrupt 300000 ms after playing starts, unless
            // a pause cancels it first.
            int remaining = policy.getRemainingTime();
            // Integer.MAX_VALUE means no limit, so no timer is posted.
            if (remaining == Integer.MAX_VALUE) {
                continue;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked so that time since the last stretch ended, when nothing played, is
                    // not added.
                    if (playing) {
                        // the stretch played so far is counted before the page is told
                        addPlayedTime();
                    }
                    policy.interrupt();
                }
            }, remaining);
        }
    }

    private void schedule(final IVideoPolicy policy) {
        // A time of 0 or less runs at the handler's next turn, because post raises it to 0.
        int time = policy.getPolicyTime();
        // Integer.MAX_VALUE means this policy never interrupts.
        if (time == Integer.MAX_VALUE) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                policy.onInterrupt();
                // A repeating policy is posted again with its time read anew, but only while still
                // playing; otherwise the next stretch schedules it.
                if (policy.isRepeat() && playing) {
                    schedule(policy);
                }
            }
        }, time);
    }

    private void post(final Runnable action, long delay) {
        // The wrapper removes itself from pendingInterrupts when it runs, so the list holds only
        // timers that are still pending.
        Runnable once = new Runnable() {
            @Override
            public void run() {
                // Inside the anonymous class, this is the wrapper, the same object that was added
                // to the list.
                pendingInterrupts.remove(this);
                action.run();
            }
        };
        pendingInterrupts.add(once);
        // Negative delays are raised to 0.
        handler.postDelayed(once, Math.max(0L, delay));
    }

    private void cancelInterceptors() {
        // Each wrapper is removed from the handler by identity, then the list is emptied.
        for (Runnable r : pendingInterrupts) {
            handler.removeCallbacks(r);
        }
        pendingInterrupts.clear();
    }

    private void registerConnectReceiver() {
        connectReceiver = new BroadcastReceiver() {
            // Set per receiver, so only the first delivery after registering is checked for
            // stickiness.
            private boolean first = true;

            @Override
            public void onReceive(Context c, Intent intent) {
                // the sticky broadcast delivered on registering is no change
                if (first) {
                    first = false;
                    // CONNECTIVITY_ACTION is sticky, so registering delivers the current state at
                    // once; later deliveries skip this check.
                    if (isInitialStickyBroadcast()) {
                        return;
                    }
                }
                if (connectStateListener != null) {
                    connectStateListener.onConnectStateChanged();
                }
                // On a change the network interceptor is consulted only while playing. Its timer
                // is posted with the others at the start of each stretch.
                if (playing && networkInterceptor != null) {
                    networkInterceptor.onInterrupt();
                }
            }
        };
        try {
            context.registerReceiver(connectReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            // When registering fails the manager works without connection events, and
            // unregisterConnectReceiver skips the null receiver.
            connectReceiver = null;
        }
    }

    private void unregisterConnectReceiver() {
        if (connectReceiver != null) {
            try {
                // Exceptions are swallowed so release can finish even if the receiver is no longer
                // registered.
                context.unregisterReceiver(connectReceiver);
            } catch (Exception ignored) {
                // already gone
            }
            connectReceiver = null;
        }
    }

    // ------------------------------------------------------------ engine events

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        // Counted as playing only when the engine wants to play and reports state 3; any other
        // pair ends the stretch.
        onPlayingChanged(playWhenReady && playbackState == 3);
        if (listener != null) {
            listener.onPlayStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onPlayFailed(int what, VideoException error) {
        // A failure ends the stretch before the page hears of it, so the timers are cancelled and
        // the played time is counted.
        onPlayingChanged(false);
        if (listener != null) {
            listener.onPlayFailed(what, error);
        }
    }

    @Override
    public void onNetSpeed(double speed) {
        if (listener != null) {
            listener.onNetSpeed(speed);
        }
    }

    @Override
    public void onTracksChanged() {
        if (listener != null) {
            listener.onTracksChanged();
        }
    }
}
