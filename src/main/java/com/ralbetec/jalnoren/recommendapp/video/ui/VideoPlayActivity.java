/*
 * Plays a list of videos in a full-screen landscape window. The list comes from the intent or from
 * an album-detail request through the presenter. For the current entry playVideo tries a finished
 * download, then the cache, then a network address: either a direct address, a client lookup on a
 * pool thread, or a backup endpoint request. Every resolved address ends in startPlay, which
 * records history and a play count, may swap the address for proxyServer's, and prepares a new
 * MediaPlayer; the player callbacks then drive the seek bar, the retries and the move to the next
 * item. Shared flags and resumePosition tie together the lifecycle callbacks, three
 * CountDownTimers, a one-second timer thread, a connectivity receiver and a Handler message
 * protocol. Watch-ban windows and rest limits from VideoSettingBean pause playback and disable the
 * controls.
 */
package com.ralbetec.jalnoren.recommendapp.video.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.b_2;
import com.a.a.f;
import com.a.a.o;
import com.b.a.a.a.a.d;
import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoCacheBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoPlayCountBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoRecordBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoSettingBean;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.callback.DialogCallback;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.ImagePickerIntentHelper;
import com.ralbetec.jalnoren.recommendapp.common.PlayCountManager;
import com.ralbetec.jalnoren.recommendapp.common.ResponseDecoder;
import com.ralbetec.jalnoren.recommendapp.common.SettingStore;
import com.ralbetec.jalnoren.recommendapp.common.StartupHelper;
import com.ralbetec.jalnoren.recommendapp.common.VideoConfigHelper;
import com.ralbetec.jalnoren.recommendapp.common.VideoRecordManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.event.DownloadEvent;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoListAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.NoTouchSeekBar;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.OptionDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives its own MediaPlayer callbacks, TextureView surface events and view clicks, and as a
 * ResultView gets presenter answers in showResult and showError. All of these read and write the
 * shared state fields below, so the order in which they fire matters more than any single method.
 */
public class VideoPlayActivity extends AppActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        TextureView.SurfaceTextureListener, View.OnClickListener,
        b_2, ResultView {
    private TextureView textureView;
    /**
     * Wraps the TextureView's SurfaceTexture once it becomes available and stays null until then,
     * which is why onPrepared checks it before attaching the player; exitPlayer releases it.
     */
    private Surface surface;
    /**
     * Each startPlay call builds a new instance, and releasePlayer or exitPlayer tears it down. It
     * is null between items and after exit, which is why every use checks for null first.
     */
    private MediaPlayer mediaPlayer;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

    private RelativeLayout videoListLayout;
    private RecyclerView videoList;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter videoListAdapter;

    private RelativeLayout topLayout;
    private ImageView backButton;
    private ImageView watchBanBackButton;
    private ImageView restTimeBackButton;
    private TextView timeText;
    private TextView netText;
    private TextView nameText;
    private TextView albumText;
    private ImageView downloadButton;
    private ImageView longLockButton;

    private RelativeLayout playerLayout;
    private ImageView playStateButton;
    private ImageView playModeButton;
    private TextView showTimeText;
    private TextView lengthTimeText;
    private NoTouchSeekBar seekBar;
    private ImageView lockButton;

    private LinearLayout failedLayout;
    private ImageView failedRefreshButton;
    private TextView failedText;

    private RelativeLayout watchBanLayout;
    private TextView watchBanText;

    private RelativeLayout restTimeLayout;
    private RelativeLayout restTimeLockLayout;

    private PopupWindow introPopup;
    private View introView;

    private ConfirmDialog confirmDialog;
    private OptionDialog optionDialog;

    /**
     * Reloaded from SettingStore on each onResume, so changes made in the settings screen apply on
     * return. Its rest_timer value is also advanced every playing second by restTimer and written
     * back under the same key.
     */
    private VideoSettingBean setting;
    private NetworkChangeReceiver networkReceiver;

    private DownloadManager downloadManager;
    private RequestPresenter presenter;
    private f proxyServer;
    private d iqiyiClient;

    /**
     * When these four intent extras are missing, onCreate replaces them with empty strings, so
     * later equals calls and the switch in isDownloadAlbum never see null.
     */
    private String topicId;
    private String albumId;
    private String albumName;
    private String sourceId;
    /**
     * Kept in landscape order, with width as the larger side, because the scale animation and the
     * popup size are computed from these values as a landscape screen.
     */
    private int screenWidth;
    private int screenHeight;

    private VideoAlbumDetailBean albumDetail;
    private PlayTimerThread timerThread;
    /**
     * Ten-second watchdog for address resolution. playVideo starts it just before a network
     * lookup, and startPlay cancels it once an address exists.
     */
    private CountDownTimer requestTimer;
    /**
     * Ten-second watchdog for the proxy cache. startPlay starts it only when the cache for the
     * item is not yet complete, and retryCacheIfExists and onCacheAvailable cancel it.
     */
    private CountDownTimer cacheTimer;
    /**
     * Runs for one hour in one-second ticks and is restarted in onPrepared for every item. Each
     * tick while the player is playing adds 1000 ms to the stored rest timer and moves the seek
     * bar.
     */
    private CountDownTimer restTimer;

    /**
     * Length of the prepared item in milliseconds. It stays 0 until the first onPrepared, and
     * onCacheAvailable skips its secondary-progress update while it is 0.
     */
    private long duration;
    private String durationText;

    /**
     * These are final fields with constant initializers, so they count as constant expressions and
     * can serve as case labels, as in the switch at the end of showFailed. networkErrorMsg is the
     * only one that contains the word showFailed tests for, which keeps network failures out of
     * the n011 count.
     */
    private final String retryMsg = "出错啦，请点击重新播放";
    private final String refreshMsg = "出错啦，请刷新一下吧";
    private final String serverErrorMsg = "服务器出错啦，请耐心等待修复";
    private final String serverErrorHintMsg = "服务器出错啦，请耐心等待修复哦";
    private final String videoErrorMsg = "视频出错啦，请耐心等待修复";
    private final String videoErrorHintMsg = "视频出错啦，请耐心等待修复哦";
    private final String videoErrorChangeMsg = "视频出错啦，换一个观看吧";
    private final String networkErrorMsg = "网络未连接，请检查网络设置";
    private final String videoLostTryMsg = "视频走丢了，换一个试试看吧";
    private final String videoLostChangeMsg = "视频走丢了，换一个观看吧";
    private final String videoLostRetryMsg = "视频走丢了，请点击重新播放";
    private final String videoLostRefreshMsg = "视频走丢了，请刷新一下吧";
    private final String videoErrorRefreshMsg = "视频出错啦，请刷新一下吧";
    private final String videoErrorTryMsg = "视频出错啦，换一个试试吧";

    /**
     * The adapter is built over this same list object, so handleAlbumDetail clears and fills it in
     * place instead of replacing it. currentIndex indexes into it, and many methods bound-check
     * currentIndex before reading.
     */
    private List<VideoDetailBean> playList = new ArrayList<>();
    /**
     * Only 0 and 1 occur, because the mode button advances it modulo 2. It indexes playModeNames
     * and playModeIcons, which follow the same order as modeOrder and modeSingle.
     */
    private int playMode = 0;
    private String[] playModeNames = {"顺序播放", "单曲循环"};
    private int[] playModeIcons = {R.drawable.pressed_iv_video_player_recycle_play, R.drawable.pressed_iv_video_player_single_play};
    private final int modeOrder = 0;
    private final int modeSingle = 1;
    private final int modeReserved2 = 2;
    private final int modeReserved3 = 3;

    private boolean isReady = false;
    private boolean isLocked = false;
    private boolean isLoading = false;
    private boolean isWatchBanned = false;
    private boolean isRestTime = false;
    private boolean isDownloaded = false;
    private boolean isCached = false;
    /**
     * Set once the user accepts mobile-data use, from either the playback prompt or the download
     * prompt. After that, no mobile-data prompt appears again for this activity instance.
     */
    private boolean isMobileConfirmed = false;
    /**
     * Mirrors whether the failure overlay is shown. showFailed sets it inside its posted runnable,
     * hasFailed also derives it from the overlay, and only playVideo and startPlayback clear it.
     */
    private boolean isFailed = false;
    private boolean isAnimating = false;
    /**
     * True between onPause and onResume. While it holds, onPrepared keeps the position instead of
     * starting, and the start is left to resumePlayback.
     */
    private boolean isPaused = false;

    /**
     * Milliseconds to seek to on the next start, or -1 for none. resumePlayback uses -1 against
     * non-negative to choose between a fresh load and seek-and-start, and onPrepared resets it to
     * -1 after seeking.
     */
    private int resumePosition = -1;
    /**
     * PlayTimerThread increments it once per loop and onStop reports and zeroes it. It counts
     * seconds while the thread runs, whether or not video is playing.
     */
    private int playSeconds = 0;
    /**
     * Limits the delayed MEDIA_ERROR_UNKNOWN retry in onError to the values 0 and 1. That gives
     * two retries for the whole activity instance, because playVideo does not reset it.
     */
    private int errorRetryCount = 0;
    /**
     * Counts onCacheAvailable reports of 100 percent while the file name still ends in .download.
     * It is reset in playVideo and after the third such report.
     */
    private int cacheRetryCount = 0;
    private int currentIndex = 0;

    /**
     * Sets up a screen-on, full-screen window, reads the intent and registers services. Playback
     * is started later from onResume through resumePlayback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_player);
        setSwipeBackEnable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Swaps the two sides when the activity is measured in portrait: 1080 x 1920 metrics give
        // screenWidth 1920 and screenHeight 1080.
        if (screenWidth < screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        Log.e("test", "onCreate: " + screenWidth + "-" + screenHeight);
        topicId = getIntent().getStringExtra("topic_id");
        albumId = getIntent().getStringExtra("album_id");
        albumName = getIntent().getStringExtra("album_name");
        sourceId = getIntent().getStringExtra("source_id");
        currentIndex = getIntent().getIntExtra("pos", 0);

        // The list is optional. Without it the list stays empty until handleAlbumDetail fills it
        // from the album request.
        if (Helper.isNotNull(getIntent().getSerializableExtra("play_list"))) {
            playList = (List<VideoDetailBean>) getIntent().getSerializableExtra("play_list");
        }
        Log.e("test", "playList.size(): " + playList.size());
        if (Helper.isNull(topicId)) {
            topicId = "";
        }
        if (Helper.isNull(albumId)) {
            albumId = "";
        }
        if (Helper.isNull(albumName)) {
            albumName = "";
        }
        if (Helper.isNull(sourceId)) {
            sourceId = "";
        }
        // initServices creates the presenter that onDestroy later destroys. It also registers the
        // EventBus subscriber and the network receiver that onDestroy and exitPlayer undo.
        initServices();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("test", "onResume: ");
        isPaused = false;
        // Settings, the download manager and proxyServer are fetched again on every resume. The
        // network receiver ignores broadcasts until downloadManager and proxyServer have been set
        // here.
        setting = SettingStore.getVideoSetting();
        downloadManager = DownloadService.getDownloadManager();
        proxyServer = AppApplication.getProxyCacheServer(this);
        // onStop interrupts and drops the thread, so a new one is started on every return to the
        // foreground.
        if (timerThread == null) {
            timerThread = new PlayTimerThread();
            timerThread.start();
        }
        // The checks short-circuit: checkWatchBan runs only while the intro popup is closed, and
        // checkRestTime only when no ban applies. Both update their overlays as a side effect.
        // While the popup is open, its dismiss listener starts playback instead.
        boolean isDescPopup = Helper.isNotNull(introPopup) && introPopup.isShowing();
        if (!isDescPopup && !checkWatchBan() && !checkRestTime()) {
            resumePlayback();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("test", "onPause: ");
        isPaused = true;
        // Saves the position before pausing so resumePlayback can seek back to it.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            resumePosition = mediaPlayer.getCurrentPosition();
            pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("test", "onStop: " + playSeconds);
        // Stopping the thread ends the per-second clock and ban updates. The seconds gathered so
        // far are logged as event n010 with their count, and the counter starts again from zero.
        if (timerThread != null) {
            timerThread.interrupt();
            timerThread = null;
        }
        if (0 != playSeconds) {
            AppUtils.logEventWithCount(this, "n010", "", "", playSeconds);
        }
        playSeconds = 0;
    }

    @Override
    protected void onDestroy() {
        // Tears down in the reverse order of initServices: first the presenter, then player
        // resources, timers and receiver through exitPlayer, then the EventBus registration.
        presenter.destroy();
        exitPlayer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("test", "onSaveInstanceState: ");
        // Only the field is updated and nothing is written to outState, so the position survives
        // only as long as this instance does.
        if (null != mediaPlayer) {
            resumePosition = mediaPlayer.getCurrentPosition();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("test", "onRestoreInstanceState: ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initServices() {
        EventBus.getDefault().register(this);
        presenter = new RequestPresenter(this);
        networkReceiver = new NetworkChangeReceiver();
        // exitPlayer unregisters the receiver and nulls the field, so a second exitPlayer call
        // does not unregister it again.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    // 此方法只会在主线程中调用
    public void onEventMainThread(DownloadEvent downloadEvent) {
        Log.e("test", "onEventMainThread: " + downloadEvent.task.getState());
        // Only events for the item on screen matter. Copying the SUCCESS state onto the entry
        // means the completion toast appears at most once per entry.
        if (downloadEvent.task.getSourceID().equals(playList.get(currentIndex).getSourceID())) {
            if (downloadEvent.task.getState() == HttpHandler.State.SUCCESS && playList.get(currentIndex).getState() != HttpHandler.State.SUCCESS) {
                playList.get(currentIndex).setState(downloadEvent.task.getState());
                Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds the views, creates the three timers and the two mobile-data dialogs, and wires the
     * listeners. It then shrinks the video into card form at once and starts the timer thread if
     * onResume has not.
     */
    @Override
    public void initViews() {
        textureView = (TextureView) findViewById(R.id.textureView);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_video_player_loading);
        loadingImage = (ImageView) findViewById(R.id.iv_video_player_loading);
        // The image's drawable in the layout must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();

        videoListLayout = (RelativeLayout) findViewById(R.id.rl_video_list);
        videoList = (RecyclerView) findViewById(R.id.rv_video_list);
        topLayout = (RelativeLayout) findViewById(R.id.rl_video_player_top);
        timeText = (TextView) findViewById(R.id.tv_video_player_time);
        netText = (TextView) findViewById(R.id.tv_video_player_net);
        backButton = (ImageView) findViewById(R.id.iv_video_player_back);
        watchBanBackButton = (ImageView) findViewById(R.id.iv_video_player_watch_ban_back);
        restTimeBackButton = (ImageView) findViewById(R.id.iv_video_player_rest_time_back);
        nameText = (TextView) findViewById(R.id.tv_video_player_name);
        albumText = (TextView) findViewById(R.id.tv_video_player_album);
        downloadButton = (ImageView) findViewById(R.id.iv_video_player_download);
        longLockButton = (ImageView) findViewById(R.id.iv_video_player_long_lock);

        playerLayout = (RelativeLayout) findViewById(R.id.rl_video_player);
        playStateButton = (ImageView) findViewById(R.id.iv_video_player_play_state);
        playModeButton = (ImageView) findViewById(R.id.iv_video_player_play_mode);
        seekBar = (NoTouchSeekBar) findViewById(R.id.seekBar);
        showTimeText = (TextView) findViewById(R.id.tv_show_time);
        lengthTimeText = (TextView) findViewById(R.id.tv_length_time);
        lockButton = (ImageView) findViewById(R.id.iv_video_player_lock);

        failedLayout = (LinearLayout) findViewById(R.id.ll_video_player_failed);
        failedRefreshButton = (ImageView) findViewById(R.id.iv_video_player_failed_refresh);
        failedText = (TextView) findViewById(R.id.tv_video_player_failed);

        watchBanLayout = (RelativeLayout) findViewById(R.id.rl_video_player_watch_ban);
        watchBanText = (TextView) findViewById(R.id.tv_video_player_watch_ban);
        // Underlines the ban text, which also works as a link: onClick opens the settings dialog
        // from it.
        watchBanText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        restTimeLayout = (RelativeLayout) findViewById(R.id.rl_video_player_rest_time);
        restTimeLockLayout = (RelativeLayout) findViewById(R.id.rl_video_player_rest_time_lock);

        requestTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Does nothing when the failure overlay is already up. Otherwise, an item still
                // loading after ten seconds is logged as a network timeout and retryMsg is shown.
                // startPlayback clears isLoading, so a successful start keeps this from firing its
                // failure.
                if (hasFailed()) {
                    return;
                }
                Log.e("test", "requestThirdTimer: " + isLoading);
                if (isLoading) {
                    AppUtils.logEvent(VideoPlayActivity.this, "n006", "play_error", "播放地址请求超时_网络原因");
                    pausePlayback();
                    showFailed(retryMsg);
                }
            }
        };
        cacheTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Guards against an empty list or a stale index before any playList access.
                if (hasFailed() || playList.size() <= 0 ||
                        currentIndex < 0 || currentIndex > playList.size() - 1) {
                    return;
                }
                Log.e("test", "cachePrepareTimer: " + isLoading + "_" + seekBar.getProgress());
                // A resolved address without http is treated as unplayable, and the user is asked
                // to choose another item.
                if (Helper.isNotNull(playList.get(currentIndex).getRealUrl()) && !playList.get(currentIndex).getRealUrl().contains("http")) {
                    showFailed(videoErrorChangeMsg);
                    return;
                }
                // If there is no progress yet and caching is on, one cache file for the item is
                // deleted and the item reloads from scratch. The || short-circuits, so when the
                // partial file is deleted the complete file is left alone. Only when no delete
                // succeeds does the code fall through to the failure path.
                if (0 == seekBar.getProgress() && setting.isCanCache()) {
                    String tempPath = FileHelper.getBaseCachePath() + "video_cache/" + o.d(playList.get(currentIndex).getSourceID()) + ".mp4.download";
                    String cachePath = FileHelper.getBaseCachePath() + "video_cache/" + o.d(playList.get(currentIndex).getSourceID()) + ".mp4";
                    Log.e("test", "cachePrepareTimer3: " + tempPath);
                    File tempFile = new File(tempPath);
                    File cacheFile = new File(cachePath);
                    if (tempFile.exists() || cacheFile.exists()) {
                        if (tempFile.delete() || cacheFile.delete()) {
                            playVideo(currentIndex);
                            return;
                        }
                    }
                }
                // Still loading after the retry chance: the timeout is logged as a wait for the
                // cache and refreshMsg is shown.
                if (isLoading) {
                    AppUtils.logEvent(VideoPlayActivity.this, "n006", "play_error", "播放地址请求超时_等待缓存");
                    pausePlayback();
                    showFailed(refreshMsg);
                }
            }
        };
        restTimer = new CountDownTimer(60 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks count only while the player is actually playing, so paused time does not
                // advance the rest timer.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // Once the stored rest timer reaches the configured rest time, playback
                    // pauses, the rest overlay appears and the controls are disabled. With a rest
                    // time of 1800000 ms that takes 1800 playing ticks. This lasts until the
                    // rest-lock dialog resets the timer.
                    if (setting.isCanRest() && setting.getRest_timer() >= setting.getRest_time()) {
                        isRestTime = true;
                        restTimeLayout.setVisibility(View.VISIBLE);
                        pausePlayback();
                        disableControls();
                    } else {
                        isRestTime = false;
                        // The value is saved on every tick, so the time adds up across sessions
                        // and checkRestTime sees it in onResume.
                        setting.setRest_timer(setting.getRest_timer() + 1000);
                        SettingStore.put("rest_timer", setting.getRest_timer());
                        // This is the only place where the seek bar follows playback, so the bar
                        // moves only while this timer runs. The change does not come from the
                        // user, so the listener only updates the time label.
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                        enableControls();
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        };

        // First step of the mobile-data prompt: continuing opens optionDialog as a second
        // confirmation, and cancelling closes the player.
        confirmDialog = new ConfirmDialog(this, "取消播放", "继续播放", "当前为数据网络状态，继续播放将产生流量费用", new ConfirmCallback() {
            @Override
            public void confirmClick() {
                optionDialog.show();
            }

            @Override
            public void cancelClick() {
                exitPlayer();
            }
        }, false, true, false, false, 0.5f);

        optionDialog = new OptionDialog(this, new DialogCallback() {
            @Override
            public void onConfirm() {
                optionDialog.dismiss();
                isMobileConfirmed = true;
                // A secondary progress of 0 means nothing has been buffered or cached for the
                // item, so it loads from scratch; otherwise the existing player is resumed.
                if (0 == seekBar.getSecondaryProgress()) {
                    playVideo(currentIndex);
                } else {
                    startPlayback();
                }
            }

            @Override
            public void onCancel() {
                exitPlayer();
            }
        }, false, false, false);

        textureView.setOnClickListener(this);
        failedRefreshButton.setOnClickListener(this);
        watchBanText.setOnClickListener(this);
        restTimeLockLayout.setOnClickListener(this);

        backButton.setOnClickListener(this);
        watchBanBackButton.setOnClickListener(this);
        restTimeBackButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        albumText.setOnClickListener(this);
        playStateButton.setOnClickListener(this);
        playModeButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekChangeListener());
        lockButton.setOnClickListener(this);
        // A long press on the unlock button clears the lock, sends message 2 to hide the button
        // (isLocked is now false) and animates the video back into card form. Returning false
        // leaves the event unconsumed.
        longLockButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLocked = false;
                handler.sendEmptyMessage(2);
                scaleAnimation(1, 0.69f, 1, 0.69f, 0.14f, 0.75f, 400, textureView, 1);
                return false;
            }
        });

        videoListAdapter = new VideoListAdapter(this, playList);
        layoutManager = new LinearLayoutManager(this);
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(videoListAdapter);
        videoListAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Rapid taps are ignored. Pending watchdogs are cancelled before the ban check, so
                // no timer left over from the previous item can mark the new choice as failed.
                if (AppUtils.isFastClick()) {
                    return;
                }
                AppUtils.logEvent(VideoPlayActivity.this, "n001", "play_page", "选择单集");
                if (requestTimer != null) {
                    requestTimer.cancel();
                }
                if (cacheTimer != null) {
                    cacheTimer.cancel();
                }
                if (restTimer != null) {
                    restTimer.onFinish();
                    restTimer.cancel();
                }
                if (isWatchBanned || isRestTime) {
                    return;
                }
                // Starts the chosen item from the beginning: no saved position, no secondary
                // progress, and the old player rewound.
                resumePosition = -1;
                seekBar.setSecondaryProgress(0);
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(0);
                }
                playVideo(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // A 1 ms animation puts the video into card form at once. The pivots 0.13 and 0.74 fix
        // where the card sits, and later shrink calls reuse the same values.
        scaleAnimation(1, 0.69f, 1, 0.69f, 0.13f, 0.74f, 1, textureView, 1);
        // onPrepared sets this listener again when no surface exists yet.
        textureView.setSurfaceTextureListener(this);
        if (timerThread == null) {
            timerThread = new PlayTimerThread();
            timerThread.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        // If preparation finished before the surface existed, the waiting player is attached here.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        Log.e("test", "onSurfaceTextureAvailable: " + playList.size());
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.e("test", "onSurfaceTextureDestroyed: ");
        // Returning false tells the platform that the app will release the SurfaceTexture itself.
        // exitPlayer releases the Surface that wraps it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Builds the album intro popup once. onClick reuses it afterwards, so the dismiss listener set
     * here keeps restoring the window alpha and restarting playback.
     */
    private void showAlbumIntro() {
        introView = LayoutInflater.from(this).inflate(R.layout.view_video_album_introduction, null);
        LinearLayout introLayout = (LinearLayout) introView.findViewById(R.id.ll_video_album_introduction);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) introLayout.getLayoutParams();
        // The panel takes two thirds of the landscape width and the full height, so a 1920 x 1080
        // screen gives 1280 x 1080.
        layoutParams.width = screenWidth * 2 / 3;
        layoutParams.height = screenHeight;
        introLayout.setLayoutParams(layoutParams);
        ImageView introCloseView = (ImageView) introView.findViewById(R.id.iv_video_album_introduction_close);
        TextView albumNameText = (TextView) introView.findViewById(R.id.tv_video_album_name);
        TextView albumSortText = (TextView) introView.findViewById(R.id.tv_video_album_sort);
        TextView introductionText = (TextView) introView.findViewById(R.id.tv_video_album_introduction);
        // Download pseudo-albums show no album name, which matches how startPlay records them.
        if (!isDownloadAlbum()) {
            albumNameText.setText(albumName);
        } else {
            albumNameText.setText("");
        }
        if (Helper.isNotNull(albumDetail)) {
            if (Helper.isNotNull(albumDetail.getTagsSystem())) {
                albumSortText.setText(albumDetail.getTagsSystem());
            }
            if (Helper.isNotNull(albumDetail.getSummary())) {
                introductionText.setText(albumDetail.getSummary());
            }
        }
        introPopup = new PopupWindow(introView, layoutParams.width, layoutParams.height, true);
        introPopup.setAnimationStyle(R.style.pop_anim_landscape);
        introPopup.setTouchable(true);
        introPopup.setOutsideTouchable(true);
        // A non-null background, even one with no bitmap, is what lets the popup close on outside
        // touches on older platform releases.
        introPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Dims the window behind the popup; the dismiss listener sets the alpha back to 1.
        backgroundAlpha(0.6f);
        introPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        introCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introPopup.dismiss();
            }
        });
        introPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                startPlayback();
            }
        });
    }

    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    private void requestAlbumDetail() {
        // The list is cleared first so the response fills it fresh. The request tag combines the
        // class name with the topic and album ids.
        playList.clear();
        String url = ApiHelper.getUrl("Media/MediaTopicDetail/" + topicId + "/" + albumId + "/0/1");
        Log.e("test", "getVideoAlbumDetail: " + url);
        presenter.request(url, this.getClass().getSimpleName() + "_MEDIA_TOPIC_DETAIL" + topicId + "/" + albumId);
    }

    @Override
    public void showResult(String requestCode, String result) {
        Log.e("test", "showResult: " + result);
        // Responses are routed by comparing requestCode with the two endpoint URLs; a code that
        // matches neither is ignored.
        if (requestCode.equals(ApiHelper.getUrl("Media/MediaTopicDetail/" + topicId + "/" + albumId + "/0/1"))) {
            handleAlbumDetail(result);
        } else if (requestCode.equals(ApiHelper.getUrl("Media/CdnUrl"))) {
            handleRealUrl(result);
        }
    }

    public void showNoData() {

    }

    @Override
    public void showError(String requestCode) {
        Log.e("test", "showError: ");
        // A failed album request is fatal and closes the player, while a failed backup address
        // request only shows the overlay.
        if (requestCode.equals(ApiHelper.getUrl("Media/MediaTopicDetail/" + topicId + "/" + albumId + "/0/1"))) {
            Toast.makeText(this, serverErrorMsg, Toast.LENGTH_SHORT).show();
            exitPlayer();
        } else if (requestCode.equals(ApiHelper.getUrl("Media/CdnUrl"))) {
            showFailed(serverErrorHintMsg);
        }
    }

    /**
     * Parses the album, fills the list, picks the first item to play and plays it. A parse failure
     * or an empty list shows an error toast and closes the player.
     */
    private void handleAlbumDetail(String result) {
        BaseResponseBean baseResponseBean = ApiHelper.parseResponse(result);
        int i = 0;
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess() && Helper.isNotNull(baseResponseBean.getData())
                && Helper.isNotEmpty(baseResponseBean.getData())) {
            // Data arrives either as JSON or in encoded form; anything that is not JSON goes
            // through ResponseDecoder first.
            if (JsonHelper.isJson(baseResponseBean.getData().toString())) {
                albumDetail = ApiHelper.parseAlbumDetail(baseResponseBean.getData().toString());
            } else {
                albumDetail = ApiHelper.parseAlbumDetail(ResponseDecoder.decode(baseResponseBean.getData().toString()));
            }
            if (Helper.isNotNull(albumDetail) && Helper.isNotNull(albumDetail.getList()) && Helper.isNotEmpty(albumDetail.getList())) {
                playList.addAll(albumDetail.getList());
                videoListAdapter.notifyDataSetChanged();
                String sourceId;
                // The starting item comes from the intent's source id. Failing that it comes from
                // the saved watch record for this topic and album, and failing that from an empty
                // id that matches no entry.
                if (Helper.isNotEmpty(this.sourceId)) {
                    sourceId = this.sourceId;
                } else {
                    VideoRecordBean videoRecordBean = VideoRecordManager.getRecord(topicId, albumId);
                    sourceId = Helper.isNotNull(videoRecordBean) ? videoRecordBean.getSourceID() : "";
                }
                // When no entry matches, currentIndex keeps the value of the intent extra pos (0
                // by default). playVideo resets it to 0 if that value is out of range.
                for (; i < playList.size(); i++) {
                    if (sourceId.equals(playList.get(i).getSourceID())) {
                        currentIndex = i;
                        break;
                    }
                }
                playVideo(currentIndex);
            } else {
                Toast.makeText(this, videoErrorMsg, Toast.LENGTH_SHORT).show();
                exitPlayer();
            }
        } else {
            Toast.makeText(this, videoErrorMsg, Toast.LENGTH_SHORT).show();
            exitPlayer();
        }
    }

    /**
     * Handles the backup address response. The address is stored on the current entry and played
     * under the same category as the pool-thread lookup, so startPlay routes it through the proxy
     * when caching is on.
     */
    private void handleRealUrl(String result) {
        BaseResponseBean baseResponseBean = ApiHelper.parseResponse(result);
        if (Helper.isNotNull(baseResponseBean) && baseResponseBean.isSuccess() &&
                Helper.isNotNull(baseResponseBean.getData()) && Helper.isNotEmpty(baseResponseBean.getData())) {
            String videoUrl;
            if (JsonHelper.isJson(baseResponseBean.getData().toString())) {
                videoUrl = ApiHelper.parseRealUrl(baseResponseBean.getData().toString());
            } else {
                videoUrl = ApiHelper.parseRealUrl(ResponseDecoder.decode(baseResponseBean.getData().toString()));
            }
            if (Helper.isNotNull(videoUrl) && Helper.isNotEmpty(videoUrl)) {
                playList.get(currentIndex).setRealUrl(videoUrl);
                startPlay(videoUrl, currentIndex, "Iqiyi");
            } else {
                showFailed(videoErrorHintMsg);
            }
        } else {
            showFailed(videoErrorHintMsg);
        }
    }

    /**
     * Resets the per-item state and resolves the item at position. Local sources are tried first
     * (the download, then the cache), then the network rules are checked. Only after that is an
     * address requested, according to VideoConfigHelper.getSourceType().
     */
    public void playVideo(int position) {
        if (playList.size() > 0) {
            Log.e("test", "position: " + position);
            // Out-of-range positions restart the list at 0 instead of failing.
            if (position < 0 || position > playList.size() - 1) {
                currentIndex = 0;
            } else {
                currentIndex = position;
            }
            cacheRetryCount = 0;
            // The previous player is released first, so the old item stops before the new one is
            // resolved.
            releasePlayer();
            if (null != proxyServer) {
                proxyServer.a(this);
            }
            // Published through AppApplication.selectedPosition before the adapter refresh below.
            AppApplication.selectedPosition = currentIndex;
            // runOnUiThread runs this at once on the main thread and posts it from any other
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(currentIndex, 0);
                    if (null != videoListAdapter) {
                        videoListAdapter.notifyDataSetChanged();
                    }
                    String source;
                    Log.e("test", "playVideo: " + VideoConfigHelper.getSourceType() + "-" + playList.get(currentIndex).isSwitched() + "-" + o.d(playList.get(currentIndex).getSourceID()));
                    // The label only decorates the title in debug mode, and it mirrors the
                    // dispatch below. Types 3 and 4 choose by the entry's switched flag, which
                    // showFailed sets after a first failure, so a failed item flips to the other
                    // source on its next try.
                    switch (VideoConfigHelper.getSourceType()) {
                        case 1:
                            source = "爱奇艺";
                            break;
                        case 2:
                            source = "自有";
                            break;
                        case 3:
                            source = playList.get(currentIndex).isSwitched() ? "自有" : "爱奇艺";
                            break;
                        case 4:
                            source = playList.get(currentIndex).isSwitched() ? "爱奇艺" : "自有";
                            break;
                        default:
                            source = "爱奇艺";
                            break;
                    }
                    if (AppApplication.DEBUG_MODE) {
                        nameText.setText(playList.get(currentIndex).getName() + "—" + source);
                    } else {
                        nameText.setText(playList.get(currentIndex).getName());
                    }
                    // Clears the local-source flags and the failure state and shows the loading
                    // overlay; isLoading stays true until startPlayback.
                    isDownloaded = false;
                    isCached = false;
                    pausePlayback();
                    failedLayout.setVisibility(View.GONE);
                    isFailed = false;
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    isLoading = true;
                    // checkDownloaded and checkCached start playback themselves when they succeed.
                    // The network check runs only when both fail, and it may stop here with a
                    // dialog or the failure overlay.
                    if (!checkDownloaded() && !checkCached() && checkNetworkBeforePlay()) {
                        // Only network resolution is covered by the ten-second request watchdog.
                        if (requestTimer != null) {
                            requestTimer.start();
                        }
                        switch (VideoConfigHelper.getSourceType()) {
                            case 1:
                                playFromUrl();
                                break;
                            case 2:
                                requestBackupUrl();
                                break;
                            case 3:
                                if (playList.get(currentIndex).isSwitched()) requestBackupUrl();
                                else playFromUrl();
                                break;
                            case 4:
                                if (playList.get(currentIndex).isSwitched()) playFromUrl();
                                else requestBackupUrl();
                                break;
                            default:
                                playFromUrl();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * A completed download task for the entry is played from its saved file. The result is the
     * isDownloaded flag, which playVideo has just reset to false.
     */
    private boolean checkDownloaded() {
        Log.e("test", "isDownload2: " + playList.size());
        DownloadTask task = downloadManager.getTask(playList.get(currentIndex).getSourceID());
        if (Helper.isNotNull(task) && task.getState() == HttpHandler.State.SUCCESS) {
            Log.e("test", "isDownload: " + task.getFileSavePath());
            isDownloaded = true;
            startPlay(task.getFileSavePath(), currentIndex, "download");
        }
        return isDownloaded;
    }

    private boolean checkCached() {
        String sourceId = playList.get(currentIndex).getSourceID();
        boolean isCache = proxyServer.b(sourceId, "");
        Log.e("test", "isCache2: " + isCache);
        if (isCache) {
            String url = proxyServer.a(sourceId, "").replace("file://", "");
            Log.e("test", "isCache: " + url);
            isCached = true;
            saveCacheRecord(new File(url));
            startPlay(url, currentIndex, "cache");
        }
        return isCached;
    }

    /**
     * isDestroyed exists only from API 17 on, so older releases fall back to isFinishing.
     */
    private boolean isActivityAlive() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? !isDestroyed() : !isFinishing();
    }

    /**
     * Returns false when playback has to wait. On mobile data without the 4G setting or prior
     * consent, it pauses and shows the confirm dialog. With no network at all, it shows the
     * network failure. If the dialog is already up or the activity is finishing, it returns true.
     */
    private boolean checkNetworkBeforePlay() {
        if (NetworkHelper.isNetworkAvailable(this)) {
            if (AppUtils.isMobileNetwork(this) && !setting.isCan4G() && !isMobileConfirmed) {
                Log.e("test", "playIqiyi: ");
                pausePlayback();
                if (!isFinishing() && Helper.isNotNull(confirmDialog) && !confirmDialog.isShowing()) {
                    confirmDialog.show();
                    return false;
                }
            }
        } else if (!isDownloaded && !isCached) {
            Log.e("test", "playBeforeJudge: ");
            showFailed(networkErrorMsg);
            return false;
        }
        return true;
    }

    private void playFromUrl() {
        if (!isActivityAlive()) {
            return;
        }
        // A missing or empty url fails at once with videoLostTryMsg.
        if (Helper.isNull(playList.get(currentIndex).getUrl()) || Helper.isEmpty(playList.get(currentIndex).getUrl())) {
            showFailed(videoLostTryMsg);
            return;
        }
        Log.e("test", "run3: " + playList.get(currentIndex).getUrl());
        String[] urls = playList.get(currentIndex).getUrl().split("://");
        if (urls.length > 1) {
            switch (urls[0]) {
                case "VideoDetail":
                    ThreadPoolManager.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reads currentIndex again when it runs on the pool
                            // thread.
                            String[] urls = playList.get(currentIndex).getUrl().split("://");
                            VideoPlayActivity.this.requestIqiyiUrl(urls[1]);
                        }
                    });
                    break;
                case "Recommend":
                    startPlay(urls[1] + "://" + urls[2], currentIndex, "Iqiyi");
                    break;
            }
        } else {
            // With no :// separator at all, the address cannot be read.
            showFailed(videoLostChangeMsg);
        }
    }

    /**
     * Runs on a pool thread, so the start and the error reporting are posted back with
     * runOnUiThread. A result for an item the user has already left is dropped.
     */
    private void requestIqiyiUrl(String videoId) {
        // The index at call time; comparing it with currentIndex later shows whether another item
        // was chosen in the meantime.
        final int index = currentIndex;
        // Created on first use and then kept for the rest of the activity's life.
        if (null == iqiyiClient) {
            iqiyiClient = new d("YOUR_IQIYI_APP_KEY", "YOUR_IQIYI_APP_SECRET", null);
        }
        try {
            if (iqiyiClient.a().c()) {
                Map<String, Object> map = iqiyiClient.a(videoId, com.b.a.a.a.a.a.MOBILE_MP4_SMOOTH);
                final com.b.a.a.a.a.b returnCode = (com.b.a.a.a.a.b) map.get("return_code");
                if (null != returnCode && returnCode.c()) {
                    Map<String, Object> map1 = (Map<String, Object>) map.get("url");
                    Map<String, String> map2 = (Map<String, String>) map1.get("mp4");
                    // Takes the entry under key 2 of the mp4 map and falls back to key 1 when that
                    // is empty.
                    String videoUrl = map2.get("2");
                    if (Helper.isEmpty(videoUrl)) {
                        videoUrl = map2.get("1");
                    }
                    final String realUrl = iqiyiClient.a(videoUrl);
                    // Checked on the pool thread and again on the main thread, because
                    // currentIndex can change between the two.
                    if (index != currentIndex) {
                        return;
                    }
                    playList.get(index).setRealUrl(realUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (index == currentIndex) {
                                startPlay(realUrl, index, "Iqiyi");
                            }
                        }
                    });
                } else {
                    Log.e("test", "run: " + returnCode.b() + returnCode.d());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The return codes fall into three groups with their own analytics
                            // labels, and unlisted codes log nothing. Every path ends with
                            // videoLostRetryMsg.
                            if (Helper.isNotNull(returnCode)) {
                                switch (returnCode.b()) {
                                    case "C00002":
                                    case "A00003":
                                    case "C000010":
                                        AppUtils.logEvent(VideoPlayActivity.this, "n006", "url_error", playList.get(currentIndex).getSourceID() + "_" + playList.get(currentIndex).getName());
                                        break;
                                    case "Q00001":
                                    case "C00003":
                                    case "C00005":
                                    case "C00006":
                                    case "C00007":
                                    case "C00008":
                                        AppUtils.logEvent(VideoPlayActivity.this, "n006", "play_error", "token错误");
                                        break;
                                    case "C00009":
                                    case "C00001":
                                        AppUtils.logEvent(VideoPlayActivity.this, "n006", "play_error", "网络原因");
                                        break;
                                }
                            } else {
                                AppUtils.logEvent(VideoPlayActivity.this, "n006", "play_error", "token错误");
                            }
                            showFailed(videoLostRetryMsg);
                        }
                    });
                }
            } else {
                // When the client check fails, the failure is logged and the overlay shown;
                // showFailed posts its view changes to the main thread.
                AppUtils.logEvent(this, "n006", "play_error", "授权失败");
                showFailed(videoLostRetryMsg);
            }
        } catch (Exception e) {
            // Any exception, such as a map of an unexpected shape, ends in videoLostRefreshMsg.
            AppUtils.logEvent(this, "n006", "play_error", "授权异常");
            Log.e("test", "run2: " + e.getMessage());
            showFailed(videoLostRefreshMsg);
        }
    }

    /**
     * Asks the backup endpoint for the entry's address with definition 0. The answer comes back
     * through showResult or showError, matched by the CdnUrl URL.
     */
    private void requestBackupUrl() {
        String url = ApiHelper.getUrl("Media/CdnUrl");
        Map<String, String> map = new HashMap<>();
        Log.e("test", "playBackUp: " + playList.get(currentIndex).getSourceID());
        map.put("videoID", playList.get(currentIndex).getSourceID());
        map.put("definition", "0");
        presenter.requestWithParams(url, "", map);
    }

    /**
     * Shared start path for every source. It records history and a play count, cancels the request
     * watchdog, may swap the address for the proxy's, and then prepares a new MediaPlayer
     * asynchronously. position selects the entry whose details are recorded.
     */
    private void startPlay(String realUrl, int position, String playCategory) {
        if (!isActivityAlive() || playList.size() <= 0) {
            return;
        }
        // A watch record is saved on every start, cached and downloaded ones included;
        // handleAlbumDetail reads the latest one to choose where an album resumes.
        VideoRecordBean videoRecordBean = new VideoRecordBean();
        videoRecordBean.setTopicId(topicId);
        videoRecordBean.setAlbumId(albumId);
        if (!isDownloadAlbum()) {
            videoRecordBean.setAlbumName(albumName);
        } else {
            videoRecordBean.setAlbumName("");
        }
        videoRecordBean.setSourceID(playList.get(position).getSourceID());
        videoRecordBean.setName(playList.get(position).getName());
        videoRecordBean.setUrl(playList.get(position).getUrl());
        videoRecordBean.setImg(playList.get(position).getImg());
        videoRecordBean.setDate(System.currentTimeMillis());
        VideoRecordManager.saveRecord(videoRecordBean);
        // Each start adds one play to the entry's count.
        VideoPlayCountBean videoPlayCountBean = new VideoPlayCountBean(playList.get(position).getSourceID(), playList.get(position).getName(), 1);
        PlayCountManager.addPlayCount(videoPlayCountBean);
        String key = playList.get(position).getSourceID();
        Log.e("test", "startPlay: " + key + "-" + playList.get(position).getName() + "-" + realUrl);
        if (requestTimer != null) {
            requestTimer.cancel();
        }
        if ("Iqiyi".equals(playCategory) && setting.isCanCache()) {
            proxyServer.a(this, key, realUrl);
            String cacheUrl = proxyServer.a(key, realUrl).replace("file://", "");
            boolean cachedState = proxyServer.b(key, realUrl);
            Log.e("test", "checkCachedState: " + cachedState);
            if (cachedState) {
                isCached = true;
                saveCacheRecord(new File(cacheUrl));
            } else {
                if (null != cacheTimer) {
                    cacheTimer.start();
                }
            }
            Log.e("test", "cache_url: " + cacheUrl);
            realUrl = cacheUrl;
        }
        Log.e("test", "realUrl: " + realUrl);
        // The music service command broadcast with command pause asks a music player listening for
        // it to stop, so the two sounds do not overlap.
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        sendBroadcast(intent);
        // The previous player must be released before the field is replaced.
        releasePlayer();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            // The info listener, which drives the buffering overlay, is registered only on API 17
            // and newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mediaPlayer.setOnInfoListener(this);
            }
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setDataSource(realUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes later in onPrepared. An exception here is only printed: the
            // loading overlay stays up and no failure is shown from this method.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves on after a finished item according to playMode, always starting at position 0. In
     * order mode the index wraps: with 5 items and index 4, currentIndex becomes 5 and 5 % 5 = 0
     * plays the first item. Single mode replays the same index.
     */
    public void playNextMode() {
        if (playList.size() > 0) {
            resumePosition = -1;
            int length = playList.size();
            switch (playMode) {
                case modeOrder:
                    currentIndex += 1;
                    playVideo(currentIndex % length);
                    break;
                case modeSingle:
                    playVideo(currentIndex);
                    break;
                default:
                    currentIndex += 1;
                    playVideo(currentIndex % length);
                    break;
            }
        }
    }

    /**
     * Called on resume and after the rest lock is lifted. An open mobile-data dialog blocks it,
     * because the dialog's buttons decide what plays.
     */
    private void resumePlayback() {
        boolean isDialogShow = (Helper.isNotNull(confirmDialog) && confirmDialog.isShowing()) || (Helper.isNotNull(optionDialog) && optionDialog.isShowing());
        if (isDialogShow) {
            return;
        }
        Log.e("test", "playResume: " + resumePosition);
        // A saved position means an item was already loaded: the existing player seeks and starts,
        // or the item reloads if the player is gone.
        if (resumePosition >= 0) {
            if (null != mediaPlayer) {
                mediaPlayer.seekTo(resumePosition);
                Log.e("test", "playResume2: " + resumePosition);
                startPlayback();
            } else {
                playVideo(currentIndex);
            }
        } else {
            // No saved position means a first load. Without a topic, the intent's list plays
            // directly and the album link is hidden. With a topic, the album detail is requested
            // and handleAlbumDetail picks the item.
            if (Helper.isEmpty(topicId)) {
                albumText.setVisibility(View.INVISIBLE);
                playVideo(currentIndex);
            } else {
                if (!isDownloadAlbum()) {
                    albumText.setText(albumName);
                } else {
                    albumText.setText("");
                }
                requestAlbumDetail();
            }
        }
    }

    /**
     * Reloads the current item from scratch, unless a mobile-data dialog is still waiting for an
     * answer.
     */
    private void retryPlay() {
        boolean isDialogShow = (Helper.isNotNull(confirmDialog) && confirmDialog.isShowing()) || (Helper.isNotNull(optionDialog) && optionDialog.isShowing());
        if (isDialogShow) {
            return;
        }
        playVideo(currentIndex);
    }

    /**
     * Frees the player and the audio focus. Exceptions from a player in a bad state are ignored,
     * so a new player can still be created afterwards.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Final teardown, reached from dialog cancels, fatal load errors and onDestroy. Each resource
     * is nulled as it is freed so the next call skips it, and the method ends by finishing the
     * activity.
     */
    private void exitPlayer() {
        Log.e("test", "playDestroy: " + albumName);
        // The two download pseudo-albums and one special album log under special_time; every other
        // album logs its id and name under album_time.
        if (Helper.isNotEmpty(albumName)) {
            switch (albumName) {
                case "我的下载_本地下载":
                case "我的下载_自动缓存":
                case "哄娃看看":
                    AppUtils.logEvent(this, "n004", "special_time", albumName);
                    break;
                default:
                    AppUtils.logEvent(this, "n004", "album_time", albumId + "_" + albumName);
                    break;
            }
        }
        if (null != proxyServer) {
            proxyServer.a(this);
        }
        if (Helper.isNotNull(networkReceiver)) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        // Timers are nulled here, which is why the rest of the code null-checks them before use.
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
        if (cacheTimer != null) {
            cacheTimer.cancel();
            cacheTimer = null;
        }
        if (restTimer != null) {
            restTimer.onFinish();
            restTimer.cancel();
            restTimer = null;
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        // The Surface is released before the player. The player is paused, stopped, reset and
        // released inside one try, so a failure in any step skips the steps after it.
        if (null != surface) {
            surface.release();
            surface = null;
        }
        try {
            if (mediaPlayer != null) {
                pausePlayback();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position and index are reset before finish.
        resumePosition = -1;
        currentIndex = 0;
        finish();
    }

    /**
     * Starts an existing, paused player and clears the loading and failure state; callers that
     * want a position seek before calling. It does nothing when there is no player or the player
     * is already playing.
     */
    private void startPlayback() {
        try {
            if (null != mediaPlayer && !mediaPlayer.isPlaying()) {
                loadingLayout.setVisibility(View.GONE);
                isLoading = false;
                failedLayout.setVisibility(View.GONE);
                isFailed = false;
                mediaPlayer.start();
                playStateButton.setImageResource(R.drawable.pressed_iv_video_player_pause);
                enableControls();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlayback() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Every real pause saves the position, so resumePosition is non-negative after any
                // pause; the play button depends on this.
                resumePosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
                playStateButton.setImageResource(R.drawable.pressed_iv_video_player_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the same six controls that enableControls turns back on; the ban and rest checks
     * use this pair.
     */
    private void disableControls() {
        backButton.setClickable(false);
        downloadButton.setClickable(false);
        playStateButton.setClickable(false);
        playModeButton.setClickable(false);
        lockButton.setClickable(false);
        albumText.setClickable(false);
    }

    private void enableControls() {
        backButton.setClickable(true);
        downloadButton.setClickable(true);
        playStateButton.setClickable(true);
        playModeButton.setClickable(true);
        lockButton.setClickable(true);
        albumText.setClickable(true);
    }

    /**
     * Shows the failure overlay with msg, once per failure. It marks the entry switched so that
     * source types 3 and 4 flip sources next time, counts repeated non-network failures, and tries
     * a cache cleanup for videoErrorRefreshMsg.
     */
    private void showFailed(final String msg) {
        Log.e("test", "showFailed: " + resumePosition + msg);
        // Playback from a finished download never shows the overlay. While one failure is shown,
        // later messages are dropped, so the first message stays.
        if (isDownloaded || hasFailed()) {
            return;
        }
        // These three are disabled at once, and the enableControls call in startPlayback turns
        // them back on.
        playStateButton.setClickable(false);
        playModeButton.setClickable(false);
        lockButton.setClickable(false);
        // The overlay change is posted to the main thread because showFailed is also called from
        // the pool-thread lookup.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                failedLayout.setVisibility(View.VISIBLE);
                isFailed = true;
                failedText.setText(msg);
                // If the video is in full-screen form, it returns to card form at once, and the
                // controls are shown again when that animation ends.
                if (View.GONE == videoListLayout.getVisibility()) {
                    scaleAnimation(1, 0.69f, 1, 0.69f, 0.13f, 0.74f, 1, textureView, 1);
                }
            }
        });

        if (playList.size() <= 0 || currentIndex < 0 || currentIndex > playList.size() - 1) {
            return;
        }
        // 首次失败只标记换源，再次失败（非网络原因）才统计
        if (!playList.get(currentIndex).isSwitched()) {
            playList.get(currentIndex).setSwitched(true);
        } else {
            // Only networkErrorMsg contains the tested word, so a lost connection never counts
            // toward event n011.
            if (!msg.contains("网络")) {
                Log.e("test", "showFailed:n011 ");
                AppUtils.logEvent(this, "n011", "play_error", "播放请求失败次数统计");
            }
        }
        // Coming from showFailed, the entry is always switched by this point. retryCacheIfExists
        // therefore deletes a cache file and cancels the cache watchdog without reloading.
        switch (msg) {
            case videoErrorRefreshMsg:
                retryCacheIfExists();
                break;
        }
    }

    /**
     * Progress reports for cached streams. A report for another item, while the current one
     * already has an address, reloads the current item. Otherwise the cache path and secondary
     * progress are updated and a finished file is recorded as cached. A file that reaches 100
     * percent but still ends in .download is handled by the counting below.
     */
    @Override
    public void onCacheAvailable(File cacheFile, String sourceId, String url, int percents) {
        if (playList.size() <= 0 || currentIndex < 0 || currentIndex > playList.size() - 1) {
            return;
        }
        if (!sourceId.equals(playList.get(currentIndex).getSourceID()) && Helper.isNotNull(playList.get(currentIndex).getRealUrl()) && !url.equals(playList.get(currentIndex).getRealUrl())) {
            if (null != cacheTimer) {
                cacheTimer.cancel();
            }
            playVideo(currentIndex);
        } else {
            Log.e("test", "onCacheAvailable: " + sourceId + "--" + cacheFile.getAbsolutePath() + "-" + percents);
            playList.get(currentIndex).setCachePath(cacheFile.getAbsolutePath());
            // Secondary progress is in milliseconds: a duration of 200000 at 35 percent gives
            // 70000. The product is computed as a long because duration is long.
            if (0 != duration) {
                seekBar.setSecondaryProgress((int) ((duration * percents) / 100));
            }
            // The file is complete only at 100 percent and with its final name, and only then is
            // the cache record saved.
            if (percents == 100 && !cacheFile.getAbsolutePath().endsWith(".download")) {
                isCached = true;
                saveCacheRecord(cacheFile);
                if (null != proxyServer) {
                    proxyServer.a(this);
                }
            }
            // A 100 percent report for a file still named .download counts as a stuck download,
            // and the first two are only counted. On the third, the partial file is deleted if
            // proxyServer.b returns false, the count restarts and videoErrorRefreshMsg is shown.
            if (percents >= 100 && cacheFile.getAbsolutePath().endsWith(".download")) {
                if (cacheRetryCount >= 3) {
                    return;
                }
                cacheRetryCount += 1;
                if (cacheRetryCount >= 3) {
                    Log.e("test", "onCacheAvailable3: " + mediaPlayer.isPlaying());
                    String sourceID = playList.get(currentIndex).getSourceID();
                    boolean isCache = proxyServer.b(sourceID, "");
                    if (!isCache) {
                        Log.e("test", "onCacheAvailable2: " + playList.get(currentIndex).getRealUrl());
                        if (null != proxyServer) {
                            proxyServer.a(this);
                        }
                        FileHelper.deleteFile(cacheFile.getAbsolutePath());
                    }
                    cacheRetryCount = 0;
                    showFailed(videoErrorRefreshMsg);
                }
            }
        }
    }

    /**
     * Attaches the surface and starts or defers playback, then seeks to any saved position. It
     * sets up the time labels and the seek bar in milliseconds and restarts the rest timer for the
     * new item.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        Log.e("test", "onPrepared-----------");
        // Without a surface the listener is set again, and onSurfaceTextureAvailable attaches the
        // player when the texture appears.
        if (null == surface) {
            textureView.setSurfaceTextureListener(this);
        } else {
            mediaPlayer.setSurface(surface);
        }
        // While paused, the start waits for onResume, which seeks to the kept position.
        if (isPaused) {
            if (resumePosition < 0) {
                resumePosition = 0;
            }
        } else {
            startPlayback();
        }
        // Seeks to the saved position right after starting and then clears it; while the activity
        // is paused the position is kept for resumePlayback.
        if (!isPaused && resumePosition >= 0) {
            mediaPlayer.seekTo(resumePosition);
            resumePosition = -1;
        }
        duration = mediaPlayer.getDuration();
        durationText = getShowTime(duration);
        showTimeText.setText("00:00");
        lengthTimeText.setText(durationText);
        // The seek bar's maximum is the duration, so its progress values are milliseconds
        // throughout.
        seekBar.setMax(mediaPlayer.getDuration());
        seekBar.setProgress(0);
        // Local files are fully available, so the secondary progress covers the whole length.
        if (isDownloaded || isCached) {
            seekBar.setSecondaryProgress(mediaPlayer.getDuration());
        }
        if (restTimer != null) {
            restTimer.cancel();
            restTimer.start();
        }
    }

    /**
     * Shows the loading overlay while the player buffers and hides it afterwards. isLoading is not
     * touched, so taps still work during buffering.
     */
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Log.e("test", "MEDIA_INFO_BUFFERING_START: ");
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Log.e("test", "MEDIA_INFO_BUFFERING_END: ");
                loadingLayout.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    /**
     * A completion at position 0 is treated as a failed start, and any other completion as a
     * finished item. MediaPlayer also calls this after onError returns false, unless onError
     * removed the listener.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        Log.e("test", "onCompletion: " + seekBar.getProgress() + "-" + mediaPlayer.getCurrentPosition());
        if (playList.size() <= 0) {
            return;
        }
        // At position 0, an address without http fails with videoErrorChangeMsg. Otherwise the
        // cache files are cleared, and the item reloads if a file was deleted and the entry is not
        // switched.
        if (0 == mediaPlayer.getCurrentPosition()) {
            if (Helper.isNotNull(playList.get(currentIndex).getRealUrl()) && !playList.get(currentIndex).getRealUrl().contains("http")) {
                showFailed(videoErrorChangeMsg);
                return;
            }
            retryCacheIfExists();
        } else {
            // Media types 1 and 2 log different n003 labels, and other types log nothing.
            switch (playList.get(currentIndex).getMediaType()) {
                case 1:
                    AppUtils.logEvent(this, "n003", "song_play", playList.get(currentIndex).getSourceID() + "_" + playList.get(currentIndex).getName());
                    break;
                case 2:
                    AppUtils.logEvent(this, "n003", "animation_play", playList.get(currentIndex).getSourceID() + "_" + playList.get(currentIndex).getName());
                    break;
            }

            if (restTimer != null) {
                restTimer.onFinish();
                restTimer.cancel();
            }
            // Secondary progress is cleared before moving on, because the next item has nothing
            // buffered yet.
            seekBar.setSecondaryProgress(0);
            playNextMode();
        }
    }

    /**
     * With caching on, onCacheAvailable drives the secondary progress. Only with caching off is
     * the player's own buffer percentage shown: 300000 ms at 40 percent gives 120000.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {
        if (!setting.isCanCache()) {
            Log.e("test", "onBufferingUpdate: " + percent);
            if (player.isPlaying()) {
                seekBar.setSecondaryProgress((player.getDuration() * percent / 100));
            }
        }
    }

    /**
     * Picks a recovery for each error code and returns false, so MediaPlayer goes on to call
     * onCompletion unless the listener was cleared.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("test", "error-" + what + "--" + extra);
        switch (what) {
            // For these two codes the position is kept and the completion listener removed, so the
            // completion that follows cannot advance the list. The same item reloads, and
            // onPrepared seeks back to the kept position.
            case -38:
            case 260:
                if (mp != null) {
                    resumePosition = mp.getCurrentPosition();
                    mp.setOnCompletionListener(null);
                }
                playVideo(currentIndex);
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // At most two delayed retries per activity: errorRetryCount values 0 and 1 pass,
                // and 2 shows the failure.
                if (errorRetryCount <= 1) {
                    errorRetryCount += 1;
                    // The retry runs after one second on the main-thread handler, and a user seek
                    // in the meantime removes it, since the seek listener clears all handler
                    // callbacks. With caching off, or when there is no partial file or it cannot
                    // be deleted, the retry does nothing.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (setting.isCanCache()) {
                                        if (null != proxyServer) {
                                            proxyServer.a(VideoPlayActivity.this);
                                        }
                                        if (playList.size() > 0 && currentIndex >= 0 && currentIndex <= playList.size() - 1) {
                                            String tempPath = FileHelper.getBaseCachePath() + "video_cache/" + o.d(playList.get(currentIndex).getSourceID()) + ".mp4.download";
                                            Log.e("test", "onError: " + tempPath);
                                            File tempFile = new File(tempPath);
                                            if (tempFile.exists()) {
                                                if (tempFile.delete()) {
                                                    playVideo(currentIndex);
                                                }
                                            }
                                        } else {
                                            showFailed(videoErrorTryMsg);
                                        }
                                    }
                                }
                            });
                        }
                    }, 1000);
                } else {
                    showFailed(videoErrorTryMsg);
                }
                break;
            // These codes only clear a cache file. A reload follows only when a file was deleted
            // and the entry is not yet switched.
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case 262:
                retryCacheIfExists();
                break;
            case 261:
                showFailed(videoErrorChangeMsg);
                break;
        }
        return false;
    }

    /**
     * Records a cache file for the current entry with its size and the current time, but only if
     * the file exists.
     */
    private void saveCacheRecord(File cacheFile) {
        if (cacheFile.exists()) {
            VideoCacheBean videoCacheBean = new VideoCacheBean(playList.get(currentIndex).getSourceID(), playList.get(currentIndex).getName(), playList.get(currentIndex).getImg(), cacheFile.getAbsolutePath(), cacheFile.length(), System.currentTimeMillis());
            Log.e("test", "saveCacheRecord: " + cacheFile.getAbsolutePath());
            StartupHelper.saveCacheRecord(videoCacheBean);
        }
    }

    /**
     * Deletes the partial cache file, or the complete one when that delete fails. On success it
     * cancels the cache watchdog and reloads the item, unless the entry is already marked
     * switched.
     */
    private void retryCacheIfExists() {
        if (playList.size() <= 0 || currentIndex < 0 || currentIndex > playList.size() - 1) {
            return;
        }
        String tempPath = FileHelper.getBaseCachePath() + "video_cache/" + o.d(playList.get(currentIndex).getSourceID()) + ".mp4.download";
        String cachePath = FileHelper.getBaseCachePath() + "video_cache/" + o.d(playList.get(currentIndex).getSourceID()) + ".mp4";
        Log.e("test", "cachePrepareTimer4: " + tempPath);
        File tempFile = new File(tempPath);
        File cacheFile = new File(cachePath);
        if (tempFile.exists() || cacheFile.exists()) {
            if (tempFile.delete() || cacheFile.delete()) {
                if (cacheTimer != null) {
                    cacheTimer.cancel();
                }
                if (!playList.get(currentIndex).isSwitched())
                    playVideo(currentIndex);
            }
        }
    }

    /**
     * Seek bar listener; progress is in milliseconds.
     */
    private class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress changes are ignored during a ban or a rest.
            if (isWatchBanned || isRestTime || progress < 0) {
                return;
            }
            // A user drag seeks the player and saves the spot as resumePosition. It also clears
            // every pending handler message and runnable, including the delayed unlock-button hide
            // and the onError retry.
            if (fromUser) {
                resumePosition = progress;
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
                handler.removeCallbacksAndMessages(null);
            }
            // Both user and code changes update the elapsed label, and restTimer's per-second
            // setProgress keeps it moving.
            showTimeText.setText(getShowTime(progress));
            lengthTimeText.setText(durationText);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    // 0: hide controls, 1: show controls, 2: toggle the long-press unlock button, 3: clock / watch-ban check
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Hiding is skipped when there is no player, so the controls stay reachable before
                // anything has loaded.
                case 0:
                    if (mediaPlayer != null) {
                        topLayout.setVisibility(View.GONE);
                        playerLayout.setVisibility(View.GONE);
                        videoListLayout.setVisibility(View.GONE);
                        lockButton.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    topLayout.setVisibility(View.VISIBLE);
                    playerLayout.setVisibility(View.VISIBLE);
                    videoListLayout.setVisibility(View.VISIBLE);
                    lockButton.setVisibility(View.VISIBLE);
                    break;
                // While locked, the unlock button toggles. Showing it also schedules another
                // message 2 four seconds later, which hides it again unless a seek clears the
                // queue.
                case 2:
                    if (isLocked) {
                        if (longLockButton.getVisibility() == View.VISIBLE) {
                            longLockButton.setVisibility(View.GONE);
                        } else {
                            longLockButton.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(2, 4000);
                        }
                    } else {
                        longLockButton.setVisibility(View.GONE);
                    }
                    break;
                // PlayTimerThread sends this every second, so the clock and the ban window are
                // refreshed on the main thread.
                case 3:
                    checkWatchBan();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    // mode 0 enlarges the video to full screen, mode 1 shrinks it back into the player card
    private void scaleAnimation(float fromXScale, final float toXScale, float fromYScale, final float toYScale, final float pivotXRate, final float pivotYRate, int duration, final View animationView, final int mode) {
        // Pivots are fractions of the view's own size. ScaleAnimation only changes drawing, so
        // onAnimationEnd applies the end size as real layout parameters.
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale, Animation.RELATIVE_TO_SELF, pivotXRate, Animation.RELATIVE_TO_SELF, pivotYRate);
        scaleAnimation.setDuration(duration);
        if (Helper.isNotNull(animationView)) {
            animationView.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                    // Going full screen: the loading overlay is stretched over the player area
                    // with a black background, the card background is removed, and message 0 hides
                    // the controls.
                    if (mode == 0) {
                        layoutFullScreen(loadingLayout);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            playerLayout.setBackground(null);
                        } else {
                            playerLayout.setBackgroundColor(Color.TRANSPARENT);
                        }
                        handler.sendEmptyMessage(0);
                    } else {
                        layoutLoadingCard(loadingLayout);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    animationView.clearAnimation();
                    // Card-form end state. On a 1920 x 1080 screen with scale 0.69 and pivots 0.13
                    // and 0.74, the video becomes 1324 x 745 with a left margin of 77 and a bottom
                    // margin of 87. The player card around it becomes 1382 x 799 with margins of
                    // 43 and 64. Message 1 then shows the controls.
                    if (mode == 1) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
                        layoutParams.height = (int) (screenHeight * toYScale);
                        layoutParams.width = (int) (screenWidth * toXScale);
                        layoutParams.leftMargin = (int) ((screenWidth * (1 - toXScale)) * pivotXRate);
                        layoutParams.bottomMargin = (int) ((screenHeight * (1 - toYScale)) * (1 - pivotYRate));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        animationView.setLayoutParams(layoutParams);
                        RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
                        playerLayoutParams.height = (int) (screenHeight * (toYScale + 0.05));
                        playerLayoutParams.width = (int) (screenWidth * (toXScale + 0.03));
                        playerLayoutParams.leftMargin = (int) ((screenWidth * (1 - toXScale - 0.045)) * (pivotXRate - 0.045));
                        playerLayoutParams.bottomMargin = (int) ((screenHeight * (1 - toYScale - 0.04)) * (1 - pivotYRate - 0.04));
                        playerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        playerLayout.setLayoutParams(playerLayoutParams);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            playerLayout.setBackground(ContextCompat.getDrawable(VideoPlayActivity.this, R.drawable.shape_bg_video_player));
                        } else {
                            playerLayout.setBackgroundColor(R.drawable.shape_bg_video_player);
                        }
                        handler.sendEmptyMessage(1);
                    } else {
                        // The full-screen end state fills the screen and sends message 2, which
                        // shows the unlock button when a lock started this animation.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
                        layoutParams.height = screenHeight;
                        layoutParams.width = screenWidth;
                        layoutParams.leftMargin = 0;
                        layoutParams.bottomMargin = 0;
                        animationView.setLayoutParams(layoutParams);
                        handler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Pins the loading overlay to the player layout's edges with no margins and a black
     * background.
     */
    private void layoutFullScreen(View animationView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        layoutParams.setMargins(0, 0, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_video_player);
        animationView.setLayoutParams(layoutParams);
        animationView.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
    }

    private void layoutLoadingCard(View animationView) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animationView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;
        // In card form the overlay keeps a 24-pixel inset on each side within the player layout.
        layoutParams.setMargins(24, 24, 24, 24);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.rl_video_player);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rl_video_player);
        animationView.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            animationView.setBackground(ContextCompat.getDrawable(VideoPlayActivity.this, R.drawable.shape_bg_video_player_loading));
        }
    }

    /**
     * The flag is also derived from the overlay's visibility, so either one marks a failure. It is
     * never cleared here; only playVideo and startPlayback clear it.
     */
    private boolean hasFailed() {
        if (Helper.isNotNull(failedLayout) && failedLayout.getVisibility() == View.VISIBLE) {
            isFailed = true;
        }
        return isFailed;
    }

    /**
     * Shows the current time as HH:mm and decides whether the watch window applies now. Saturday
     * and Sunday use the weekend window, all other days the weekday window. With the feature off,
     * any ban is lifted.
     */
    private boolean checkWatchBan() {
        long currentTime = System.currentTimeMillis();
        CharSequence currentTimeStr = DateFormat.format("HH:mm", currentTime);
        timeText.setText(currentTimeStr);
        if (!setting.isCanWatch()) {
            isWatchBanned = false;
            watchBanLayout.setVisibility(View.GONE);
        } else {
            Calendar currentCalender = Calendar.getInstance();
            currentCalender.setTimeInMillis(currentTime);
            switch (currentCalender.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SATURDAY:
                case Calendar.SUNDAY:
                    isWatchBanned = updateWatchBan(currentTimeStr.toString(), setting.getWeekend_time_start(), setting.getWeekend_time_end());
                    break;
                default:
                    isWatchBanned = updateWatchBan(currentTimeStr.toString(), setting.getDay_time_start(), setting.getDay_time_end());
                    break;
            }
        }
        return isWatchBanned;
    }

    /**
     * Compares zero-padded 24-hour HH:mm strings, whose lexical order matches time order. The ban
     * includes the start and excludes the end. A ban pauses playback and disables the controls,
     * and lifting it enables them again. Both setting strings must be non-null.
     */
    private boolean updateWatchBan(String currentTimeStr, String startTimeStr, String endTimeStr) {
        // A start after the end means the window wraps past midnight. With 21:00 to 07:00, both
        // 23:30 and 06:59 are banned. 12:00 is allowed because it is before 21:00 and at or after
        // 07:00.
        if (startTimeStr.compareTo(endTimeStr) > 0) {
            if (currentTimeStr.compareTo(startTimeStr) < 0 && currentTimeStr.compareTo(endTimeStr) >= 0) {
                isWatchBanned = false;
                watchBanLayout.setVisibility(View.GONE);
                enableControls();
            } else {
                isWatchBanned = true;
                pausePlayback();
                watchBanLayout.setVisibility(View.VISIBLE);
                disableControls();
            }
        } else if (startTimeStr.compareTo(endTimeStr) < 0) {
            // Ordinary window: with 13:00 to 15:00, 14:10 is banned and 15:00 is not.
            if (currentTimeStr.compareTo(startTimeStr) >= 0 && currentTimeStr.compareTo(endTimeStr) < 0) {
                isWatchBanned = true;
                pausePlayback();
                watchBanLayout.setVisibility(View.VISIBLE);
                disableControls();
            } else {
                isWatchBanned = false;
                watchBanLayout.setVisibility(View.GONE);
                enableControls();
            }
        } else {
            // Equal start and end times mean no ban at all.
            isWatchBanned = false;
            watchBanLayout.setVisibility(View.GONE);
            enableControls();
        }
        return isWatchBanned;
    }

    /**
     * Same threshold as the rest timer's tick, checked on resume. It shows the overlay and pauses,
     * but leaves the controls as they are.
     */
    private boolean checkRestTime() {
        if (setting.isCanRest() && setting.getRest_timer() >= setting.getRest_time()) {
            isRestTime = true;
            restTimeLayout.setVisibility(View.VISIBLE);
            pausePlayback();
        } else {
            isRestTime = false;
        }
        return isRestTime;
    }

    /**
     * Updates the network label on every connectivity change. Once the player is set up, it also
     * reacts for streamed playback: no network fails, and mobile data without permission asks
     * again. Otherwise any open mobile-data dialog is closed and playback resumes.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String netState;
            // Maps the category codes to the label shown in netText; an unknown code counts as no
            // network.
            switch (NetworkHelper.getNetworkCategory()) {
                case "0":
                    netState = "无网络";
                    break;
                case "1":
                    netState = "WiFi";
                    break;
                case "2":
                    netState = "2G";
                    break;
                case "3":
                    netState = "3G";
                    break;
                case "4":
                    netState = "4G";
                    break;
                default:
                    netState = "无网络";
            }
            netText.setText(netState);
            // Before onResume has set the manager and the proxy, or while the list is empty, only
            // the label changes.
            if (Helper.isNull(downloadManager) || Helper.isNull(proxyServer) || Helper.isEmpty(playList)) {
                return;
            }
            Log.e("test", "onReceive: ");
            if ("无网络".equals(netState) && Helper.isNotNull(mediaPlayer) && !isDownloaded && !isCached) {
                pausePlayback();
                showFailed(networkErrorMsg);
            } else if (!"无网络".equals(netState) && !"WiFi".equals(netState) && !isDownloaded && !isCached) {
                // Local playback is never interrupted. Streamed playback on mobile data pauses and
                // reopens the prompt unless 4G is allowed or was already accepted, and only when
                // neither dialog is showing.
                if (!setting.isCan4G() && !isMobileConfirmed) {
                    pausePlayback();
                    if (Helper.isNotNull(confirmDialog) && !confirmDialog.isShowing() && Helper.isNotNull(optionDialog) && !optionDialog.isShowing()) {
                        confirmDialog.show();
                    }
                }
            } else {
                // On WiFi, or with local playback, a pending prompt is no longer needed, so both
                // dialogs close and playback resumes.
                boolean isDialogShow = (Helper.isNotNull(confirmDialog) && confirmDialog.isShowing()) || (Helper.isNotNull(optionDialog) && optionDialog.isShowing());
                if (isDialogShow) {
                    confirmDialog.dismiss();
                    optionDialog.dismiss();
                    startPlayback();
                }
            }
        }
    }

    // Counts play seconds and triggers the clock / watch-ban check once per second
    private class PlayTimerThread extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    // The counter goes up before the sleep, so each loop adds one second and then
                    // posts message 3.
                    playSeconds += 1;
                    sleep(1000);
                    handler.sendEmptyMessage(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                // The interrupt from onStop usually lands in sleep and ends the loop through the
                // catch; this check covers an interrupt that arrives between sleeps.
                if (isInterrupted()) {
                    break;
                }
            }
        }
    }

    /**
     * Formats a span of milliseconds by treating it as an instant in the default time zone. Below
     * 60 minutes it uses mm:ss, so 95000 ms gives 01:35 wherever the zone offset is a whole number
     * of hours.
     */
    @SuppressLint("SimpleDateFormat")
    public String getShowTime(long timeTemp) {
        String dateFormatStr;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeTemp);
        long minuteTemp = timeTemp / (60 * 1000);
        if (minuteTemp > 60) {
            dateFormatStr = "hh:mm:ss";
        } else {
            dateFormatStr = "mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatStr);
        return sdf.format(calendar.getTime());
    }

    /**
     * True only for the two download pseudo-album names. albumName is never null here because
     * onCreate replaces a missing value with an empty string.
     */
    private boolean isDownloadAlbum() {
        switch (albumName) {
            case "我的下载_本地下载":
            case "我的下载_自动缓存":
                return true;
            default:
                return false;
        }
    }

    /**
     * Mobile-data confirmation for downloads. The one-element array lets the callback refer to the
     * dialog it is passed to while that dialog is still being built.
     */
    private void showDownloadConfirm() {
        final ConfirmDialog[] downloadDialog = new ConfirmDialog[1];
        downloadDialog[0] = new ConfirmDialog(this, "取消下载", "继续下载", "当前为数据网络状态，继续下载将产生流量费用", new ConfirmCallback() {
            @Override
            public void confirmClick() {
                // Accepting also counts as consent for playback on mobile data, since both use the
                // same flag.
                isMobileConfirmed = true;
                doDownload();
            }

            @Override
            public void cancelClick() {
                downloadDialog[0].dismiss();
            }
        }, false, true, false, false, 0.5f);
        downloadDialog[0].show();
    }

    /**
     * Downloads the current item once it has loaded. A cached item with a recorded path is copied
     * into the download folder and registered as a finished task with the recorded size. Otherwise
     * a download task is queued from the entry's resolved address.
     */
    private void doDownload() {
        if (!isLoading) {
            if (isCached) {
                VideoCacheBean videoCacheBean = StartupHelper.getCacheRecord(playList.get(currentIndex).getSourceID());
                if (!Helper.isNull(videoCacheBean) && !Helper.isNull(videoCacheBean.getPath())) {
                    File file = new File(FileHelper.getBaseCachePath() + "video_download");
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    if (ImagePickerIntentHelper.copyFile(videoCacheBean.getPath(), ApiHelper.getDownloadPath(playList.get(currentIndex).getSourceID()))) {
                        Toast.makeText(this, "下载完成", Toast.LENGTH_SHORT).show();
                        try {
                            downloadManager.addFinishedTask(playList.get(currentIndex).getSourceID(), playList.get(currentIndex).getName(), playList.get(currentIndex).getImg(), ApiHelper.getDownloadPath(playList.get(currentIndex).getSourceID()), videoCacheBean.getFileLength());
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
                    downloadManager.addTask(playList.get(currentIndex).getSourceID(), playList.get(currentIndex).getName(), playList.get(currentIndex).getImg(), playList.get(currentIndex).getRealUrl());
                }
            } else {
                Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
                downloadManager.addTask(playList.get(currentIndex).getSourceID(), playList.get(currentIndex).getName(), playList.get(currentIndex).getImg(), playList.get(currentIndex).getRealUrl());
            }
        } else {
            // While loading, the toast says either that a refresh is needed first or that loading
            // is still in progress.
            if (hasFailed()) {
                Toast.makeText(this, "请先刷新页面", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "加载中...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The back key does nothing while the screen is locked; a long press on the unlock button is
     * the way out.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        if (isLocked) {
            return;
        }
        Log.e("test", "doBack: ");
        finish();
    }

    /**
     * Dispatches taps by view id; most branches log an n001 event naming the action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textureView:
                // Taps on the video are ignored while it is loading, animating, banned, resting or
                // failed.
                if (AppUtils.isFastClick() || isLoading || isAnimating || isWatchBanned || isRestTime || hasFailed()) {
                    return;
                }
                // A hidden list means full-screen form. Unlocked, a tap shrinks the video back to
                // the card; locked, it only toggles the unlock button. In card form a tap enlarges
                // it with scale 1.4492754, the reciprocal of 0.69, which undoes the card shrink.
                if (View.GONE == videoListLayout.getVisibility()) {
                    if (!isLocked) {
                        scaleAnimation(1, 0.69f, 1, 0.69f, 0.13f, 0.74f, 400, textureView, 1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    scaleAnimation(1, 1.4492754f, 1, 1.4492754f, 0.13f, 0.74f, 400, textureView, 0);
                }
                break;
            case R.id.tv_video_player_album:
                AppUtils.logEvent(this, "n001", "play_page", "专辑详情");
                if (playList.size() <= 0) {
                    return;
                }
                // The intro popup is created on first use and shown again later. Playback pauses
                // while it is open and restarts from its dismiss listener.
                if (isLoading) {
                    Toast.makeText(this, "加载中...", Toast.LENGTH_SHORT).show();
                } else {
                    pausePlayback();
                    if (Helper.isNull(introPopup)) {
                        showAlbumIntro();
                    } else {
                        backgroundAlpha(0.6f);
                        introPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
                    }
                }
                break;
            case R.id.iv_video_player_play_state:
                if (null != mediaPlayer) {
                    if (mediaPlayer.isPlaying()) {
                        AppUtils.logEvent(this, "n001", "play_page", "播放暂停");
                        resumePosition = mediaPlayer.getCurrentPosition();
                        pausePlayback();
                    } else {
                        // Resuming needs a saved position, and pausePlayback always stores one.
                        if (resumePosition >= 0) {
                            AppUtils.logEvent(this, "n001", "play_page", "播放开启");
                            mediaPlayer.seekTo(resumePosition);
                            startPlayback();
                        }
                    }
                }
                break;
            case R.id.iv_video_player_play_mode:
                playMode += 1;
                // Cycles 0, 1, 0: from 1, 2 % 2 gives 0.
                playMode = playMode % 2;
                playModeButton.setImageResource(playModeIcons[playMode]);
                Toast.makeText(this, playModeNames[playMode], Toast.LENGTH_SHORT).show();
                switch (playMode) {
                    case modeSingle:
                        AppUtils.logEvent(this, "n001", "play_page", playModeNames[playMode]);
                        break;
                }
                break;
            case R.id.iv_video_player_lock:
                AppUtils.logEvent(this, "n001", "play_page", "锁屏");
                isLocked = true;
                // Locking enlarges the video with the lock pivots 0.14 and 0.75. The end of the
                // animation sends message 2, which shows the unlock button for four seconds.
                scaleAnimation(1, 1.4492754f, 1, 1.4492754f, 0.14f, 0.75f, 400, textureView, 0);
                break;

            case R.id.iv_video_player_failed_refresh:
                AppUtils.logEvent(this, "n001", "play_page", "刷新");
                // Local sources just restart the existing player. Streaming needs a network and
                // then reloads the item through retryPlay.
                if (isDownloaded || isCached) {
                    startPlayback();
                    return;
                }
                if (!NetworkHelper.isNetworkAvailable(this)) {
                    Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("test", "onClick: " + resumePosition);
                retryPlay();
                break;
            case R.id.iv_video_player_back:
            case R.id.iv_video_player_watch_ban_back:
            case R.id.iv_video_player_rest_time_back:
                if (AppUtils.isFastClick()) {
                    return;
                }
                finish();
                break;
            // Download: a finished task is only reported, and a failed one is restarted. A new
            // task comes from the cache copy or from the network, with a prompt first when on
            // mobile data without permission or consent.
            case R.id.iv_video_player_download:
                AppUtils.logEvent(this, "n001", "play_page", "下载");
                if (playList.size() <= 0 || Helper.isNull(downloadManager)) {
                    return;
                }
                DownloadTask downloadTask = downloadManager.getTask(playList.get(currentIndex).getSourceID());
                if (Helper.isNotNull(downloadTask) && downloadTask.getState() == HttpHandler.State.SUCCESS) {
                    Toast.makeText(this, "已下载", Toast.LENGTH_SHORT).show();
                } else if (Helper.isNotNull(downloadTask)) {
                    if (downloadTask.getState() == HttpHandler.State.FAILURE) {
                        downloadManager.restartTask(downloadTask, null);
                    }
                    Toast.makeText(this, "已加入下载", Toast.LENGTH_SHORT).show();
                } else {
                    if (isCached) {
                        doDownload();
                    } else {
                        if (NetworkHelper.isNetworkAvailable(this)) {
                            if (AppUtils.isMobileNetwork(this) && !setting.isCan4G() && !isMobileConfirmed) {
                                Log.e("test", "playIqiyi: ");
                                pausePlayback();
                                if (Helper.isNull(confirmDialog) || confirmDialog.isShowing()) {
                                    return;
                                }
                                showDownloadConfirm();
                            } else {
                                doDownload();
                            }
                        } else {
                            Toast.makeText(this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // The ban text opens a dialog whose confirm moves to the video settings screen, where
            // the ban window can be changed; onResume reads the settings again on return.
            case R.id.tv_video_player_watch_ban:
                OptionDialog optionDialog = new OptionDialog(this, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        NavigationHelper.slideActivity(VideoPlayActivity.this, VideoSettingActivity.class, null, false);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, false, false);
                optionDialog.show();
                break;

            // Ending the rest resets the timer both in memory and in SettingStore and hides the
            // overlay. It then starts the player if one exists and is stopped, and otherwise runs
            // resumePlayback.
            case R.id.rl_video_player_rest_time_lock:
                OptionDialog optionCancelDialog = new OptionDialog(this, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        setting.setRest_timer(0);
                        SettingStore.put("rest_timer", 0);
                        restTimeLayout.setVisibility(View.GONE);
                        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                            startPlayback();
                        } else {
                            resumePlayback();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true, false, false);
                optionCancelDialog.show();
                break;

        }
    }
}
