/*
 * Wraps one ExoPlayer instance behind the PlayerControl interface and relays its events to a
 * PlayerListener. A caller first runs one of the initPlayer overloads, which picks a data source
 * (default, or OkHttp with optional certificate streams), then creates the player and binds it to
 * a SimpleExoPlayerView. prepare or prepareWithSubtitle then builds a media source, and play,
 * pause, seek and the state queries act on the player. Each player call is guarded by
 * isPlayerReady, so before init or after release these do nothing or return idle or zero values.
 * Player errors are turned into coded VideoExceptions before they reach the listener.
 */
package com.ralbetec.jalnoren.android.videocore.player;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.ralbetec.jalnoren.android.videocore.R;
import com.ralbetec.jalnoren.android.videocore.VideoLogger;
import com.ralbetec.jalnoren.android.videocore.base.PlayerControl;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;
import com.ralbetec.jalnoren.android.videocore.datasource.OkHttpDataSourceFactory;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.core.network.NetworkManager;
import com.ralbetec.jalnoren.core.network.interceptor.HttpLoggingInterceptor;
import com.ralbetec.jalnoren.core.util.HttpsUtils;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Title:视频播放控制
 */
public class VideoPlayControl implements Player.EventListener, PlayerControl {

    /**
     * Used for the user-agent string and for player creation.
     */
    protected final Context context;

    /**
     * Null until initPlayer or setPlayer runs, and null again after release; isPlayerReady tests
     * exactly this.
     */
    private SimpleExoPlayer player;

    /**
     * May be null; each relay checks it before calling.
     */
    protected PlayerListener listener;

    /**
     * Set by initPlayer or setDataSourceFactory; prepare reads it, so it must be set first.
     */
    private DataSource.Factory dataSourceFactory;
    private ExtractorsFactory extractorsFactory;

    private static final String TAG = VideoPlayControl.class.getSimpleName();
    /**
     * Static, so every controller, audio or video, shares one bandwidth estimate for both track
     * adaptation and data sources.
     */
    protected static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    public VideoPlayControl(Context context, PlayerListener playControlListener) {
        this.context = context;
        this.listener = playControlListener;
    }

    /**
     * Each call creates a fresh player and overwrites the field; the caller must already have set
     * dataSourceFactory.
     */
    private void setupPlayer(SimpleExoPlayerView exoPlayerView) {
        // Adaptive selection picks track bitrates from the shared bandwidthMeter's estimates.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        extractorsFactory = new DefaultExtractorsFactory();
        player = ExoPlayerFactory.newSimpleInstance(context, trackSelector);
        player.addListener(this);

        exoPlayerView.setPlayer(player);
    }

    @Override
    public void initPlayer(View rootView) {
        VideoLogger.log(TAG, "----initPlayer----");
        dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                bandwidthMeter);
        // rootView must be a SimpleExoPlayerView; any other view fails this cast with a
        // ClassCastException.
        SimpleExoPlayerView exoPlayerView = (SimpleExoPlayerView) rootView;
        setupPlayer(exoPlayerView);
    }

    @Override
    public void initPlayer(View rootView, InputStream... ins) {
        OkHttpClient okHttpClient;
        // With certificate streams, a dedicated client is built that logs full request and
        // response bodies and uses SSL settings made from those streams; with null or no streams,
        // the shared client from NetworkManager is reused.
        if (ins != null && ins.length != 0) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor("http");
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            HttpsUtils.SslParams sslParams = HttpsUtils.getSslSocketFactory(ins);
            okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                    .build();
        } else {
            okHttpClient = NetworkManager.getInstance().getOkHttpClient();
        }
        // Media is then fetched through the chosen OkHttp client instead of the default factory.
        dataSourceFactory = new OkHttpDataSourceFactory(okHttpClient,
                Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                bandwidthMeter);
        SimpleExoPlayerView exoPlayerView = (SimpleExoPlayerView) rootView;
        setupPlayer(exoPlayerView);
    }

    @Override
    public boolean isPlayerReady() {
        return player != null;
    }

    @Override
    public int getPlaybackState() {
        VideoLogger.log(TAG, "----getPlaybackState----");
        // Starts at STATE_IDLE, which is returned when no player exists or when the player reports
        // any state other than buffering, ready or ended.
        int playbackState = Player.STATE_IDLE;
        if (isPlayerReady()) {
            int state = player.getPlaybackState();
            switch (state) {
                case Player.STATE_BUFFERING:
                    playbackState = Player.STATE_BUFFERING;
                    break;
                case Player.STATE_ENDED:
                    playbackState = Player.STATE_ENDED;
                    break;
                case Player.STATE_READY:
                    playbackState = Player.STATE_READY;
                    break;
                default:
            }
        }
        return playbackState;
    }

    @Override
    public void prepare(String videoUrl) {
        VideoLogger.log(TAG, "----playPrepare videoUrl=" + videoUrl);
        // The two nulls are the event handler and listener, so source load events are not reported
        // to this class.
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                dataSourceFactory, extractorsFactory, null, null);
        prepareSource(videoSource);
    }

    @Override
    public void prepareWithSubtitle(String videoUrl, String subtitleUrl) {
        VideoLogger.log(TAG, "----playPrepare videoUrl= " + videoUrl);
        MediaSource videoSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                dataSourceFactory, extractorsFactory, null, null);
        // Subtitles are declared SubRip and flagged default, so the text track is selected without
        // a language match; the id and language are left null.
        Format textFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP,
                C.SELECTION_FLAG_DEFAULT, null);
        // C.TIME_UNSET leaves the subtitle duration unknown, and the subtitle loads through the
        // same data source as the video.
        MediaSource subtitleSource = new SingleSampleMediaSource(Uri.parse(subtitleUrl),
                dataSourceFactory, textFormat, C.TIME_UNSET);
        // Merging exposes video and subtitle tracks as one source played in parallel.
        prepareSource(new MergingMediaSource(videoSource, subtitleSource));
    }

    private void prepareSource(MediaSource mediaSource) {
        // Without a player the source is dropped silently, so prepare must follow initPlayer.
        if (isPlayerReady()) {
            player.prepare(mediaSource);
        }
    }

    @Override
    public void play() {
        if (isPlayerReady()) {
            VideoLogger.log(TAG, "----playStart----");
            // Playback begins once the player reaches STATE_READY, or at once if it is already
            // ready.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void pause() {
        if (isPlayerReady()) {
            VideoLogger.log(TAG, "----playPause----");
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        if (isPlayerReady()) {
            VideoLogger.log(TAG, "----playStop----");
            // stop keeps the player instance, so isPlayerReady stays true, but a new prepare is
            // needed before playing again.
            player.stop();
        }
    }

    @Override
    public boolean isPaused() {
        return isPlayerReady() && !player.getPlayWhenReady()
                && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public boolean isPlaying() {
        // Example: playWhenReady true while in STATE_BUFFERING returns false.
        return isPlayerReady() && player.getPlayWhenReady()
                && player.getPlaybackState() == Player.STATE_READY;
    }

    @Override
    public void seekTo(long position) {
        if (isPlayerReady()) {
            player.seekTo(position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Zero without a player; positions are in milliseconds, and getDuration may return
        // C.TIME_UNSET while the length is unknown.
        return isPlayerReady() ? player.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPlayerReady() ? player.getDuration() : 0;
    }

    @Override
    public void release() {
        // Nulling the field makes later calls no-ops until initPlayer or setPlayer supplies a
        // player, and a second release does nothing.
        if (player != null) {
            VideoLogger.log(TAG, "releasePlayer");
            player.release();
            player = null;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        VideoLogger.log(TAG, "onLoadingChanged: isLoading=" + isLoading);
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        VideoLogger.log(TAG, "onPlayerStateChanged: playWhenReady= " + playWhenReady
                + " , playbackState= " + playbackState);
        if (listener != null) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        VideoLogger.log(TAG, "onRepeatModeChanged: repeatMode= " + repeatMode);
    }

    @Override
    public void onPositionDiscontinuity() {
        VideoLogger.log(TAG, "onPositionDiscontinuity: ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        VideoLogger.log(TAG, "onPlaybackParametersChanged: ");
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        VideoLogger.log(TAG, "onTimelineChanged: ");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        VideoLogger.log(TAG, "onPlayerError: " + error.getMessage() + "_" + error.type);
        if (listener != null) {
            VideoException videoException;
            // Maps the ExoPlayer error type to a code: source errors become 2001, renderer errors
            // 2002, and any other type 2009 with the underlying message appended.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    videoException = new VideoException("播放资源出现问题：地址视频文件源错误");
                    videoException.setErrorCode(2001);
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    videoException = new VideoException("播放资源出现问题：视频渲染失败");
                    videoException.setErrorCode(2002);
                    break;
                case ExoPlaybackException.TYPE_UNEXPECTED:
                default:
                    videoException = new VideoException("播放资源出现问题：视频未知播放错误-"
                            + error.getUnexpectedException().getMessage());
                    videoException.setErrorCode(2009);
                    break;
            }
            if (listener != null) {
                // The playerType argument is 0 here; PlayControlManager replaces it with its own
                // error count.
                listener.onPlayerError(0, videoException);
            }
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Logs the group and selection counts, then notifies the listener without passing the
        // arrays.
        VideoLogger.log(TAG, "onTracksChanged: " + trackGroups.length + "_" + trackSelections.length);
        if (listener != null) {
            listener.onTracksChanged();
        }
    }

    /**
     * Lets a subclass supply its own player; otherwise only setupPlayer sets the private field.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setDataSourceFactory(DataSource.Factory factory) {
        this.dataSourceFactory = factory;
    }

    public void setExtractorsFactory(ExtractorsFactory factory) {
        this.extractorsFactory = factory;
    }

    @Override
    public void setSubtitleUrl(String delay, String subtitleUrl) {

    }

    @Override
    public void onFirstFrame() {

    }

    @Override
    public void onBuffering() {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void attachToContainer(ViewGroup container) {

    }
}
