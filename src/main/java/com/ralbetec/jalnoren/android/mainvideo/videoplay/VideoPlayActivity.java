/*
 * Runs album playback in one screen. It takes the episode list and start target from the launching
 * intent and has VideoPlayPresenter pick a source. That choice comes back through playerListener,
 * which plays a finished download, a cached file, a network URL on the native or Mango player, or
 * an audio URL. Player events reach playerCallback, whose state switch drives the loading and
 * buffering panels, the one-second progress timer, play-count records and, at the end,
 * playNextByMode. currentIndex, seekPosition, isDownloaded and isCached are shared across these
 * paths, and playVideo resets them before each new source. Popups and policies pause playback and
 * later resume it through two Handlers.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.danikula.videocache.b_2;
import com.rallerel.player.sdk.MGTV_PlayerManager;
import com.ralbetec.jalnoren.android.audio.Util.AudioPlayCountHelper;
import com.ralbetec.jalnoren.android.audio.Util.Mp3Util;
import com.ralbetec.jalnoren.android.audio.Util.MusicServiceCommands;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.ownconfig.OwnConfigManager;
import com.ralbetec.jalnoren.android.mainvideo.video.NewVideoCacheHelper;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoPlayCountBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.ad.VideoAdManager;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.ad.VideoPlayerControl;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.ad.VideoScreenSize;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.adapter.VideoPlayAdapter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.StringValueHolder;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoPlayCountDbUtil;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.cache.VideoCacheManager;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.DefinitionUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.NetworkTextUtils;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PlayErrorReporter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PlayReporter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.TimeFormatter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.IPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.VideoPlayCallback;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.VideoPolicyListener;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.keepalive.KeepLiveService;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.manager.PopupWindowManager;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp.VideoContract;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.mvp.VideoPresenter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.DaySleepPolicy;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.NetworkPolicy;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.NightSleepPolicy;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.VideoPlayPresenter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol.WatchTimeController;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.AlbumDownloadPopupWindow;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.popup.PopupWindowAdapter;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.widget.VideoRelativeLayout;
import com.ralbetec.jalnoren.android.modulebase.common.dialog.RestDialogHelper;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.android.video.mango.MangoPlayerOption;
import com.ralbetec.jalnoren.android.video.mango.MangoVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.VideoPlayerManager;
import com.ralbetec.jalnoren.android.videocore.base.IVideoPlayer;
import com.ralbetec.jalnoren.android.videocore.base.OnConnectStateChangedListener;
import com.ralbetec.jalnoren.android.videocore.base.PlayerListener;
import com.ralbetec.jalnoren.android.videocore.exception.VideoException;
import com.ralbetec.jalnoren.android.videocore.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analysis.AnalysisManager;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.FullScreenConfigBean;
import com.ralbetec.jalnoren.core.service.audio.bean.OwnAudioUrlRetryBean;
import com.ralbetec.jalnoren.core.service.record.AudioPlayCountBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.state.PlayStateManager;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.video.VideoPlayingHelper;
import com.ralbetec.jalnoren.core.service.video.VideoPolicyBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordBean;
import com.ralbetec.jalnoren.core.service.video.VideoRecordHelper;
import com.ralbetec.jalnoren.core.service.video.bean.VideoUrlBean;
import com.ralbetec.jalnoren.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ActivityUtils;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.DateUtils;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.FileUtils;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.util.StringUtils;
import com.ralbetec.jalnoren.recommendapp.song.modulebase.video.NewVideoCacheBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 音视频播放
 */

public class VideoPlayActivity extends BaseActivity implements b_2,
    VideoPlayerControl,
    VideoPolicyListener, VideoContract.View {
  /**
   * These values serve two roles. As layout modes, VISIBLE is the scaled small window beside the
   * list and GONE is full screen. As ControlHandler message codes, GONE hides the player chrome,
   * VISIBLE shows it and LOCK toggles the unlock icon.
   */
  public static final int GONE = 0;
  public static final int VISIBLE = 1;
  public static final int LOCK = 2;
  public static final int COMPLETE = -1;
  /**
   * 网络错误
   */
  public static final int VIDEO_FAILED_ON_NO_NET = 0;
  /**
   * Reason codes passed to showFailed. NO_NET and VIDEO_URL also play a cue tone, and SERVER
   * highlights a fixed character range of its message text.
   */
  public static final int VIDEO_FAILED_ON_VIDEO_URL = 1;
  public static final int VIDEO_FAILED_ON_SERVER = 2;
  public static final int VIDEO_FAILED_ON_ERROR = 3;
  /**
   * Interruption types handled by videoPolicyInterrupt: watch-time limit, night sleep, day sleep
   * and network check.
   */
  public static final int VIDEO_POLICY_WATCH = 0;
  public static final int VIDEO_POLICY_NIGHT_SLEEP = 1;
  public static final int VIDEO_POLICY_DAY_SLEEP = 2;
  public static final int VIDEO_POLICY_NETWORK = 3;
  //页面来源
  public static final String PAGE_FROM_DOWNLOAD = "";
  /**
   * Compared with pageFrom by isFromOfflinePage, isFromCachePage and isFromDownloadPage; an
   * offline page suppresses the local-play toast in showCacheHint.
   */
  public static final String PAGE_FROM_CACHE = "离线观看_自动缓存页";
  /**
   * Static flag that is true while the screen popup opened by showScreenPopup is up; that popup's
   * dismiss listener clears it. isListenBeforeSleepMode returns it, and onPlayFailed, onNetSpeed
   * and the ready-state branch check it before pausing or failing.
   */
  public static boolean isBackgroundMode = false;
  private IPopupWindow sleepPopup;
  private IPopupWindow.PopupWindowListener sleepPopupListener;
  private IPopupWindow introPopup;
  private IPopupWindow.PopupWindowListener introPopupListener;
  private IPopupWindow albumDownloadPopup;
  private IPopupWindow.PopupWindowListener albumDownloadListener;
  /**
   * Captured when a popup opens: true if the player was playing or still loading. resumeAfterPopup
   * and hideDialogHandle restart playback only when it is true, so a video the user had paused
   * stays paused after the popup closes.
   */
  private boolean wasPlayingBeforePopup = false;
  private IPopupWindow screenPopup;
  private IPopupWindow.PopupWindowListener screenPopupListener;
  private IPopupWindow restPopup;
  private IPopupWindow.PopupWindowListener restPopupListener;
  /**
   * Index into playModeLabels and playModeIcons; doChangePlayMode cycles it 0, 1, 0.
   * playNextByMode advances the index in mode 0 and repeats the same index in mode 1.
   */
  private int playMode = 0; //0-顺序播放 1-单集播放
  private String[] playModeLabels = new String[]{"", ""};
  private int[] playModeIcons = new int[]{
      R.drawable.video_player_recycle_play_selector,
      R.drawable.video_player_single_play_selector};
  //专辑视频相关
  private List<VideoDetailBean> playList = new ArrayList<>();
  private String pageFrom;
  private String age;//年龄
  private boolean isOffLinePage;
  private String sourceTag;
  private int columnId;//栏目id
  private int topicId;//专辑id
  private String albumName;//专辑名称
  /**
   * Position in playList of the episode being played. Callers assign it before calling playVideo,
   * and currentVideo returns null whenever it is out of range.
   */
  private int currentIndex;//播放索引
  private boolean canPlayNext;//是否播放记录的下一集
  /**
   * Chooses how showVideoList finds the start episode: below 0 it matches targetVideoId, 0 uses
   * the saved history record, and above 0 it matches the episode number.
   */
  private int targetVideoNo;//指定视频编号
  private int targetVideoId;//指定视频id
  private long pushId;
  /**
   * Source tag stored with each play-count record: 1 by default, 2 for a cached file and 3 for a
   * download. showPlayedHint also uses it to choose the toast text.
   */
  private int playSource = 1;
  /**
   * One-shot flag set by the download and cache callbacks. showPlayedHint clears it after showing
   * the hint once the player is ready.
   */
  private boolean playedLocal;
  private VideoAlbumDetailBean albumDetail;
  /**
   * 屏幕相关
   */
  private int screenWidth;
  private int screenHeight;
  private int playerWidth;
  private int playerHeight;
  private float density;
  /**
   * UI操作类
   */
  private ObjectAnimator translateAnimator;
  /**
   * Scale factors for the two layouts. The default ratios of 1 mean full screen. widthRatio and
   * heightRatio are the small-window scale from updateLayoutSize, and pivotX and pivotY are the
   * scale origin as fractions of the view size.
   */
  private float defaultWidthRatio = 1.0F;
  private float widthRatio = 0.71F;
  private float defaultHeightRatio = 1.0F;
  private float heightRatio = 0.71F;
  private float pivotX = 0.5F;
  private float pivotY = 0.75F;
  /**
   * 控制类
   */
  private VideoPlayerManager player;
  private PlayerListener playerCallback;
  private VideoPlayPresenter playPolicyManager;
  /**
   * Playback position in ms to resume from, where -1 means start fresh. pausePlay and user seeks
   * set it. playVideo, playNextByMode and pausePlay in playback state 1 reset it.
   */
  private int seekPosition = -1;
  /**
   * Seconds counted by progressTimer ticks. It starts at -1 so the first tick gives 0, and onStop
   * reports it and sets it back to -1.
   */
  private int playTotalTime = -1;//整个生命周期时间
  private String lengthTimeText;
  private long duration;
  /**
   * Highest whole second of progress seen by SeekBarListener, which includes forward seeks.
   * onTracksChanged resets it, and reportPlayCount compares it with the duration in thirds.
   */
  private long playedSeconds = 0L; //实际播放的进度秒数
  /**
   * Player duration in seconds, set when playback becomes ready; saveAudioPlayCount measures
   * listening time against it.
   */
  private long totalDurationSec;
  private String policyId;
  private String rateKey;
  private String definition;
  private String playUrl;
  /**
   * Set on the first end-of-playback state so a repeated end state does not advance twice; state 1
   * and the ready state clear it.
   */
  private boolean isPlayEnded;
  private boolean isSpaceInsufficient;
  /**
   * Start time in ms of the current audio session, where 0 means there is nothing to record.
   * logPlayStartTime sets it, and saveAudioPlayCount and onPlayAudioError clear it.
   */
  private long audioStartTime = 0L;
  /**
   * Holds the target mode while a screen switch is in progress and -1 once applyScreenMode
   * finishes. onPlayerClick acts only at -1, so taps during a scale animation are ignored.
   */
  private int layoutState = VISIBLE;
  /**
   * Scale of the last screen switch: widthRatio for small, or 1/widthRatio going full.
   * onSizeChanged reads a value of 1 or less as small mode.
   */
  private float scaleValue = 1.0F;
  /**
   * 开关状态
   */
  private int sleepMode = 0;
  private boolean isLocked = false;
  private boolean isDownloaded = false;
  private boolean isCached = false;
  private boolean isInBackground = false;
  /**
   * Whether onResume should resume playback. onPause captures it from the playing or loading
   * state, and the ready-state branch forces it true when it pauses in the background.
   */
  private boolean isOnPlaying = true;
  /**
   * Mirrors whether progressTimer is running, so startTimer does not restart it; stopTimer clears
   * it by calling onFinish.
   */
  private boolean isTimerTicking = false;
  /**
   * onResume clears it. resumePlay skips the album reload branch while it is set.
   */
  private boolean isBackgroundPlay = false;
  private boolean isPlayLocal = false;
  private boolean showPolicyDebug = false;
  private boolean isResumed = false;
  private boolean isNetSlow;
  /**
   * UI元素及操作封装
   */
  private AnimationDrawable loadingAnimation;
  private AnimationDrawable bufferingAnimation;
  private VideoPlayAdapter listAdapter;
  private LinearLayoutManager layoutManager;
  private VideoAdManager adManager;
  private HashMap<String, Integer> urlMap = new HashMap<>();
  private View overlayView;
  SimpleExoPlayerView playerView;
  /**
   * Callback object given to playPolicyManager in initViews; the source chosen by the policy
   * arrives through these methods. releasePolicyManager sets it to null.
   */
  VideoPlayCallback playerListener =
      new VideoPlayCallback() {
        @Override
        public VideoDetailBean getCurrentVideo() {
          return currentVideo();
        }

        @Override
        public boolean isPlayLocalVideo() {
          return isPlayLocal;
        }

        @Override
        public void playVideoByDownload(VideoDetailBean videoDetail) {
          //本地播放
          String filePath = findDownloadedPath(videoDetail.getID());
          playedLocal = true;
          playSource = 3;
          prepareCachedPlay();
          playNativeDownload(videoDetail, filePath);
          reportPlayCount(0);
          startPlay();
        }

        @Override
        public void playVideoByCache(VideoDetailBean videoDetail) {
          LogUtils.d("test", "playVideoByCache");
          // findCachedPath returns an empty path and leaves isCached false when no usable cached
          // file exists, deleting a stale one.
          String filePath = findCachedPath(videoDetail.getID());
          playedLocal = true;
          playSource = 2;
          prepareCachedPlay();
          playNativeCache(videoDetail, filePath);
          reportPlayCount(0);
          startPlay();
        }

        @Override
        public void playVideoByNet(StringValueHolder url, VideoDetailBean currentVideo) {
          // Results that arrive after releasePolicyManager has set the field to null are dropped.
          if (playPolicyManager != null) {
            //选择播放芒果还是原生
            if (playPolicyManager.isSpecialCloud()) {
              playMangoVideo(url, currentVideo);
            } else {
              playNativeVideo(url);
            }

            startPlay();
            Log.i("CompareDefinition",
                " 4. isCanPlayLocal is false, get definition from net is no same, so play net");

            reportPlayCount(0);
          }
        }

        @Override
        public void onPlayPrepareError(Throwable e) {
          LogUtils.d("zzzz", "playPrepare 源1取地址错误 onError " + e.getMessage());
          showCacheHint("取策略2地址也失败，提示用户看其他视频");

          // The slow-network count restarts for the next attempt. If handleNetworkError refuses
          // (it has shown the mobile-data popup or a no-net failure), a no-net failure is shown.
          // If it allows and the device is connected, the address itself failed.
          slowNetCount = 0;
          if (!handleNetworkError()) {
            showFailed(VIDEO_FAILED_ON_NO_NET);
          } else {
            if (NetworkUtils.isConnected(mContext)) {
              showFailed(VIDEO_FAILED_ON_VIDEO_URL);
            } else {
              showFailed(VIDEO_FAILED_ON_NO_NET);
            }
          }
        }

        @Override
        public void playAudioByPolicy(OwnAudioUrlRetryBean audioBean) {
          LogUtils.i("test", "playAudioByPolicy audioUrl = " + audioBean.getUrl());
          // 音频 请求日志
          policyId = String.valueOf(audioBean.getPolicyID());
          rateKey = String.valueOf(audioBean.getRate());
          player.switchToAudioMode();

          player.setVideoPath(audioBean.getUrl());
          logPlayStartTime();// 记录音频播放开始时间
          startPlay();
        }

        @Override
        public void onPlayAudioError(Throwable e) {
          LogUtils.i("playAudioByPolicy", "onError = " + e.getMessage());
          if (!handleNetworkError()) {
            showFailed(VIDEO_FAILED_ON_NO_NET);
          } else {
            if (NetworkUtils.isConnected(mContext)) {
              showFailed(VIDEO_FAILED_ON_VIDEO_URL);
            } else {
              showFailed(VIDEO_FAILED_ON_NO_NET);
            }
          }
          //重置音频播放时间
          audioStartTime = 0L;
        }

        @Override
        public boolean isPlayAudio(VideoDetailBean videoDetail) {
          // Audio is chosen only when the episode has a nonzero audio id and the screen popup is
          // showing.
          return isAudioPlayable(videoDetail);
        }

        @Override
        public boolean checkNetwork() {
          return handleNetworkError();
        }

        @Override
        public boolean isFromCachePage() {
          return PAGE_FROM_CACHE.equals(pageFrom);
        }

        @Override
        public boolean isFromDownloadPage() {
          return PAGE_FROM_DOWNLOAD.equals(pageFrom);
        }
      };
  private ControlHandler controlHandler;
  @BindView(R.id.video_rl_video_player)
  RelativeLayout rl_video_player;
  @BindView(R.id.video_rl_video_player_top)
  RelativeLayout rl_video_player_top;
  @BindView(R.id.video_rl_video_player_bottom)
  RelativeLayout rl_video_player_bottom;
  @BindView(R.id.video_tv_video_player_album)
  TextView tv_video_player_album;
  @BindView(R.id.video_rv_video_list)
  RecyclerView rv_video_list;
  @BindView(R.id.video_rl_video_list)
  RelativeLayout rl_video_list;
  @BindView(R.id.video_tv_video_player_name)
  TextView tv_video_player_name;
  @BindView(R.id.video_tv_video_player_screen)
  TextView tv_video_player_screen;
  @BindView(R.id.video_tv_video_player_download)
  TextView tv_video_player_download;
  @BindView(R.id.video_sb_progress)
  SeekBar seekBar;
  @BindView(R.id.video_tv_video_player_time)
  TextView tv_video_player_time;
  @BindView(R.id.video_tv_video_player_net)
  TextView tv_video_player_net;
  @BindView(R.id.video_tv_video_show_time)
  TextView tv_show_time;
  @BindView(R.id.video_tv_video_player_length_time)
  TextView tv_length_time;
  @BindView(R.id.video_iv_video_player_play_mode)
  ImageView iv_video_player_play_mode;
  @BindView(R.id.video_rl_video_player_extra)
  RelativeLayout rl_video_player_extra;
  @BindView(R.id.video_tv_video_player_failed)
  TextView tv_video_player_failed;
  @BindView(R.id.video_ll_video_player_failed_refresh)
  LinearLayout ll_video_player_failed;
  @BindView(R.id.video_iv_video_player_failed_refresh)
  ImageView iv_video_player_failed_refresh;
  @BindView(R.id.video_tv_video_show_change_video)
  TextView tv_video_show_change_video;
  @BindView(R.id.video_rl_video_player_bg)
  VideoRelativeLayout rl_video_player_bg;
  @BindView(R.id.video_view_player_layout_bg)
  View view_player_layout_bg;
  @BindView(R.id.video_iv_video_player_long_lock)
  ImageView iv_video_player_long_lock;
  @BindView(R.id.video_rl_player_layout)
  RelativeLayout rl_player_layout;
  @BindView(R.id.video_iv_video_player_play_state)
  ImageView iv_video_player_play_state;
  @BindView(R.id.video_iv_video_player_loading)
  ImageView iv_video_player_loading;
  @BindView(R.id.video_iv_video_player_buffering)
  ImageView iv_video_player_buffering;
  @BindView(R.id.video_ll_video_player_loading)
  LinearLayout ll_video_player_loading;
  @BindView(R.id.video_ll_video_player_buffering)
  LinearLayout ll_video_player_buffering;
  @BindView(R.id.video_tv_video_player_net_bad)
  TextView tv_video_player_net_bad;
  @BindView(R.id.video_tv_video_player_lock)
  TextView tv_video_player_lock;
  @BindView(R.id.video_iv_video_player_mask)
  View video_iv_video_player_mask;
  @BindView(R.id.video_tv_video_player_back)
  ImageView iv_video_player_back;
  @BindView(R.id.video_tv_video_player_battery)
  TextView tv_video_player_battery;
  @BindView(R.id.video_pb_video_player_battery)
  ProgressBar pb_video_player_battery;
  @BindView(R.id.mShowPolicyTv)
  TextView mShowPolicyTv;
  private ConfirmDialog networkPopup;
  private int slowNetCount;
  private PlayReporter playLogger;
  private FullScreenConfigBean fullScreenConfig;
  private Disposable fullScreenTimeDisposable;
  private Disposable smallScreenTimeDisposable;
  private Disposable netBadHintDisposable;
  private int lastPopupPosition;
  private boolean showChangeVideoHint;
  private boolean isSeeking;
  private Handler messageHandler = new PopupMessageHandler(this);
  private int fullScreenSeconds = 0;
  private int smallScreenSeconds = 0;
  private CountDownTimer progressTimer;
  /**
   * 设置
   */
  private SettingManager settings;
  /**
   * 视频缓存代理
   */
  private com.danikula.videocache.f proxyServer;
  private PopupWindowManager popupManager;
  private CommonDialog restDialog;
  private DecimalFormat netSpeedFormat = new DecimalFormat("0.00");
  private String playStartTime = "";

  @Override
  protected IPresenter initPresenter() {
    return createPresenter();
  }

  /**
   * Only the two local-play messages can produce a toast, and only on network types 2, 3 or 4,
   * outside the offline pages and while the activity is resumed. Every other hint string passed in
   * has no effect.
   */
  private void showCacheHint(String hint) {
    if ("播放下载好的视频".equals(hint) || "播放缓存好的视频".equals(hint)) {
      String net = NetworkUtils.getNetworkType(mContext);
      if (("2".equals(net) || "3".equals(net) || "4".equals(net)) && !isFromOfflinePage()
          && isResumed) {
        ToastUtils.showTopToast(this, getString(R.string.video_cached));
      }
    }
  }

  private boolean isFromOfflinePage() {
    return PAGE_FROM_CACHE.equals(pageFrom) || PAGE_FROM_DOWNLOAD.equals(pageFrom);
  }

  protected VideoContract.Presenter createPresenter() {
    return new VideoPresenter();
  }

  //region Activity生命周期

  @Override
  protected void beforeSetContentView() {
    super.beforeSetContentView();
    // Asks the app's music service to pause, then keeps the screen on for as long as this window
    // is shown.
    MusicServiceCommands.sendPauseCloseNotify(this);
    //保持屏幕常亮
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    //修改NavigationBar颜色
    setNavigationBarColor("small");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.video_activity_video_player;
  }

  @Override
  protected void initToolbar(Bundle savedInstanceState) {
    super.initToolbar(savedInstanceState);
    mToolbar.setVisibility(View.GONE);
  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    //配置屏幕尺寸信息
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    density = metrics.density;
    if (screenWidth < screenHeight) {
      screenWidth = metrics.heightPixels;
      screenHeight = metrics.widthPixels;
    }
    // updateLayoutSize must run before the pivot computations, which read widthRatio and
    // heightRatio.
    updateLayoutSize();
    pivotX = computeWidthPivot();
    pivotY = computeHeightPivot();
    LogUtils.d("test", "onCreate: " + screenWidth + "-" + screenHeight);

    loadingAnimation = (AnimationDrawable) iv_video_player_loading.getDrawable();
    bufferingAnimation = (AnimationDrawable) iv_video_player_buffering.getDrawable();
    //播放策略
    playPolicyManager = new VideoPlayPresenter();
    playPolicyManager.setPlayView(playerListener);
    initPlaceholder();
    //显示电量
    initBattery();
    //初始化服务类
    initServices();
    //初始化广告
    initAdManager();
    //读取页面参数
    readIntent();
    //初始化列表
    initList();
    //初始化播放器
    initPlayer();
    //初始化计时器
    initTimer();
    //注册播放策略
    registerPlayerCallbacks();
    //初始化网络提示弹窗
    initPopup();
    initEmptyHook();

    // Taps on the player view and on its container both go to onPlayerClick, which toggles between
    // small and full screen.
    playerView = (SimpleExoPlayerView) View.inflate(this, R.layout.video_player_native_layout, null);
    rl_player_layout.addView(playerView);
    playerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onPlayerClick();
      }
    });

    rl_player_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //放大缩小
        onPlayerClick();
      }
    });

    rl_video_player_bg.setOnSizeChangedListener(new VideoRelativeLayout.OnSizeChangedListener() {
      @Override
      public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Only landscape sizes whose width differs from the stored one trigger a relayout. The 1
        // ms animator exists to run layoutPlayerMode from onAnimationEnd. A scaleValue of 1 or
        // less means the small window is current.
        if (width >= height && screenWidth != width) {
          screenWidth = width;
          screenHeight = height;
          //重新配置尺寸信息
          updateLayoutSize();
          pivotX = computeWidthPivot();
          pivotY = computeHeightPivot();
          //横屏尺寸变化后重新布局播放器
          translateAnimator =
              ObjectAnimator.ofFloat(rl_player_layout, "translationX",
                  new float[]{0, 0});
          translateAnimator.setInterpolator(new DecelerateInterpolator());
          translateAnimator.setDuration(1);
          translateAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
              if (1f >= scaleValue) {
                layoutPlayerMode(rl_player_layout, VISIBLE);
              } else {
                layoutPlayerMode(rl_player_layout, GONE);
              }
            }
          });
          translateAnimator.start();
        }
      }
    });
    // Forced initial small-screen layout, so layoutState ends at -1 and the chrome and list are
    // shown.
    applyScreenMode(rl_player_layout, VISIBLE, true, true);
  }

  private void initPlaceholder() {

  }

  /**
   * Example: 2340x1080 at density 3 gives 780x360 dp, widthRatio (780-163)/780 = 0.791 and
   * heightRatio (360-93)/360 = 0.742. The aspect ratio 2.17 is not 16:9, so widthRatio drops to
   * 0.742 and playerWidth becomes 1080*16/9 = 1920.
   */
  private void updateLayoutSize() {
    float widthDp = screenWidth / density; //dp
    float heightDp = screenHeight / density; //dp
    widthRatio = (widthDp - 143 - 20) / widthDp;
    heightRatio = (heightDp - 73 - 20) / heightDp;
    //修改播放器窗口尺寸
    playerWidth = screenWidth;
    playerHeight = screenHeight;
    float screenRatio = (screenWidth * 1.0f / screenHeight);
    // The comparison is exact float equality. For 1920x1080 both sides round to the same float, so
    // the two ratios are left unequal.
    if (16f / 9f != screenRatio) {
      if (widthRatio < heightRatio) {
        heightRatio = widthRatio;
        playerHeight = screenWidth * 9 / 16;
      } else if (widthRatio > heightRatio) {
        widthRatio = heightRatio;
        playerWidth = screenHeight * 16 / 9;
      }
    }
    if (null != seekBar) {
      // An aspect ratio of 1.4 or less, such as 2048x1536 at 1.33, uses the pad progress drawable.
      if (1.4 >= screenRatio) {
        seekBar.setProgressDrawable(ContextCompat.getDrawable(mContext,
            R.drawable.video_player_progress_pad));
        seekBar.setThumb(ContextCompat.getDrawable(mContext, R.drawable.video_player_seekbar_shape));
      } else {
        seekBar.setProgressDrawable(ContextCompat.getDrawable(mContext,
            R.drawable.video_player_progress));
        seekBar.setThumb(ContextCompat.getDrawable(mContext, R.drawable.video_player_seekbar_shape));
      }
    }
    // adManager is still null on the first call from initViews, because initAdManager runs
    // afterwards and sets the size itself.
    if (null != adManager) {
      adManager.setSizeProvider(new VideoScreenSize(screenWidth, screenHeight,
          playerWidth, playerHeight, widthRatio, heightRatio));
    }
  }

  /**
   * Picks the pivot so scaling by widthRatio leaves the left edge where layoutPlayerMode puts it.
   * Example: 780 dp wide, ratio 0.7417: (780-143-578.5)/2+10 = 39.25 dp = 117.75 px, /(1-0.7417) =
   * 455.8, /2340 gives about 0.195.
   */
  private float computeWidthPivot() {
    float widthDp = screenWidth / density; //dp
    return ((widthDp - 143.0F - widthDp * widthRatio) / 2.0F + 10.0F) * density
        / (defaultWidthRatio - widthRatio) / screenWidth;
  }

  /**
   * Vertical pivot measured from the top, giving an 8 dp gap under the small window. Example: 360
   * dp high, ratio 0.7417: (360-73-267)/2+8 = 18 dp = 54 px, /0.2583 = 209, /1080 = 0.194, so
   * pivotY is about 0.806.
   */
  private float computeHeightPivot() {
    float heightDp = screenHeight / density; //dp
    return 1.0F - ((heightDp - 73.0F - heightDp * heightRatio) / 2.0F + 8.0F) * density
        / (defaultHeightRatio - heightRatio) / screenHeight;
  }

  @Override
  public void loadData() {

  }

  /**
   * The ad manager observes the activity lifecycle and gets the screen and player sizes computed
   * in updateLayoutSize.
   */
  private void initAdManager() {
    adManager = new VideoAdManager(this, rl_video_player_bg);
    getLifecycle().addObserver(adManager);
    adManager.setSizeProvider(
        new VideoScreenSize(screenWidth, screenHeight, playerWidth, playerHeight, widthRatio,
            heightRatio));
    adManager.loadAds();
  }

  /**
   * 初始化服务类
   */
  private void initServices() {
    // ControlHandler must exist before the first applyScreenMode posts to it. The EventBus
    // registration is undone in releaseAll.
    controlHandler = new ControlHandler(this);
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
    //设置
    settings = SettingManager.getInstance();
    settings.refresh();
    //缓存
    proxyServer = VideoCacheManager.getInstance().getCacheServer();
    popupManager = new PopupWindowManager(this);
    //全屏自动切换小屏配置
    AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
    // fullScreenConfig stays null unless the app config is present and valid, which turns off the
    // auto full-screen check in the progress timer.
    if (appConfigBean != null && AppConfigManager.getInstance().isAppConfigValid()) {
      fullScreenConfig = appConfigBean.getOtherConfig().getFullScreenConfig();
    }

    // onDestroy sets this flag back to false.
    PlayStateManager.getInstance().setVideoPageShowing(true);
  }

  private void readIntent() {
    Intent intent = getIntent();
    // With no intent the activity finishes and every field keeps its default.
    if (null == intent) {
      finish();
    } else {
      pageFrom = intent.getStringExtra("page") == null ? ""
          : intent.getStringExtra("page");
      isOffLinePage = intent.getBooleanExtra("is_off_line_page", false);
      sourceTag = intent.getStringExtra("tag") == null ? ""
          : intent.getStringExtra("tag");
      age = getIntent().getStringExtra("age") == null ? ""
          : getIntent().getStringExtra("age");
      columnId = intent.getIntExtra("column_id", 0);
      topicId = intent.getIntExtra("topic_id", 0);
      albumName = intent.getStringExtra("album_name") == null ? ""
          : intent.getStringExtra("album_name");
      currentIndex = intent.getIntExtra("pos", 0);
      canPlayNext = intent.getBooleanExtra("can_play_next", false);
      pushId = intent.getLongExtra("push_id", 0L);
      targetVideoNo = intent.getIntExtra("no", 0);
      targetVideoId = intent.getIntExtra("video_id", 0);
      // A serialized play list from the caller replaces the default empty list; otherwise
      // playVideo finds no episode and requests the album.
      if (intent.getSerializableExtra("play_list") != null) {
        playList = (List<VideoDetailBean>) intent.getSerializableExtra("play_list");
      }
      isPlayLocal = getIntent().getBooleanExtra("is_play_local_video", false);

      //需要时打开护眼模式
      if (intent.getBooleanExtra("blue_filter", false) && !settings.isBlueFilterOn()) {
        showBlueFilter();
      }

      //播放日志
      playLogger = new PlayReporter(mContext, pageFrom, sourceTag,
          topicId, albumName);

      LogUtils.d("test",
          "initIntentExtra: " + pageFrom + "_" + sourceTag + "_" + columnId + "_" + topicId + "_"
              + albumName + "_" + currentIndex + "_" + canPlayNext);
      LogUtils.d("test", "videoPlayList.size: " + playList.size());
    }
  }

  private void initList() {
    listAdapter = new VideoPlayAdapter(playList, NetworkTextUtils.isNotEmpty(albumName), topicId);
    //列表
    layoutManager = new LinearLayoutManager(this);
    rv_video_list.setLayoutManager(layoutManager);
    rv_video_list.setAdapter(listAdapter);

    rv_video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }
    });
    listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!ClickGuard.isFastClick()) {
          // Tapping the current episode restarts from 0 if it is playing, or resumes from
          // seekPosition if it is paused, but only when playback is possible from a local file or
          // the network. Tapping another episode sets currentIndex first, because playVideo reads
          // it.
          if (currentIndex == position) {
            //当前视频 播放中回到起点，暂停中继续播放
            if (isDownloaded || isCached || NetworkUtils.isConnected(VideoPlayActivity.this)) {
              if (player.isPlaying()) {
                seekBar.setProgress(0);
                player.seekTo(0L);
              } else if (player.isPaused()) {
                player.seekTo((long) seekPosition);
                startPlay();
              }
            }
          } else {
            playLogger.reportEvent("play_page", "手动切换单集");
            currentIndex = position;
            playVideo(position);
          }
        }
      }
    });
  }

  /**
   * initPlayer
   */
  private void initPlayer() {
    seekBar.setOnSeekBarChangeListener(new SeekBarListener());

    playerCallback = new PlayerListener() {
      @Override
      public void onLoadingChanged(boolean isLoading) {

      }

      // A failure is first reported with the active policy id, then handled by which player failed
      // and where.
      @Override
      public void onPlayFailed(int what, VideoException error) {
        if (null != playPolicyManager) {
          VideoPolicyBean videoPolicyBean = playPolicyManager.getVideoPolicy();
          if (videoPolicyBean != null && videoPolicyBean.getPolicyId() != null) {
            //异常上报
            PlayErrorReporter.reportPlayError(mContext, error, videoPolicyBean.getPolicyId());
          }
          // A Mango failure while the activity is in the background, outside listen mode, goes
          // straight to the error panel.
          if (player != null && player.isMangoPlayer() && isInBackground
              && !isListenBeforeSleepMode()) {
            LogUtils.i("test", " youku is failed in background play ");
            showFailed(VIDEO_FAILED_ON_ERROR);
          } else if (null != player && player.isNativePlayer() && player.isPlaying()
              && error.getMessage().contains("1006")) {
            return;
          } else {
            LogUtils.i("test", "onPlayFailed = " + error.getMessage());
            showCacheHint("" + error.getErrorCode());
            // The first failure under policy type 0, when the network is not flagged slow, is
            // recorded as a first-request failure. Playback is then paused and the flags reset
            // before switchToSecondPolicy asks for another source. Any other failure shows the URL
            // error.
            if (videoPolicyBean != null && videoPolicyBean.getPolicyType() == 0 && !isNetSlow) {
              AnalysisManager.getInstance().recordEvent(mContext,
                  StringResUtils.getString(R.string.media_analyse_play_error), "play_error",
                  "第一次请求失败");
              showCacheHint("自动刷新--切换备选策略1");
              pausePlay();
              resetFlags();
              switchToSecondPolicy();
            } else {
              showCacheHint("出现默认策略取地址失败过，播放失败，提示用户刷新");
              showFailed(VIDEO_FAILED_ON_VIDEO_URL);
            }
          }
        }
      }

      @Override
      public void onNetSpeed(double vSpeed) {
        // Outside an album, speed samples are ignored while the screen popup is up.
        boolean result = isListenBeforeSleepMode();
        if (!NetworkTextUtils.isNotEmpty(albumName) && result) {
          return;
        }
        if (null != playPolicyManager && null != playPolicyManager.getVideoPolicy()) {
          LogUtils.d("test", "#### onNext " + netSpeedFormat.format(vSpeed) + "");
          // Counts samples below the "360" definition size. On the sixth such sample since the
          // last reset (state 2 or a prepare error), network video playback is flagged slow and
          // switchPolicyOnSlowNet requests another source.
          if (vSpeed < DefinitionUtils.getDefinitionSize("360")) {
            slowNetCount++;
          }
          if (player.isVideoMode() && slowNetCount > 5 && !isPlayLocal
              && !isDownloaded && !isCached) {
            showCacheHint("监测到网速慢");
            LogUtils.d("test", "#### onNext 网速慢");
            isNetSlow = true;
            switchPolicyOnSlowNet();
          }
        }
      }

      @Override
      public void onPlayStateChanged(boolean playWhenReady, int playbackState) {
        LogUtils.d("test",
            "onPlayStateChanged: playbackState = " + playbackState + " playWhenReady = "
                + playWhenReady + " isFinish = " + isFinishing());
        if (!isFinishing()) {
          // Playback states are handled as follows: 1 resets the end flag and stops the timer, 2
          // is buffering, 3 is ready to play, and 4 is the end of media.
          switch (playbackState) {
            case 1:
              isPlayEnded = false;
              adManager.requestInterstitialAd(playbackState, isShowPopupWindow()
                  || isBackgroundPlaying());
              stopTimer();
              break;
            case 2:
              slowNetCount = 0;
              // The buffering panel appears only when the loading panel is not already up. The
              // bad-network hint timer and the external-player near-end check start with it.
              if (!isLoadingShown()) {
                showBuffering();
                subscribeNetBadHint();
                checkPlayEnd();
              }
              stopTimer();
              break;
            case 3:
              // Playback proceeds only when no interstitial ad was requested and neither a popup
              // nor the network dialog is showing; otherwise it is paused and any Mango instance
              // stopped.
              if (!adManager.requestInterstitialAd(playbackState, false) && !isShowPopupWindow()
                  && !isNetworkPopupShowing()) {
                isPlayEnded = false;
                isNetSlow = false;
                stopMangoPlayer();
                showPlayedHint();
                totalDurationSec = player.getDuration() / 1000L;
                showChangeVideoTip();
                hideLoading();
                hideBuffering();
                startTimer();

                if (currentVideo() != null) {
                  VideoPlayingHelper.setPlayingVideo(currentVideo().getFlag(), currentVideo().getID(),
                      topicId);
                }
                Log.i("showScreenPopupWindow", "onPlayStateChanged = " + player.isPlaying());

                if (iv_video_player_play_state != null) {
                  iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
                }

                // When ready while the activity is in the background, outside listen mode,
                // playback pauses but isOnPlaying stays true so onResume resumes it.
                if (isInBackground && !isListenBeforeSleepMode()) {
                  Log.i("test", " play video in background play, so pause");
                  pausePlay();
                  isOnPlaying = true;
                }
                break;
              }
              //弹窗显示时不继续播放
              pausePlay();
              stopMangoPlayer();
              break;
            case 4:
              // The guard stops repeated end states from advancing twice; state 1 clears it.
              if (isPlayEnded) {
                LogUtils.i("test", " play last state is end"
                    + " and no idle, now is still end. so return");
                break;
              }
              isPlayEnded = true;
              // Finished video saves a completed play count and reports completion, while audio
              // saves its listening record. Either way the next episode starts according to
              // playMode.
              if (player.isVideoMode()) {
                reportPlayCount(1);
                VideoDetailBean videoDetailBean = currentVideo();
                if (videoDetailBean != null) {
                  playLogger.reportPlayComplete(videoDetailBean, age);
                }
              } else {
                saveAudioPlayCount();
              }
              playNextByMode();
              break;
            default:
              break;
          }
        }
      }

      @Override
      public void onTracksChanged() {
        LogUtils.d("test", "onTracksChanged: " + player.isPlaying() + "_" + player.getPlaybackState());
        playLogger.reportEnterPlaying();
        // Handled only while buffering and with the UI present. A new track resets the time text,
        // playedSeconds and the seek bar, whose maximum is the duration in ms.
        if (!isFinishing() && tv_show_time != null && player.getPlaybackState() == 2) {
          VideoPolicyBean videoPolicyBean = playPolicyManager.getVideoPolicy();
          if (videoPolicyBean != null) {
            playLogger.reportPlaySource(isDownloaded, isCached,
                NetworkTextUtils.isNotEmpty(albumName) ? videoPolicyBean.getPolicyType() : -1);
          }
          VideoDetailBean videoDetailBean = currentVideo();
          if (videoDetailBean != null) {
            LogUtils.d("test", "videoTimeShowLong=" + playedSeconds);
            playLogger.reportPlayStart(videoDetailBean, age);
          }

          duration = player.getDuration();
          lengthTimeText = TimeFormatter.formatDuration(duration);
          tv_show_time.setText("00:00");
          playedSeconds = 0L;
          tv_length_time.setText(lengthTimeText);
          seekBar.setMax((int) duration);
          seekBar.setProgress(0);
          seekBar.setSecondaryProgress(0);

          // Local files count as fully buffered, so the secondary progress fills the whole bar.
          if (isDownloaded || isCached) {
            seekBar.setSecondaryProgress((int) duration);
          }

          //继续播放
          if (seekPosition > 0) {
            seekBar.setProgress(seekPosition);
            player.seekTo((long) seekPosition);
          }
        }
      }
    };
    player = new VideoPlayerManager(this, playerCallback);
    // Connection changes from the player refresh the network label.
    player.setOnConnectStateChangedListener(new OnConnectStateChangedListener() {
      @Override
      public void onConnectStateChanged() {
        updateNetworkText();
      }
    });
  }

  /**
   * Only the external player gets this check. Example: duration 60000 ms and position 59200 ms is
   * at least 59000, so the next episode starts.
   */
  private void checkPlayEnd() {
    if (player.isExternalPlayer() && player.getCurrentPosition() >= duration - 1000L) {
      playNextByMode();
    }
  }

  /**
   * When the native player is active, a Mango instance in slot 3 that is still playing is stopped
   * so that only the native player keeps playing.
   */
  private void stopMangoPlayer() {
    if (player.isNativePlayer()) {
      IVideoPlayer mangoPlayer = player.getPlayer(3);
      if (mangoPlayer != null && mangoPlayer.isPlaying()) {
        mangoPlayer.stop();
      }
    }
  }

  /**
   * 播放本地视频时给出提示
   */
  private void showPlayedHint() {
    // Shown once, on the first ready state after a local start; playSource chooses the cache or
    // download message.
    if (playedLocal) {
      if (playSource == 2) {
        showCacheHint("播放缓存好的视频");
      } else if (playSource == 3) {
        showCacheHint("播放下载好的视频");
      }
      playedLocal = false;
    }
  }

  /**
   * Requests another source for the same episode through the policy manager with arguments 1 and
   * 1, where the slow-network switch passes 1 and 2.
   */
  private void switchToSecondPolicy() {
    LogUtils.i("test", "switch2SecondPolicy");
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null && playPolicyManager != null) {
      playPolicyManager
          .playVideo(videoDetailBean, 1, 1, false, Boolean.valueOf(false));
      startPlay();
    }
  }

  /**
   * initTimer
   */
  private void initTimer() {
    // A timer that never runs out, ticking once a second. stopTimer cancels it, and onFinish is
    // only reached through stopTimer's explicit call.
    progressTimer = new CountDownTimer(Long.MAX_VALUE, 1000L) {
      @Override
      public void onTick(long millis) {
        isTimerTicking = true;
        playTotalTime++;
        //小屏播放到配置时间后自动切换全屏
        if (null != fullScreenConfig && 1 == fullScreenConfig.getIsAutoFullScreen()
            && playTotalTime == fullScreenConfig.getFullScreenIntervalTime()
            && !isShowFailed() && !isNetworkPopupShowing()
            && !isLoadingShown() && !isShowPopupWindow()
            && rl_video_list.getVisibility() == View.VISIBLE) {
          // A Mango player below API 21, or the external player, switches layout without
          // animation; otherwise a 400 ms scale animation runs.
          if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
            switchLayoutMode(GONE);
          } else {
            playScaleAnimation(GONE, 400);
          }
        }
        updateClock();
        if (null != player) {
          // Setting the progress fires SeekBarListener, which updates the time text and
          // playedSeconds.
          seekBar.setProgress((int) player.getCurrentPosition());
        }
      }

      @Override
      public void onFinish() {
        isTimerTicking = false;
      }
    };
  }

  /**
   * The three interceptors and the network interceptor are each built with this activity;
   * videoPolicyInterrupt is where the interruption types are handled.
   */
  private void registerPlayerCallbacks() {
    WatchTimeController watchTimeController = new WatchTimeController(this);
    NightSleepPolicy nightSleepPolicy = new NightSleepPolicy(this);
    DaySleepPolicy daySleepPolicy = new DaySleepPolicy(this);
    NetworkPolicy networkPolicy = new NetworkPolicy(this);
    player.addInterceptors(watchTimeController);
    player.addInterceptors(nightSleepPolicy);
    player.addInterceptors(daySleepPolicy);
    player.setNetworkInterceptor(networkPolicy);
  }

  /**
   * 播放策略中断播放
   *
   * @param type 中断类型
   */
  @Override
  public void videoPolicyInterrupt(int type) {
    switch (type) {
      case VIDEO_POLICY_WATCH:
        try {
          // When the watch-time limit may interrupt, the watched time is zeroed and today's date
          // stored as the reset date before pausing and showing the rest popup; otherwise playback
          // continues.
          if (WatchTimeController.canInterrupt()) {
            settings.setWatchedTime(0);
            settings
                .setLastResetDate(DateUtils.getNowDate(new SimpleDateFormat("yyyy-MM-dd")));
            pausePlay();
            showRestPopup();
          } else {
            startPlay();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case VIDEO_POLICY_NIGHT_SLEEP:
        pausePlay();
        sleepMode = 1;
        showSleepPopup(sleepMode);
        break;
      case VIDEO_POLICY_DAY_SLEEP:
        pausePlay();
        sleepMode = 2;
        showSleepPopup(sleepMode);
        break;
      case VIDEO_POLICY_NETWORK:
        // The network check is ignored while nothing is playing, and when playing a download or
        // cached file.
        if (null != player && !player.isPlaying()) {
          LogUtils.i("test", "videoPolicyInterrupt = " + player.isPlaying());
          return;
        }

        if (isDownloaded || isCached) {
          LogUtils.i("test",
              "videoPolicyInterrupt isDownloaded = " + isDownloaded + " isCached = "
                  + isCached);
          return;
        }
        String net = NetworkUtils.getNetworkType(mContext);
        LogUtils.d("test", "net=" + net);

        // Network types 0 and 1 pass. Types 2 to 4 pause and raise the network dialog only when
        // both the mobile-play and mobile-download settings are off. Any other value shows a
        // no-net failure.
        switch (net) {
          case "1":
          case "0":
            break;
          case "2":
          case "3":
          case "4":
            //流量播放、下载开关都未开启时弹窗
            if (!settings.isMobilePlayAllowed() && !settings.isMobileDownloadAllowed()) {
              pausePlay();
              if (!isNetworkPopupShowing()) {
                networkPopup.show();
              }
            }
            break;
          default:
            showFailed(VIDEO_FAILED_ON_NO_NET);
            break;
        }
        break;
      default:
        break;
    }
  }

  /**
   * initPopup
   */
  private void initPopup() {
    // Confirming stores the mobile-network confirmation. With the screen popup up, the policy
    // manager replays the current episode. Otherwise playback resumes from seekPosition if it is
    // over 0, or the episode restarts. Exit finishes the activity.
    networkPopup = new ConfirmDialog(this, new ConfirmDialogListener() {
      @Override
      public void onConfirm() {
        targetVideoNo = currentIndex + 1;
        settings.setMobileNetConfirmed(true);
        if (isBackgroundPlaying()) {
          VideoDetailBean videoDetailBean = currentVideo();
          if (null != videoDetailBean && null != playPolicyManager) {
            playPolicyManager
                .playVideo(videoDetailBean, 0, 1, Boolean.valueOf(true), Boolean.valueOf(true));
            startPlay();
          }
        } else {
          LogUtils.d("test", "isPlaying=" + player.isPlaying());
          if (seekPosition > 0) {
            resumePlay();
          } else {
            playVideo(currentIndex);
          }
        }
      }

      @Override
      public void onCancel() {

      }

      @Override
      public void onClose() {

      }

      @Override
      public void onExit() {
        finish();
      }
    }, false, "", "");
  }

  @Override
  protected void onResume() {
    // Stops the keep-alive service started in onPause and restarts the screen timer that matches
    // the current layout. When layoutState is -1, list visibility decides which timer runs.
    super.onResume();
    isResumed = true;
    LogUtils.d("test", "onResume: playTotalTime=" + playTotalTime);
    AnalysisManager.getInstance().onPageStart("");
    try {
      stopService(new Intent(this, KeepLiveService.class));
    } catch (Exception e) {
      e.printStackTrace();
    }
    isInBackground = false;
    switch (layoutState) {
      case GONE:
        subscribeFullScreenTimer();
        disposeSmallScreenTimer();
        break;
      case VISIBLE:
        disposeFullScreenTimer();
        subscribeSmallScreenTimer();
        break;
      default:
        if (rl_video_list.getVisibility() == View.VISIBLE) {
          disposeFullScreenTimer();
          subscribeSmallScreenTimer();
        } else {
          subscribeFullScreenTimer();
          disposeSmallScreenTimer();
        }
        break;
    }
    //重新绑定播放控件
    if (!player.hasPlayerView() && player.isNativePlayer()) {
      if (OwnConfigManager.getInstance().isOwnPlayerEnabled()) {
        player.bindPlayerView(playerView, new InputStream[0]);
      } else {
        player.bindPlayerView(playerView);
      }
    }
    settings = SettingManager.getInstance();

    updateNetworkText();
    // Resumes only if the player is prepared, no rest dialog or popup is showing, and playback was
    // active before the pause.
    if (!isRestDialogShowing() && player.isPrepared()) {
      Log.i("test", "onResume isOnPlaying = " + isOnPlaying);
      if (NetworkTextUtils.isNotEmpty(albumName)) {
        if (!isShowPopupWindow() && isOnPlaying) {
          resumePlay();
        }
      } else {
        if (!isShowPopupWindow() && isOnPlaying) {
          resumePlay();
        }
      }
    }
    isBackgroundPlay = false;
  }

  @Override
  protected void onPause() {
    // Starts the keep-alive service, then reports and zeroes the full-screen and small-screen
    // seconds accumulated since onResume.
    super.onPause();
    isResumed = false;
    AnalysisManager.getInstance().onPageEnd("");
    try {
      startService(new Intent(this, KeepLiveService.class));
    } catch (Exception e) {
      e.printStackTrace();
    }

    isInBackground = true;
    LogUtils.d("test", "onPause: " + fullScreenSeconds + "-" + smallScreenSeconds);
    disposeNetBadHint();
    disposeFullScreenTimer();
    disposeSmallScreenTimer();
    AnalysisManager.getInstance().recordEvent(this,
        StringResUtils.getString(R.string.media_analyse_full_screen), "full_screen", "",
        fullScreenSeconds);
    AnalysisManager.getInstance().recordEvent(this,
        StringResUtils.getString(R.string.media_analyse_small_screen), "small_screen", "",
        smallScreenSeconds);
    fullScreenSeconds = 0;
    smallScreenSeconds = 0;

    // With the screen popup up, playing video drops its resume position, and the external player
    // in video mode is paused after its playing state is saved. Otherwise the playing state is
    // saved unless the playback state is 1, and playback pauses.
    if (isBackgroundPlaying()) {
      AnalysisManager.getInstance().recordEvent(this,
          StringResUtils.getString(R.string.media_analyse_video_backstage),
          "video-Backstage playback", "");
      if (player.isPlaying() && player.isVideoMode()) {
        //后台播放不记录历史
        seekPosition = -1;
      }
      if (player.isExternalPlayer() && player.isVideoMode()) {
        isOnPlaying = player.isPlaying() || isLoadingShown();
        popupManager.dismiss(screenPopup);
        pausePlay();
      }
    } else {
      if (player.getPlaybackState() != 1) {
        isOnPlaying = player.isPlaying() || isLoadingShown();
      }
      pausePlay();
      Log.i("test", "onPause isOnPlaying = " + isOnPlaying);
    }
  }

  @Override
  protected void onStop() {
    // Skipped while the screen popup is up, so background listening goes on uncounted. Otherwise
    // the play count and total play time are recorded and the counter restarts at -1.
    super.onStop();
    LogUtils.d("test", "onStop: playTotalTime=" + playTotalTime);
    if (!isBackgroundPlaying()) {
      reportPlayCount(0);
      if (playTotalTime > 0) {
        AnalysisManager.getInstance().recordEvent(this,
            StringResUtils.getString(R.string.media_analyse_play_time), "play_time", "",
            playTotalTime);
      }
      playTotalTime = -1;
      Mp3Util.stopCueTone();
    }
  }

  /**
   * 上报播放记录
   *
   * @param reportType 上报类型
   */
  private void reportPlayCount(int reportType) {
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null) {
      int videoId = videoDetailBean.getID();
      String policyId = "";
      VideoPolicyBean videoPolicyBean = null;
      if (playPolicyManager != null) {
        videoPolicyBean = playPolicyManager.getVideoPolicy();
      }
      if (videoPolicyBean != null) {
        policyId = videoPolicyBean.getPolicyId();
      }
      int cacheVideoId = 0;
      if (isCached) {
        cacheVideoId = videoId;
      }
      long videoDuration = duration / 1000L;
      int oneOfThreeVideoId = videoId;
      int twoOfThreeVideoId = videoId;
      // Example: a 90 s video played to second 20 clears both third markers, second 45 keeps only
      // the one-third id, and second 70 keeps both.
      if (playedSeconds < videoDuration / 3L) {
        oneOfThreeVideoId = 0;
        twoOfThreeVideoId = 0;
      } else if (playedSeconds >= videoDuration / 3L
          && playedSeconds < videoDuration / 3L * 2L) {
        twoOfThreeVideoId = 0;
      }
      if (playPolicyManager != null) {
        playPolicyManager.cancelPlay();
        VideoPlayCountDbUtil.saveReplacing(new VideoPlayCountBean(topicId,
            videoDetailBean.getID(), reportType,
            (int) playedSeconds, playStartTime, definition, policyId, cacheVideoId,
            oneOfThreeVideoId, twoOfThreeVideoId, playSource,
            videoDetailBean.getMediaType()));
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The order matters: the duration report and policy release come before releaseAll, which
    // stops the player, unregisters EventBus and finishes. The playing-video marker and page flag
    // are cleared last.
    if (null != translateAnimator) {
      translateAnimator.cancel();
    }
    try {
      stopService(new Intent(this, KeepLiveService.class));
    } catch (Exception e) {
      e.printStackTrace();
    }
    playLogger.reportPlayDuration();
    releasePolicyManager();
    releaseAll();
    VideoPlayingHelper.clearPlayingVideo();
    ToastUtils.cancelToast();
    PlayStateManager.getInstance().setVideoPageShowing(false);
    super.onDestroy();
  }

  //endregion

  //region 播放控制

  private void resumePlay() {
    // With the screen popup up, only a saved position over 0 resumes, and Mango switches to
    // hardware decoding. In the foreground, a saved position resumes. Without one, an album
    // reloads its list when it is empty or starts again, and anything else restarts currentIndex.
    LogUtils.d("test", "playResume: " + seekPosition);
    if (isBackgroundPlaying()) {
      Log.i("PlayPosition", "playResume " + seekPosition);
      if (seekPosition > 0 && !isShowFailed()) {
        player.seekTo((long) seekPosition);
        startPlay();
      }
      if (player.isMangoPlayer()) {
        player.enableHardwareDecode();
        Log.i("MgPlay", "set hardware analyze ");
      }
    } else {
      if (seekPosition > 0) {
        player.seekTo((long) seekPosition);
        startPlay();
      } else {
        Log.i("test", "playResume isYoukuBackgroundPlay = " + isBackgroundPlay);
        if (topicId != 0 && !isBackgroundPlay) {
          if (playList == null || playList.isEmpty()) {
            requestAlbumDetail();
          } else {
            if (!isShowFailed()) {
              startPlay();
            }
          }
        } else {
          playVideo(currentIndex);
        }
      }
    }
  }

  /**
   * Clears the previous source's player, flags and position, then shows loading before the new
   * source is chosen.
   */
  public void playVideo(int index) {
    LogUtils.d("test", "playVideo: " + index);
    releaseCurrent();
    stopPlay();
    resetFlags();
    seekPosition = -1;
    hideFailed();
    hideBuffering();
    showLoading();

    // Only range-checks the argument; currentIndex is reset to 0 when the argument is out of
    // range, and callers set currentIndex beforehand. The list scrolls to and highlights the
    // episode.
    if (index < 0 || index > playList.size() - 1) {
      currentIndex = 0;
    }
    layoutManager.scrollToPositionWithOffset(currentIndex, 0);
    listAdapter.setCurrentPosition(currentIndex);
    listAdapter.notifyDataSetChanged();

    VideoDetailBean videoDetailBean = currentVideo();
    // No episode at the index, such as an empty list on first launch, requests the album;
    // showVideoList then calls back here.
    if (videoDetailBean == null) {
      requestAlbumDetail();
    } else {
      if (NetworkTextUtils.isNotEmpty(albumName)) {
        // In an album the title is the episode-number format filled with currentIndex+1, followed
        // by the episode name.
        String nameText =
            String.format(getString(R.string.video_albun_num) + "  " + videoDetailBean.getName(),
                Integer.valueOf(currentIndex + 1));
        tv_video_player_name.setText(nameText);
      } else {
        tv_video_player_album.setVisibility(View.GONE);
        tv_video_player_name.setText(videoDetailBean.getName());
      }

      if (isBackgroundPlaying()) {
        showNowPlayingName(videoDetailBean);
      }

      //用于播放日志记录
      playStartTime = String.valueOf(System.currentTimeMillis());
      isSpaceInsufficient = SDCardUtils.isSpaceInsufficient(200L);
      if (playPolicyManager != null) {
        playPolicyManager.play();
      }
      recordVideoHistory();
    }
  }

  private void releaseCurrent() {
    // Only the external player needs an explicit release before switching.
    if (player.isExternalPlayer()) {
      player.releaseExternalPlayer();
    }
  }

  private void resetFlags() {
    // Both local flags restart false for each source. findDownloadedPath, findCachedPath and
    // onCacheAvailable set them again, and this activity is passed to proxyServer.
    isDownloaded = false;
    isCached = false;
    if (null != proxyServer) {
      proxyServer.a(this);
    }
  }

  private String findDownloadedPath(int id) {
    // Only a FINISHED video download counts. It sets isDownloaded, copies its definition to the
    // current episode and returns the saved path; otherwise it returns null.
    DownloadInfo info = DownloadManager.getInstance().getDownloadInfoBySourceId("" + id);
    String path;
    if (info != null && info.getState() == DownloadState.FINISHED) {
      LogUtils.d("test", "getVideoDownloadInfo=" + info.getFileSavePath());
      setCurrentDefinition(info.getVideoDefinition());
      isDownloaded = true;
      path = info.getFileSavePath();
    } else {
      isDownloaded = false;
      path = null;
    }
    return path;
  }

  private String findCachedPath(int id) {
    String path = "";
    isCached = false;
    NewVideoCacheBean newVideoCacheBean = NewVideoCacheHelper.findCacheByVideoId(id);
    if (null != newVideoCacheBean) {
      File cacheFile = new File(newVideoCacheBean.getVideoCachePath());
      // A cache record whose file is missing or empty has its file deleted. A usable one has its
      // definition copied to the episode and, when proxyServer exists, its record touched, and
      // isCached becomes true only for a non-empty path.
      if (cacheFile.exists() && newVideoCacheBean.getVideoFileLength() > 0L) {
        LogUtils.d("test", "playVideoByCache="
            + newVideoCacheBean.getVideoCachePath()
            + " definition = " + newVideoCacheBean.getVideoDefinition());
        setCurrentDefinition(newVideoCacheBean.getVideoDefinition());

        if (null != proxyServer) {
          proxyServer.a(cacheFile);
          //播放时，进行缓存数据的更新
          NewVideoCacheHelper.touchCache(newVideoCacheBean);
        }
        path = newVideoCacheBean.getVideoCachePath();
      } else {
        FileUtils.deleteFile(cacheFile);
      }
    }
    if (!TextUtils.isEmpty(path)) {
      isCached = true;
    }
    return path;
  }

  private void playNativeCache(VideoDetailBean videoDetailBean, String filePath) {
    LogUtils.d("test", " play native cache ");
    playFromPath(filePath);
    showPolicyInfo("Native Cache", videoDetailBean.getVideoDefinition(), filePath);
  }

  private void attachPlayerView() {
    // Binds the view once, with the overload chosen by the own-player config, then re-adds it so
    // it is the container's only child.
    if (!player.hasPlayerView()) {
      if (OwnConfigManager.getInstance().isOwnPlayerEnabled()) {
        player.bindPlayerView(playerView, new InputStream[0]);
      } else {
        player.bindPlayerView(playerView);
      }
    }
    if (rl_player_layout != null) {
      rl_player_layout.removeAllViews();
      rl_player_layout.addView(playerView);
    }
  }

  private void playFromPath(String videoPath) {
    // Local files always use player type 1, the native player.
    player.setPlayerType(1);
    attachPlayerView();
    player.setVideoPath(videoPath);
  }

  private void ensureMangoPlayer() {
    // The Mango player is created once, in player slot 3, sharing playerCallback.
    if (player.getPlayer(3) == null) {
      MangoVideoPlayer mangoPlayer = new MangoVideoPlayer(this);
      mangoPlayer.init(new MangoPlayerOption(), playerCallback);
      player.setPlayer(3, mangoPlayer);
    }
  }

  /**
   * 是否使用缓存
   *
   * @return true,use cache
   */
  private boolean canUseCache() {
    // Caching requires both cache settings on, a proxy server and enough free space at the last
    // playVideo check.
    return settings.isCacheEnabled() && settings.isAutoCacheEnabled() && null != proxyServer
        && !isSpaceInsufficient;
  }

  private void startPlay() {
    LogUtils.d("test", "playStart isPlaying = " + player.isPlaying());
    // Calls start only when not already playing, and clears any error panel.
    if (!player.isPlaying()) {
      hideFailed();
      player.start();
      if (null != iv_video_player_back) {
        iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
      }
    }
  }

  private void pausePlay() {
    LogUtils.d("test", "playPause=" + player.getPlaybackState() + "_" + seekPosition);
    // The position is saved only while actually playing; in playback state 1 it is cleared so a
    // later resume reloads from the start.
    if (player.isPlaying()) {
      seekPosition = (int) player.getCurrentPosition();
      Log.i("PlayPosition", "playPause = playPosition " + seekPosition);
      player.pause();
      iv_video_player_play_state.setImageResource(R.drawable.video_player_play_selector);
      stopTimer();
    }
    if (player.getPlaybackState() == 1) {
      seekPosition = -1;
    }
  }

  private void stopPlay() {
    LogUtils.d("test", "playStop");
    player.stop();
  }

  /**
   * 通知其他音乐播放器暂停
   */
  private void sendPauseBroadcast() {
    // Sends the standard Android music-service command asking other music players to pause.
    Intent intent = new Intent("com.android.music.musicservicecommand");
    intent.putExtra("command", "pause");
    sendBroadcast(intent);
  }

  private void releaseAll() {
    // Full teardown: stops playback, releases the player and Handler messages, stops the timer,
    // dismisses the network dialog and unregisters EventBus. It sends the pause broadcast and
    // finishes.
    LogUtils.d("test", "playDestroy: " + albumName);
    stopPlay();
    resetFlags();
    player.release();
    clearOverlay();
    controlHandler.removeCallbacksAndMessages(null);
    messageHandler.removeCallbacksAndMessages(null);
    seekPosition = -1;
    currentIndex = 0;
    if (progressTimer != null) {
      stopTimer();
    }

    if (networkPopup != null && networkPopup.isShowing()) {
      networkPopup.dismiss();
    }
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    sendPauseBroadcast();
    finish();
  }

  private void releasePolicyManager() {
    // After this, every callback that checks playPolicyManager for null does nothing.
    if (null != playPolicyManager) {
      playPolicyManager.cancelPlay();
      playerListener = null;
      playPolicyManager = null;
    }
  }

  private void clearOverlay() {
    overlayView = null;
  }

  public void playNextByMode() {
    LogUtils.d("test", "playNextByMode currentListPosition=" + currentIndex);
    // Requires a non-empty playList because the index is taken modulo its size. Example: in mode 0
    // with 5 episodes, index 4 becomes 5 % 5 = 0. Mode 1 replays the same index.
    seekPosition = -1;
    int totalInfoSize = playList.size();
    switch (playMode) {
      case 0:
        currentIndex++;
        currentIndex %= totalInfoSize;
        break;
      case 1:
        break;
      default:
        currentIndex++;
        currentIndex %= totalInfoSize;
        break;
    }
    playVideo(currentIndex);
  }

  @Override
  public void onCacheAvailable(File cacheFile, String url, String id, int percentsAvailable) {
    LogUtils.d("test", "onCacheAvailable: " + percentsAvailable);
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null) {
      videoDetailBean.setVideoCachePath(cacheFile.getAbsolutePath());
      if (duration != 0L && null != seekBar) {
        seekBar.setSecondaryProgress((int) (percentsAvailable * duration / 100L));
      }
      if (percentsAvailable == 100 && !cacheFile.getAbsolutePath().endsWith(".download")) {
        if (cacheFile.exists() && cacheFile.length() > 0L) {
          isCached = true;
          saveCacheRecord(cacheFile);
        } else {
          isCached = false;
          FileUtils.deleteFile(cacheFile);
          showFailed(VIDEO_FAILED_ON_ERROR);
        }
        if (null != proxyServer) {
          proxyServer.a(this);
        }
      }
    }
  }
  //endregion

  //region IVideoPlayView

  /**向后台请求专辑中视频信息*/
  private void requestAlbumDetail() {
    // The presenter answers through showVideoList on success or showVideoListError on failure.
    Log.i("getVideoAlbumDetail", "columnId = " + columnId + " topicId = " + topicId + " sourceArea = " + sourceTag);
    ((VideoContract.Presenter) mPresenter)
        .getVideoAlbumDetail(columnId, topicId, sourceTag, pushId);
  }

  @Override
  public void showVideoList(VideoAlbumDetailBean videoAlbumDetail) {
    LogUtils.d("test", "showVideoList");
    // A null or empty list shows an error. Otherwise the album name, list and adapter are updated,
    // the start episode is located and playback begins.
    if (videoAlbumDetail != null
        && videoAlbumDetail.getList() != null
        && videoAlbumDetail.getList().size() > 0) {
      albumDetail = videoAlbumDetail;
      showCacheHint("专辑数据加载成功");
      if (videoAlbumDetail.getAlbumName() != null) {
        albumName = videoAlbumDetail.getAlbumName();
        playLogger.setAlbumName(albumName);
      }
      tv_video_player_album.setText(albumName);
      playList.clear();
      playList.addAll(videoAlbumDetail.getList());
      listAdapter.notifyDataSetChanged();

      // If no episode matches, currentIndex keeps the pos value from the intent.
      if (targetVideoNo < 0) {
        //按视频id定位播放位置
        locateTargetVideoById();
      } else if (targetVideoNo == 0) {
        //按播放记录定位播放位置
        locateVideoByRecord();
      } else {
        //按视频编号定位播放位置
        locateTargetVideoByNo();
      }
      playVideo(currentIndex);
    } else {
      showFailed(VIDEO_FAILED_ON_ERROR);
    }
  }

  @Override
  public void showVideoListError() {
    // A list failure while connected is a general error; otherwise it is a no-net error.
    if (NetworkUtils.isConnected(mContext)) {
      showFailed(VIDEO_FAILED_ON_ERROR);
    } else {
      showFailed(VIDEO_FAILED_ON_NO_NET);
    }
  }

  private void locateTargetVideoById() {
    for (int i = 0; i < playList.size(); i++) {
      if (targetVideoId == playList.get(i).getID()) {
        currentIndex = i;
        break;
      }
    }
  }

  /**
   * Matches the episode saved for this album in history. With canPlayNext it moves one on and
   * wraps: in 10 episodes a record at index 9 starts at 0. Album id 0 searches for id 0.
   */
  private void locateVideoByRecord() {
    int recordVideoId = 0;
    if (topicId != 0) {
      VideoRecordBean videoRecordBean = VideoRecordHelper.getRecordByTopicId(topicId);
      if (videoRecordBean != null) {
        recordVideoId = videoRecordBean.getVideoId();
      }
    }

    for (int i = 0; i < playList.size(); i++) {
      if (recordVideoId == playList.get(i).getID()) {
        if (canPlayNext) {
          if (i == playList.size() - 1) {
            currentIndex = 0;
          } else {
            currentIndex = i + 1;
          }
        } else {
          currentIndex = i;
        }
        break;
      }
    }
  }

  private void locateTargetVideoByNo() {
    for (int i = 0; i < playList.size(); i++) {
      if (targetVideoNo == playList.get(i).getNo()) {
        currentIndex = i;
        break;
      }
    }
  }
  //endregion

  //region Other
  private boolean isPlayIndexInvalid() {
    // True for an empty list or an index outside 0..size-1; currentVideo relies on it.
    return playList.isEmpty() || currentIndex < 0 || currentIndex > playList.size() - 1;
  }

  /** 更新时间*/
  private void updateClock() {
    CharSequence currentTime = DateFormat.format("", System.currentTimeMillis());
    tv_video_player_time.setText(currentTime);
  }

  /**更新网络text*/
  private void updateNetworkText() {
    String netText = NetworkTextUtils.getNetworkTypeName(mContext);
    tv_video_player_net.setText(netText);
  }

  /**
   * 处理网络错误
   *
   * @return false,不能继续播放时
   */
  private boolean handleNetworkError() {
    // Returns false after raising the mobile-data dialog when types 2 to 4 are used with both
    // mobile settings off and nothing local is playing. It also leaves the lock and releases the
    // screen popup. Unknown types show a no-net failure and return false.
    boolean canPlay = true;
    switch (NetworkUtils.getNetworkType(mContext)) {
      case "1":
      case "0":
        break;
      case "2":
      case "3":
      case "4":
        if (!settings.isMobilePlayAllowed() && !settings.isMobileDownloadAllowed()
            && !isDownloaded && !isCached) {
          try {
            if (!isNetworkPopupShowing()) {
              networkPopup.show();
            }
            if (isLocked) {
              doLongUnLock();
            }
            if (isBackgroundPlaying()) {
              screenPopup.release();
            }
            canPlay = false;
          } catch (Exception e) {
            e.printStackTrace();
            canPlay = false;
          }
        }
        break;
      default:
        showFailed(VIDEO_FAILED_ON_NO_NET);
        canPlay = false;
        break;
    }
    return canPlay;
  }

  /**
   * 网络状态代码
   *
   * @return 0 可播放，1 需要确认流量，2 无网
   */
  private int getNetworkStateCode() {
    // Unlike handleNetworkError it ignores local files and shows no dialog; doRefresh checks local
    // flags first and acts on the code.
    int state = 0;
    switch (NetworkUtils.getNetworkType(mContext)) {
      case "1":
        break;
      case "2":
      case "3":
      case "4":
        if (!settings.isMobilePlayAllowed() && !settings.isMobileDownloadAllowed()) {
          state = 1;
        }
        break;
      case "0":
        state = 2;
        break;
      default:
        showFailed(VIDEO_FAILED_ON_NO_NET);
        state = 2;
        break;
    }
    return state;
  }

  private void startTimer() {
    LogUtils.d("test", "startDownTimer");
    // Guarded by isTimerTicking so a running timer is not restarted.
    if (!isTimerTicking) {
      progressTimer.start();
    }
  }

  private void stopTimer() {
    LogUtils.i("test", "stopDownTimer");
    // Cancelling does not call onFinish, so it is called here to clear isTimerTicking.
    progressTimer.cancel();
    progressTimer.onFinish();
  }

  private void showLoading() {
    Log.i("test", " showLoading ");
    loadingAnimation.start();
    ll_video_player_loading.setVisibility(View.VISIBLE);
  }

  private void hideLoading() {
    LogUtils.i("test", "hideLoading");
    loadingAnimation.stop();
    ll_video_player_loading.setVisibility(View.GONE);
  }

  private void showBuffering() {
    LogUtils.i("test", "showBuffering");
    bufferingAnimation.start();
    ll_video_player_buffering.setVisibility(View.VISIBLE);
  }

  private void hideBuffering() {
    LogUtils.i("test", "hideBuffering");
    bufferingAnimation.stop();
    ll_video_player_buffering.setVisibility(View.GONE);
  }

  private void deleteCachedFile() {
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null) {
      String cachePath = videoDetailBean.getVideoCachePath();
      if (cachePath != null && !TextUtils.isEmpty(cachePath)) {
        FileUtils.deleteFile(new File(cachePath));
      }
    }
  }

  private void showFailed(int reason) {
    // Skipped once the activity is destroyed. Otherwise the panels hide and playback pauses,
    // saving the position for a later refresh.
    if (!ActivityUtils.isDestroyed(this)) {
      hideLoading();
      hideBuffering();

      pausePlay();

      String failedMessage = "";

      switch (reason) {
        case VIDEO_FAILED_ON_NO_NET:
          failedMessage = getString(R.string.video_failed_on_no_net);
          //失败提示音
          Mp3Util.playCueTone(this, Mp3Util.Mp3.NO_NET);
          break;
        case VIDEO_FAILED_ON_VIDEO_URL:
          failedMessage = getString(R.string.video_failed_on_video_url);
          Mp3Util.playCueTone(this, Mp3Util.Mp3.ERROR);
          break;
        case VIDEO_FAILED_ON_SERVER:
          failedMessage = getString(R.string.video_failed_on_server);
          break;
        case VIDEO_FAILED_ON_ERROR:
          failedMessage = getString(R.string.video_failed_on_error);
          break;
        default:
          break;
      }
      LogUtils.d("test", "showFailed: " + seekPosition + "-" + failedMessage);
      // Reporting, the panel and the layout change happen only when the error panel is not already
      // visible, so repeated failures are counted once.
      if (!isShowFailed()) {
        if (playPolicyManager != null) {
          VideoPolicyBean videoPolicyBean = playPolicyManager.getVideoPolicy();
          if (videoPolicyBean != null) {
            playLogger.reportRefreshError(videoPolicyBean.getPolicyType());
          }
        }
        // 显示播放错误
        if (ll_video_player_failed != null) {
          ll_video_player_failed.setVisibility(View.VISIBLE);
          tv_video_player_failed.setText(failedMessage);
        }
        if (reason == VIDEO_FAILED_ON_SERVER) {
          StringUtils.setHighlightText(tv_video_player_failed, failedMessage, 11, 17);
        }
        // 8 is View.GONE, meaning the list is hidden in full screen. Full screen is unlocked and
        // returned to the small window so the panel and refresh button are reachable.
        if (8 == rl_video_list.getVisibility()) {
          isLocked = false;
          controlHandler.sendEmptyMessage(LOCK);
          if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
            switchLayoutMode(VISIBLE);
          } else {
            playScaleAnimation(VISIBLE, 1);
          }
        }
        // An open screen popup is dismissed so the failure is visible.
        if (isBackgroundPlaying()) {
          popupManager.dismiss(screenPopup);
          LogUtils.d("ListenBeforeSleepMode", " show play Failed ");
        }
      }
    }
  }

  private void hideFailed() {
    if (isShowFailed()) {
      ll_video_player_failed.setVisibility(View.GONE);
    }
  }

  private void playScaleAnimation(final int mode, int duration) {
    ScaleAnimation scaleAnimation;
    final View target = rl_player_layout;

    // The small mode scales from 1 down to the ratios. The full mode starts from the small layout
    // and scales by 1/ratio, for example 1/0.742 = 1.35, so it fills the screen. Both use the same
    // pivot.
    if (VISIBLE == mode) {
      scaleAnimation = new ScaleAnimation(defaultWidthRatio, widthRatio,
          defaultHeightRatio, heightRatio, Animation.RELATIVE_TO_SELF, pivotX,
          Animation.RELATIVE_TO_SELF, pivotY);
      scaleValue = widthRatio;
    } else {
      scaleAnimation = new ScaleAnimation(defaultWidthRatio, defaultWidthRatio / widthRatio,
          defaultHeightRatio, defaultHeightRatio / heightRatio, Animation.RELATIVE_TO_SELF, pivotX,
          Animation.RELATIVE_TO_SELF, pivotY);
      scaleValue = defaultWidthRatio / widthRatio;
    }

    scaleAnimation.setDuration(duration);
    scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
      @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
      @Override
      public void onAnimationStart(Animation animation) {
        // The layout state is set at animation start so onPlayerClick ignores taps until the
        // animation ends.
        applyLayoutState(mode);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        target.clearAnimation();
        // After the scale ends, the real layout params replace the animation; forceUpdate is false
        // because applyLayoutState already ran at start.
        applyScreenMode(target, mode, false, true);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    playTranslateAnimation(mode, duration);
    target.startAnimation(scaleAnimation);
  }

  /**
   * 无动画切换屏幕
   */
  private void switchLayoutMode(final int mode) {
    // Applies the final layout directly, using the same scaleValue rule as playScaleAnimation.
    View target = rl_player_layout;
    if (VISIBLE == mode) {
      scaleValue = widthRatio;
    } else {
      scaleValue = defaultWidthRatio / widthRatio;
    }
    playTranslateAnimation(mode, 1);
    applyScreenMode(target, mode, true, true);
  }

  /**
   * 平移动画
   */
  private void playTranslateAnimation(int mode, int duration) {
    // Builds a translation between the origin and 110 dp right, 41 dp up, going out for full
    // screen and back for small, and keeps the end position.
    TranslateAnimation tr2;
    if (VISIBLE == mode) {
      tr2 = new TranslateAnimation(DensityUtils.dp2px(110),
          0f, -DensityUtils.dp2px(41), 0f);
    } else {
      tr2 = new TranslateAnimation(0f, DensityUtils.dp2px(110),
          0f, -DensityUtils.dp2px(41));
    }
    tr2.setDuration(duration);
    tr2.setFillAfter(true);
  }

  private void layoutPlayerView(View target, int mode) {
    // Sizes the view to the full screen with a 10 dp inset in small mode and none in full screen.
    // The mask is hidden for full screen, and the background is black in full screen or the
    // loading shape in small mode.
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.getLayoutParams();
    params.width = screenWidth;
    params.height = screenHeight;
    int margin;
    if (mode == GONE) {
      margin = 0;
    } else {
      margin = DensityUtils.dp2px(10);
    }
    if ((video_iv_video_player_mask != null) && (mode == GONE)) {
      video_iv_video_player_mask.setVisibility(View.GONE);
    }
    params.setMargins(margin, margin, margin, margin);
    params.addRule(RelativeLayout.ALIGN_TOP, R.id.video_rl_video_player);
    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video_rl_video_player);
    params.addRule(RelativeLayout.ALIGN_LEFT, R.id.video_rl_video_player);
    params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.video_rl_video_player);
    target.setLayoutParams(params);
    if (mode == GONE) {
      target.setBackgroundResource(R.color.common_black);
    } else {
      target.setBackgroundResource(R.drawable.video_player_loading_bg_shape);
    }
  }

  private void applyLayoutState(int mode) {
    // Stores the mode in layoutState, lays out the loading panel and shows or hides the ad
    // container. In full-screen mode it also posts GONE to hide the chrome.
    layoutState = mode;
    layoutPlayerView(ll_video_player_loading, mode);
    if (VISIBLE == mode) {
      adManager.setAdContainerVisibility(VISIBLE);
      rl_video_player_bg
          .setBackgroundResource(R.drawable.replaceable_drawable_video_player_bg);
    } else {
      adManager.setAdContainerVisibility(GONE);
      controlHandler.sendEmptyMessage(GONE);
    }
  }

  /**
   * 应用屏幕模式[小屏、全屏]
   */
  private void applyScreenMode(View target, int mode, boolean forceUpdate, boolean bool) {
    // forceUpdate re-runs applyLayoutState, and bool re-applies the player layout params. Ending
    // with layoutState -1 re-enables onPlayerClick and lets onResume decide the timer from list
    // visibility.
    if (forceUpdate) {
      applyLayoutState(mode);
    }
    layoutState = -1;
    if (VISIBLE == mode) {
      disposeFullScreenTimer();
      subscribeSmallScreenTimer();
      if (bool) {
        layoutPlayerMode(target, mode);
      }
      rl_video_player.setBackgroundResource(
          R.drawable.replaceable_drawable_video_player_panel_bg);
      controlHandler.sendEmptyMessage(VISIBLE);
      setNavigationBarColor("small");
    } else {
      subscribeFullScreenTimer();
      disposeSmallScreenTimer();
      if (bool) {
        layoutPlayerMode(target, mode);
      }
      rl_video_player_bg.setBackgroundResource(R.color.common_black);
      controlHandler.sendEmptyMessage(LOCK);
      setNavigationBarColor("full");
    }
  }

  private void layoutPlayerMode(View target, int mode) {
    if (null != target) {
      //小屏
      if (VISIBLE == mode) {
        // The margins equal the offsets the pivot was derived from: with 2340 px width, ratio
        // 0.742 and pivotX 0.195, the left margin is 2340*0.258*0.195 = 118 px, about 39 dp at
        // density 3.
        int marginLeft = (int) (screenWidth * (1 - widthRatio) * pivotX);
        int marginBottom = (int) (screenHeight * (1 - heightRatio) * (1 - pivotY));

        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) target.getLayoutParams();
        params.width = (int) (screenWidth * widthRatio);
        params.height = (int) (screenHeight * heightRatio);
        params.leftMargin = marginLeft;
        params.bottomMargin = marginBottom;
        params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        target.setLayoutParams(params);
      }
      //全屏
      else {
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) target.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        params.leftMargin = 0;
        params.bottomMargin = 0;
        params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        target.setLayoutParams(params);
      }
    }
  }

  private boolean isBufferingShown() {
    return null != ll_video_player_buffering
        && ll_video_player_buffering.getVisibility() == View.VISIBLE;
  }

  private boolean isLoadingShown() {
    return null != ll_video_player_loading && ll_video_player_loading.getVisibility() == View.VISIBLE;
  }

  private boolean isBackgroundPlaying() {
    // True while the screen popup from showScreenPopup is showing; several methods use it to mean
    // background listening.
    return popupManager.isShowing(screenPopup);
  }

  private boolean isNetworkPopupShowing() {
    return networkPopup != null && networkPopup.isShowing();
  }

  //endregion

  //region 广播消息

  @Subscribe
  public void onEventMainThread(final DownloadRequest request) {
    // Switched to the UI thread. Only video download updates reach the album download popup, and
    // only once it exists.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (null != albumDownloadPopup && request.info != null
            && request.info.getType() == DownloadInfo.Type.VIDEO) {
          ((AlbumDownloadPopupWindow) albumDownloadPopup).updateDownloadState(request);
        }
      }
    });
  }

  //endregion

  //region 快捷方法

  private VideoDetailBean currentVideo() {
    // Returns null instead of throwing when the list is empty or the index is out of range.
    return !isPlayIndexInvalid() ? playList.get(currentIndex) : null;
  }

  private void setCurrentDefinition(String definition) {
    VideoDetailBean videoDetailBean = currentVideo();
    if (null != videoDetailBean) {
      videoDetailBean.setVideoDefinition(definition);
    }
  }

  private void recordVideoHistory() {
    VideoDetailBean videoDetailBean = currentVideo();

    if (null != videoDetailBean) {
      // Saved on every playVideo, so the album's record always names the last episode started;
      // locateVideoByRecord reads it back.
      VideoRecordBean videoRecordBean = new VideoRecordBean();
      videoRecordBean.setTopicId(topicId);
      videoRecordBean.setAlbumName(albumName);
      videoRecordBean.setVideoId(videoDetailBean.getID());
      videoRecordBean.setVideoName(videoDetailBean.getName());
      videoRecordBean.setVideoToken("");
      videoRecordBean.setVideoType(videoDetailBean.getMediaType());
      videoRecordBean.setVideoImg(videoDetailBean.getImg());
      videoRecordBean.setDate(System.currentTimeMillis());

      VideoRecordHelper.saveRecord(videoRecordBean);
    }
  }

  private void saveCacheRecord(File cacheFile) {
    if (cacheFile.exists()) {
      VideoDetailBean videoDetailBean = currentVideo();
      if (videoDetailBean != null) {
        String definition = videoDetailBean.getVideoDefinition();
        // In an album, the definition key from the current policy replaces the episode's
        // definition. The record stores the path, length and time, and a cache event is reported.
        if (NetworkTextUtils.isNotEmpty(albumName) && playPolicyManager != null) {
          definition = playPolicyManager.getVideoPolicy().getDefinitionKey();
        }
        NewVideoCacheBean newVideoCacheBean = new NewVideoCacheBean(
            videoDetailBean.getID(),
            videoDetailBean.getName(),
            videoDetailBean.getImg(),
            videoDetailBean.getMediaType(),
            definition,
            cacheFile.getAbsolutePath(),
            cacheFile.length(),
            System.currentTimeMillis());
        LogUtils.d("test", "saveVideoCacheRecord: " +
            cacheFile.getAbsolutePath() + "_" + cacheFile.length());
        NewVideoCacheHelper.saveCache(newVideoCacheBean);
        playLogger.reportCacheEvent(pageFrom, videoDetailBean);
      }
    }
  }

  //endregion

  //region 事件处理

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed. It finishes only when not locked and the screen popup is not
    // showing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (!isLocked && !isBackgroundPlaying()) {
        LogUtils.d("test", "doBack: ");
        playLogger.reportEvent("play_page", "");
        finish();
      }
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @OnClick(R.id.video_tv_video_player_back)
  void doBack() {
    StatisticsHelper.onBackClick();
    if (!ClickGuard.isFastClick()) {
      playLogger.reportEvent("play_page", "");
      finish();
    }
  }

  void onPlayerClick() {
    if (!ClickGuard.isFastClick() && rl_video_list != null && !isLoadingShown()
        && -1 == layoutState && !isShowFailed()) {
      // With the list hidden (8, full screen), a tap goes back to the small window, or while
      // locked it toggles the unlock icon. In the small window it goes full screen only while
      // playing; if paused it shows a hint.
      if (8 == rl_video_list.getVisibility()) {
        if (!isLocked) {
          playLogger.reportEvent("play_page", "大屏-小屏切换");
          if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
            switchLayoutMode(VISIBLE);
          } else {
            playScaleAnimation(VISIBLE, 400);
          }
        } else {
          controlHandler.sendEmptyMessage(LOCK);
        }
      } else {
        if (player.isPlaying()) {
          playLogger.reportEvent("play_page", "小屏-大屏切换");
          if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
            switchLayoutMode(GONE);
          } else {
            playScaleAnimation(GONE, 400);
          }
        } else if (player.isPaused()) {
          ToastUtils.showToast(mContext,
              getString(R.string.video_please_open_play));
        }
      }
    }
  }

  @OnClick(R.id.video_ll_video_player_screen)
  void showScreenPop() {
    playLogger.reportEvent("play_page", "");
    if (!isDownloaded && !isCached && !NetworkUtils.isConnected(mContext)) {
      ToastUtils.showToast(this, getString(R.string.video_failed_on_no_net));
    } else {
      if (!isPlayIndexInvalid()) {
        // The screen popup opens only with playback possible from a local file or the network, no
        // loading or buffering, and the video playing. An interstitial ad is closed first and the
        // popup opened directly.
        wasPlayingBeforePopup = player.isPlaying() || isLoadingShown();
        if (adManager.isInterstitialShowing()) {
          adManager.closeInterstitial();
          showScreenPopup();
        } else {
          if (!isLoadingShown() && !isBufferingShown()) {
            if (isOffLinePage) {
              if (player.isPlaying()) {
                showScreenPopup();
              } else if (player.isPaused()) {
                ToastUtils.showToast(mContext,
                    getString(R.string.video_please_open_play));
              }
            } else if (isShowFailed()) {
              ToastUtils.showToast(this, tv_video_player_failed.getText().toString());
            } else {
              if (player.isPlaying()) {
                showScreenPopup();
              } else if (player.isPaused()) {
                ToastUtils.showToast(mContext,
                    getString(R.string.video_please_open_play));
              }
            }
          } else {
            ToastUtils.showToast(this, getString(R.string.video_loading));
          }
        }
      }
    }
  }

  @OnClick(R.id.video_ll_video_player_download)
  void showAlbumDownloadPop() {
    // Ignored while another popup is showing. It requires a connection, then pauses and opens the
    // download popup, remembering whether playback was active.
    if (!ClickGuard.isFastClick()) {
      playLogger.reportEvent("play_page", "");
      if (isShowPopupWindow()) {
        return;
      }
      if (!NetworkUtils.isConnected(mContext)) {
        ToastUtils.showToast(this, getString(R.string.video_failed_on_no_net));
      } else {
        StatisticsHelper.onButtonClick();
        if (!isPlayIndexInvalid()) {
          wasPlayingBeforePopup = player.isPlaying() || isLoadingShown();
          pausePlay();
          showAlbumDownloadPopup();
        }
      }
    }
  }

  @OnClick(R.id.video_ll_video_player_lock)
  void doLock() {
    playLogger.reportEvent("play_page", "");
    // Locking needs playback possible from a local file or the network, no loading, and not
    // paused. Online pages must also pass handleNetworkError and show no failure; offline pages
    // lock directly.
    if (!isDownloaded && !isCached && !NetworkUtils.isConnected(mContext)) {
      ToastUtils.showToast(this, getString(R.string.video_failed_on_no_net));
    } else {
      if (adManager.isInterstitialShowing()) {
        adManager.closeInterstitial();
        applyBabyLock();
      } else {
        if (!isLoadingShown() && !isBufferingShown()) {
          if (player.isPaused()) {
            ToastUtils.showToast(mContext,
                getString(R.string.video_please_open_play));
          } else {
            if (isOffLinePage) {
              applyBabyLock();
            } else {
              if (handleNetworkError()) {
                if (isShowFailed()) {
                  ToastUtils.showToast(this,
                      tv_video_player_failed.getText().toString());
                } else {
                  applyBabyLock();
                }
              } else {
                ToastUtils.showToast(this, getString(R.string.video_failed_on_no_net));
              }
            }
          }
        } else {
          ToastUtils.showToast(this, getString(R.string.video_loading));
        }
      }
    }
  }

  private void applyBabyLock() {
    playLogger.reportEvent("baby_lock", "");

    // Locking always goes full screen; onPlayerClick then only toggles the unlock icon until
    // doLongUnLock or a failure clears isLocked.
    isLocked = true;
    if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
      switchLayoutMode(GONE);
    } else {
      playScaleAnimation(GONE, 400);
    }
    ToastUtils.showCenterToast(mContext, getString(R.string.video_screen_locked));
  }

  @OnClick(R.id.video_tv_video_player_album)
  void showAlbumIntroductionPop() {
    if (!ClickGuard.isFastClick()) {
      StatisticsHelper.onButtonClick();

      playLogger.reportEvent("play_page", "");

      // Like the other popups, it records whether playback was active, then pauses before showing
      // the album introduction; while loading or showing a failure it shows a hint instead.
      if (!isPlayIndexInvalid()) {
        wasPlayingBeforePopup = player.isPlaying() || isLoadingShown();
        if (adManager.isInterstitialShowing()) {
          pausePlay();
          showAlbumIntroPopup();
        } else {
          if (!isLoadingShown() && !isBufferingShown()) {
            if (isShowFailed()) {
              ToastUtils.showToast(this, tv_video_player_failed.getText().toString());
            } else {
              pausePlay();
              showAlbumIntroPopup();
            }
          } else {
            ToastUtils.showToast(this, getString(R.string.video_loading));
          }
        }
      }
    }
  }

  @OnClick(R.id.video_iv_video_player_loading)
  void onClickLoading() {
    // In full screen, a tap on the loading indicator returns to the small window, or toggles the
    // unlock icon when locked.
    if (!adManager.isInterstitialShowing()) {
      if (8 == rl_video_list.getVisibility()) {
        if (isLocked) {
          controlHandler.sendEmptyMessage(LOCK);
        } else {
          if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
            switchLayoutMode(VISIBLE);
          } else {
            playScaleAnimation(VISIBLE, 1);
          }
        }
      }
    }
  }

  /**
   * Registering an empty click handler makes the bottom bar consume taps, so they do not reach
   * views beneath it.
   */
  @OnClick(R.id.video_rl_video_player_bottom)
  void toBlockOnClickBottom() {
  }

  @OnClick(R.id.video_iv_video_player_play_state)
  void doStartOrPause() {
    // Ignored without a bound view or while a popup is showing. Resuming needs a saved position of
    // 0 or more and handleNetworkError's approval.
    if (!player.hasPlayerView()) {
      return;
    }
    if (isShowPopupWindow()) {
      return;
    }
    if (player.isPlaying()) {
      playLogger.reportEvent("play_page", "");
      seekPosition = (int) player.getCurrentPosition();
      pausePlay();
    } else if (player.isPaused() && seekPosition >= 0) {
      playLogger.reportEvent("play_page", "");
      if (handleNetworkError()) {
        player.seekTo((long) seekPosition);
        startPlay();
      }
    }
  }

  @OnClick(R.id.video_iv_video_player_play_mode)
  void doChangePlayMode() {
    // Cycles 0, 1, 0. The toast is placed using the screen size, the 0.31 factor and the player's
    // current size.
    playMode++;
    playMode = playMode % 2;
    iv_video_player_play_mode.setImageResource(playModeIcons[playMode]);

    ToastUtils.showToast(this, playModeLabels[playMode], Toast.LENGTH_SHORT, -1879012609,
        Gravity.BOTTOM | Gravity.LEFT,
        (int) (screenWidth * 0.31f * 0.14f) + rl_player_layout.getWidth() / 2 - DensityUtils.dp2px(41),
        (int) (screenHeight * 0.31000000000000005 * 0.25) + rl_player_layout.getHeight() / 2
            - DensityUtils.dp2px(19));
    playLogger.reportEvent("play_page", "" + playModeLabels[playMode]);
  }

  @OnClick(R.id.video_ll_video_player_failed_refresh)
  void doRefresh() {
    playLogger.reportEvent("play_page", "");
    // Local files just restart. Otherwise code 0 replays the episode, code 1 raises the
    // mobile-data dialog, and code 2 repeats the failure text.
    if (isDownloaded || isCached) {
      startPlay();
    } else {
      int state = getNetworkStateCode();
      if (state == 0) {
        iv_video_player_play_state.setImageResource(R.drawable.video_player_pause_selector);
        playVideo(currentIndex);
      } else if (state == 1) {
        if (!isNetworkPopupShowing()) {
          networkPopup.show();
        }
      } else {
        ToastUtils.showToast(this, tv_video_player_failed.getText().toString());
      }
    }
  }

  @OnClick(R.id.video_tv_video_player_lock)
  void doUnLock() {
    playLogger.reportEvent("baby_lock", "点击长按解锁按钮");
  }

  @OnLongClick(R.id.video_tv_video_player_lock)
  boolean doLongUnLock() {
    playLogger.reportEvent("baby_lock", "长按解锁成功");
    isLocked = false;
    controlHandler.sendEmptyMessage(LOCK);
    if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
      switchLayoutMode(VISIBLE);
    } else {
      playScaleAnimation(VISIBLE, 400);
    }
    return false;
  }

  private void initEmptyHook() {
  }

  //endregion

  //region 弹窗相关

  public boolean showDialogHandle() {
    // Returns true when there is no valid episode and nothing was paused; otherwise it records the
    // playing state, pauses and returns false.
    boolean handled = true;
    if (!isPlayIndexInvalid()) {
      wasPlayingBeforePopup = player.isPlaying() || isLoadingShown();
      pausePlay();
      handled = false;
    }
    return handled;
  }

  public void hideDialogHandle() {
    // Restarts only if playback was active when the dialog opened and no interstitial ad is
    // showing.
    if (!adManager.isInterstitialShowing() && wasPlayingBeforePopup) {
      startPlay();
    }
  }

  private void prepareCachedPlay() {
    // A local file must play as video even when the screen popup had put the player in audio mode.
    if (isBackgroundPlaying()) {
      LogUtils.d("ListenBeforeSleepMode", " play has downloaded or cached video  ");
      player.switchToVideoMode();
    }
  }

  private void showNowPlayingName(VideoDetailBean videoDetailBean) {
    // Requires screenPopup to exist. The text is the playing label plus the formatted number
    // currentIndex+1 and the name.
    TextView nowPlayingNameTv = (TextView) screenPopup.getContentView().findViewById(
        R.id.video_tv_video_player_screen_video_name);
    if (null != nowPlayingNameTv) {
      String noCount = StringUtils.formatNumber(currentIndex + 1);
      nowPlayingNameTv.setText(getString(R.string.video_playing)
          + noCount + " " + videoDetailBean.getName());
    }
  }

  private void showScreenPopup() {
    // The listener is created once and reused for every showing of the popup.
    if (screenPopup == null) {
      screenPopupListener = new PopupWindowAdapter() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
          isBackgroundMode = false;
          if (8 == rl_video_list.getVisibility()) {
            if ((player.isMangoPlayer() && Build.VERSION.SDK_INT < 21) || player.isExternalPlayer()) {
              switchLayoutMode(VISIBLE);
            } else {
              playScaleAnimation(VISIBLE, 400);
            }
          }
          Log.i("ListenBeforeSleep", " onDismiss = " + player.isAudioMode());
          saveAudioPlayCount();
          // If the episode changed while audio played in the popup and nothing local was playing,
          // the player leaves audio mode and replays the current episode as video, with the change
          // hint shown once it is ready.
          if (!isDownloaded && !isCached
              && lastPopupPosition != currentIndex && player.isAudioMode()) {
            LogUtils.i("ListenBeforeSleep", " dismissScreenPopupWindow ");
            showChangeVideoHint = true;
            player.stop();
            player.switchToVideoMode();
            playVideo(currentIndex);
          }
        }
      };
    }
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null) {
      isBackgroundMode = true;
      ToastUtils.cancelToast();
      // The popup joins the lifecycle observers, and lastPopupPosition records the episode it
      // opened on.
      screenPopup = popupManager.showScreenPopupWindow(screenPopupListener);
      if (null != screenPopup) {
        getLifecycle().addObserver(screenPopup);
      }
      showNowPlayingName(videoDetailBean);
      lastPopupPosition = currentIndex;
    }
  }

  private void showRestPopup() {
    // Back posts 1003 to finish. Unlocking posts 1002, which zeroes the rest time and shows the
    // rest dialog; that dialog resumes playback when dismissed or not shown. Any interstitial ad
    // is closed.
    if (restPopup == null) {
      restPopupListener = new PopupWindowAdapter() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
          AnalysisManager.getInstance()
              .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_rest_click),
                  "unlock_fail", "");
        }

        @Override
        public void onBack() {
          messageHandler.sendEmptyMessage(1003);
        }

        @Override
        public void onUnlock() {
          Log.i("ShowWatchTime ", " onCheckPass ");
          AnalysisManager.getInstance()
              .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_rest_click),
                  "unlock_ success", "");
          messageHandler.sendEmptyMessage(1002);
        }
      };
    }
    restPopup = popupManager.showRestPopupWindow(restPopupListener);
    AnalysisManager.getInstance()
        .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_rest_click),
            "remindrest", "");

    if (null != restPopup) {
      getLifecycle().addObserver(restPopup);
    }

    adManager.closeInterstitial();
  }

  private void showSleepPopup(int mode) {
    // Back posts 1003 to finish. Unlocking posts 1001, which marks sleep unlocked and resumes.
    if (sleepPopup == null) {
      sleepPopupListener = new PopupWindowAdapter() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
          AnalysisManager.getInstance()
              .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_sleep_click),
                  "unlock_fail", "");
        }

        @Override
        public void onBack() {
          messageHandler.sendEmptyMessage(1003);
        }

        @Override
        public void onUnlock() {
          AnalysisManager.getInstance()
              .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_sleep_click),
                  "unlock_success", "解锁成功,继续播放");
          messageHandler.sendEmptyMessage(1001);
        }
      };
    }
    sleepPopup = popupManager.showSleepPopupWindow(mode, sleepPopupListener);
    AnalysisManager.getInstance()
        .recordEvent(mContext, StringResUtils.getString(R.string.media_analyse_sleep_click),
            "remindsleep_whenplay", "");
    if (null != sleepPopup) {
      getLifecycle().addObserver(sleepPopup);
    }
    adManager.closeInterstitial();
  }

  private void showAlbumIntroPopup() {
    // Dismissing posts 1000, which resumes only if playback was active before.
    if (introPopup == null) {
      introPopupListener = new PopupWindowAdapter() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
          messageHandler.sendEmptyMessage(1000);
        }
      };
    }
    introPopup = popupManager.showAlbumIntroductionPopupWindow(albumDetail, introPopupListener);
    if (null != introPopup) {
      getLifecycle().addObserver(introPopup);
    }
  }

  /*显示离线下载弹窗*/
  private void showAlbumDownloadPopup() {
    if (albumDownloadPopup == null) {
      albumDownloadListener = new PopupWindowAdapter() {
        @Override
        public void onDismiss(PopupWindow popupWindow) {
          messageHandler.sendEmptyMessage(1000);
        }
      };
    }
    // With no album detail from the server, a detail object is built around playList.
    if (albumDetail == null) {
      albumDetail = new VideoAlbumDetailBean();
      albumDetail.setList(playList);
    }
    albumDownloadPopup = popupManager.showAlbumDownloadPopupWindow(albumDetail, albumDownloadListener);
    if (null != albumDownloadPopup) {
      getLifecycle().addObserver(albumDownloadPopup);
    }
  }

  private void resumeAfterPopup() {
    // The button click is counted; playback restarts only if it was active before the popup and no
    // interstitial ad is showing.
    StatisticsHelper.onButtonClick();
    if (!adManager.isInterstitialShowing() && wasPlayingBeforePopup) {
      startPlay();
    }
  }

  private void finishActivity() {
    finish();
  }

  private void onLockUnlocked() {
    // The stored unlock lets playback continue after the sleep popup.
    settings.setSleepUnlocked(true);
    resumePlay();
  }

  private void resetAndShowDialog() {
    // Zeroes the rest timer before the dialog is shown.
    settings.setRestTime(0);
    showRestDialog();
  }

  private void showRestDialog() {
    restDialog = RestDialogHelper.getInstance().showRestDialog(mContext,
        getSupportFragmentManager(), "Index2", new RestDialogHelper.OnNoShowDialogListener() {
          @Override
          public void onNoShowDialog() {
            Log.i("ShowWatchTime ", " onNoShowDialog ");
            resumePlay();
          }
        }, new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            Log.i("ShowWatchTime ", " onNoShowDialog ");
            resumePlay();
          }
        });
  }

  private boolean isRestDialogShowing() {
    // Showing means the dialog has a view and it is VISIBLE.
    return null != restDialog && null != restDialog.getView()
        && restDialog.getView().getVisibility() == View.VISIBLE;
  }

  //endregion

  //region 辅助方法

  private void setNavigationBarColor(String pageName) {
    switch (pageName) {
      case "small":
        StatusBarUtil.setNavigationBarColor(this, ContextCompat.getColor(
            this, R.color.replaceable_color_video_small_screen_navigation_bar_bg));
        break;
      case "full":
        StatusBarUtil.setNavigationBarColor(this, ContextCompat.getColor(
            this, R.color.common_black));
        break;
      default:
        break;
    }
  }

  @Override
  public boolean isImmersive() {
    return true;
  }

  /**全屏播放计时*/
  private void subscribeFullScreenTimer() {
    // Starts a counter only when none is live. The first count lands in onSubscribe, so a session
    // of under a second still counts as 1; onPause reports and zeroes it.
    if (fullScreenTimeDisposable == null || fullScreenTimeDisposable.isDisposed()) {
      Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
              fullScreenTimeDisposable = d;
              fullScreenSeconds++;
            }

            @Override
            public void onNext(Long aLong) {
              fullScreenSeconds++;
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
          });
    }
  }

  private void disposeFullScreenTimer() {
    // Disposing stops counting; the next subscribe creates a fresh counter.
    if (fullScreenTimeDisposable != null) {
      fullScreenTimeDisposable.dispose();
    }
  }

  /**小屏播放计时*/
  private void subscribeSmallScreenTimer() {
    if (smallScreenTimeDisposable == null || smallScreenTimeDisposable.isDisposed()) {
      Observable.interval(1L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
          .unsubscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
              smallScreenTimeDisposable = d;
              smallScreenSeconds++;
            }

            @Override
            public void onNext(Long aLong) {
              smallScreenSeconds++;
            }

            @Override
            public void onError(Throwable e) {
              e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
          });
    }
  }

  private void disposeSmallScreenTimer() {
    if (smallScreenTimeDisposable != null) {
      smallScreenTimeDisposable.dispose();
    }
  }

  public boolean isListenBeforeSleepMode() {
    return isBackgroundMode;
  }

  public boolean isOnPause() {
    return isInBackground;
  }

  private boolean isAudioPlayable(VideoDetailBean videoDetailBean) {
    // Requires the episode to have a nonzero audio id and the screen popup to be showing.
    return videoDetailBean.getAudioV2_ID() != 0 && isBackgroundPlaying();
  }

  /**锁屏状态下切换解锁按钮显示*/
  private void toggleLongLock() {
    // While locked, a visible unlock icon and the extra bar are hidden; a hidden one is shown and
    // a LOCK is posted to hide it again after 2 s. When unlocked the icon is hidden.
    if (!ActivityUtils.isDestroyed(this)) {
      if (isLocked) {
        if (iv_video_player_long_lock.getVisibility() == View.VISIBLE) {
          rl_video_player_extra.setVisibility(View.GONE);
          iv_video_player_long_lock.setVisibility(View.GONE);
        } else {
          rl_video_player_extra.setVisibility(View.VISIBLE);
          iv_video_player_long_lock.setVisibility(View.VISIBLE);
          controlHandler.sendEmptyMessageDelayed(LOCK, 2000L);
        }
      } else {
        iv_video_player_long_lock.setVisibility(View.GONE);
      }
    }
  }

  private void showPlayerUi() {
    rl_video_player_extra.setVisibility(View.VISIBLE);
    rl_video_player_top.setVisibility(View.VISIBLE);
    view_player_layout_bg.setVisibility(View.VISIBLE);
    rl_video_player.setVisibility(View.VISIBLE);
    rl_video_list.setVisibility(View.VISIBLE);
  }

  private void hidePlayerUi() {
    rl_video_player_extra.setVisibility(View.GONE);
    rl_video_player_top.setVisibility(View.GONE);
    view_player_layout_bg.setVisibility(View.GONE);
    rl_video_player.setVisibility(View.GONE);
    rl_video_list.setVisibility(View.GONE);
  }

  /**显示一段时间后自动隐藏*/
  private void showTemporarily(@NonNull final View view, long delay) {
    // Does nothing if the view is already visible, so a pending hide is never doubled.
    if (view.getVisibility() != View.VISIBLE) {
      view.setVisibility(View.VISIBLE);
      view.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (view != null) {
            view.setVisibility(View.GONE);
          }
        }
      }, delay);
    }
  }

  private void showChangeVideoTip() {
    // Shown once after the screen popup switched episodes, then cleared.
    if (showChangeVideoHint) {
      showTemporarily(tv_video_show_change_video, 2000L);
      showChangeVideoHint = false;
    }
  }

  /**缓冲超过2秒时提示网络较差*/
  private void subscribeNetBadHint() {
    // Skipped while the user is dragging the seek bar or a timer is pending. After 2 s the hint is
    // shown only if the buffering panel is still up.
    if (!isSeeking && (netBadHintDisposable == null || netBadHintDisposable.isDisposed())) {
      Observable.timer(2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
              netBadHintDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
              LogUtils.i("showNetBadHint", "onNext");
              if (ll_video_player_buffering != null
                  && ll_video_player_buffering.getVisibility() == View.VISIBLE) {
                showTemporarily(tv_video_player_net_bad, 2000L);
              }
            }

            @Override
            public void onError(Throwable e) {
              LogUtils.i("showNetBadHint", "onError");
            }

            @Override
            public void onComplete() {
            }
          });
    }
  }

  private void disposeNetBadHint() {
    // onPause cancels a pending hint so it cannot appear after leaving.
    if (netBadHintDisposable != null) {
      netBadHintDisposable.dispose();
    }
  }

  private void logPlayStartTime() {
    LogUtils.i("ListenBeforeSleep", " logPlayStartTime ");
    audioStartTime = System.currentTimeMillis();
  }

  private void saveAudioPlayCount() {
    LogUtils.i("ListenBeforeSleep", " saveAudioPlayCount ");
    VideoDetailBean videoDetailBean = currentVideo();
    if (audioStartTime != 0L && videoDetailBean != null) {
      int isComplete = 0;
      // Example: 250 s heard of a 300 s track is not complete, and 250 is at least 200, so both
      // third ids are set. A duration of 0 or 8 hours (28800 s) or more records neither marker.
      long playTime = System.currentTimeMillis() - audioStartTime;
      int playSeconds = (int) (playTime / 1000L);
      int oneOfThree;
      int twoOfThree;
      if (playSeconds > 0 && playSeconds < 28800) {
        AnalysisManager.getInstance().recordEvent(this,
            StringResUtils.getString(R.string.media_analyse_audio_time), "audio_time", "",
            playSeconds);
        playTime /= 1000L;
        long totalDuration = totalDurationSec;
        if (playTime >= totalDuration) {
          isComplete = 1;
        } else {
          isComplete = 0;
        }
        if (playTime < totalDuration / 3L) {
          oneOfThree = 0;
          twoOfThree = 0;
        } else if (playTime >= totalDuration / 3L && playTime < totalDuration / 3L * 2L) {
          oneOfThree = videoDetailBean.getAudioV2_ID();
          twoOfThree = 0;
        } else {
          oneOfThree = videoDetailBean.getAudioV2_ID();
          twoOfThree = videoDetailBean.getAudioV2_ID();
        }
      } else {
        twoOfThree = 0;
        oneOfThree = 0;
      }
      AudioPlayCountBean audioPlayCountBean = new AudioPlayCountBean();
      audioPlayCountBean.setAudioId(videoDetailBean.getAudioV2_ID()).setIscomplete(isComplete)
          .setPlaytime((int) playTime).setAlbumId(topicId)
          .setCreatetime("" + audioStartTime).setRateKey(rateKey).setPolicyID(policyId)
          .setOneOfThree(oneOfThree).setTwoOfThree(twoOfThree)
          .setNetUsage(1).setSoundmode(1);
      LogUtils.i("ListenBeforeSleep", " audioPlayCountBean = " + audioPlayCountBean.toString());
      AudioPlayCountHelper.saveAudioPlayCount(audioPlayCountBean);
      // Clearing the start time keeps this session from being saved twice.
      audioStartTime = 0L;
    }
  }

  private void playMangoVideo(StringValueHolder url, VideoDetailBean videoDetailBean) {
    LogUtils.d("test", "playVideoMango");
    // Mango uses player type 3 with no view of its own and renders into rl_player_layout. The
    // definition is the URL's bit type, and the URL is mapped to the episode id in urlMap.
    ensureMangoPlayer();
    player.setPlayerType(3);
    if (!player.hasPlayerView()) {
      player.bindPlayerView(null);
    }
    player.setPlayerContainer(rl_player_layout);
    if (playPolicyManager != null) {
      definition = String.valueOf(playPolicyManager.getVideoUrl().getBitType());
      playUrl = url.getValue();
      urlMap.put(playUrl, videoDetailBean.getID());
      LogUtils.i("test", "onNext url = " + url.getValue() + " definition = " + definition);
      MGTV_PlayerManager.reportHMT(this);
      player.setVideoPath(url.getValue(), definition);
      showPolicyInfo("101", definition, playUrl);
    }
  }

  private void playNativeVideo(StringValueHolder url) {
    LogUtils.d("test", "playVideoNative");
    // The cache key is the episode id followed by the definition, for example 42 and 2 give "422".
    // When caching is allowed the old cache file is deleted and the proxy's returned string is
    // played instead of the raw URL.
    player.setPlayerType(1);
    attachPlayerView();
    if (playPolicyManager != null) {
      VideoUrlBean videoUrlBean = playPolicyManager.getVideoUrl();
      definition = String.valueOf(videoUrlBean.getBitType());
      if (canUseCache()) {
        deleteCachedFile();
        proxyServer.a(this, currentVideo().getID() + definition, url.getValue());
        String proxyUrl = proxyServer.a(currentVideo().getID() + definition, url.getValue());
        player.setVideoPath(proxyUrl);
      } else {
        player.setVideoPath(url.getValue());
      }
      showPolicyInfo(playPolicyManager.getVideoPolicy().getPolicyId(), definition,
          videoUrlBean.getPlayUrl());
    }
  }

  private void playNativeDownload(VideoDetailBean videoDetailBean, String filePath) {
    LogUtils.i("test", " play native download ");
    playFromPath(filePath);
    showPolicyInfo("Native Download", videoDetailBean.getVideoDefinition(), filePath);
  }

  private void switchPolicyOnSlowNet() {
    // Requests another source with arguments 1 and 2; onPlayFailed's switch uses 1 and 1.
    VideoDetailBean videoDetailBean = currentVideo();
    if (videoDetailBean != null && playPolicyManager != null) {
      playPolicyManager.playVideo(videoDetailBean, 1, 2, false, Boolean.valueOf(false));
      startPlay();
    }
  }

  /**调试模式下显示当前播放策略*/
  private void showPolicyInfo(String policy, String rate, String url) {
    // Only shown when showPolicyDebug is set and the debug view exists.
    if (showPolicyDebug && mShowPolicyTv != null) {
      StringBuilder builder = new StringBuilder();
      builder.append("").append(policy).append("\n").append("")
          .append(rate).append("\n").append("").append(url);
      mShowPolicyTv.setText(builder.toString());
    }
  }

  /**显示电量*/
  private void initBattery() {
    // Registering a null receiver for the battery action returns the last sticky battery intent.
    // Its level is shown, 0 if the extra is missing, or the default 10 if the call throws.
    int level = 10;
    try {
      level = mContext.getApplicationContext()
          .registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"))
          .getIntExtra("level", 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    tv_video_player_battery.setText(level + "%");
    pb_video_player_battery.setProgress(level);
  }

  //endregion

  @Override
  public float getScaleValue() {
    // Read by the ad code through VideoPlayerControl; it is the scale of the last screen switch.
    return scaleValue;
  }

  @Override
  public boolean isShowPopupWindow() {
    // Covers the introduction, download and sleep popups; the rest popup is checked separately by
    // isShowRestPopupWindow.
    return popupManager.isShowing(introPopup)
        || popupManager.isShowing(albumDownloadPopup) || popupManager.isShowing(sleepPopup);
  }

  @Override
  public boolean isShowRestPopupWindow() {
    return popupManager.isShowing(restPopup) || popupManager.isShowing(sleepPopup);
  }

  @Override
  public boolean isShowFailed() {
    return null != ll_video_player_failed && ll_video_player_failed.getVisibility() == View.VISIBLE;
  }

  @Override
  public boolean isShowVideoList() {
    // True when the list is hidden (8 is View.GONE), which means full screen.
    return 8 == rl_video_list.getVisibility();
  }

  @Override
  public boolean isVideoPlaying() {
    return player.isPlaying();
  }

  public boolean isVideoPause() {
    return player.isPaused();
  }

  @Override
  public void playVideo() {
    startPlay();
  }

  @Override
  public void pauseVideo() {
    pausePlay();
  }

  //region Definition Declaration[静态类]

  private static class ControlHandler extends Handler {
    private WeakReference<VideoPlayActivity> activityRef;

    public ControlHandler(VideoPlayActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      VideoPlayActivity activity = activityRef.get();
      if (null != activity) {
        switch (msg.what) {
          case GONE:
            activity.hidePlayerUi();
            break;
          case VISIBLE:
            activity.showPlayerUi();
            break;
          case LOCK:
            activity.toggleLongLock();
            break;
          default:
            break;
        }
      }
      super.handleMessage(msg);
    }
  }

  /**
   * Runs popup outcomes on the main thread: 1000 resume if playing before, 1001 sleep unlocked,
   * 1002 reset rest and show the dialog, 1003 finish. It holds the activity weakly, as
   * ControlHandler does.
   */
  private static class PopupMessageHandler extends Handler {
    private final WeakReference<VideoPlayActivity> activityRef;

    private PopupMessageHandler(VideoPlayActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      VideoPlayActivity activity = activityRef.get();
      if (activity != null) {
        switch (msg.what) {
          case 1000:
            activity.resumeAfterPopup();
            break;
          case 1001:
            activity.onLockUnlocked();
            break;
          case 1002:
            activity.resetAndShowDialog();
            break;
          case 1003:
            activity.finishActivity();
            break;
          default:
            break;
        }
      }
    }
  }

  private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // A user drag stores the position, seeks and, except on the external player, starts
      // playback. It also clears pending ControlHandler messages such as the delayed lock-icon
      // hide.
      if (progress >= 0) {
        if (fromUser) {
          //用户拖动进度条
          seekPosition = progress;
          player.seekTo((long) progress);
          if (!player.isExternalPlayer()) {
            startPlay();
          }
          controlHandler.removeCallbacksAndMessages(null);
        }

        //根据进度显示时间
        tv_show_time.setText(TimeFormatter.formatDuration(progress));
        //记录播放的最大进度秒数用于上报
        if (playedSeconds < progress / 1000) {
          playedSeconds = progress / 1000;
        }
        tv_length_time.setText(lengthTimeText);
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      isSeeking = false;
      playLogger.reportEvent("play_page", "");
    }
  }
  //endregion
}
