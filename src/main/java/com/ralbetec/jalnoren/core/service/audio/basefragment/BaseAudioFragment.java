/*
 * Brings the player's state into a fragment for as long as the fragment is started. onStart
 * creates a MediaBrowserCompat and connects. On connection a controller is built from the session
 * token, and connectController registers the callback, subscribes to the root and replays the
 * current metadata, state and queue into the hooks. Later player changes arrive through
 * controllerCallback, and the dispatch methods fan each one out to several hooks that share the
 * same data. currentAudio and lastState carry over between reports so that the "changed" flags can
 * be computed. onStop undoes the connection in reverse order, so onStart and onStop must come in
 * pairs.
 */
package com.ralbetec.jalnoren.core.service.audio.basefragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import com.ralbetec.jalnoren.core.service.baseview.BaseVisibilityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of a page that shows (and starts) audio: while started it is connected to the music
 * service (android.audio.MusicService) through a MediaBrowser, keeps its MediaController in
 * mediaController (also mMediaController, and set on the activity) and hears the player's changes
 * through the hooks below, all optional. It is not generic, so pages that extend it without type
 * arguments keep the hooks' parameter types (List<AudioDetailBean>, List<QueueItem>). playAudio/play start an audio of a queue by its token:
 * playFromMediaId(token) with the queue type in the extras under {@link #EXTRA_QUEUE_TYPE}.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseAudioFragment extends BaseVisibilityFragment {

    private static final String TAG = "BaseAudioFragment";
    /**
     * Given as a class name string to ComponentName, not as a class reference.
     */
    public static final String MUSIC_SERVICE_CLASS = "com.ralbetec.jalnoren.android.audio.MusicService";
    /** Extra of playFromMediaId: the queue type (AudioBelongPlayQueueBean JSON) of the audio. */
    public static final String EXTRA_QUEUE_TYPE = "queue_type";

    /**
     * Set and cleared together with mMediaController; subclasses may read either one.
     */
    protected MediaControllerCompat mediaController;
    protected MediaControllerCompat mMediaController;
    private MediaBrowserCompat mediaBrowser;
    /**
     * Last audio reported by the player; null before any metadata or when the player has none.
     */
    private AudioDetailBean currentAudio;
    /**
     * releaseController does not reset it, so after reconnecting the first state is compared with
     * the last state before the disconnect.
     */
    private int lastState = PlaybackStateCompat.STATE_NONE;

    /**
     * Registered in connectController and unregistered in releaseController.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            dispatchPlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // fromPlayer is true here, so a different token counts as a change.
            dispatchMetadata(metadata, true);
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
            dispatchQueue(queue);
        }

        // Only the hook is called; the controller stays set until onConnectionSuspended or onStop.
        @Override
        public void onSessionDestroyed() {
            onPlayerReset();
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            try {
                // If this throws, mediaController stays null, so play does nothing until a later
                // connection succeeds.
                connectController(new MediaControllerCompat(getContext(), mediaBrowser.getSessionToken()));
            } catch (RemoteException | RuntimeException e) {
                Log.e(TAG, "could not connect to the music service", e);
            }
        }

        @Override
        public void onConnectionSuspended() {
            // The controller is dropped before the hook runs, so onPlayerReset sees no controller.
            releaseController();
            onPlayerReset();
        }
    };

    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback = new MediaBrowserCompat.SubscriptionCallback() {
        @Override
        public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {
            // Items without description extras are skipped, so the list can be shorter than
            // children; the same list instance goes to all three hooks.
            List<AudioDetailBean> list = new ArrayList<>();
            for (MediaBrowserCompat.MediaItem item : children) {
                if (item.getDescription() != null && item.getDescription().getExtras() != null) {
                    list.add(AudioProviderUtil.createAudioDetailBean(item.getDescription().getExtras()));
                }
            }
            BaseAudioFragment.this.onPlayListLoaded(list);
            BaseAudioFragment.this.onPlaylistLoaded(list);
            BaseAudioFragment.this.onChildrenLoaded(list);
        }
    };

    // ---- hooks (all optional) ----

    /** Whether this page connects to the player at all. */
    protected boolean isPlayerEnabled() {
        return true;
    }

    /** Whether the player starts playing when the page connects and nothing plays yet. */
    protected boolean isAutoPlayEnabled() {
        return false;
    }

    /** Whether the page shows the player's state in its own controls (refreshPlayState/updatePlayState). */
    protected boolean needsPlaybackControl() {
        return true;
    }

    /** Page name the audio started here is recorded under. */
    protected String getPageName() {
        // getPageTag and getAudioPageType fall back to this, so overriding it changes all three.
        return getClass().getSimpleName();
    }

    protected String getPageTag() {
        return getPageName();
    }

    protected String getAudioPageType() {
        return getPageName();
    }

    /** playStateChanged: the state differs from the one reported before. */
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audio, boolean playStateChanged) {
    }

    /** changed: another audio than before (false for the first report after connecting). */
    protected void onAudioChanged(AudioDetailBean audio, boolean changed) {
    }

    protected void onMetadataChanged(AudioDetailBean audio, boolean changed) {
    }

    protected void onAudioDetailChanged(AudioDetailBean audio, boolean changed) {
    }

    protected void onAudioStart(AudioDetailBean audio, boolean changed) {
    }

    protected void onPlayListLoaded(List<AudioDetailBean> playList) {
    }

    protected void onPlaylistLoaded(List<AudioDetailBean> playList) {
    }

    protected void onChildrenLoaded(List<AudioDetailBean> playList) {
    }

    protected void onPlayListChanged(List<AudioDetailBean> playList) {
    }

    protected void onPlaylistUpdated(List<AudioDetailBean> playList) {
    }

    protected void onPlayListUpdated(List<AudioDetailBean> playList) {
    }

    protected void onPlayListAppended(List<AudioDetailBean> playList) {
    }

    protected void onPlayQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    protected void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    /** The player's queue as found on connecting (empty list when it has none). */
    protected void onPlayQueueInit(List<MediaSessionCompat.QueueItem> queue) {
    }

    /** The player went away or was reset. */
    protected void onPlayerReset() {
    }

    /** The current audio played to its end. */
    protected void onAudioFinish() {
    }

    /** Part of the audio is cached (percent) for the url. */
    protected void onCacheAvailable(int percentsAvailable, String url) {
    }

    /** The allowed listening time is used up (told by the player). */
    protected void onWatchTimeFinish() {
    }

    /** The listening time counted on this page is used up. */
    protected void onLocalWatchTimeFinish() {
    }

    /** Shows the player's state in the page's controls. */
    protected void refreshPlayState() {
    }

    protected void updatePlayState() {
    }

    // ---- playing ----

    /** Plays the audio with that token in its queue and opens the play page. */
    protected void playAudio(String audioToken, String queueType) {
        // The play page opens even when play returned early because the controller or token was
        // missing.
        play(audioToken, queueType);
        ArouterNavigator.getInstance().build(AudioPlayHelper.PLAY_PAGE_PATH).navigation();
    }

    /** Plays the audio with that token in its queue. */
    protected void play(String audioToken, String queueType) {
        // Before connecting, or with an empty token, the request is dropped without any report. A
        // null queueType is put into the extras as null.
        if (mediaController == null || TextUtils.isEmpty(audioToken)) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString(EXTRA_QUEUE_TYPE, queueType);
        mediaController.getTransportControls().playFromMediaId(audioToken, extras);
    }

    protected AudioDetailBean getCurrentAudio() {
        return currentAudio;
    }

    // ---- connection ----

    @Override
    public void onStart() {
        super.onStart();
        // The mediaBrowser null check stops a second connect when onStart repeats without onStop.
        if (isPlayerEnabled() && getContext() != null && mediaBrowser == null) {
            Context context = getContext();
            mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MUSIC_SERVICE_CLASS), connectionCallback, null);
            try {
                mediaBrowser.connect();
            } catch (RuntimeException e) {
                Log.e(TAG, "music service not available", e);
                // Cleared so the next onStart tries again.
                mediaBrowser = null;
            }
        }
    }

    @Override
    public void onStop() {
        // The controller callback is removed first, so no hook runs while the browser disconnects.
        releaseController();
        if (mediaBrowser != null) {
            try {
                if (mediaBrowser.isConnected()) {
                    // getRoot is only valid while connected, so unsubscribing is skipped
                    // otherwise. Any runtime failure is ignored and the browser is dropped
                    // regardless.
                    mediaBrowser.unsubscribe(mediaBrowser.getRoot());
                }
                mediaBrowser.disconnect();
            } catch (RuntimeException ignored) {
            }
            mediaBrowser = null;
        }
        super.onStop();
    }

    private void connectController(MediaControllerCompat controller) {
        // Both fields are set before anything is dispatched, so hooks called below can already use
        // play.
        mediaController = controller;
        mMediaController = controller;
        controller.registerCallback(controllerCallback);
        Activity activity = getActivity();
        if (activity != null) {
            // Stored on the activity so that other code, such as AudioPlayLauncher, can find the
            // controller through MediaControllerCompat.getMediaController.
            MediaControllerCompat.setMediaController(activity, controller);
        }
        // The connection may have dropped since onConnected, so the subscription is made only
        // while it still holds.
        if (mediaBrowser != null && mediaBrowser.isConnected()) {
            mediaBrowser.subscribe(mediaBrowser.getRoot(), subscriptionCallback);
        }
        // fromPlayer false: what already plays is reported with changed false, and onAudioStart is
        // not called for it.
        dispatchMetadata(controller.getMetadata(), false);
        dispatchPlaybackState(controller.getPlaybackState());
        List<MediaSessionCompat.QueueItem> queue = controller.getQueue();
        // onPlayQueueInit always gets a list (empty for a null queue), while the queue hooks only
        // run for a real queue.
        onPlayQueueInit(queue == null ? new ArrayList<MediaSessionCompat.QueueItem>() : queue);
        if (queue != null) {
            dispatchQueue(queue);
        }
        // Autoplay resumes only when the player has a current audio that is not playing; with no
        // metadata nothing starts.
        if (isAutoPlayEnabled() && controller.getMetadata() != null
                && AudioProviderUtil.getCurrentAudioPlayBackState(controller) != PlaybackStateCompat.STATE_PLAYING) {
            controller.getTransportControls().play();
        }
    }

    private void releaseController() {
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
        }
        mediaController = null;
        mMediaController = null;
    }

    private void dispatchMetadata(MediaMetadataCompat metadata, boolean fromPlayer) {
        // Example: previous token "a", new "b" gives changed true and "a" again gives false; with
        // either audio null, a player report counts as changed.
        AudioDetailBean audio = metadata == null ? null : AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
        boolean changed = fromPlayer && (currentAudio == null || audio == null
                || !TextUtils.equals(currentAudio.getAudioToken(), audio.getAudioToken()));
        currentAudio = audio;
        onAudioChanged(audio, changed);
        onMetadataChanged(audio, changed);
        onAudioDetailChanged(audio, changed);
        // Only a changed, non-null audio counts as a start.
        if (changed && audio != null) {
            onAudioStart(audio, true);
        }
        // Each metadata report refreshes the page controls after the hooks, so they read the new
        // currentAudio.
        if (needsPlaybackControl()) {
            refreshPlayState();
            updatePlayState();
        }
    }

    private void dispatchPlaybackState(PlaybackStateCompat state) {
        // A null state counts as STATE_NONE. Repeated reports of the same state, e.g. PLAYING then
        // PLAYING, give changed false.
        int newState = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
        boolean changed = newState != lastState;
        int previous = lastState;
        lastState = newState;
        onPlaybackStateChanged(state, currentAudio, changed);
        // Only a direct PLAYING to STOPPED step counts as finishing; PAUSED to STOPPED does not.
        if (changed && newState == PlaybackStateCompat.STATE_STOPPED && previous == PlaybackStateCompat.STATE_PLAYING) {
            onAudioFinish();
        }
        if (needsPlaybackControl()) {
            refreshPlayState();
            updatePlayState();
        }
    }

    private void dispatchQueue(List<MediaSessionCompat.QueueItem> queue) {
        // onQueueChanged and onPlayQueueChanged get the raw queue, which may be null from the
        // controller callback. The list hooks always get a list without the items that could not
        // be converted.
        onQueueChanged(queue);
        List<AudioDetailBean> list = new ArrayList<>();
        if (queue != null) {
            for (MediaSessionCompat.QueueItem item : queue) {
                AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(item);
                if (bean != null) {
                    list.add(bean);
                }
            }
        }
        onPlayListChanged(list);
        onPlaylistUpdated(list);
        onPlayListUpdated(list);
        onPlayQueueChanged(queue);
    }
}
