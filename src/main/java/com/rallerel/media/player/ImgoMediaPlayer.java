/*
 * Puts one playback backend behind a single facade: the constructor picks the system player or the
 * native library according to playerType, can wrap it in PlayerWrapper, and the public playback
 * calls are delegated to that backend. Settings gathered by setConfig are stored in fields and
 * pushed to the native library as setOption calls inside setDataSource, so they have to be set
 * before the data source. Each listener setter installs an adapter on the backend that updates
 * shared bookkeeping (first-frame time, buffering time, decoder type, codec support, video size)
 * before forwarding to the caller's listener. Hardware decoder errors lead to a re-prepare with
 * ffmpeg decoding, and the sourceNetHandler field decides network retries and optional hostname
 * resolution.
 */
package com.rallerel.media.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.rallerel.media.player.IMgtvRenderView.ISurfaceHolder;
import com.rallerel.media.player.ImgoBasePlayer.BufferingTimeoutListener;
import com.rallerel.media.player.ImgoBasePlayer.BufferingUpdateListener;
import com.rallerel.media.player.ImgoBasePlayer.CompletionListener;
import com.rallerel.media.player.ImgoBasePlayer.ErrorListener;
import com.rallerel.media.player.ImgoBasePlayer.InfoListener;
import com.rallerel.media.player.ImgoBasePlayer.PreparedListener;
import com.rallerel.media.player.ImgoBasePlayer.SeekCompleteListener;
import com.rallerel.media.player.ImgoBasePlayer.SourceNetHandler;
import com.rallerel.media.player.ImgoBasePlayer.SwitchSourceListener;
import com.rallerel.media.player.ImgoBasePlayer.VideoSizeListener;
import com.rallerel.media.player.MgtvPlayerListener.OnBufferingTimeoutListener;
import com.rallerel.media.player.MgtvPlayerListener.OnBufferingUpdateListener;
import com.rallerel.media.player.MgtvPlayerListener.OnCompletionListener;
import com.rallerel.media.player.MgtvPlayerListener.OnErrorListener;
import com.rallerel.media.player.MgtvPlayerListener.OnInfoListener;
import com.rallerel.media.player.MgtvPlayerListener.OnPreparedListener;
import com.rallerel.media.player.MgtvPlayerListener.OnSeekCompleteListener;
import com.rallerel.media.player.MgtvPlayerListener.OnSourceNetHandledListener;
import com.rallerel.media.player.MgtvPlayerListener.OnSwitchSourceListener;
import com.rallerel.media.player.MgtvPlayerListener.OnVideoSizeChangedListener;
import com.rallerel.media.player.util.Logger;
import com.rallerel.media.player.util.PlayerConfig;
import com.rallerel.media.player.net.AddressResolver;
import com.rallerel.media.player.net.DeviceInfo;
import com.rallerel.media.player.net.PreferenceStore;
import com.rallerel.media.player.render.GlRenderView;
import com.rallerel.media.player.helper.BuildHelper;
import com.rallerel.media.player.helper.MediaCodecHelp;
import com.rallerel.media.player.libnative.ImgoMediaPlayerHelp;
import com.rallerel.media.player.libnative.ImgoMediaPlayerLib;

import java.io.IOException;
import java.security.InvalidParameterException;

/**
 * State here is shared between the public methods and the backend callbacks: the adapters
 * installed by the listener setters write fields such as playerType, prepared, inNetworkStall and
 * seekPending that setDataSource, the error fallback and the retry logic read back.
 */
public class ImgoMediaPlayer {
    private static final String LOG_TAG = ImgoMediaPlayer.class.getName();

    /**
     * Written only by the video size adapter; stays 0 until the first size callback, and
     * isVideoRendering and getScaledBitmap treat 0 as no video yet.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Byte counts (setConfig multiplies the argument by 1024); they are sent to the native player
     * only when greater than 0.
     */
    private int backwardsCapacity = 0;
    private int forwardsCapacity = 0;
    private String userAgent = "ImgoMediaPlayer for Android V3.4.5_20171226";
    /**
     * Kept as text because they are passed as string options; setConfig stores the millisecond
     * argument times 1000, so the default "5000000" is what an argument of 5000 produces.
     */
    private String connectTimeout = "5000000";
    private String dataTimeout = "10000000";
    /**
     * Upper bound for the retry decision in sourceNetHandler: a failed open is retried only while
     * reconnectCount is greater than the retry counter reported by the native player.
     */
    private long reconnectCount = 2;
    /**
     * Zero in these three means not configured, and setDataSource then sends no option for them.
     */
    private long maxBufferTime = 0;
    private long maxBufferSize = 0;
    private long maxBufferingTimeout = 0;
    /**
     * Persists per-profile codec support flags across instances; the info adapter writes false
     * into it and setDataSource reads it back for mediacodec playback.
     */
    private PreferenceStore prefs;

    /**
     * nativePlayer is the handle used for setOption and native-only calls; mediaPlayer is the
     * backend that receives playback calls and may be a PlayerWrapper around the same native
     * player.
     */
    private ImgoMediaPlayerLib nativePlayer = null;
    private ImgoBasePlayer mediaPlayer = null;

    /**
     * Log messages map 0 to the system player, 1 to ffmpeg, 2 to mediacodec and 3 to ExoPlayer;
     * the value also changes at runtime through fallbacks and decoder-change info events.
     */
    private int playerType = 1;
    /**
     * A value of 1 selects the OpenGL ES video overlay or OpenSL ES audio in setDataSource; any
     * other value selects the default path.
     */
    private int videoRenderType = 0;
    private int audioRenderType = 0;
    private boolean audioOnly = false;

    private boolean reconfigFromKeyFrame = false;
    private boolean seekWithinSegment = false;
    private boolean disableCustomProtocol = false;
    private boolean disableTimeAdjust = false;
    /**
     * A true value here sends 0 for the matching native timeout option, so the default true turns
     * the buffering timeout off before the first frame.
     */
    private boolean bufferingTimeoutBeforeFrame = true;
    private boolean bufferingTimeoutAfterFrame = false;
    private boolean enableHlsDataSource = true;
    private boolean speedPlayMode = false;

    /**
     * Sent to the native player as video-source-type only when the custom protocol or the hls data
     * source is enabled; -1 until setDataSourceWithType is called.
     */
    private int videoSourceType = -1;
    private boolean keepAlive = false;
    private boolean accurateSeek = false;
    private int keyFrameInterval = 1000;
    private int addrinfoType = 0;
    private int startOnPrepared = 0;
    private String addrinfoTimeoutText = "0";
    private boolean seekForceKeyFrame = false;

    /**
     * Both holders are remembered so the ffmpeg fallback can reattach the display after resetting
     * the backend.
     */
    private SurfaceHolder surfaceHolder = null;
    private ISurfaceHolder renderHolder = null;

    /**
     * Last URL given to setDataSource; the error adapter re-prepares with it when hardware
     * decoding fails.
     */
    private String dataSourceUrl = null;

    private Context context = null;

    /**
     * Timing bookkeeping: startTime is the moment loading began (0 once the first frame is
     * logged), and totalBufferingTime accumulates the spans between buffering start and end
     * events.
     */
    private long totalBufferingTime = 0;
    private long bufferingStartTime = 0;
    private long startTime = 0;
    private long firstFrameTime=0;
    /**
     * Codec defaults sent on every native setDataSource; setConfig can overwrite each of them.
     */
    private int skipLoopFilter = 48;
    private int skipFrame = 0;
    private int frameDropNum = 8;
    private long seekStartPosition = 0;
    private int skipTsNum = 0;

    /**
     * Details of the last failed network open, filled from control event 131075 and used only to
     * decide whether to retry; resetState clears them.
     */
    private String failedUrl = null;
    private int ioType = 0;
    private int errorCode = 0;
    private long retryCounter = 0;
    /**
     * Set while a buffering period is open (info 701 until 702); a stalled source uses up its
     * retries at once.
     */
    private boolean inNetworkStall = false;
    /**
     * Becomes true in the prepared adapter; before that every failed open is treated as final.
     */
    private boolean prepared = false;
    private boolean hlsPlaying = false;
    /**
     * True while data loading is active; pauseLoadData and resumeLoadData only act on a change.
     */
    private boolean loadingData = true;
    /**
     * Last extra value of info event 810, returned by getBufferStatus.
     */
    private int bufferStatus = 0;
    private int currentSpeed;

    /**
     * Matching the calling app's package name here or its signature in the list below is what
     * switches native logging on in initPlayer.
     */
    private String[] packageWhitelist = new String[]{
            "com.rallerel.imgo.activity",
            "com.cyvenor",
            "com.rallerel.playertest",
            "com.rallerel.imgo.player.demo",
            "com.starcor.hunan.test",
            "com.rallerel.mgtv.mgtvplayer",
            "com.cyvenor.downloader",
            "com.teltenix.adsdk",
            "com.cyvenor.playerdemo",
            "com.starcor.hunan",
            "com.rallerel.market",
            "com.starcor.mango",
            "com.qihoo.video",
            "com.le123.ysdq",
            "com.chaojishipin.sarrs",
            "com.elinkway.infinitemovies",
            "com.baidu.video",
            "com.letv.android.client"
    };
    private String[] signatureWhitelist = new String[]{
            "B1:AB:17:34:18:67:B9:40:93:71:D0:40:B4:9D:F9:64",
            "6B:09:1E:E7:DC:F2:7A:BB:EB:87:B5:85:0D:02:60:CA",
            "23:1D:BD:10:D7:C1:B9:EE:4D:9A:54:BD:11:C5:D0:F9",
            "02:AE:6D:29:83:C8:B5:28:62:90:BE:5D:FB:BF:1F:BC"
    };

    /**
     * Gates hostname resolution for control event 131078; off by default and switched by
     * setSourceNetCtrlEnabled.
     */
    private boolean sourceNetCtrlEnabled = false;
    private boolean resolvingAddress = false;
    /**
     * False only while a data source is active: setDataSource clears it, and stop, release and
     * reset set it again, which also ends the wait loop in resolveAddressInfo.
     */
    private boolean addressDone = true;
    /**
     * seekPending becomes true once a first frame is rendered; if the ffmpeg fallback runs
     * afterwards, the current position is saved in savedSeekPosition and the prepared adapter
     * seeks back to it.
     */
    private boolean seekPending = false;
    private int savedSeekPosition = 0;
    private String resolvedAddress;

    private OnInfoListener onInfoListener;
    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnBufferingTimeoutListener onBufferingTimeoutListener;
    private OnSwitchSourceListener onSwitchSourceListener;
    private OnSourceNetHandledListener onSourceNetHandledListener;

    /**
     * Builds the user agent for native playback and holds any agent set through setUserAgent.
     */
    private PlayerConfig agentHelper;


    /**
     * Same as the three-argument constructor with no render view, so the backend is used without a
     * PlayerWrapper.
     */
    public ImgoMediaPlayer(int playerType, Context ctx) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        context = ctx;
        this.playerType = playerType;
        initPlayer(ctx, false);
    }


    /**
     * With useRenderView true the backend is wrapped in PlayerWrapper, which also makes
     * setDataSource send inside-release-surface as 1 to the native player.
     */
    @TargetApi(14)
    public ImgoMediaPlayer(int playerType, Context ctx, boolean useRenderView) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        context = ctx;
        this.playerType = playerType;

        initPlayer(ctx, useRenderView);
    }

    /**
     * Falls back to ffmpeg on the same backend instance: pause, detach the display, remember the
     * position if a frame was already shown, reset, configure again as playerType 1, reattach the
     * display and prepare. The return value comes from the caller's error listener only when no
     * backend exists or the re-prepare throws; otherwise it is true.
     */
    private boolean reprepareWithFfmpeg(String url, int what, int extra) {
        boolean isSelfHandle = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.setDisplay(null);
            // seekPending is set by the first-frame info event, so the position is saved only when
            // playback had actually started; it is restored in the prepared adapter.
            if (seekPending) {
                savedSeekPosition = (int) mediaPlayer.getCurrentPosition();
            }
            // resetState leaves seekPending and savedSeekPosition alone, which is why the saved
            // position survives this reset while reset() clears it.
            resetState();
            try {
                Logger.error(LOG_TAG, "------mpdev----reprepare Imgomediaplayer change decoder to ffmpeg   url:" + url);
                // playerType falls back to 1 so that setDataSource configures ffmpeg decoding,
                // whether or not a frame had rendered yet.
                playerType = 1;
                // Zero makes setDataSource restart the first-frame timer for the new attempt.
                startTime = 0;
                setDataSource(url);
                // The surface holder takes precedence; a render holder is rebound instead so it
                // can attach its own surface.
                if (surfaceHolder != null) {
                    mediaPlayer.setDisplay(surfaceHolder);
                } else if (renderHolder != null) {
                    renderHolder.bindToMediaPlayer(this);
                }
                mediaPlayer.prepareAsync();
                if (onInfoListener != null) {
                    // Tells the caller the decoder was changed, using the same info code the
                    // stop-and-reprepare path sends.
                    onInfoListener.onInfo(5, 503);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                if (onErrorListener != null) {
                    isSelfHandle = onErrorListener.onError(what, extra);
                }
            }
        } else {
            if (onErrorListener != null) {
                isSelfHandle = onErrorListener.onError(what, extra);
            }
        }

        return isSelfHandle;
    }

    /**
     * Used for the playerType 3 error path: the backend is stopped and released, and a new native
     * player is created when none exists. The re-prepare only runs if a display is attached; with
     * neither holder set the method returns true without notifying the error listener.
     */
    private boolean stopAndReprepare(String url, int what, int extra) {
        boolean isSelfHandle = true;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            if (surfaceHolder != null || renderHolder != null) {
                try {
                    Logger.error(LOG_TAG, "------mpdev----reprepare Imgomediaplayer change decoder to ffmpeg   url:" + url);
                    playerType = 1;
                    startTime = 0;
                    if (nativePlayer == null) {
                        nativePlayer = new ImgoMediaPlayerLib(context);
                        mediaPlayer = nativePlayer;
                    }
                    setDataSource(url);
                    if (surfaceHolder != null) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    } else if (renderHolder != null) {
                        renderHolder.bindToMediaPlayer(this);
                    }
                    mediaPlayer.prepareAsync();
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(5, 503);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                    if (onErrorListener != null) {
                        isSelfHandle = onErrorListener.onError(what, extra);
                    }
                }
            }
        } else {
            if (onErrorListener != null) {
                isSelfHandle = onErrorListener.onError(what, extra);
            }
        }

        return isSelfHandle;
    }

    /**
     * Case-sensitive exact comparison against each entry; the first match ends the loop.
     */
    private boolean isWhitelistedPackage(String pkgName) {
        boolean ret = false;
        String[] list = packageWhitelist;
        String name = null;

        for (int i = 0; i < list.length; i++) {
            name = list[i];
            if (pkgName.equals(name)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Compared ignoring case, so upper- and lower-case hex digits match alike; sign must not be
     * null because equalsIgnoreCase is called on it.
     */
    private boolean isWhitelistedSignature(String sign) {
        boolean ret = false;
        String[] list = signatureWhitelist;
        String name = null;

        for (int i = 0; i < list.length; i++) {
            name = list[i];
            if (sign.equalsIgnoreCase(name)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Sets up config and preferences, decides native logging, then creates the backend chosen by
     * playerType and installs the network handler. The order matters: the logging value is set
     * before the native library is constructed, and sourceNetHandler is registered on the final
     * (possibly wrapped) backend.
     */
    private void initPlayer(Context ctx, boolean useRenderView) throws UnsatisfiedLinkError, SecurityException, NullPointerException {
        agentHelper = new PlayerConfig();
        prefs = new PreferenceStore(ctx);
        boolean enableLog = false;
        String sign = DeviceInfo.getSignature(ctx);
        boolean isAuth = isWhitelistedSignature(sign) || isWhitelistedPackage(ctx.getPackageName());
        if (isAuth) {
            enableLog = true;
        }
        // native logging is switched on only for whitelisted signatures or packages
        String keyName = "12345678test";
        // The flag digit is put in front of keyName, so an authorised app sends "1" followed by
        // keyName and any other app sends "0" followed by it.
        ImgoMediaPlayerHelp.ImgoLogValueSet((enableLog ? "1" : "0") + keyName);

        // Each constructor calls this once on a fresh instance, so the backend is built only
        // during construction.
        if (mediaPlayer == null) {
            if (playerType == 0) {

                Logger.error(LOG_TAG, "------mpdev----prepare to new Imgomediaplayer system player");
                mediaPlayer = new SystemMediaPlayer();

            } else if ((playerType == 1)
                    || (playerType == 2)) {
                Logger.error(LOG_TAG, "------mpdev----prepare to new Imgomediaplayer ffmpeg(1) or mediacodec(2) type=" + playerType);
                // Mediacodec is replaced by the system player only when hardware is enabled in
                // PlayerConfig, the type is 2, the API level is 16 or 17 (at least 16, below 18)
                // and MediaCodecHelp.isMTKMediaCodec() holds; playerType is then set to 0 so later
                // option code is skipped.
                if ( PlayerConfig.hardwareEnabled && (playerType == 2)
                        && BuildHelper.isApi16_JellyBeanOrLater() && MediaCodecHelp.isMTKMediaCodec() && BuildHelper.isApiLess18_JellyBeanMR2()) {
                    Logger.error(LOG_TAG, "------mpdev--HW->SYS--prepare to new Imgomediaplayer system player");
                    mediaPlayer = new SystemMediaPlayer();
                    playerType = 0;
                } else if (nativePlayer == null) {
                    nativePlayer = new ImgoMediaPlayerLib(context);
                    mediaPlayer = nativePlayer;
                    nativePlayer.setLogReport(PlayerConfig.logReportUrl, PlayerConfig.logReportKey);
                    nativePlayer.setCrashRecordPath(PlayerConfig.crashRecordPath);
                }
            } else if (playerType == 3) {
                Logger.error(LOG_TAG, "------mpdev----prepare to new Imgomediaplayer ExoPlayer");

            } else {
                Logger.error(LOG_TAG, "------mpdev----default prepare to new Imgomediaplayer system player");
                mediaPlayer = new SystemMediaPlayer();
            }

            // Wrapping happens after the backend choice, so nativePlayer keeps pointing at the
            // inner native player while mediaPlayer becomes the wrapper.
            if (useRenderView) {
                mediaPlayer = new PlayerWrapper(mediaPlayer);
            }

            mediaPlayer.setOnSourceNetHandledListener(sourceNetHandler);
            // Starts the first-frame timer at construction, so the first setDataSource does not
            // restart it.
            startTime = System.currentTimeMillis();
        }
    }

    public void pause() throws IllegalStateException {
        mediaPlayer.pause();
    }

    /**
     * Setting addressDone ends any wait in resolveAddressInfo, and clearing startTime stops a
     * pending first-frame measurement.
     */
    public void stop() throws IllegalStateException {
        startTime = 0;
        addressDone = true;
        mediaPlayer.stop();
    }

    public void start() throws IllegalStateException {
        mediaPlayer.start();
    }

    public void seekTo(int msec) throws IllegalStateException {
        mediaPlayer.seekTo(msec);
    }

    /**
     * Only the native player understands the flag (1 for key-frame-only, 0 otherwise); other
     * backends do a plain seek and ignore it.
     */
    public void seekToWithFlag(int msec, boolean keyFrameOnly) throws IllegalStateException {
        if (mediaPlayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mediaPlayer).seekTo(msec, keyFrameOnly ? 1 : 0);
        } else {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * The backend's long duration is narrowed to int.
     */
    public int getDuration() {
        return (int) mediaPlayer.getDuration();
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Clears per-source bookkeeping and resets the backend, but leaves seekPending and
     * savedSeekPosition untouched so the ffmpeg fallback can restore the position.
     */
    private void resetState() {
        addressDone = true;
        startTime = 0;
        totalBufferingTime = 0;
        bufferingStartTime = 0;
        seekStartPosition = 0;
        currentSpeed = 0;
        failedUrl = null;
        ioType = 0;
        errorCode = 0;
        retryCounter = 0;
        inNetworkStall = false;
        prepared = false;
        loadingData = true;
        bufferStatus = 0;
        mediaPlayer.reset();
    }

    /**
     * Unlike resetState, also drops any pending resume position so the next prepare starts from
     * the beginning.
     */
    public void reset() {
        seekPending = false;
        savedSeekPosition = 0;
        resetState();
    }

    /**
     * The holder reaches the backend and is remembered before validation, so an invalid surface
     * still throws after being stored; a null holder detaches the display and is not checked.
     */
    public void setDisplay(SurfaceHolder sh) throws InvalidParameterException {
        mediaPlayer.setDisplay(sh);
        surfaceHolder = sh;
        if (sh != null) {
            if (sh.getSurface() == null) {
                throw new InvalidParameterException("the surface is null");
            } else {
                if (sh.getSurface() != null && !sh.getSurface().isValid()) {
                    throw new InvalidParameterException("the surface is not valid from holder");
                }
            }
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void prepareAsync() throws IllegalStateException {
        mediaPlayer.prepareAsync();
    }


    /**
     * The source type is kept in a field, so it also applies to later setDataSource calls until
     * changed here again.
     */
    public void setDataSourceWithType(String url, int sourceType) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        videoSourceType = sourceType;
        setDataSource(url);
    }


    // option categories: 1 = format, 2 = codec, 4 = player
    public void setDataSource(String url) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        // Clears the pending seek, marks the source active for address resolution and remembers
        // the URL for the error fallback.
        seekPending = false;
        addressDone = false;
        dataSourceUrl = url;

        // After construction startTime is already set, so only a reset or stop makes this start a
        // new first-frame timer.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // Options are sent only for the ffmpeg and mediacodec types; when initPlayer fell back to
        // the system player, nativePlayer is null and the whole block is skipped.
        if ((playerType == 1)
                || (playerType == 2)) {
            if (nativePlayer != null) {
                nativePlayer.setOption(2, "skip_loop_filter", skipLoopFilter);
                nativePlayer.setOption(2, "skip_frame", skipFrame);
                nativePlayer.setOption(4, "framedrop", frameDropNum);
                if (playerType == 1) {
                    Logger.debug(LOG_TAG, "------mpdev----set to Imgomediaplayer ffmpeg");
                    userAgent = agentHelper.buildUserAgent(context, 1);
                } else {
                    if (BuildHelper.isApi16_JellyBeanOrLater()) {
                        Logger.debug(LOG_TAG, "------mpdev----set to Imgomediaplayer mediacodec");
                        nativePlayer.setOption(4, "overlay-format", 842225234L);
                        userAgent = agentHelper.buildUserAgent(context, 2);
                    } else {
                        Logger.debug(LOG_TAG, "------mpdev--mediacodec--set to Imgomediaplayer ffmpeg");
                        playerType = 1;
                        userAgent = agentHelper.buildUserAgent(context, 1);
                        if (onInfoListener != null) {
                            onInfoListener.onInfo(5, 501);
                        }
                    }
                }

                // overlay formats are fourcc codes
                if (videoRenderType == 1) {
                    Logger.debug(LOG_TAG, "------mpdev----set to video render type opengles");
                    nativePlayer.setOption(4, "overlay-format", 1397050439L);
                } else {
                    Logger.debug(LOG_TAG, "------mpdev----set to video render type Anativewindow");
                    nativePlayer.setOption(4, "overlay-format", 842225234L);
                }
                if (audioRenderType == 1) {
                    Logger.debug(LOG_TAG, "------mpdev----set to audio render type opensles");
                    nativePlayer.setOption(4, "opensles", 1l);
                } else {
                    Logger.debug(LOG_TAG, "------mpdev----set to audio render type audiotrack");
                    nativePlayer.setOption(4, "opensles", 0l);
                }

                if (mediaPlayer instanceof PlayerWrapper) {
                    nativePlayer.setOption(4, "inside-release-surface", 1l);
                } else {
                    nativePlayer.setOption(4, "inside-release-surface", 0l);
                }

                // setConfig keeps reconnectCount, but nothing is sent here; the count is enforced
                // by the retry logic in sourceNetHandler.
                if (reconnectCount > 0) {
                }
                if (seekWithinSegment) {
                    nativePlayer.setOption(1, "seek_within_segment", 1l);
                }

                // For native types userAgent was just rebuilt from agentHelper above, so an agent
                // given to setUserAgent only arrives through agentHelper.
                if (userAgent != null) {
                    nativePlayer.setOption(1, "user_agent", userAgent);
                }

                Logger.error(LOG_TAG,"setDataSource connecttimeout"+connectTimeout+",dataTimeout:"+dataTimeout);
                if (dataTimeout != null) {
                    nativePlayer.setOption(1, "timeout", dataTimeout);
                }
                if (connectTimeout != null) {
                    nativePlayer.setOption(1, "open_timeout", connectTimeout);
                }

                if ((url != null && (url.indexOf(".mp3") > 0)) || audioOnly) {
                    nativePlayer.setOption(4, "video-disable", 1l);
                }
                if ((url != null && (url.indexOf(".h264") > 0)) || (url != null && (url.indexOf(".hevc") > 0))) {
                    nativePlayer.setOption(4, "audio-disable", 1l);
                }

                // Concat playlists get the "safe" option set to 0 on the format layer.
                if (url != null && (url.indexOf(".concat") > 0 || url.indexOf(".ffconcat") > 0)) {
                    nativePlayer.setOption(1, "safe", 0l);
                }

                if (maxBufferSize > 0) {
                    nativePlayer.setOption(4, "max-buffer-size", maxBufferSize);
                }
                if (maxBufferTime > 0) {
                    nativePlayer.setOption(4, "max-buffer-time", maxBufferTime);
                }

                if (reconfigFromKeyFrame) {
                    nativePlayer.setOption(4, "mediacodec-reconfig-keyframe", 1l);
                }

                if (disableCustomProtocol) {
                    nativePlayer.setOption(4, "enable-custom-protocol", 0l);
                } else {
                    nativePlayer.setOption(4, "enable-custom-protocol", 1l);
                    nativePlayer.setOption(1, "http-tcp-hook", "imgotcphook");
                }

                if (disableTimeAdjust) {
                    nativePlayer.setOption(4, "no-time-adjust", 1l);
                }
                if (maxBufferingTimeout > 0) {
                    nativePlayer.setOption(4, "max-buffering-timeout-time", maxBufferingTimeout);
                }
                // seekStartPosition comes from setConfig and is sent only when positive, so a
                // start offset of 0 sends nothing.
                if (seekStartPosition > 0) {
                    nativePlayer.setOption(4, "seek-at-start", seekStartPosition);
                }

                if (skipTsNum > 0) {
                    nativePlayer.setOption(1, "skip_ts_num", skipTsNum);
                }

                // The flags are inverted on the way out: true sends 0 and false sends 1, matching
                // the setConfig log that true disables the timeout.
                if (bufferingTimeoutBeforeFrame) {
                    nativePlayer.setOption(4, "enable-timeout-before-frame", 0l);
                } else {
                    nativePlayer.setOption(4, "enable-timeout-before-frame", 1l);
                }

                if (bufferingTimeoutAfterFrame) {
                    nativePlayer.setOption(4, "enable-timeout-after-frame", 0l);
                } else {
                    nativePlayer.setOption(4, "enable-timeout-after-frame", 1l);
                }

                // The handle-resolution-change and keep-alive options are only sent when the hls
                // data source protocol is on.
                if (enableHlsDataSource) {
                    nativePlayer.setOption(4, "enable-imgohlsds-protocol", 1l);
                    if (disableCustomProtocol) {
                        nativePlayer.setOption(4, "enable-handle-resolution-change", 1l);
                    }
                    if (keepAlive) {
                        nativePlayer.setOption(1, "keep-alive", 1l);
                    } else {
                        nativePlayer.setOption(1, "keep-alive", 0l);
                    }
                } else {
                    nativePlayer.setOption(4, "enable-imgohlsds-protocol", 0l);
                }

                if (speedPlayMode) {
                    nativePlayer.setOption(4, "speed-play-mode", 1l);
                } else {
                    nativePlayer.setOption(4, "speed-play-mode", 0l);
                }

                if (accurateSeek) {
                    nativePlayer.setOption(4, "enable-accurate-seek", 1l);
                } else {
                    nativePlayer.setOption(4, "enable-accurate-seek", 0l);
                }
                // These four are sent on every native setDataSource, with no check for default
                // values.
                nativePlayer.setOption(4, "max-key-frame-interval", keyFrameInterval);
                nativePlayer.setOption(1, "addrinfo_type", addrinfoType);
                nativePlayer.setOption(1, "addrinfo_timeout", addrinfoTimeoutText);
                nativePlayer.setOption(1, "start-on-prepared", startOnPrepared);

                if (seekForceKeyFrame) {
                    nativePlayer.setOption(4, "enable-seek-keyframe", 1l);
                } else {
                    nativePlayer.setOption(4, "enable-seek-keyframe", 0l);
                }

                // Live hook URLs get low-latency settings: packet buffering is turned off for rtmp
                // or flv, start-on-prepared is forced to 1 on the player layer, and the picture
                // queue is set to 2; ffmpeg additionally overrides skip_frame to 8 and caps fps at
                // 25.
                if (url.startsWith("imgolivehook:")) {
                    if (url.indexOf("rtmp://") != -1 || url.indexOf(".flv") != -1) {
                        nativePlayer.setOption(4, "packet-buffering", 0l);
                    }
                    nativePlayer.setOption(4, "start-on-prepared", 1l);
                    nativePlayer.setOption(4, "video-pictq-size", 2l);

                    if (playerType == 1) {
                        nativePlayer.setOption(2, "skip_frame", 8l);
                        nativePlayer.setOption(4, "max-fps", 25l);
                    }
                }
                // Sent for every native URL, not only for live sources.
                nativePlayer.setOption(1, "live_start_index", -4L);


                // The player gets the full URL and source type whenever either the custom protocol
                // or the hls data source is enabled.
                if (!disableCustomProtocol || enableHlsDataSource) {
                    nativePlayer.setOption(1, "imgoplayer-url", url);
                    nativePlayer.setOption(1, "video-source-type", videoSourceType);
                    nativePlayer.setOption(4, "video-source-type", videoSourceType);
                }
                nativePlayer.setOption(1, "icy", 0L);

                nativePlayer.setLogReport(PlayerConfig.logReportUrl, PlayerConfig.logReportKey);
                nativePlayer.setCrashRecordPath(PlayerConfig.crashRecordPath);

                // Each profile is enabled by default; once the info adapter has stored false for a
                // profile after a support failure, every later mediacodec setDataSource turns that
                // profile off.
                if (playerType == 2) {
                    nativePlayer.setOption(4, "mediacodec", 1L);

                    if (!prefs.getBoolean("prekey_h264_support_high", true)) {
                        Logger.debug(LOG_TAG, "------mpdev----set mediacodec_avchigh to 0");
                        nativePlayer.setOption(4, "mediacodec_avchigh", 0l);
                    }
                    if (!prefs.getBoolean("prekey_h264_support_main", true)) {
                        Logger.debug(LOG_TAG, "------mpdev----set mediacodec_avcmain to 0");
                        nativePlayer.setOption(4, "mediacodec_avcmain", 0l);
                    }
                    if (!prefs.getBoolean("prekey_h264_support_base", true)) {
                        Logger.debug(LOG_TAG, "------mpdev----set mediacodec_avcbase to 0");
                        nativePlayer.setOption(4, "mediacodec_avcbase", 0l);
                    }
                    if (!prefs.getBoolean("prekey_h265_support", true)) {
                        Logger.debug(LOG_TAG, "------mpdev----set mediacodec_hevc to 0");
                        nativePlayer.setOption(4, "mediacodec_hevc", 0l);
                    }
                } else {
                    nativePlayer.setOption(4, "mediacodec", 0L);
                }
                if (backwardsCapacity > 0) {
                    nativePlayer.setOption(1, "imgoasync-backwards-capacity", backwardsCapacity);
                }
                if (forwardsCapacity > 0) {
                    nativePlayer.setOption(1, "imgoasync-forwards-capacity", forwardsCapacity);
                }

            }
        }
        if (url.startsWith("ImgoRtmpIMediaDataSource:")) {
            if (rtmpDataSource == null) {
                rtmpDataSource = new RtmpDataSource();
            }
            rtmpDataSource.setUrl(url.substring("ImgoRtmpIMediaDataSource:".length()));
            mediaPlayer.setDataSource(rtmpDataSource);
        } else {
            mediaPlayer.setDataSource(url);
        }
    }

    public int getCurrentPosition() {
        return (int) mediaPlayer.getCurrentPosition();
    }

    /**
     * Marking addressDone ends any hostname wait before the backend is released.
     */
    public void release() {
        addressDone = true;
        mediaPlayer.release();
    }

    public void setAudioStreamType(int streamtype) {
        mediaPlayer.setAudioStreamType(streamtype);
    }

    /**
     * The adapter updates bookkeeping for known codes and then forwards; codes 10002 and 10003 are
     * consumed and not forwarded. All of this runs only while a caller listener is set, otherwise
     * the adapter returns false and records nothing.
     */
    public void setOnInfoListener(final OnInfoListener listener) {
        onInfoListener = listener;
        mediaPlayer.setOnInfoListener(new InfoListener() {

            @Override
            public boolean onInfo(ImgoBasePlayer mp, int what, int extra) {
                boolean processed = true;
                if (onInfoListener != null) {

                    switch (what){
                        // First rendered frame: the load time is logged once (startTime is then
                        // cleared), and seekPending marks that a later ffmpeg fallback should
                        // resume at the current position.
                        case 3:
                            if (startTime > 0){
                                firstFrameTime = System.currentTimeMillis() - startTime;
                                Logger.error(LOG_TAG,"-----mpdev--first video render--time huafei："+firstFrameTime);
                                startTime = 0;
                            }
                            seekPending = true;
                            break;
                        case 7:
                            currentSpeed = extra;
                            break;
                        // Buffering start with extra 1 records a timestamp; the matching end adds
                        // the elapsed span, for example start at 1000 and end at 3500 adds 2500 to
                        // totalBufferingTime.
                        case 701:
                            if (extra == 1) {
                                bufferingStartTime = System.currentTimeMillis();
                            }
                            inNetworkStall = true;
                            break;
                        case 702:
                            if (extra == 1 && bufferingStartTime != 0) {
                                totalBufferingTime += (System.currentTimeMillis() - bufferingStartTime);
                                bufferingStartTime = 0;
                            }
                            inNetworkStall = false;
                            break;
                        case 810:
                            bufferStatus = extra;
                            break;
                        case 801:
                            if (extra == 1) {
                                hlsPlaying = true;
                            } else {
                                hlsPlaying = false;
                            }
                            break;
                        // Keeps playerType in step with a decoder switch done by the native
                        // player: extra 501 means ffmpeg from now on, 502 means mediacodec.
                        case 5:
                            if (extra == 501) {
                                playerType = 1;
                                Logger.info(LOG_TAG, "MEDIA_INFO_DECODER_TYPE_CHANGED:HW->SW");
                            } else if (extra == 502) {
                                playerType = 2;
                                Logger.info(LOG_TAG, "MEDIA_INFO_DECODER_TYPE_CHANGED:SW->HW");
                            }
                            break;
                        case 10002:
                            // remembered profiles are turned off for mediacodec on the next setDataSource
                            Logger.debug(LOG_TAG, "mpdev info MEDIA_INFO_MEDIACODEC_H264_NOSUPPORT:" + extra);
                            // extra 0, 1 and 2 switch off the base, main and high profiles
                            // respectively; other values are ignored.
                            switch (extra) {
                                case 0:
                                    prefs.putBoolean("prekey_h264_support_base", false);
                                    break;
                                case 1:
                                    prefs.putBoolean("prekey_h264_support_main", false);
                                    break;
                                case 2:
                                    prefs.putBoolean("prekey_h264_support_high", false);
                                    break;
                                default:
                                    break;
                            }
                            return processed;
                        case 10003:
                            Logger.debug(LOG_TAG, "mpdev MEDIA_INFO_MEDIACODEC_H265_NOSUPPORT:" + extra);
                            prefs.putBoolean("prekey_h265_support", false);
                            return processed;
                        default:
                            break;
                    }
                    processed = onInfoListener.onInfo(what, extra);
                } else {
                    processed = false;
                }

                return processed;
            }
        });
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        onPreparedListener = listener;
        mediaPlayer.setOnPreparedListener(new PreparedListener() {

            @Override
            public void onPrepared(ImgoBasePlayer mp) {
                // prepared is read by the retry logic; the saved resume position is applied before
                // the caller hears of preparation, and a failing seek is dropped so the caller is
                // still notified.
                prepared = true;
                if (savedSeekPosition > 0) {
                    try {
                        seekTo(savedSeekPosition);
                    } catch (IllegalStateException e) {
                    }
                }
                // Cleared after each prepare so a later prepare does not seek again.
                savedSeekPosition = 0;

                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
        mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(ImgoBasePlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener() {

            @Override
            public void onVideoSizeChanged(ImgoBasePlayer mp, int width, int height, int sarNum, int sarDen) {
                // Stored before forwarding so isVideoRendering and getScaledBitmap see the new
                // size even with no caller listener.
                videoWidth = width;
                videoHeight = height;
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
        mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener() {

            @Override
            public void onSeekComplete(ImgoBasePlayer mp, int result, int seek_pos) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(result, seek_pos);
                }
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        onCompletionListener = listener;
        mediaPlayer.setOnCompletionListener(new CompletionListener() {

            @Override
            public void onCompletion(ImgoBasePlayer mp, int current_pos, int htmp_vs_real_gap) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(current_pos, htmp_vs_real_gap);
                }
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        onErrorListener = listener;
        mediaPlayer.setOnErrorListener(new ErrorListener() {

            // Code 100003 with mediacodec re-prepares the same backend with ffmpeg; with type 3
            // the backend is stopped and rebuilt. Other errors, or these types not matching, go to
            // the caller; with no caller listener the result is true.
            @Override
            public boolean onError(ImgoBasePlayer mp, int what, int extra) {
                boolean isSelfHandle = true;
                // hardware decoding failed: fall back to the ffmpeg decoder
                if((what == 100003)
                    && ((playerType == 2)
                      ||(playerType == 3))){
                    if(playerType == 2){
                        isSelfHandle = reprepareWithFfmpeg( dataSourceUrl, what, extra );
                    }else{
                        isSelfHandle = stopAndReprepare( dataSourceUrl, what, extra );
                    }
                }else{
                    // getTcpDownloadSpeed is logged for diagnosis only; its value does not affect
                    // the decision.
                    Logger.debug(LOG_TAG, "------mpdev----onError get current speed:"+getTcpDownloadSpeed());
                    if (onErrorListener != null) {
                        isSelfHandle = onErrorListener.onError(what, extra);
                    }
                }

                return isSelfHandle;
            }
        });
    }

    public void setOnBufferingTimeoutListener(final OnBufferingTimeoutListener listener) {
        onBufferingTimeoutListener = listener;
        mediaPlayer.setOnBufferingTimeoutListener(new BufferingTimeoutListener() {

            @Override
            public boolean onBufferingTimeout(ImgoBasePlayer mp, int current_pos, int timeout) {
                // The backend is stopped only when a caller listener exists; without one nothing
                // is stopped and true is returned.
                boolean isSelfHandle = true;
                if (onBufferingTimeoutListener != null) {
                    Logger.info(LOG_TAG, "buffreing timeout to stop player in!");
                    mediaPlayer.stop();
                    Logger.info(LOG_TAG, "buffreing timeout to stop player out!");
                    isSelfHandle = onBufferingTimeoutListener.onBufferingTimeout(current_pos, timeout);
                }

                return isSelfHandle;
            }
        });
    }

    public void setOnSwitchSourceListener(final OnSwitchSourceListener listener) {
        onSwitchSourceListener = listener;
        // All three switch-source callbacks are logged and forwarded unchanged, dropping only the
        // backend argument.
        mediaPlayer.setOnSwitchSourceListener(new SwitchSourceListener() {

            @Override
            public void onSwitchSourceComplete(ImgoBasePlayer baseMediaPlayer,
                                               String url, int current_pos, int total) {
                if (onSwitchSourceListener != null) {
                    Logger.info(LOG_TAG, "switch video source complete (" + current_pos + "," + total + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceComplete(url, current_pos, total);
                }
            }

            @Override
            public void onSwitchSourceInfo(ImgoBasePlayer baseMediaPlayer,
                                           String url, int info_idx, int info_arg) {
                if (onSwitchSourceListener != null) {
                    Logger.info(LOG_TAG, "switch video source info (" + info_idx + "," + info_arg + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceInfo(url, info_idx, info_arg);
                }
            }

            @Override
            public void onSwitchSourceFailed(ImgoBasePlayer baseMediaPlayer,
                                             String url, int errcode, int errcode_ex) {
                if (onSwitchSourceListener != null) {
                    Logger.info(LOG_TAG, "switch video source failed (" + errcode + "," + errcode_ex + "," + url + ")");
                    onSwitchSourceListener.onSwitchSourceFailed(url, errcode, errcode_ex);
                }
            }
        });
    }

    private String extractHttpUrl(String url) {
        String str = url;

        int pos = url.indexOf("http://");
        if (pos != -1) {
            str = url.substring(pos);
        } else {
            pos = url.indexOf("https://");
            str = url.substring(pos);
        }

        return str;
    }

    // resolves the hostname on a worker thread and waits until it finishes or the player is stopped
    private void resolveAddressInfo(String addr, Bundle resultParams){
        if( addr != null && resultParams != null){
            Logger.debug(LOG_TAG, "getAddressInfoAsync IN hostname:" + addr);
            resolvingAddress = true;
            resolvedAddress = null;
            AddressResolver addressResolver = new AddressResolver().
                    setHostname(addr).setCallback(new AddressResolver.AddressResolverCallback() {

                @Override
                public void onAddressResolved(String address) {
                    resolvedAddress = address;
                }

                @Override
                public void onAddressFailed() {
                    resolvedAddress = null;
                }

                @Override
                public void onAddressDone() {
                    resolvingAddress = false;
                }
            });
            new Thread(addressResolver).start();

            while (resolvingAddress && !addressDone) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            // The callback is detached so a late answer from the worker cannot overwrite
            // resolvedAddress for the next request.
            addressResolver.setCallback(null);

            Logger.debug(LOG_TAG, "getAddressInfoAsync OUT getAddress:"+resolvedAddress);
            if( !addressDone && resolvedAddress != null && !resolvedAddress.trim().equals("")){
                resultParams.putString("addr_hostname", resolvedAddress);
                resultParams.putInt("addr_handle", 1);
                resultParams.putInt("addr_error", 0);
            }else{
                if(addressDone){
                    resultParams.putInt("addr_error", -1);
                }else if(resolvedAddress == null){
                    resultParams.putInt("addr_error", -2);
                }else if(resolvedAddress.trim().equals("")){
                    resultParams.putInt("addr_error", -3);
                }else{
                    resultParams.putInt("addr_error", -4);
                }
            }
        }
    }

    public void setSourceNetHandler(OnSourceNetHandledListener listener) {
        onSourceNetHandledListener = listener;
    }

    /**
     * Installed on the backend in initPlayer. Event 131078 is handled internally (only when
     * sourceNetCtrlEnabled), any other control event goes entirely to the caller's handler if one
     * is set, and only without one does the built-in retry policy below run.
     */
    private SourceNetHandler sourceNetHandler = new SourceNetHandler() {
        @Override
        public boolean onSourceNetCtrl(ImgoBasePlayer baseMediaPlayer, int event, Bundle resultParams) {
            boolean ctrlRet = false;

            Logger.verbose(LOG_TAG, "OnSourceNetHandledListener.onSourceNetCtrl 0x%5x", event);
            if (event == 131078) {
                if(sourceNetCtrlEnabled){
                    String hostname = resultParams.getString("addr_hostname");
                    resolveAddressInfo(hostname,resultParams);
                    // The result is addressDone, so it is false after a normal resolution while
                    // the source is active and true when the wait ended because the player was
                    // stopped.
                    ctrlRet = addressDone ;
                }
            } else if (onSourceNetHandledListener != null) {
                ctrlRet = onSourceNetHandledListener.onSourceNetCtrl(event, resultParams);
            } else {
                switch (event) {
                    case 131073:
                        Logger.verbose(LOG_TAG, "OnSourceNetHandledListener will tcp connect");
                        break;
                    case 131074:
                        int port = resultParams.getInt("error");
                        int family = resultParams.getInt("family");
                        int tcp_error_code = resultParams.getInt("error");
                        String ip = resultParams.getString("ip");

                        Logger.verbose(LOG_TAG, "OnSourceNetHandledListener did tcp connect: ip:%s, port:%d, family:%d, error_code:%d", ip, port, family, tcp_error_code);
                        break;
                    // A zero error_code means the open succeeded and nothing is recorded;
                    // otherwise the failure details are stored and the retry decision is made.
                    case 131075:
                        int error_code = resultParams.getInt("error_code");
                        if (error_code != 0) {
                            failedUrl = extractHttpUrl(resultParams.getString("url"));
                            errorCode = error_code;
                            retryCounter = resultParams.getInt("retry_counter");
                            ioType = resultParams.getInt("io_type");

                            // Error 300005 is retried at any time and 300600 once prepared,
                            // bypassing the retry count.
                            if (300005 == error_code
                                    || (prepared && 300600 == error_code)) {
                                Logger.error(LOG_TAG, "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) network broken," +
                                        "RetryCount:%d,error_code:%d", retryCounter, error_code);
                                ctrlRet = true;
                            } else {
                                // stalled or not yet prepared sources use up their retries at once
                                if (!hlsPlaying) {
                                    // When not playing hls, any stall or unprepared state exhausts
                                    // retries; for hls, only a .ts failure during a stall, or an
                                    // unprepared player, does.
                                    if (inNetworkStall || !prepared) {
                                        retryCounter = reconnectCount;
                                    }
                                } else if ((inNetworkStall && failedUrl.indexOf(".ts") != -1) || !prepared) {
                                    retryCounter = reconnectCount;
                                } else if (failedUrl.indexOf(".m3u8") != -1) {
                                }

                                Logger.debug(LOG_TAG, "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN)" +
                                        "  url:%s,iotype:%d, RetryCount:%d,error_code:%d", failedUrl, ioType, retryCounter, error_code);

                                // retry unless the retries are used up or the server answered with 4xx/5xx
                                if (reconnectCount > retryCounter
                                        && (error_code < 300400 || error_code > 300499)
                                        && (error_code < 300500 || error_code > 300599)) {
                                    ctrlRet = true;
                                } else {
                                    Logger.error(LOG_TAG, "OnSourceNetHandledListener (CTRL_WILL_HTTP_OPEN) skip," +
                                            "RetryCount:%d,error_code:%d", retryCounter, error_code);
                                }
                            }
                        }
                        break;
                    case 131076:
                        Logger.verbose(LOG_TAG, "OnSourceNetHandledListener did tcp close");
                        break;
                    default:
                        break;
                }
            }

            return ctrlRet;
        }

        @Override
        public void onSourceNetEvent(ImgoBasePlayer baseMediaPlayer, int event, Bundle resultParams) {

            Logger.verbose(LOG_TAG, "OnSourceNetHandledListener.onSourceNetEvent 0x%5x", event);
            switch (event) {
                case 78337:
                    int hostnameError = resultParams.getInt("host_error");
                    int host_family = resultParams.getInt("host_family");
                    String host_hostname = resultParams.getString("host_hostname");
                    String host_ip = resultParams.getString("host_ip");
                    int host_port = resultParams.getInt("host_port");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent tcp will host address name:" +
                                    " hostname:%s, family:%d, error:%d, ip:%s, port:%d",
                            host_hostname, host_family, hostnameError, host_ip, host_port);
                    break;
                case 78338:
                    int did_hostnameError = resultParams.getInt("host_error");
                    int did_host_family = resultParams.getInt("host_family");
                    String did_host_hostname = resultParams.getString("host_hostname");
                    String did_host_ip = resultParams.getString("host_ip");
                    int did_host_port = resultParams.getInt("host_port");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent tcp did host address name:" +
                                    " hostname:%s, family:%d, error:%d, ip:%s, port:%d",
                            did_host_hostname, did_host_family, did_hostnameError, did_host_ip, did_host_port);
                    break;
                case 1:
                    long will_open_offset = resultParams.getLong("http_offset");
                    int will_open_error = resultParams.getInt("http_error");
                    String will_open_url = resultParams.getString("http_url");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent http will open: open url:%s, offset:%d, error:%d",
                            will_open_url, will_open_offset, will_open_error);
                    break;
                case 2:
                    long did_open_offset = resultParams.getLong("http_offset");
                    int did_open_error = resultParams.getInt("http_error");
                    String did_open_url = resultParams.getString("http_url");
                    int did_open_http_code = resultParams.getInt("http_code");
                    Logger.debug(LOG_TAG, "onSourceNetEvent http did open: did open url:%s, offset:%d, error:%d, http_code:%d",
                            did_open_url, did_open_offset, did_open_error, did_open_http_code);
                    break;
                case 3:
                    long will_seek_offset = resultParams.getLong("http_offset");
                    int will_seek_error = resultParams.getInt("http_error");
                    String will_seek_url = resultParams.getString("http_url");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent http will seek: seek url:%s, offset:%d, error:%d",
                            will_seek_url, will_seek_offset, will_seek_error);
                    break;
                case 4:
                    long did_seek_offset = resultParams.getLong("http_offset");
                    int did_seek_error = resultParams.getInt("http_error");
                    String did_seek_url = resultParams.getString("http_url");
                    int did_seek_http_code = resultParams.getInt("http_code");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent http did seek: did seek url:%s, offset:%d, error:%d, http_code:%d",
                            did_seek_url, did_seek_offset, did_seek_error, did_seek_http_code);
                    break;
                case 5:
                    long will_close_offset = resultParams.getLong("http_offset");
                    int will_close_error = resultParams.getInt("http_error");
                    String will_close_url = resultParams.getString("http_url");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent http will close: close url:%s, offset:%d, error:%d",
                            will_close_url, will_close_offset, will_close_error);
                    break;
                case 6:
                    long did_close_offset = resultParams.getLong("http_offset");
                    int did_close_error = resultParams.getInt("http_error");
                    String did_close_url = resultParams.getString("http_url");
                    int did_close_http_code = resultParams.getInt("http_code");
                    Logger.verbose(LOG_TAG, "onSourceNetEvent http did close: did close url:%s, offset:%d, error:%d, http_code:%d",
                            did_close_url, did_close_offset, did_close_error, did_close_http_code);
                    break;
                default:
                    Logger.verbose(LOG_TAG, "onSourceNetEvent %5x", event);
                    break;
            }

            if (onSourceNetHandledListener != null) {
                onSourceNetHandledListener.onSourceNetEvent(event, resultParams);
            }
        }
    };

    public int getBufferingPercent() {
        return mediaPlayer.getBufferingPercent();
    }

    public int getBufferedPercentage() {
        return mediaPlayer.getBufferedPercentage();
    }

    /**
     * Values only land in fields; options take effect at the next setDataSource, and unknown types
     * are logged and ignored.
     */
    public void setConfig(int arg_type, int arg_value) {
        switch (arg_type) {
            case 201507061:
                // The millisecond argument is stored times 1000 as text: 5000 becomes "5000000";
                // the product is an int, so arguments above 2147483 wrap.
                connectTimeout = ""+(arg_value * 1000);
                Logger.info(LOG_TAG, "setConfig connecttimeout(ms):" + (arg_value));
                break;
            case 201507062:
                dataTimeout = ""+(arg_value * 1000);
                Logger.info(LOG_TAG, "setConfig dataTimeout(ms):" + (arg_value));
                break;
            case 201507063:
                reconnectCount = arg_value;
                Logger.info(LOG_TAG, "setConfig reconnect count:" + reconnectCount);
                break;
            case 201507065:
                videoRenderType = arg_value;
                Logger.info(LOG_TAG, "setConfig video render type:" + videoRenderType);
                break;
            case 201507066:
                audioRenderType = arg_value;
                Logger.info(LOG_TAG, "setConfig audio render type:" + audioRenderType);
                break;
            case 201507067:
                if(arg_value == 1){
                    audioOnly = true;
                    Logger.info(LOG_TAG, "setConfig player audio type,eg:mp3");
                }else{
                    audioOnly = false;
                }
                break;
            case 2016010201:
                maxBufferTime = arg_value;
                Logger.info(LOG_TAG, "setConfig player max buffer time(ms):" + maxBufferTime);
                break;
            case 2016010202:
                // Megabytes are converted to bytes with int arithmetic before widening to long, so
                // 2048 or more wraps.
                maxBufferSize = arg_value * (1024 * 1024);
                Logger.info(LOG_TAG, "setConfig player max buffer size(MB):" + arg_value);
                break;
            case 2016010203:
                if( (arg_value==1)){
                    reconfigFromKeyFrame = true;
                    Logger.info(LOG_TAG, "setConfig player reconfig surface from key frame for mediacodec");
                }else{
                    reconfigFromKeyFrame = false;
                }
                break;
            case 2016010204:
                maxBufferingTimeout = arg_value;
                Logger.info(LOG_TAG, "setConfig player max buffering timeout time(ms):" + maxBufferingTimeout);
                break;
            case 2016021701:
                skipLoopFilter = arg_value;
                Logger.info(LOG_TAG, "setConfig skip loop filter type:" + skipLoopFilter);
                break;
            case 2016021702:
                skipFrame = arg_value;
                Logger.info(LOG_TAG, "setConfig skip frame type:" + skipFrame);
                break;
            case 2016021703:
                frameDropNum = arg_value;
                Logger.info(LOG_TAG, "setConfig frame drop num:" + frameDropNum);
                break;
            case 2016021704:
                if( (arg_value==1)){
                    seekWithinSegment = true;
                    Logger.info(LOG_TAG, "setConfig player enable seek within segment for hls");
                }else{
                    seekWithinSegment = false;
                }
                break;
            case 2016021705:
                if( (arg_value==1)){
                    disableCustomProtocol = true;
                    Logger.info(LOG_TAG, "setConfig player disable imgo custom protocol");
                }else{
                    Logger.info(LOG_TAG, "setConfig player enable imgo custom protocol");
                    disableCustomProtocol = false;
                }
                break;
            case 2016021706:
                if( (arg_value==1)){
                    disableTimeAdjust = true;
                    Logger.info(LOG_TAG, "setConfig player disable current time adjust");
                }else{
                    disableTimeAdjust = false;
                }
                break;
            case 2016032101:
                seekStartPosition = arg_value;
                Logger.info(LOG_TAG, "setConfig player seek position(ms) start:" + seekStartPosition);
                break;
            case 2016041201:
                skipTsNum = arg_value;
                Logger.info(LOG_TAG, "setConfig hls skip ts num:" + skipTsNum);
                break;
            case 2016060201:
                if( (arg_value==1)){
                    bufferingTimeoutBeforeFrame = true;
                    Logger.info(LOG_TAG, "setConfig player disable buffering timeout before first frame!");
                }else{
                    bufferingTimeoutBeforeFrame = false;
                }
                break;
            case 2016060202:
                if( (arg_value==1)){
                    bufferingTimeoutAfterFrame = true;
                    Logger.info(LOG_TAG, "setConfig player disable buffering timeout after first frame!");
                }else{
                    bufferingTimeoutAfterFrame = false;
                }
                break;
            case 2016070401:
                if (arg_value == 1) {
                    enableHlsDataSource = true;
                    Logger.info(LOG_TAG, "setConfig player enable imgo hls datasource protocol!");
                } else {
                    enableHlsDataSource = false;
                    Logger.info(LOG_TAG, "setConfig player disable imgo hls datasource protocol!");
                }
                break;

            case 2016081801:
                if (arg_value == 1) {
                    // Requested speed mode is kept only on SDK 23 or later; on older systems it is
                    // stored as false.
                    if (BuildHelper.getSDKVersion() >= 23) {
                        speedPlayMode = true;
                        Logger.info(LOG_TAG, "setConfig player enable imgo HW speed mode!");
                    } else {
                        speedPlayMode = false;
                        Logger.info(LOG_TAG, "setConfig player enable imgo HW speed mode, but auto disable for not support,cur_version:!" + BuildHelper.getSDKVersion());
                    }
                } else {
                    speedPlayMode = false;
                    Logger.info(LOG_TAG, "setConfig player disable imgo HW speed mode!");
                }
                break;
            case 2017031301:
                if( (arg_value==1)){
                    keepAlive = true;
                    Logger.info(LOG_TAG, "setConfig player enable http keep alive mode");
                }else{
                    keepAlive = false;
                    Logger.info(LOG_TAG, "setConfig player disable http keep alive mode");
                }
                break;
            case 2017031302:
                if (arg_value == 1) {
                    accurateSeek = true;
                    Logger.info(LOG_TAG, "setConfig player enable imgo accurate seek mode!");
                } else {
                    accurateSeek = false;
                    Logger.info(LOG_TAG, "setConfig player disable imgo accurate seek mode!");
                }
                break;
            case 2017051801:
                keyFrameInterval = arg_value;
                Logger.info(LOG_TAG, "setConfig accuate seek key frame interval num:" + keyFrameInterval);
                break;
            case 2017061201:
                addrinfoType = arg_value;
                Logger.info(LOG_TAG, "setConfig player network enable imgo getaddrinfo type:" + addrinfoType);
                break;
            case 2017061202:
                addrinfoTimeoutText = ""+(arg_value * 1000);
                Logger.info(LOG_TAG, "setConfig AddrinfoTimeout(ms):" + (arg_value));
                break;
            case 2017080701:
                if ((arg_value == 1)) {
                    seekForceKeyFrame = true;
                    Logger.info(LOG_TAG, "setConfig player enable imgo seek force from key frame mode!");
                } else {
                    seekForceKeyFrame = false;
                    Logger.info(LOG_TAG, "setConfig player disable imgo seek force from key frame mode!");
                }
                break;
            case 2017112301:
                startOnPrepared = arg_value;
                Logger.info(LOG_TAG, "setConfig player prepared data to start mode:" + startOnPrepared);
                break;
            case 2017122201:
                // Kilobytes to bytes: an argument of 512 gives 524288.
                backwardsCapacity = arg_value*1024;
                Logger.info(LOG_TAG, "setConfig imgoasync data memory seek backward without seeking,BWSize:" + backwardsCapacity);
                break;
            case 2017122202:
                forwardsCapacity = arg_value*1024;
                Logger.info(LOG_TAG, "setConfig imgoasync data memory seek forwards without seeking,BWSize:" + forwardsCapacity);
                break;
            default:
                Logger.error(LOG_TAG, "setConfig unknown arg_type:" + arg_type + ",arg_value:" + arg_value);
                break;
        }
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    /**
     * True for every type other than ffmpeg, including the system player (type 0).
     */
    public boolean usesHardwareDecoder() {
        return (playerType != 1);
    }

    /**
     * The native player reports speed live; other backends return the last extra of info event 7,
     * or 0 after a reset.
     */
    public int getTcpDownloadSpeed() {
        if (mediaPlayer instanceof ImgoMediaPlayerLib)
            return (int) ((ImgoMediaPlayerLib) mediaPlayer).getTcpDownloadSpeed();
        return currentSpeed;
    }

    public void setPlaybackSpeed(float speed) {
        mediaPlayer.setPlaybackSpeed(speed);
    }

    public float getPlaybackSpeed() {
        return mediaPlayer.getPlaybackSpeed();
    }

    public void switchVideoSource(String url, int current_pos, int what, int encrypt_flag) throws IOException, IllegalArgumentException, IllegalStateException {
        mediaPlayer.switchVideoSource(url, current_pos, what, encrypt_flag);
    }

    public ImgoBasePlayer getPlayer() {
        return mediaPlayer;
    }

    public void pauseLoadData() {
        // Non-native backends ignore the request and loadingData keeps its value.
        if (loadingData && mediaPlayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mediaPlayer).pauseLoadData(true);
            loadingData = false;
        }
    }

    public void resumeLoadData() {
        if (!loadingData && mediaPlayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mediaPlayer).pauseLoadData(false);
            loadingData = true;
        }
    }

    /**
     * A null holder detaches the display through setDisplay(null), which also clears
     * surfaceHolder; a non-null holder is asked to bind to this player.
     */
    public void setRenderHolder(ISurfaceHolder holder) {
        renderHolder = holder;
        if (holder == null) {
            setDisplay(null);
        } else {
            holder.bindToMediaPlayer(this);
        }
    }

    /**
     * Needs a known video size and either a GL render view or ffmpeg decoding; mediacodec into a
     * plain render view gives false.
     */
    public boolean isVideoRendering() {
        boolean ret = false;

        if (videoWidth > 0 && videoHeight > 0) {
            if (renderHolder != null && renderHolder.getRenderView() instanceof GlRenderView) {
                ret = true;
            }

            if (playerType == 1) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * API 14 and later use getScaledBitmap; older systems can only grab from ffmpeg via
     * getPicture32, without size clamping, and return null when it reports 0 or less.
     */
    public Bitmap getFrameBitmap(int outWidth, int outHeight) {
        Bitmap ret = null;
        if (BuildHelper.isApi14_IceCreamSandwichOrLater()) {
            ret = getScaledBitmap(outWidth, outHeight);
        } else {
            if (playerType != 1) {
                Logger.error(LOG_TAG, "mpdev Don't support current player:" + playerType);
            } else {
                int ret2 = 0;
                int[] pixels = new int[outWidth * outHeight];
                ret2 = nativePlayer.getPicture32(outWidth, outHeight, pixels);
                if (ret2 <= 0) {
                    Logger.error(LOG_TAG, "mpdev getPicture32 failed ");
                } else {
                    ret = Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
                }
            }
        }

        return ret;
    }

    // a size of -1 means the current video size
    @TargetApi(14)
    public Bitmap getScaledBitmap(int outWidth, int outHeight) {
        Bitmap ret = null;

        if (outWidth == -1) {
            outWidth = videoWidth;
        }

        if (outHeight == -1) {
            outHeight = videoHeight;
        }

        if (outWidth < 0 || outHeight < 0) {
            Logger.error(LOG_TAG, "mpdev setting video scale w/h is invalid,w:" + outWidth + ",h:" + outHeight);
        } else if (videoWidth == 0 || videoHeight == 0) {
            Logger.error(LOG_TAG, "mpdev current video w/h is 0");
        } else {
            if (videoWidth < outWidth) {
                outWidth = videoWidth;
            }
            if (videoHeight < outHeight) {
                outHeight = videoHeight;
            }

            if (renderHolder != null) {
                IMgtvRenderView render = renderHolder.getRenderView();
                if (render instanceof GlRenderView) {
                    ret = ((GlRenderView) render).getBitmap(outWidth, outHeight);
                    return ret;
                }
            }
            {
                if (playerType != 1) {
                    Logger.error(LOG_TAG, "mpdev Don't support current player:" + playerType);
                } else {
                    int ret2 = 0;
                    // getPicture32 fills outWidth times outHeight ARGB ints; a result of 0 or less
                    // means no picture.
                    int[] pixels = new int[outWidth * outHeight];
                    ret2 = nativePlayer.getPicture32(outWidth, outHeight, pixels);
                    if (ret2 <= 0) {
                        Logger.error(LOG_TAG, "mpdev getPicture32 failed ");
                    } else {
                        ret = Bitmap.createBitmap(pixels, outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    }
                }
            }
        }

        return ret;
    }

    public String getDataSourceUrl() {
        return dataSourceUrl;
    }

    public int getBufferStatus() {
        return bufferStatus;
    }

    /**
     * Only the native player reports a bit rate; other backends give 0.
     */
    public long getBitRate() {
        if (mediaPlayer instanceof ImgoMediaPlayerLib) {
            return ((ImgoMediaPlayerLib) mediaPlayer).getBitRate();
        }
        return 0;
    }

    /**
     * Created on the first prefixed URL in setDataSource and reused for later ones.
     */
    private RtmpDataSource rtmpDataSource;

    /**
     * Only affects control event 131078; other events are handled the same either way.
     */
    public void setSourceNetCtrlEnabled(boolean ctrlEnabled){
        sourceNetCtrlEnabled = ctrlEnabled;
    }

    public void setPlaybackStep(int step) {
        if (mediaPlayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mediaPlayer).setPlaybackStep(step);
        }
    }

    /**
     * Forwarded only to the native player; other backends ignore it.
     */
    public void triggerCrashTest(int type) {
        if (mediaPlayer instanceof ImgoMediaPlayerLib) {
            ((ImgoMediaPlayerLib) mediaPlayer).nativeCrashTest(type);
        }
    }

    /**
     * The userAgent field is not changed here; without agentHelper the call does nothing.
     */
    public void setUserAgent(String userAgent) {
        if (agentHelper != null) {
            agentHelper.setUserAgent(userAgent);
        }
    }
}
