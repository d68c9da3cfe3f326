/*
 * Turns media-session commands into MediaPlayer work, one track at a time. Every play path ends in
 * playCurrent, which picks a source and hands it to startPlayer. onPrepared then starts playback,
 * records the track and raises the notification, and onCompletion asks QueueManager for the next
 * item. The callbacks share a few fields (player, prepared, playWhenPrepared, state and current),
 * and updatePlaybackState is the only place that publishes state to the session. Late player or
 * url callbacks are dropped by comparing them with player and current.
 */
package com.ralbetec.jalnoren.android.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.b_2;
import com.danikula.videocache.f;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.jalnoren.android.listen.audio.cache.ProxyCacheManager;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.core.service.audio.mvp.AudioUrlRequester;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import com.ralbetec.jalnoren.core.service.record.AudioRecordManager;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.util.JsonUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The audio player. Pages connect through a MediaBrowser and drive it with a MediaController:
 * playFromMediaId(audio token, extras with the queue type) loads that queue through
 * {@link QueueManager} and plays the audio; play/pause/skip/seek/repeat mode act on the queue.
 * Audio runs through the platform MediaPlayer, from the downloaded file when the audio is
 * downloaded or cached, else from its url (asked of the server when the audio has none), through
 * the cache proxy while caching is on. The browser's
 * children are the current queue. Commands of {@link com.ralbetec.jalnoren.android.audio.Util.MusicServiceCommands}
 * arrive through onStartCommand ("music_cmd").
 */
public class MusicService extends MediaBrowserServiceCompat implements QueueManager.QueueListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MusicService";

    /** Whether audio is playing now (read by the splash to decide on a background return). */
    public static boolean isPlaying = false;

    /**
     * The only browse node: onGetRoot always returns it, and onQueueChanged notifies it, so
     * clients subscribe to this id to follow the queue.
     */
    public static final String ROOT_ID = "music_root";
    /**
     * Intent extra read by onStartCommand. Its values are compared with equals, so a missing extra
     * matches no command.
     */
    public static final String EXTRA_COMMAND = "music_cmd";
    public static final String CMD_EXIT = "music_exit";
    public static final String CMD_PAUSE = "music_pause";
    public static final String CMD_PAUSE_CLOSE_NOTIFY = "music_pause_close_notify";
    public static final String CMD_CHECK_PASS_NET = "music_check_pass_net";

    /** Queue type extra as the play page sends it, and as the audio base fragment sends it. */
    public static final String EXTRA_QUEUE_TYPE = "bundle_key_queue_type";
    /**
     * onPlayFromMediaId reads EXTRA_QUEUE_TYPE first and falls back to this key only when that one
     * is absent.
     */
    public static final String EXTRA_QUEUE_TYPE_SHORT = "queue_type";
    /** Metadata key holding the current AudioDetailBean as JSON (read by the play page). */
    public static final String KEY_AUDIO_DETAIL = "bundle_key_audio_detail";

    /** Reason given to QueueManager.onSongCompleted when a track played to its end. */
    public static final int COMPLETED_REASON_END = 9;
    /** Reason given when a track could not be played. */
    public static final int COMPLETED_REASON_ERROR = 1;

    /**
     * Created in onCreate and released in onDestroy; every method touching it assumes onCreate has
     * run.
     */
    private MediaSessionCompat session;
    private QueueManager queueManager;
    private MediaPlayer player;
    /**
     * Last state published to the session. It is assigned only inside updatePlaybackState, and
     * onPlay, pause and requestUrl branch on it.
     */
    private int state = PlaybackStateCompat.STATE_NONE;
    /**
     * True from onPrepared until the next releasePlayer. Resume, seek and position() require it,
     * because MediaPlayer rejects those calls before preparation.
     */
    private boolean prepared;
    /**
     * startPlayer sets it to true; pause clears it, so a track paused while buffering comes up
     * paused in onPrepared instead of starting.
     */
    private boolean playWhenPrepared;
    /**
     * True when the track plays from a file; the network-check command uses it to leave offline
     * playback running.
     */
    private boolean localSource;
    /**
     * The track being played. The requestUrl callbacks compare against it by identity, so an
     * answer for a track that was already left is ignored.
     */
    private AudioDetailBean current;
    /**
     * Pending url request. It is disposed before a new one starts and in stopPlayback, so its
     * callbacks cannot start an old track.
     */
    private Disposable urlRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new MediaSessionCompat(this, TAG);
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(new SessionCallback());
        // The session token is set before any client can connect.
        setSessionToken(session.getSessionToken());
        // QueueManager is created after the session because its listener callbacks (onQueueChanged
        // and onMetadataChanged) write to the session.
        queueManager = new QueueManager(AudioProvider.getInstance(), getResources(), this);
        // This call needs the session to exist; it reads queueManager only after a null check.
        updatePlaybackState(PlaybackStateCompat.STATE_NONE, null);
        Log.i(TAG, "created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown command falls through every branch and does nothing.
        String command = intent == null ? null : intent.getStringExtra(EXTRA_COMMAND);
        Log.i(TAG, "command " + command);
        if (CMD_EXIT.equals(command)) {
            // The player and any url request are freed before stopSelf, even if bound clients keep
            // the service alive.
            stopPlayback();
            stopSelf();
        } else if (CMD_PAUSE.equals(command)) {
            pause();
        } else if (CMD_PAUSE_CLOSE_NOTIFY.equals(command)) {
            pause();
            // pause keeps the prepared player so playback can resume later; stopForeground(true)
            // removes the notification that showNotification raised.
            stopForeground(true);
        } else if (CMD_CHECK_PASS_NET.equals(command)) {
            // Audio from the network stops when the network is gone; local files play on.
            if (!localSource && isPlaying && !NetworkUtils.isNetworkAvailable(this)) {
                pause();
            }
        }
        // The system will not recreate the service after killing it, so commands only arrive from
        // real start requests.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Frees the player and cancels the url request first; the session is then deactivated so
        // controllers stop routing to it, and released last.
        stopPlayback();
        session.setActive(false);
        session.release();
        Log.i(TAG, "destroyed");
        super.onDestroy();
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return new BrowserRoot(ROOT_ID, null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
        // Children are read back from the session's queue, so they match what onQueueChanged last
        // set. A null queue gives an empty list.
        List<MediaSessionCompat.QueueItem> queue = session.getController().getQueue();
        if (queue != null) {
            for (MediaSessionCompat.QueueItem item : queue) {
                // Items are flagged only as playable, so clients cannot browse into them.
                items.add(new MediaBrowserCompat.MediaItem(item.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            }
        }
        result.sendResult(items);
    }

    // ---- QueueManager.QueueListener ----

    @Override
    public void onIndexChanged(int index) {
        // Only logged; track changes are driven by the session callbacks, not by this
        // notification.
        Log.i(TAG, "queue index " + index);
    }

    @Override
    public void onQueueChanged(String albumId, List<MediaSessionCompat.QueueItem> queue) {
        session.setQueue(queue);
        // The queue is set on the session before the root is notified, so the onLoadChildren that
        // follows reads the new queue.
        notifyChildrenChanged(ROOT_ID);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        AudioDetailBean bean = AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
        // The Builder copies all existing metadata keys and adds the track bean as JSON under
        // KEY_AUDIO_DETAIL.
        session.setMetadata(new MediaMetadataCompat.Builder(metadata)
                .putString(KEY_AUDIO_DETAIL, JsonUtils.toJson(bean))
                .build());
    }

    @Override
    public void onQueueEmpty() {
        Log.i(TAG, "queue empty");
        stopPlayback();
        // STATE_ERROR carries a message, so controllers can show why nothing plays.
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR, "播放列表为空");
    }

    // ---- playing ----

    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlayFromMediaId(final String mediaId, Bundle extras) {
            String queueType = null;
            if (extras != null) {
                queueType = extras.getString(EXTRA_QUEUE_TYPE);
                if (queueType == null) {
                    queueType = extras.getString(EXTRA_QUEUE_TYPE_SHORT);
                }
            }
            Log.i(TAG, "playFromMediaId " + mediaId);
            // Null arguments become empty strings before QueueManager sees them. Playback starts
            // from onLoaded, after the queue is in place.
            queueManager.loadQueue(queueType == null ? "" : queueType, false, mediaId == null ? "" : mediaId,
                    new QueueHelper.QueueCallback() {
                        @Override
                        public void onLoaded(List<MediaSessionCompat.QueueItem> queue) {
                            playCurrent();
                        }
                    });
        }

        @Override
        public void onPlay() {
            // Resumes the existing player only when it is prepared and PAUSED. Any other state
            // except PLAYING or BUFFERING restarts the current item: after STOPPED or ERROR the
            // player is gone, and during CONNECTING the url request is issued again.
            if (prepared && player != null && state == PlaybackStateCompat.STATE_PAUSED) {
                player.start();
                isPlaying = true;
                updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, null);
            } else if (state != PlaybackStateCompat.STATE_PLAYING && state != PlaybackStateCompat.STATE_BUFFERING) {
                playCurrent();
            }
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stopPlayback();
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, null);
        }

        @Override
        public void onSkipToNext() {
            // Metadata is refreshed and the new item played only when the move succeeds; otherwise
            // the current track keeps running. The two skip methods below follow the same rule.
            if (queueManager.moveQueueIndex(1)) {
                queueManager.updateMetadata();
                playCurrent();
            }
        }

        @Override
        public void onSkipToPrevious() {
            if (queueManager.skipPrevious()) {
                queueManager.updateMetadata();
                playCurrent();
            }
        }

        @Override
        public void onSkipToQueueItem(long id) {
            if (queueManager.skipToQueueItemId(id)) {
                queueManager.updateMetadata();
                playCurrent();
            }
        }

        @Override
        public void onSeekTo(long pos) {
            if (prepared && player != null) {
                player.seekTo((int) pos);
                // Republishing the same state refreshes the position that controllers see from the
                // player.
                updatePlaybackState(state, null);
            }
        }

        @Override
        public void onSetRepeatMode(int repeatMode) {
            // The mode goes to both QueueManager and the session, so controllers read back the
            // value the queue works with.
            queueManager.setRepeatMode(repeatMode);
            session.setRepeatMode(repeatMode);
        }
    }

    /** Plays the queue's current item from the start. */
    private void playCurrent() {
        MediaSessionCompat.QueueItem item = queueManager.getCurrentQueueItem();
        AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(item);
        // A missing current item is handled like an empty queue: playback stops and ERROR is
        // published.
        if (bean == null) {
            onQueueEmpty();
            return;
        }
        // Set before any asynchronous work, so callbacks still pending for the previous track fail
        // their identity check.
        current = bean;
        session.setActive(true);
        queueManager.updateMetadata();
        // Source order is: finished download, then a whole cached file, then the known url, then a
        // server request. For example, a downloaded track plays from its file even if a cached
        // copy also exists.
        String localPath = downloadedFile(bean);
        if (localPath == null) {
            localPath = cachedFile(bean);
        }
        if (localPath != null) {
            localSource = true;
            startPlayer(localPath);
        } else if (!TextUtils.isEmpty(bean.getAudioContentUrl())) {
            localSource = false;
            startPlayer(proxiedUrl(bean));
        } else {
            localSource = false;
            requestUrl(bean);
        }
    }

    /** The audio has no url: asks the server for it, then plays it. */
    private void requestUrl(final AudioDetailBean bean) {
        // The old track stops while the request runs. With no player, the CONNECTING state reports
        // an unknown position.
        releasePlayer();
        updatePlaybackState(PlaybackStateCompat.STATE_CONNECTING, null);
        if (urlRequest != null) {
            urlRequest.dispose();
        }
        // The request runs on an io thread and delivers its result on the main thread, where the
        // player and fields are used.
        urlRequest = new AudioUrlRequester().requestAudioUrl(bean.getAudioId(), 0, bean.getAudioUrlSourceType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OwnAudioUrlRetryBean>() {
                    @Override
                    public void accept(OwnAudioUrlRetryBean answer) {
                        if (bean == current) {
                            // State is read before startPlayer, which publishes BUFFERING and sets
                            // playWhenPrepared to true. If the user paused during CONNECTING, the
                            // flag is cleared again afterwards, so onPrepared publishes PAUSED
                            // instead of starting.
                            boolean paused = state == PlaybackStateCompat.STATE_PAUSED;
                            // The url is written into the bean before proxiedUrl reads it back.
                            bean.setAudioContentUrl(answer.getUrl());
                            startPlayer(proxiedUrl(bean));
                            if (paused) {
                                playWhenPrepared = false;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failure for a track that was already left is dropped silently.
                        if (bean == current) {
                            Log.w(TAG, "no url for audio " + bean.getAudioId() + ": " + e.getMessage());
                            updatePlaybackState(PlaybackStateCompat.STATE_ERROR, "音频地址获取失败");
                        }
                    }
                });
    }

    /** Path of the finished download of the audio, or null. */
    private String downloadedFile(AudioDetailBean bean) {
        try {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByAudioId(String.valueOf(bean.getAudioId()));
            // Only a FINISHED download whose file still exists counts; if the file was deleted,
            // the lookup falls through to the cache or the network.
            if (info != null && info.getState() == DownloadState.FINISHED && info.getFileSavePath() != null
                    && new File(info.getFileSavePath()).isFile()) {
                return info.getFileSavePath();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "downloads not available: " + e.getMessage());
        }
        return null;
    }

    /**
     * While caching is on (SettingManager), the audio plays through the cache proxy
     * (ProxyCacheManager): its cached file when it is whole, else its url while the proxy caches it;
     * once cached whole, the audio is recorded with AudioCacheManager for the offline list.
     */
    private String proxiedUrl(final AudioDetailBean bean) {
        final String url = bean.getAudioContentUrl();
        final f proxy = ProxyCacheManager.getInstance().getProxy();
        // Without a proxy, or with caching turned off, the raw url is played directly.
        if (proxy == null || !SettingManager.getInstance().isCacheEnabled()) {
            return url;
        }
        if (!proxy.b(bean.getAudioAlbumName(), url)) {
            proxy.a(new b_2() {
                @Override
                public void onCacheAvailable(File cacheFile, String cachedUrl, String id, int percentsAvailable) {
                    // The listener records the cache only at 100 percent, for a non-empty file
                    // without the .download suffix; earlier progress callbacks do nothing.
                    if (percentsAvailable == 100 && !cacheFile.getName().endsWith(".download") && cacheFile.length() > 0) {
                        proxy.a(this);
                        AudioCacheBean cache = new AudioCacheBean();
                        cache.setAudioId(bean.getAudioId());
                        cache.setAudioName(bean.getAudioName());
                        cache.setAudioImage(bean.getAudioImage());
                        cache.setAudioToken(bean.getAudioToken());
                        cache.setAudioCachePath(cacheFile.getAbsolutePath());
                        cache.setAudioPlayLen(bean.getAudioPlayLen());
                        // The size comes from the file on disk, and the date is the wall-clock
                        // time in milliseconds at save.
                        cache.setAudioSize(cacheFile.length());
                        cache.setDate(System.currentTimeMillis());
                        AudioCacheManager.saveCache(cache);
                    }
                }
            }, bean.getAudioAlbumName(), url);
        }
        return proxy.a(bean.getAudioAlbumName(), url);
    }

    /** Path of the audio's whole file in the play cache (AudioCacheManager), or null. */
    private String cachedFile(AudioDetailBean bean) {
        AudioCacheBean cache = AudioCacheManager.findByAudioId(bean.getAudioId());
        // A cache entry is used only while its path is still a regular file.
        if (cache != null && cache.getAudioCachePath() != null && new File(cache.getAudioCachePath()).isFile()) {
            return cache.getAudioCachePath();
        }
        return null;
    }

    private void startPlayer(String source) {
        // Only one MediaPlayer exists at a time; the mp != player checks in the callbacks ignore
        // the one released here.
        releasePlayer();
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // Both flags are reset for every new source, so a caller that wants a paused start has to
        // clear playWhenPrepared after this call, as requestUrl does.
        prepared = false;
        playWhenPrepared = true;
        try {
            player.setDataSource(source);
            // BUFFERING is published only once setDataSource has accepted the source.
            updatePlaybackState(PlaybackStateCompat.STATE_BUFFERING, null);
            player.prepareAsync();
            Log.i(TAG, "preparing " + source);
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + source, e);
            releasePlayer();
            updatePlaybackState(PlaybackStateCompat.STATE_ERROR, "音频无法播放");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores callbacks from a player that was already replaced.
        if (mp != player) {
            return;
        }
        prepared = true;
        if (playWhenPrepared) {
            mp.start();
            isPlaying = true;
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, null);
            if (current != null) {
                // The play record is saved and the notification shown only when playback actually
                // starts, not on a paused prepare.
                AudioRecordManager.getInstance().saveRecord(current);
                showNotification();
            }
        } else {
            // A prepared but held player publishes PAUSED, which lets onPlay resume it with
            // player.start.
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, null);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        Log.i(TAG, "completed");
        isPlaying = false;
        // If onSongCompleted returns true, the new current item plays; otherwise the player is
        // released and STOPPED is published.
        if (queueManager.onSongCompleted(COMPLETED_REASON_END)) {
            queueManager.updateMetadata();
            playCurrent();
        } else {
            releasePlayer();
            updatePlaybackState(PlaybackStateCompat.STATE_STOPPED, null);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "player error " + what + "/" + extra);
        releasePlayer();
        updatePlaybackState(PlaybackStateCompat.STATE_ERROR, "音频播放出错");
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    /** Id and channel of the player's notification, shown while a track plays. */
    private static final int NOTIFICATION_ID = 0x4d53;
    private static final String CHANNEL_ID = "music";

    /**
     * Shows the playing track in the player's notification (the service runs in the foreground while
     * it plays). A tap opens the app's launcher with "from-notify", which the splash turns into the
     * play page while music plays.
     */
    private void showNotification() {
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (open == null) {
            // Without a launch intent, no notification is shown and the service is not moved to
            // the foreground.
            return;
        }
        open.putExtra("from-notify", true);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel with the same id again
        // on every track is allowed.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, each call updates the same PendingIntent
        // rather than adding a new one.
        PendingIntent content = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(current.getAudioName())
                .setContentText(current.getAudioAlbumName())
                .setContentIntent(content)
                .setOngoing(true)
                .build();
        // Puts the service in the foreground. In this class, only CMD_PAUSE_CLOSE_NOTIFY calls
        // stopForeground.
        startForeground(NOTIFICATION_ID, notification);
    }

    private void pause() {
        // Cleared first, so a player that is still preparing comes up paused.
        playWhenPrepared = false;
        // MediaPlayer.pause is called only on a prepared, playing player, since the player rejects
        // it in other states.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
        isPlaying = false;
        // No PAUSED state is published from NONE or STOPPED, so a pause with nothing loaded does
        // not look resumable.
        if (state != PlaybackStateCompat.STATE_NONE && state != PlaybackStateCompat.STATE_STOPPED) {
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED, null);
        }
    }

    private void stopPlayback() {
        // The field is nulled after dispose, so a second stopPlayback does nothing.
        if (urlRequest != null) {
            urlRequest.dispose();
            urlRequest = null;
        }
        releasePlayer();
    }

    private void releasePlayer() {
        // Both flags are cleared even when there is no player, which keeps isPlaying false after
        // any stop.
        isPlaying = false;
        prepared = false;
        if (player != null) {
            try {
                // Reset before release; a RuntimeException is swallowed so that the field is
                // always nulled.
                player.reset();
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
    }

    private long position() {
        if (player != null && prepared) {
            try {
                return player.getCurrentPosition();
            } catch (RuntimeException ignored) {
            }
        }
        // Returned whenever no prepared player exists, for example during CONNECTING or after an
        // error.
        return PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    }

    private void updatePlaybackState(int newState, String error) {
        state = newState;
        // These actions are always offered; ACTION_PAUSE and ACTION_SEEK_TO are added only for
        // STATE_PLAYING.
        long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
                | PlaybackStateCompat.ACTION_SET_REPEAT_MODE | PlaybackStateCompat.ACTION_STOP;
        if (newState == PlaybackStateCompat.STATE_PLAYING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SEEK_TO;
        }
        PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(actions)
                .setState(newState, position(), 1.0f);
        if (error != null) {
            builder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, error);
        }
        // The active queue item id lets controllers mark the current entry; it is skipped when
        // there is no current item.
        MediaSessionCompat.QueueItem item = queueManager == null ? null : queueManager.getCurrentQueueItem();
        if (item != null) {
            builder.setActiveQueueItemId(item.getQueueId());
        }
        session.setPlaybackState(builder.build());
        Log.i(TAG, "state " + newState + (current != null ? " " + current.getAudioName() : "") + (error != null ? " " + error : ""));
    }
}
