/*
 * Runs the full-screen audio player screen, showing the current track's cover, title, seek bar and
 * playback controls, and passes the control buttons' presses to a presenter. The presenter calls
 * back through onConnect, onMetadataChanged and onPlaybackStateChanged, which set the track
 * length, the cache and download flags and the latest playback state. The click handlers and a
 * once-a-second progress task then read that shared state. A sleep timer (AudioTimeCounter) is
 * kept in step with playback by restarting it from the remaining time whenever the track or
 * position changes. Network broadcasts, an EventBus download event and a home-key watcher add
 * further state that gates playback on mobile data and refreshes the download icon.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.AudioAnalytics;
import com.ralbetec.jalnoren.android.audio.Util.AudioToastFlags;
import com.ralbetec.jalnoren.android.audio.Util.MusicServiceCommands;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.jalnoren.android.listen.audio.list.PlayAudioListFragment;
import com.ralbetec.jalnoren.android.listen.audio.list.PlayAudioListListener;
import com.ralbetec.jalnoren.android.listen.audio.listener.HomeKeyListener;
import com.ralbetec.jalnoren.android.listen.audio.listener.NetworkChangeCallback;
import com.ralbetec.jalnoren.android.listen.audio.listener.NetworkChangedReceiver;
import com.ralbetec.jalnoren.android.listen.audio.time.AudioTimeCounter;
import com.ralbetec.jalnoren.android.listen.audio.time.AudioTimeListener;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.AudioDownloadHelper;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.download.CommonAudioDownloadBean;
import com.ralbetec.jalnoren.core.service.audio.download.DownloadCallback;
import com.ralbetec.jalnoren.core.service.record.PlayRecordManager;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.StatusBarUtil;
import com.ralbetec.jalnoren.core.widget.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayAudioActivity extends BaseActivity
implements PlayAudioContract.PlayAudioView, PlayAudioListListener, AudioTimeListener {
   @BindView(R.id.audio_control_list) ImageView mAudioControlListIv;
   @BindView(R.id.audio_control_mode) ImageView mAudioControlModeIv;
   @BindView(R.id.audio_control_next) ImageView mAudioControlNextIv;
   @BindView(R.id.audio_control_play_pause) ImageView mAudioControlPlayIv;
   @BindView(R.id.audio_control_prev) ImageView mAudioControlPreIv;
   @BindView(R.id.iv_count_time) ImageView mAudioCounterIv;
   @BindView(R.id.iv_download) ImageView mAudioDownloadIv;
   @BindView(R.id.fl_audio_list_layout) FrameLayout mAudioListLayout;
   @BindView(R.id.audio_control_progressbar) SeekBar mAudioSeekBar;
   @BindView(R.id.tv_audio_single_title) TextView mAudioSingleTitleTv;
   @BindView(R.id.audio_control_end) TextView mAudioTimeEnd;
   @BindView(R.id.audio_control_start) TextView mAudioTimeStart;
   @BindView(R.id.iv_word) ImageView mAudioWordIv;
   @BindView(R.id.iv_audio_back_finish) ImageView mBackIv;
   @BindView(R.id.view_divider_title_left) View mDiverLeft;
   @BindView(R.id.view_divider_title_right) View mDiverRight;
   @BindView(R.id.audio_player_buffering) LinearLayout mLoadingLayout;
   @BindView(R.id.video_iv_video_player_buffering) ImageView mLoaingView;
   @BindView(R.id.parent_layout) ConstraintLayout mParentLayout;
   @BindView(R.id.audio_img) RoundedImageView mRoundImg;
   @BindView(R.id.tv_audio_song_name) TextView mSongNameTv;
   /**
    * Only the length of this array is used, by nextPlayMode, to cycle between the two modes.
    */
   private int[] playModes = new int[]{0, 1};
   /**
    * Current play mode: 0 selects order repeat and 1 selects single repeat in the presenter. It is
    * read from timeCounter at start and saved back there on every change.
    */
   private int playMode = 0;
   private PlayAudioListFragment audioListFragment;
   /**
    * Set when the sleep timer ends and cleared when playback reaches STATE_PLAYING. It changes
    * what getCurrentWatchTime and jumpNext compute, and lets playMedia reapply playPosition after
    * a timer stop.
    */
   private boolean isWatchTimeFinish;
   /**
    * Set only by onLocalWatchTimeFinish. While it is set and the seek bar sits at the end,
    * playMedia moves to the next track or restarts the current one instead of resuming.
    */
   private boolean isNeedJumpNext;
   /**
    * Millisecond position from the last seek-bar drag. After a timer stop, playMedia seeks back to
    * it; a zero value means there is nothing to restore.
    */
   private int playPosition;
   /**
    * isVirtualBarShowing is what isShowVirtualBar reports. isVirtualBarSpaced records whether
    * timeCounter was already told about the bar, so each show or hide reaches it only once.
    */
   private boolean isVirtualBarShowing;
   private boolean isVirtualBarSpaced;
   private RequestOptions glideOptions;
   private PlaybackStateCompat mPlaybackState;
   /**
    * Playback position in milliseconds, extrapolated by updateProgress while playing.
    */
   private long currentPosition;
   /**
    * Position in milliseconds from the user's last drag, computed as seek bar progress times 1000.
    */
   private int seekProgress;
   /**
    * Track length in seconds, parsed from getAudioPlayLen. The seek bar max is set to it, so one
    * seek bar unit equals one second.
    */
   private int totalTime;
   private AudioTimeCounter timeCounter;
   private AudioDetailBean audioDetail;
   private CommonAudioDownloadBean commonAudioBean;
   private ConfirmDialog parentDialog;
   private NetworkChangedReceiver networkReceiver;
   private HomeKeyListener homeKeyListener;
   /**
    * updateProgress writes to the views only while this is true. stopProgressTimer clears it, so a
    * runnable that was already posted does nothing when it runs.
    */
   private boolean isProgressUpdating;
   /**
    * Single daemon thread that only drives the timing. Each tick posts progressRunnable to
    * handler, which is created with the main looper because the activity is constructed on the
    * main thread, so all view updates happen there.
    */
   private final ScheduledExecutorService scheduler = new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().daemon(true).build());
   private final Handler handler = new Handler();
   private final Runnable progressRunnable = new Runnable(){
      @Override
      public void run(){
         updateProgress();
      }
   };
   private ScheduledFuture<?> progressTask;
   /**
    * isDownload and isCached each allow offline playback without the no-network toast, and either
    * one makes resetSeekBar fill the secondary progress completely.
    */
   private boolean isDownload;
   private boolean isCached;
   /**
    * Stays true until the first STATE_PLAYING. schedulePlayAfterNetwork replays the track after a
    * reconnect only while it is still true.
    */
   private boolean isAutoPlay = true;
   /**
    * Read from the "continue_play" intent extra. When true, the saved position from
    * PlayRecordManager seeds the timer and the position display.
    */
   private boolean isContinuePlay;
   /**
    * Set by onConnect. onMetadataChanged restarts the sleep timer only after this, so metadata
    * that arrives before connection does not touch the timer.
    */
   private boolean isConnected;
   private boolean isPendingListAction = false;
   /**
    * Cleared by the first STATE_PLAYING or STATE_BUFFERING.
    */
   private boolean isFirstPlay = true;
   /**
    * On STATE_ERROR without a network, the first error only sets this flag and a later error shows
    * the failure toast. Every network callback sets it back to true.
    */
   private boolean isNetToastPending = false;
   private boolean isConnectedMobile;
   private boolean pendingSeek;
   private static long lastClickTime;
   private ObjectAnimator rotateAnimator;
   private float rotationAngle = 0.0F;
   private boolean isDownloadAnimating;
   private boolean isDownloaded;
   private boolean isPlayFailed;
   /**
    * Set to 1 by each connect callback and to 0 by onDisconnect. A disconnect shows the failure
    * toast whenever a connect was seen before it.
    */
   private int netChangeState;
   /**
    * Carries messages 1 and 2, which together apply a pending seek to the sleep timer once
    * playback starts.
    */
   private ActivityMessageHandler messageHandler = new ActivityMessageHandler(this);

   /**
    * Delegates to buildPresenter, which a subclass can override to supply another presenter.
    */
   @Override
   protected IPresenter createPresenter(){
      return this.buildPresenter();
   }

   protected PlayAudioContract.Presenter buildPresenter(){
      return new PlayAudioPresenter(this);
   }

   @Override
   protected void initStatusBar(){
      super.initStatusBar();
      StatusBarUtil.setTransparent(this);
   }

   @Override
   protected int getLayoutId(){
      return R.layout.audio_activity_play_audio;
   }

   @Override
   protected void initBundleViews(Bundle savedInstanceState){
      super.initBundleViews(savedInstanceState);
      this.titleBarView.setVisibility(View.GONE);
   }

   @Override
   protected boolean hasTitleBar(){
      return false;
   }

   /**
    * Order matters: initTimeCounter must run before initPlayState and setupLayoutListener, because
    * both read timeCounter.
    */
   @Override
   protected void initData(Bundle savedInstanceState){
      this.isContinuePlay = this.getIntent().getBooleanExtra("continue_play", false);
      Log.i("Log_PlayAudioActivity", "isContinuePlay: " + this.isContinuePlay);
      this.initFragment();
      this.initGlideOptions();
      this.initTimeCounter();
      this.initPlayState();
      this.setupLayoutListener();
   }

   @Override
   public void onStart(){
      super.onStart();
      Log.i("Log_PlayAudioActivity", "onStart: ");
   }

   @Override
   public void onBrowserConnect(){
      Log.i("Log_PlayAudioActivity", " onBrowserConnect ");
      ((PlayAudioContract.Presenter)this.presenter).onBrowserConnected();
   }

   @Override
   public void onStop(){
      super.onStop();
      Log.i("Log_PlayAudioActivity", "onStop: ");
   }

   /**
    * The progress task resumes only if the last state was playing. The receiver and home watcher
    * are registered on every resume, matching their removal in onPause.
    */
   @Override
   public void onResume(){
      super.onResume();
      Log.i("Log_PlayAudioActivity", "onResume: ");
      if(this.mPlaybackState != null && this.mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING){
         this.startProgressTimer();
      }

      this.registerNetworkReceiver();
      this.registerHomeListener();
      this.isProgressUpdating = true;
   }

   /**
    * Unregisters the network receiver and stops the home watcher, mirroring onResume. The progress
    * task keeps running.
    */
   @Override
   public void onPause(){
      super.onPause();
      Log.i("Log_PlayAudioActivity", "onPause: ");
      if(this.networkReceiver != null){
         this.unregisterReceiver(this.networkReceiver);
      }

      if(this.homeKeyListener != null){
         this.homeKeyListener.stopWatch();
      }

   }

   /**
    * Stops the progress task before shutting down the scheduler; after shutdown,
    * startProgressTimer does nothing. The EventBus unregister matches the register in
    * initTimeCounter.
    */
   @Override
   public void onDestroy(){
      super.onDestroy();
      ToastUtils.cancelToast();
      ((PlayAudioContract.Presenter)this.presenter).unregisterCallback();
      this.stopProgressTimer();
      this.stopRotateAnimation();
      this.scheduler.shutdown();
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void loadData(){
   }

   /**
    * The EventBus registration here is what lets onEventMainThread receive DownloadRequest events.
    */
   private void initTimeCounter(){
      EventBus.getDefault().register(this);
      this.timeCounter = new AudioTimeCounter(this.context, this);
      this.mAudioSeekBar.setOnSeekBarChangeListener(new PlayAudioActivity.SeekBarListener());
   }

   private void initPlayState(){
      this.playMode = this.timeCounter.getPlayMode();
      this.mAudioControlModeIv.setImageDrawable(this.getModeDrawable(this.playMode));
      this.isWatchTimeFinish = this.timeCounter.isWatchTimeFinish();
      this.isNeedJumpNext = this.timeCounter.isNeedJumpNext();
      // A virtual bar already present at launch counts as spaced, so the layout listener reports
      // only later changes.
      this.isVirtualBarSpaced = ScreenUtil.getVirtualBarHeight(this) > 0;
   }

   private void initGlideOptions(){
      this.glideOptions = (new RequestOptions()).placeholder(R.drawable.common_audio_album_default).error(R.drawable.common_audio_album_default);
   }

   /**
    * The list fragment is added once and hidden with INVISIBLE, so its layout stays in place for
    * clickControlList to reveal.
    */
   private void initFragment(){
      FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
      this.audioListFragment = new PlayAudioListFragment();
      this.audioListFragment.setListener(this);
      fragmentTransaction.add(R.id.fl_audio_list_layout, this.audioListFragment).commitAllowingStateLoss();
      this.hideAudioList();
   }

   private void hideAudioList(){
      if(this.mAudioListLayout != null){
         this.mAudioListLayout.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * The ternary groups as ((not finished and not at end) or seek bar not at end). If that holds,
    * the result is the remaining time: for example, a 300-second track at 120000 ms gives 300000 -
    * 120000 = 180000. Otherwise the track is finished and the bar is at the end, so the result is
    * the next track's play length in milliseconds.
    */
   @Override
   public int getCurrentWatchTime(){
      Log.i("Log_PlayAudioActivity", "isWatchTimeFinish: " + this.isWatchTimeFinish);
      return !this.isWatchTimeFinish && !this.isPlayEnd() || !this.isSeekAtEnd()?(int)((long)(this.totalTime * 1000) - this.currentPosition):Integer.valueOf(this.audioListFragment.getNextAudio(this.audioDetail.getAudioId()).getAudioPlayLen()).intValue() * 1000;
   }

   /**
    * True within the last second: for a 300-second track, any position at or past 299000 ms.
    */
   private boolean isPlayEnd(){
      Log.i("Log_PlayAudioActivity", "mCurrentPosition: " + this.currentPosition + " time " + (this.totalTime - 1) * 1000);
      return this.currentPosition >= (long)((this.totalTime - 1) * 1000);
   }

   public boolean isShowParentDialog(){
      return this.parentDialog != null && this.parentDialog.isShowing();
   }

   /**
    * Called when the presenter connects. It records the state, seeds the position display when
    * continuing, restarts the timer, then runs the normal state handling and pushes the saved play
    * mode to the presenter.
    */
   @Override
   public void onConnect(PlaybackStateCompat playbackState){
      Log.i("Log_PlayAudioActivity", "onConnect: " + playbackState);
      this.isConnected = true;
      this.mPlaybackState = playbackState;
      // The position is taken only when continuing and the state is not an error, so a fresh start
      // keeps the zero display.
      if(this.mPlaybackState != null && this.isContinuePlay && this.mPlaybackState.getState() != PlaybackStateCompat.STATE_ERROR){
         this.currentPosition = this.mPlaybackState.getPosition();
         this.mAudioTimeStart.setText(DateUtils.formatElapsedTime(this.currentPosition / 1000L));
         this.mAudioSeekBar.setProgress((int)(this.currentPosition / 1000L));
      }

      // When continuing, the timer counts from the recorded position; otherwise it counts the full
      // track.
      if(this.isContinuePlay){
         Log.i("Log_PlayAudioActivity", "onConnect isContinuePlay keepWatchTime");
         this.keepWatchTimeFromRecord();
      }else{
         Log.i("Log_PlayAudioActivity", "onConnect no isContinuePlay keepWatchTime");
         this.keepWatchTime(0L);
      }

      this.onPlaybackStateChanged(playbackState);
      this.updatePlayModeState();
   }

   private void updatePlayModeState(){
      if(this.playMode == 0){
         ((PlayAudioContract.Presenter)this.presenter).setOrderRepeatMode();
      }else{
         ((PlayAudioContract.Presenter)this.presenter).setSingleRepeatMode();
      }

   }

   /**
    * Does nothing unless the sleep timer is counting. The remaining time is the track length in
    * milliseconds minus lastPosition: a 300-second track at 60000 ms restarts the count with
    * 240000.
    */
   private void keepWatchTime(long lastPosition){
      if(this.timeCounter.isCounting()){
         Log.i("Log_PlayAudioActivity", " totalTime = " + this.totalTime * 1000 + "  lastPosition = " + lastPosition);
         int remainTime = (int)((long)(this.totalTime * 1000) - lastPosition);
         this.timeCounter.restartCount(remainTime, true);
      }

   }

   /**
    * The recorded position plus one second is narrowed to int before use as a long, so a value
    * beyond the int range wraps.
    */
   private void keepWatchTimeFromRecord(){
      this.keepWatchTime((long)((int)(PlayRecordManager.getInstance().getLastPosition() + 1000L)));
   }

   public void changeKeepTime(){
      ((PlayAudioContract.Presenter)this.presenter).sendControllerCommand("change_time", null, null);
   }

   /**
    * Order matters: checkDownloadState sets isDownloaded, which updateCacheState reads, and
    * applyAudioDetail's seek bar reset reads the flags that updateCacheState sets.
    */
   @Override
   public void onMetadataChanged(AudioDetailBean audioDetail){
      Log.i("Log_PlayAudioActivity", "onMetadataChanged = " + audioDetail);
      this.audioDetail = audioDetail;
      this.checkDownloadState();
      this.updateCacheState();
      this.showNetDialog();
      this.applyAudioDetail(audioDetail);
      if(this.isConnected){
         Log.i("Log_PlayAudioActivity", " onMetadataChanged keepWatchTime");
         this.keepWatchTime(0L);
      }

   }

   /**
    * Net usage 2 or a cache entry for the id marks the track as cached; net usage 3 or a completed
    * download marks it as downloaded.
    */
   private void updateCacheState(){
      this.isCached = this.audioDetail.getNetUsage() == 2 || AudioCacheManager.findByAudioId(this.audioDetail.getAudioId()) != null;
      this.isDownload = this.audioDetail.getNetUsage() == 3 || this.isDownloaded;
      Log.i("Log_PlayAudioActivity", "isCache = " + this.isCached + " isDownload = " + this.isDownload);
   }

   /**
    * A track counts as downloaded only when a download record exists and its state value is 5.
    */
   private void checkDownloadState(){
      DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId("" + this.audioDetail.getAudioId());
      this.isDownloaded = downloadInfo != null && downloadInfo.getState().value() == 5?true:false;
      Log.i("Log_PlayAudioActivity", " checkIsDownload = " + this.isDownloaded);
   }

   /**
    * Builds the snapshot that the download helper and the download icon work from. Integer.valueOf
    * throws NumberFormatException if the play length string is not numeric.
    */
   private void initCommonAudioBean(AudioDetailBean audio){
      if(audio != null){
         this.commonAudioBean = new CommonAudioDownloadBean();
         this.commonAudioBean.setAudioAlbumId(audio.getAudioAlbumId());
         this.commonAudioBean.setAudioAlbumName(audio.getAudioAlbumName());
         this.commonAudioBean.setAudioId(audio.getAudioId());
         this.commonAudioBean.setAudioName(audio.getAudioName());
         this.commonAudioBean.setAudioImage(audio.getAudioImage());
         this.commonAudioBean.setSelected(false);
         this.commonAudioBean.setAudioContentUrl(audio.getAudioContentUrl());
         // The snapshot's download info is looked up by id now; onEventMainThread replaces it when
         // a matching download event arrives.
         this.commonAudioBean.setAudioPlayLen(Integer.valueOf(audio.getAudioPlayLen()).intValue());
         this.commonAudioBean.setDownloadInfo(DownloadManager.getInstance().getDownloadInfoByAudioId(String.valueOf(audio.getAudioId())));
         this.commonAudioBean.setAudioSecondName(audio.getAudioSecondName());
         this.commonAudioBean.setAudioUrlSourceType(audio.getAudioUrlSourceType());
         this.updateDownloadIcon(false);
      }

   }

   /**
    * For the three listed source types the subtitle and both dividers are hidden, and this method
    * never makes them visible again. The home column type shows the album name, and any other type
    * leaves the subtitle as it was.
    */
   private void updateTitle(AudioDetailBean audio){
      this.mSongNameTv.setText(audio.getAudioName());
      switch(audio.getAudioSourceType()){
      case "page_home_column":
         this.mAudioSingleTitleTv.setText(audio.getAudioAlbumName());
         break;
      case "page_download":
      case "page_recent":
      case "page_cache":
         this.mAudioSingleTitleTv.setVisibility(View.GONE);
         this.mDiverLeft.setVisibility(View.GONE);
         this.mDiverRight.setVisibility(View.GONE);
         break;
      default:
         break;
      }
   }

   /**
    * Without a content URL the word button is greyed and disabled, which matches the URL check in
    * clickAudioWord.
    */
   private void updateWordButton(AudioDetailBean audioDetail){
      if(TextUtils.isEmpty(audioDetail.getAudioContentUrl())){
         this.mAudioWordIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_word_grey));
         this.mAudioWordIv.setEnabled(false);
      }else{
         this.mAudioWordIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_word));
         this.mAudioWordIv.setEnabled(true);
      }

   }

   /**
    * Ignored until the presenter holds an audio detail. The switch sets isPlayPause and
    * isPlayFailed, which together pick the play button image at the end.
    */
   @Override
   public void onPlaybackStateChanged(PlaybackStateCompat playbackState){
      if(playbackState != null && ((PlayAudioContract.Presenter)this.presenter).getAudioDetail() != null){
         LogUtils.d("Log_PlayAudioActivity", " onPlaybackStateChanged = " + playbackState.getState());
         this.mPlaybackState = playbackState;
         boolean isPlayPause = false;
         this.isPlayFailed = false;
         switch(playbackState.getState()){
         case PlaybackStateCompat.STATE_NONE:
         case PlaybackStateCompat.STATE_STOPPED:
         case PlaybackStateCompat.STATE_PAUSED:
            // Both branches stop the progress task and pause the rotation. The first also
            // refreshes the position from the state when continuing, but only if the track is not
            // at its end, the timer has not finished and a play has already happened.
            if(!this.checkPositionReached(this.currentPosition, 1000) && !this.isWatchTimeFinish && !this.isFirstPlay){
               if(this.mPlaybackState != null && this.isContinuePlay && this.mPlaybackState.getState() != PlaybackStateCompat.STATE_ERROR){
                  this.currentPosition = this.mPlaybackState.getPosition();
                  this.mAudioTimeStart.setText(DateUtils.formatElapsedTime(this.currentPosition / 1000L));
                  this.mAudioSeekBar.setProgress((int)(this.currentPosition / 1000L));
               }

               Log.i("Log_PlayAudioActivity", "onPlaybackStateChanged: " + this.isPlayEnd());
               this.stopProgressTimer();
               this.pauseRoatateAnimation();
               isPlayPause = true;
               break;
            }

            this.stopProgressTimer();
            this.pauseRoatateAnimation();
            isPlayPause = true;
            break;
         // Reaching playback clears the timer flags and the stored seek position, ends auto-play
         // mode, and sends message 2 so a pending seek reaches the sleep timer.
         case PlaybackStateCompat.STATE_PLAYING:
            this.isFirstPlay = false;
            this.isWatchTimeFinish = false;
            this.isNeedJumpNext = false;
            this.playPosition = 0;
            this.isAutoPlay = false;
            this.resetAudioList();
            this.startProgressTimer();
            this.startRotateAnimation();
            this.messageHandler.sendEmptyMessage(2);
            isPlayPause = false;
            break;
         case PlaybackStateCompat.STATE_BUFFERING:
            this.isFirstPlay = false;
            this.stopProgressTimer();
            this.pauseRoatateAnimation();
            isPlayPause = false;
            break;
         // With a network, a toast is shown unless ClickGuard reports a fast click. Without a
         // network, the first error only arms isNetToastPending and a later error shows the
         // failure toast.
         case PlaybackStateCompat.STATE_ERROR:
            this.isPlayFailed = true;
            if(NetworkUtils.isNetworkAvailable(this.getApplicationContext())){
               if(!ClickGuard.isFastClick()){
                  ToastUtils.showToast(this, "");
               }
            }else if(this.isNetToastPending){
               ToastUtils.showToast(this, this.getString(R.string.audio_play_net_fail));
            }else{
               this.isNetToastPending = true;
            }

            this.stopProgressTimer();
            this.pauseRoatateAnimation();
            isPlayPause = false;
            break;
         default:
            isPlayPause = false;
            break;
         }

         // The play selector is shown only when neither paused nor failed, that is while playing,
         // buffering or in another unlisted state; otherwise the pause selector is shown.
         if(!isPlayPause && !this.isPlayFailed){
            this.mAudioControlPlayIv.setImageResource(R.drawable.audio_btn_play_selector);
         }else{
            this.mAudioControlPlayIv.setImageResource(R.drawable.audio_btn_pause_selector);
         }

      }
   }

   /**
    * position is in milliseconds and totalTime in seconds, so passing 1000 as unit compares both
    * in milliseconds.
    */
   private boolean checkPositionReached(long position, int unit){
      Log.i("Log_PlayAudioActivity", "mCurrentPosition = " + position + " length = " + this.totalTime * unit);
      return position >= (long)(this.totalTime * unit);
   }

   private void resetAudioList(){
      if(this.audioListFragment != null){
         this.audioListFragment.clearAudioFinished();
      }

   }

   @OnClick
   public void clickAudioBack(){
      PlaybackAnalytics.submitPlayPage(this, "");
      this.finish();
   }

   @OnClick
   public void clickAudioWord(){
      if(this.audioDetail != null && !TextUtils.isEmpty(this.audioDetail.getAudioContentUrl())){
         Bundle bundle = new Bundle();
         bundle.putString("title", this.getString(R.string.audio_content_web));
         bundle.putString("url", this.audioDetail.getAudioContentUrl());
         Intent intent = new Intent(this.context, WebViewActivity.class);
         intent.putExtras(bundle);
         this.startActivity(intent);
         PlaybackAnalytics.submitPlayPage(this, "");
      }

   }

   @OnClick
   public void clickAudioDownload(){
      // Without a network, a download can still proceed if a download record already exists. A
      // cached copy is handed to downloadFromCache instead of starting a network download.
      if(this.audioDetail != null){
         DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId("" + this.audioDetail.getAudioId());
         if(!NetworkUtils.isNetworkAvailable(this.context) && downloadInfo == null){
            ToastUtils.showToast(this.context, this.context.getResources().getString(com.ralbetec.jalnoren.core.service.R.string.common_no_net));
         }else if(this.commonAudioBean == null){
            Log.i("Log_PlayAudioActivity", "commonAudioDownloadBean is null, so return");
         }else{
            AudioCacheBean audioCacheBean = AudioCacheManager.findByAudioId(this.commonAudioBean.getAudioId());
            if(audioCacheBean != null){
               AudioDownloadHelper.downloadFromCache(this.commonAudioBean, audioCacheBean);
            }else{
               AudioDownloadHelper.download(this.context, this.commonAudioBean, new DownloadCallback(){
                  @Override
                  public void onDownloadStart(){
                     PlaybackAnalytics.submitPlayPage(PlayAudioActivity.this, "");
                     // The tip toast is shown only once per process, using the shared flag in
                     // AudioToastFlags; the mobile-network case gets the data-usage message.
                     if(!AudioToastFlags.hasShownFlowDownloadToast){
                        if(NetworkUtils.isMobileNetwork(PlayAudioActivity.this.context)){
                           ToastUtils.showTipToast(PlayAudioActivity.this.context, PlayAudioActivity.this.context.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                        }else{
                           ToastUtils.showTipToast(PlayAudioActivity.this.context, "");
                        }

                        AudioToastFlags.hasShownFlowDownloadToast = true;
                     }

                  }

                  @Override
                  public void onFlowDownload(){
                     ToastUtils.showTipToast(PlayAudioActivity.this.context, PlayAudioActivity.this.context.getString(com.ralbetec.jalnoren.core.service.R.string.common_flow_download_toast));
                     AudioToastFlags.hasShownFlowDownloadToast = true;
                  }
               }, "play");
            }

         }
      }
   }

   @OnClick
   public void clickCountTimer(){
      // The timer dialog is blocked while buffering, because the remaining time cannot be worked
      // out yet.
      if(this.mPlaybackState != null && this.mPlaybackState.getState() == PlaybackStateCompat.STATE_BUFFERING){
         ToastUtils.showNoticeToast(this, "音频正在缓冲中，请稍后设置定时");
      }else{
         this.timeCounter.showTimerDialog();
      }

   }

   /**
    * Advances to the next mode, applies it to the presenter, updates the icon and toast, then
    * saves the mode to timeCounter.
    */
   @OnClick
   public void clickControlMode(){
      this.playMode = this.nextPlayMode(this.playMode);
      switch(this.playMode){
      case 0:
         ((PlayAudioContract.Presenter)this.presenter).setOrderRepeatMode();
         this.mAudioControlModeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_order_mode));
         ToastUtils.showToast(this, this.getResources().getString(R.string.audio_order_play));
         PlaybackAnalytics.submitPlayPage(this, "");
         break;
      case 1:
         ((PlayAudioContract.Presenter)this.presenter).setSingleRepeatMode();
         this.mAudioControlModeIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_single_mode));
         ToastUtils.showToast(this, this.getResources().getString(R.string.audio_single_play));
         PlaybackAnalytics.submitPlayPage(this, "");
         break;
      default:
         break;
      }

      this.timeCounter.savePlayMode(this.playMode);
      Log.i("Log_PlayAudioActivity", "clickControlMode: " + this.playMode);
   }

   /**
    * Wraps around the modes: 0 becomes 1 and 1 becomes 0.
    */
   private int nextPlayMode(int playMode){
      return (playMode + 1) % this.playModes.length;
   }

   /**
    * The no-network toast does not stop the click. A tap within 300 ms of the previous one is
    * ignored. A null playback state is treated as STATE_NONE (0).
    */
   @OnClick
   public void clickControlPlay(){
      if(!this.isDownload && !this.isCached && !NetworkUtils.isNetworkAvailable(this.context)){
         ToastUtils.showToast(this.context, this.context.getResources().getString(com.ralbetec.jalnoren.core.service.R.string.common_no_net));
      }

      if(isFastClick()){
         Log.i("Log_PlayAudioActivity", "clickControlPlay isFastClick return");
      }else{
         if(this.isPendingListAction){
            ((PlayAudioContract.Presenter)this.presenter).skipToNext();
            this.isPendingListAction = false;
         }

         int state;
         if(((PlayAudioContract.Presenter)this.presenter).getPlaybackState() == null){
            state = 0;
         }else{
            state = ((PlayAudioContract.Presenter)this.presenter).getPlaybackState().getState();
         }

         // After a failure, the current track is replayed through playCurrent whatever the state.
         if(this.isPlayFailed){
            this.isPlayFailed = false;
            ((PlayAudioContract.Presenter)this.presenter).playCurrent();
         }else if(state != 2 && state != 1 && state != 0){
            if(state != 3 && state != 6 && state != 8){
               PlaybackAnalytics.submitPlayPage(this, "");
               this.playMedia();
            }else{
               PlaybackAnalytics.submitPlayPage(this, "");
               ((PlayAudioContract.Presenter)this.presenter).pause();
               if(this.timeCounter.isCounting()){
                  this.timeCounter.pauseCount((long)this.getCurrentWatchTime());
               }
            }
         }else{
            PlaybackAnalytics.submitPlayPage(this, "");
            this.playMedia();
         }

      }
   }

   /**
    * If the timer finished a local track and the seek bar is at its end, playback moves on
    * according to playMode. Otherwise it resumes, and after a timer stop it seeks back to the last
    * dragged position once, then clears it.
    */
   @Override
   public void playMedia(){
      Log.i("Log_PlayAudioActivity", " Play isNeedJumpNext = " + this.isNeedJumpNext);
      if(this.isNeedJumpNext && this.isSeekAtEnd()){
         if(this.playMode == 0){
            Log.i("Log_PlayAudioActivity", " Play playNext ");
            ((PlayAudioContract.Presenter)this.presenter).playNext();
         }else{
            Log.i("Log_PlayAudioActivity", " Play playMedia ");
            ((PlayAudioContract.Presenter)this.presenter).playFromDetail();
         }
      }else{
         Log.i("Log_PlayAudioActivity", " Play playMedia isWatchTimeFinish = " + this.isWatchTimeFinish + " position = " + this.playPosition);
         ((PlayAudioContract.Presenter)this.presenter).play();
         if(this.isWatchTimeFinish && this.playPosition != 0){
            ((PlayAudioContract.Presenter)this.presenter).seekTo(this.playPosition);
            this.playPosition = 0;
         }
      }

   }

   /**
    * percent is converted to seek bar seconds: for a 300-second track at 40 percent, secondary
    * progress becomes 120. Reaching 100 marks the track as cached for offline play.
    */
   @Override
   public void onCacheAvailable(int percent, String audioId){
      Log.i("Log_PlayAudioActivity", "onCacheAvailable = " + percent);
      if(String.valueOf(this.audioDetail.getAudioId()).equals(audioId)){
         if(this.mAudioSeekBar != null){
            this.mAudioSeekBar.setSecondaryProgress(this.totalTime * percent / 100);
         }

         if(percent == 100){
            this.isCached = true;
         }
      }

   }

   /**
    * Reads the bar, so it holds within the last second: on a 300-second track, progress 299 or 300
    * counts as the end.
    */
   private boolean isSeekAtEnd(){
      Log.i("Log_PlayAudioActivity", "getSeekbarProgress: " + this.mAudioSeekBar.getProgress() + " playlen = " + (this.totalTime - 1));
      return this.mAudioSeekBar.getProgress() >= this.totalTime - 1;
   }

   /**
    * A null state counts as STATE_NONE. None, stopped, paused, error, playing, buffering and
    * connecting all skip to the previous track; only the fast-forward and rewind states do
    * nothing.
    */
   @OnClick
   public void clickControlPre(){
      if(this.isPendingListAction && this.audioListFragment != null){
         this.audioListFragment.playPrevious();
         this.isPendingListAction = false;
      }

      int state;
      if(((PlayAudioContract.Presenter)this.presenter).getPlaybackState() == null){
         state = 0;
      }else{
         state = ((PlayAudioContract.Presenter)this.presenter).getPlaybackState().getState();
      }

      if(state == 2 || state == 1 || state == 0 || state == 7){
         PlaybackAnalytics.submitPlayPage(this, "");
         ((PlayAudioContract.Presenter)this.presenter).skipToPrevious();
      }else if(state == 3 || state == 6 || state == 8){
         PlaybackAnalytics.submitPlayPage(this, "");
         ((PlayAudioContract.Presenter)this.presenter).skipToPrevious();
      }

   }

   /**
    * Same state handling as clickControlPre, but it skips to the next track.
    */
   @OnClick
   public void clickControlNext(){
      if(this.isPendingListAction && this.audioListFragment != null){
         this.audioListFragment.playNext();
         this.isPendingListAction = false;
      }

      int state;
      if(((PlayAudioContract.Presenter)this.presenter).getPlaybackState() == null){
         state = 0;
      }else{
         state = ((PlayAudioContract.Presenter)this.presenter).getPlaybackState().getState();
      }

      if(state == 2 || state == 1 || state == 0 || state == 7){
         PlaybackAnalytics.submitPlayPage(this, "");
         ((PlayAudioContract.Presenter)this.presenter).skipToNext();
      }else if(state == 3 || state == 6 || state == 8){
         PlaybackAnalytics.submitPlayPage(this, "");
         ((PlayAudioContract.Presenter)this.presenter).skipToNext();
      }

   }

   /**
    * Shows the list layout and highlights the current track, when it is known.
    */
   @OnClick
   public void clickControlList(){
      Log.i("Log_PlayAudioActivity", "clickControlList: ");
      PlaybackAnalytics.submitPlayPage(this, "");
      this.mAudioListLayout.setVisibility(View.VISIBLE);
      if(this.audioListFragment != null && this.audioDetail != null){
         this.audioListFragment.highlightPosition(this.audioDetail.getAudioId());
      }

   }

   @Override
   public void hideAudioListFragment(){
      if(this.mAudioListLayout != null){
         this.mAudioListLayout.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * The timer ended: shows the pause image and stops the progress task and rotation. The
    * presenter is not called here.
    */
   @Override
   public void onWatchTimeFinish(){
      Log.i("Log_PlayAudioActivity", " count timer end ");
      this.isWatchTimeFinish = true;
      if(this.mAudioControlPlayIv != null){
         this.mAudioControlPlayIv.setImageResource(R.drawable.replaceable_drawable_audio_pause);
      }

      this.stopProgressTimer();
      this.stopRotateAnimation();
   }

   /**
    * Also sets isNeedJumpNext and resets the counter, so the next play press moves on instead of
    * resuming.
    */
   @Override
   public void onLocalWatchTimeFinish(){
      Log.i("Log_PlayAudioActivity", " count time play local media end ");
      this.isWatchTimeFinish = true;
      this.isNeedJumpNext = true;
      this.playPosition = 0;
      this.timeCounter.resetCount();
      if(this.mAudioControlPlayIv != null){
         this.mAudioControlPlayIv.setImageResource(R.drawable.replaceable_drawable_audio_pause);
      }

      this.stopProgressTimer();
      this.stopRotateAnimation();
   }

   /**
    * The cast throws ClassCastException if the buffering image's drawable is not an
    * AnimationDrawable.
    */
   @Override
   public void showLoading(){
      if(this.mLoadingLayout != null){
         ((AnimationDrawable)this.mLoaingView.getDrawable()).start();
         this.mLoadingLayout.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void showAudioColumnInfo(){
      if(this.mLoadingLayout != null){
         ((AnimationDrawable)this.mLoaingView.getDrawable()).stop();
         this.mLoadingLayout.setVisibility(View.GONE);
      }

   }

   /**
    * Advances only when the timer or the track has ended and the seek bar is at its end. Order
    * mode plays the next track and single mode restarts the current one. The return value repeats
    * the same test, telling the caller whether it advanced.
    */
   @Override
   public boolean jumpNext(){
      Log.i("Log_PlayAudioActivity", "jumpNext: isWatchTimeFinish = " + this.isWatchTimeFinish + " isPlayEnd = " + this.isPlayEnd());
      if((this.isWatchTimeFinish || this.isPlayEnd()) && this.isSeekAtEnd()){
         if(this.playMode == 0){
            ((PlayAudioContract.Presenter)this.presenter).playNext();
         }else{
            ((PlayAudioContract.Presenter)this.presenter).playFromDetail();
         }
      }

      return (this.isWatchTimeFinish || this.isPlayEnd()) && this.isSeekAtEnd();
   }

   public boolean isPlaying(){
      return this.mPlaybackState != null && this.mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING;
   }

   @Override
   public boolean isPause(){
      Log.i("Log_PlayAudioActivity", "isPause = " + (this.mPlaybackState != null ? this.mPlaybackState.getState() : null));
      // A null state counts as not paused.
      return this.mPlaybackState != null && (this.mPlaybackState.getState() == PlaybackStateCompat.STATE_PAUSED || this.mPlaybackState.getState() == PlaybackStateCompat.STATE_STOPPED || this.mPlaybackState.getState() == PlaybackStateCompat.STATE_NONE);
   }

   @Override
   public boolean isShowVirtualBar(){
      return this.isVirtualBarShowing;
   }

   /**
    * Cancels any running task first, so at most one task is active. The first tick comes after 300
    * ms and then one every 1000 ms.
    */
   private void startProgressTimer(){
      this.stopProgressTimer();
      if(!this.scheduler.isShutdown()){
         this.progressTask = this.scheduler.scheduleAtFixedRate(new Runnable(){
            @Override
            public void run(){
               PlayAudioActivity.this.handler.post(PlayAudioActivity.this.progressRunnable);
               PlayAudioActivity.this.isProgressUpdating = true;
            }
         }, 300L, 1000L, TimeUnit.MILLISECONDS);
      }

   }

   /**
    * cancel(false) lets a tick that is already running finish; clearing the flag makes any
    * runnable it already posted a no-op.
    */
   private void stopProgressTimer(){
      this.isProgressUpdating = false;
      if(this.progressTask != null){
         this.progressTask.cancel(false);
      }

   }

   /**
    * While playing, the position is extrapolated from the last state update. For example, a
    * position of 10000 ms updated 2500 ms ago at speed 1.0 gives 12500 ms, shown as 12 seconds.
    * The display is capped at totalTime.
    */
   private void updateProgress(){
      if(this.mPlaybackState != null && this.isProgressUpdating){
         this.currentPosition = this.mPlaybackState.getPosition();
         if(this.mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING){
            // extrapolate the position from the last update while playing
            long timeDelta = SystemClock.elapsedRealtime() - this.mPlaybackState.getLastPositionUpdateTime();
            this.currentPosition = (long)((float)this.currentPosition + (float)((int)timeDelta) * this.mPlaybackState.getPlaybackSpeed());
            if(this.mAudioTimeStart != null){
               if((int)(this.currentPosition / 1000L) >= this.totalTime){
                  this.mAudioTimeStart.setText(DateUtils.formatElapsedTime((long)this.totalTime));
                  this.mAudioSeekBar.setProgress(this.totalTime);
               }else{
                  this.mAudioTimeStart.setText(DateUtils.formatElapsedTime((long)((int)(this.currentPosition / 1000L))));
                  this.mAudioSeekBar.setProgress((int)(this.currentPosition / 1000L));
               }
            }
         }
      }

   }

   /**
    * Animates from rotationAngle - 360 to rotationAngle, one turn every 8 seconds with no end. A
    * pause at 90 degrees therefore resumes from -270 to 90, with no visible jump.
    */
   private void startRotateAnimation(){
      if(this.rotateAnimator == null){
         this.rotateAnimator = ObjectAnimator.ofFloat(this.mRoundImg, "Rotation", new float[]{this.rotationAngle - 360.0F, this.rotationAngle});
         this.rotateAnimator.setDuration(8000L);
         this.rotateAnimator.setInterpolator(new LinearInterpolator());
         this.rotateAnimator.setRepeatCount(-1);
         this.rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation){
               // Keeps the last drawn angle, so pauseRoatateAnimation can drop the animator
               // without losing the position.
               PlayAudioActivity.this.rotationAngle = ((Float)animation.getAnimatedValue()).floatValue();
            }
         });
      }

      this.rotateAnimator.start();
   }

   /**
    * Ends the animation and resets the angle to 0, so the next start begins from the upright
    * cover.
    */
   public void stopRotateAnimation(){
      if(this.rotateAnimator != null && this.mRoundImg != null){
         this.rotateAnimator.end();
         this.rotateAnimator.addUpdateListener(null);
         this.rotateAnimator = null;
         this.mRoundImg.clearAnimation();
         this.rotationAngle = 0.0F;
      }

   }

   /**
    * Unlike stopRotateAnimation, this keeps rotationAngle, so the next startRotateAnimation
    * continues from the current angle.
    */
   public void pauseRoatateAnimation(){
      if(this.rotateAnimator != null && this.mRoundImg != null){
         this.rotateAnimator.cancel();
         this.rotateAnimator = null;
         this.mRoundImg.clearAnimation();
      }

   }

   /**
    * The download snapshot is built before the views are refreshed. Integer.parseInt throws
    * NumberFormatException on a non-numeric play length; totalTime set here sizes the seek bar in
    * resetSeekBar.
    */
   private void applyAudioDetail(AudioDetailBean audio){
      this.initCommonAudioBean(audio);
      Glide.with(this.context).load(audio.getAudioImage()).apply(this.glideOptions).into(this.mRoundImg);
      this.totalTime = Integer.parseInt(audio.getAudioPlayLen());
      this.updateTitle(audio);
      int audioTime = Integer.parseInt(audio.getAudioPlayLen());
      this.mAudioTimeStart.setText(R.string.audio_play_time_format);
      this.mAudioTimeEnd.setText(DateUtils.formatElapsedTime((long)audioTime));
      this.resetSeekBar();
      this.updateWordButton(audio);
   }

   /**
    * The seek bar max is the length in seconds. A cached or downloaded track shows the whole track
    * as buffered, and any other track starts from zero buffered.
    */
   private void resetSeekBar(){
      this.mAudioSeekBar.setProgress(0);
      this.mAudioSeekBar.setMax(this.totalTime);
      if(!this.isCached && !this.isDownload){
         this.mAudioSeekBar.setSecondaryProgress(0);
      }else{
         this.mAudioSeekBar.setSecondaryProgress(this.totalTime);
      }

   }

   /**
    * Runs on the main thread. It reacts only to audio downloads whose id matches the current
    * track.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onEventMainThread(DownloadRequest request){
      if(this.commonAudioBean != null && request.info != null && request.info.getType() == DownloadInfo.Type.AUDIO && request.info.getAudioId().equals(String.valueOf(this.commonAudioBean.getAudioId()))){
         this.commonAudioBean.setDownloadInfo(request.info);
         this.updateDownloadIcon(true);
      }

   }

   /**
    * Refreshes the snapshot's download state first. isUpdated is true only for event-driven calls,
    * so the success toast never fires on the initial icon setup.
    */
   private void updateDownloadIcon(boolean isUpdated){
      if(this.mAudioDownloadIv != null && this.commonAudioBean != null){
         AudioDownloadHelper.refreshDownloadState(this.commonAudioBean, true);
         switch(this.commonAudioBean.getDownloadState()){
         case 0:
         case 4:
            this.isDownloadAnimating = false;
            this.mAudioDownloadIv.setImageResource(R.drawable.replaceable_drawable_audio_download);
            break;
         case 1:
         case 2:
            // The animated drawable is set once, so repeated progress events do not restart it.
            if(!this.isDownloadAnimating){
               this.mAudioDownloadIv.setImageResource(R.drawable.replaceable_drawable_audio_downloading_ani);
               this.isDownloadAnimating = true;
            }
            break;
         case 3:
            this.isDownloadAnimating = false;
            this.mAudioDownloadIv.setImageResource(R.drawable.replaceable_drawable_audio_downloading);
            break;
         case 5:
            if(isUpdated && !AudioToastFlags.hasShownDownloadSuccessToast){
               AudioToastFlags.hasShownDownloadSuccessToast = true;
               ToastUtils.showTipToast(this.context, "");
            }

            this.isDownloadAnimating = false;
            this.mAudioDownloadIv.setImageResource(R.drawable.replaceable_drawable_audio_downloaded);
            // This analytics event is recorded on every call that finds state 5, including the
            // initial setup.
            AnalyticsTracker.getInstance().recordEvent(this.context, AudioAnalytics.getString(R.string.audio_analyse_download_success), "audio_download", this.commonAudioBean.getAudioId() + "_" + this.commonAudioBean.getAudioName());
            break;
         default:
            break;
         }

      }

   }

   /**
    * Any unknown mode falls back to the order-mode icon, as for mode 0.
    */
   private Drawable getModeDrawable(int mode){
      switch(mode){
      case 0:
         return ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_order_mode);
      case 1:
         return ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_single_mode);
      default:
         return ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_audio_order_mode);
      }
   }

   /**
    * The receiver and its callbacks are created once and then registered again on each onResume.
    */
   private void registerNetworkReceiver(){
      if(this.networkReceiver == null){
         this.networkReceiver = new NetworkChangedReceiver(new NetworkChangeCallback(){
            @Override
            public void onConnectWifi(){
               PlayAudioActivity.this.isConnectedMobile = false;
               PlayAudioActivity.this.netChangeState = 1;
               PlayAudioActivity.this.isNetToastPending = true;
            }

            @Override
            public void onConnectMobile(){
               Log.i("Log_PlayAudioActivity", " connectMobile ");
               PlayAudioActivity.this.isConnectedMobile = true;
               PlayAudioActivity.this.showNetDialog();
               PlayAudioActivity.this.netChangeState = 1;
               PlayAudioActivity.this.isNetToastPending = true;
            }

            @Override
            public void onNetworkRecovered(){
               PlayAudioActivity.this.isConnectedMobile = false;
               PlayAudioActivity.this.netChangeState = 1;
               PlayAudioActivity.this.isNetToastPending = true;
               PlayAudioActivity.this.schedulePlayAfterNetwork();
            }

            @Override
            public void onDisconnect(){
               PlayAudioActivity.this.isConnectedMobile = false;
               if(PlayAudioActivity.this.audioDetail != null){
                  DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId("" + PlayAudioActivity.this.audioDetail.getAudioId());
                  boolean isDownloadedComplete = downloadInfo != null && downloadInfo.getState().value() == 5?true:false;
                  if(!isDownloadedComplete && !PlayAudioActivity.this.isCached && PlayAudioActivity.this.presenter != null){
                     Log.i("Log_PlayAudioActivity", "disConnectNet set seekbar enable false");
                  }

                  // Shows the failure toast when no network is available and either a connect was
                  // seen before this disconnect or the track has neither a completed download nor
                  // a cache.
                  if(!NetworkUtils.isNetworkAvailable(PlayAudioActivity.this) && (PlayAudioActivity.this.netChangeState != 0 || !isDownloadedComplete && !PlayAudioActivity.this.isCached)){
                     ToastUtils.showToast(PlayAudioActivity.this, PlayAudioActivity.this.getString(R.string.audio_play_net_fail));
                  }
               }

               PlayAudioActivity.this.netChangeState = 0;
               PlayAudioActivity.this.isNetToastPending = true;
            }
         });
      }

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
      this.registerReceiver(this.networkReceiver, intentFilter);
   }

   /**
    * Only for a fresh, not-yet-started play. The 1-second delay runs on a main-thread Handler, and
    * isAutoPlay is checked again at run time in case playback began meanwhile.
    */
   private void schedulePlayAfterNetwork(){
      if(this.isAutoPlay && !this.isContinuePlay){
         (new Handler()).postDelayed(new Runnable(){
            @Override
            public void run(){
               if(PlayAudioActivity.this.isAutoPlay && PlayAudioActivity.this.presenter != null){
                  ((PlayAudioContract.Presenter)PlayAudioActivity.this.presenter).playCurrent();
               }

            }
         }, 1000L);
      }

   }

   private void showNetDialog(){
      // Prompts only on mobile data, when mobile play is not allowed and the tip has not been
      // closed in settings.
      if(this.audioDetail != null && this.isConnectedMobile && !SettingManager.getInstance().isMobilePlayAllowed() && !SettingManager.getInstance().isMobileNetTipClosed()){
         DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoByAudioId("" + this.audioDetail.getAudioId());
         boolean isDownloadedComplete = downloadInfo != null && downloadInfo.getState().value() == 5?true:false;
         // A track that is cached, or both downloaded and completed, plays without the prompt.
         // Otherwise playback is paused before the dialog is shown.
         if((!this.isDownloaded || !isDownloadedComplete) && this.presenter != null && !this.isShowParentDialog() && !this.isCached){
            ((PlayAudioContract.Presenter)this.presenter).pause();
            // The dialog is created once and reused. Confirming allows mobile play, notifies the
            // service and resumes playback; exiting closes the screen.
            if(this.parentDialog == null){
               this.parentDialog = new ConfirmDialog(this, new ConfirmDialogListener(){
                  @Override
                  public void onConfirm(){
                     SettingManager.getInstance().setMobilePlayAllowed(true);
                     MusicServiceCommands.sendCheckPassNet(PlayAudioActivity.this.context);
                     if(PlayAudioActivity.this.presenter != null){
                        ((PlayAudioContract.Presenter)PlayAudioActivity.this.presenter).play();
                     }

                  }

                  @Override
                  public void onShow(){
                  }

                  @Override
                  public void onDismiss(){
                  }

                  @Override
                  public void onExit(){
                     PlayAudioActivity.this.finish();
                  }
               }, true, "", "");
            }

            // Showing a dialog on a finishing or destroyed activity fails, so the show is skipped
            // in that case.
            try{
               if(!this.isFinishing() && !this.isDestroyed()){
                  this.parentDialog.show();
               }
            }catch(Exception e){
               e.printStackTrace();
            }
         }

      }
   }

   /**
    * The watcher is created once; its watch is started here and stopped in onPause.
    */
   private void registerHomeListener(){
      if(this.homeKeyListener == null){
         this.homeKeyListener = new HomeKeyListener(this);
         this.homeKeyListener.setCallback(new HomeKeyListener.HomeKeyCallback(){
            @Override
            public void onRecentApps(){
               Log.d("Log_PlayAudioActivity", "recent");
               PlaybackAnalytics.submitPlayPage(PlayAudioActivity.this, "");
            }

            @Override
            public void onLongHome(){
               Log.d("Log_PlayAudioActivity", "longHome");
            }

            @Override
            public void onHome(){
               Log.d("Log_PlayAudioActivity", "home");
               PlaybackAnalytics.submitPlayPage(PlayAudioActivity.this, "");
            }
         });
      }

      this.homeKeyListener.startWatch();
   }

   @Override
   public void onBackPressed(){
      super.onBackPressed();
      PlaybackAnalytics.submitPlayPage(this, "");
   }

   /**
    * Returns true for a call within 300 ms of the previous one. Because every call updates
    * lastClickTime, a steady run of taps each 200 ms apart are all rejected after the first. The
    * time is static, so it is shared by all instances.
    */
   public static boolean isFastClick(){
      long time = System.currentTimeMillis();
      boolean flag = time - lastClickTime < 300L;
      lastClickTime = time;
      return flag;
   }

   /**
    * The content view's height equals the screen height minus the bar height only while the bar is
    * shown. isVirtualBarSpaced makes each transition reach timeCounter once.
    */
   private void setupLayoutListener(){
      this.findViewById(android.R.id.content).addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
         @Override
         public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
            int virtualBarHeight = ScreenUtil.getVirtualBarHeight(PlayAudioActivity.this);
            // the content height shrinks by the virtual bar height while the bar is shown
            if(ScreenUtil.getScreenHeight(PlayAudioActivity.this) - virtualBarHeight == v.getHeight()){
               PlayAudioActivity.this.isVirtualBarShowing = true;
               if(!PlayAudioActivity.this.isVirtualBarSpaced){
                  PlayAudioActivity.this.isVirtualBarSpaced = true;
                  PlayAudioActivity.this.timeCounter.onVirtualBarShow(virtualBarHeight);
               }
            }else{
               PlayAudioActivity.this.isVirtualBarShowing = false;
               if(PlayAudioActivity.this.isVirtualBarSpaced){
                  PlayAudioActivity.this.isVirtualBarSpaced = false;
                  PlayAudioActivity.this.timeCounter.onVirtualBarHide(0);
               }
            }

         }
      });
   }

   // what 1 marks a pending seek, what 2 applies it once playback has started
   static class ActivityMessageHandler extends Handler {
      /**
       * A weak reference, so messages still queued do not keep a finished activity in memory; a
       * cleared reference makes handleMessage do nothing.
       */
      WeakReference<PlayAudioActivity> activityRef;

      private ActivityMessageHandler(PlayAudioActivity activity){
         this.activityRef = new WeakReference<>(activity);
      }

      @Override
      public void handleMessage(Message msg){
         super.handleMessage(msg);
         PlayAudioActivity activity = this.activityRef.get();
         if(activity != null){
            switch(msg.what){
            case 1:
               activity.pendingSeek = true;
               break;
            case 2:
               if(activity.pendingSeek){
                  // seekProgress is in milliseconds, which is the position keepWatchTime expects.
                  activity.keepWatchTime((long)activity.seekProgress);
                  activity.pendingSeek = false;
               }
               break;
            default:
               break;
            }
         }

      }
   }

   /**
    * Seek bar progress is in seconds. Only user drags update seekProgress, but the start label
    * follows every progress change, including those set by updateProgress.
    */
   private class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
         if(progress >= 0){
            if(fromUser){
               PlayAudioActivity.this.seekProgress = progress * 1000;
            }

            PlayAudioActivity.this.mAudioTimeStart.setText(DateUtils.formatElapsedTime((long)progress));
         }

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar){
         Log.i("Log_PlayAudioActivity", "onStartTrackingTouch");
      }

      /**
       * The seek happens only when the drag ends, and the position is kept in playPosition so
       * playMedia can restore it after a timer stop.
       */
      @Override
      public void onStopTrackingTouch(SeekBar seekBar){
         Log.i("Log_PlayAudioActivity", "onStopTrackingTouch");
         PlaybackAnalytics.submitPlayPage(PlayAudioActivity.this, "");
         ((PlayAudioContract.Presenter)PlayAudioActivity.this.presenter).seekTo(PlayAudioActivity.this.seekProgress);
         PlayAudioActivity.this.playPosition = PlayAudioActivity.this.seekProgress;
      }
   }
}
