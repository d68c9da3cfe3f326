/*
 * Plays the video named by the "videoUrl" intent extra in a full-screen VideoView. initData shows
 * a loading animation, hands loadVideoUrl to ThreadPoolManager and registers a connectivity
 * receiver. loadVideoUrl obtains playUrl through parseClient and posts back to the UI thread.
 * There it builds the player at once, or first asks through MobileDataDialog when on a mobile
 * network. seekPosition and wasPaused are written by onPause and onlyMobile and read by the
 * prepared listener, which restores position and play or pause state. Errors, completion, back and
 * cancel all finish the activity.
 */
package com.ralbetec.jalnoren.recommendapp.detail.video;

import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.b.a.a.a.a.a;
import com.b.a.a.a.a.b;
import com.b.a.a.a.a.d;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.util.ToastUtil;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.listener.MobileDataListener;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.MobileDataDialog;

import java.lang.reflect.Field;
import java.util.Map;

public class DetailVideoActivity extends BaseActivity {
    @BindView(R.id.ll_video_player_loading)
    LinearLayout ll_video_player_loading;
    @BindView(R.id.iv_video_player_loading)
    ImageView iv_video_player_loading;
    @BindView(R.id.video_view)
    VideoView videoView;
    /**
     * Read in initData; the intent must carry extras, or getExtras() returns null and that line
     * throws.
     */
    private String videoUrl;
    // 视频解析client
    private d parseClient;
    /**
     * Written in loadVideoUrl before the UI-thread post, then read in initVideoPlayer and
     * onlyMobile.
     */
    private String playUrl;
    private MediaController mediaController;
    /**
     * Becomes true on the first preparation; onlyMobile does nothing until then.
     */
    private boolean prepared;
    /**
     * Playback position in milliseconds, saved by onPause and onlyMobile and sought on the next
     * preparation; it starts at 0, so the first play starts from the beginning.
     */
    private int seekPosition;
    private ImageButton pauseButton;
    /**
     * True when playback was not running at the last save; the prepared listener then leaves the
     * video paused and shows btnResume.
     */
    private boolean wasPaused;
    private Runnable loadRunnable;
    private NetworkConnectChangedReceiver networkReceiver;
    /**
     * Set in onResume so onPause can measure the seconds spent in the foreground.
     */
    private long resumeTime;
    @BindView(R.id.btn_resume)
    ImageButton btnResume;
    private AnimationDrawable loadingAnimation;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // No toolbar is shown; the page is only the video and its overlay buttons.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        videoUrl = getIntent().getExtras().getString("videoUrl");
        loadingAnimation = ((AnimationDrawable) iv_video_player_loading.getDrawable());
        ll_video_player_loading.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        loadRunnable = new Runnable() {
            @Override
            public void run() {
                loadVideoUrl();
            }
        };
        // loadVideoUrl does its work off the UI thread and routes all view changes through
        // runOnUiThread; onDestroy removes this task if it is still pending.
        ThreadPoolManager.execute(loadRunnable);

        networkReceiver = new NetworkConnectChangedReceiver(this);
        IntentFilter connectivityChangedIntentFilter = new IntentFilter();
        connectivityChangedIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroy. The receiver calls onlyMobile when only
        // mobile data is connected and noNet when nothing is connected.
        registerReceiver(networkReceiver, connectivityChangedIntentFilter);
    }

    @Override
    protected void initListener() {

    }


    /**
     * Must run on the UI thread. A null or empty playUrl shows a toast and finishes before any
     * player state is created.
     */
    private void initVideoPlayer() {
        if (Helper.isNull(playUrl) || Helper.isEmpty(playUrl)) {
            ToastUtil.showToast(AppApplication.getInstance(), "视频无法播放");
            finish();
            return;
        }
        mediaController = new MediaController(this);

        videoView.setVideoURI(Uri.parse(playUrl));
        videoView.setMediaController(mediaController);
        mediaController.setMediaPlayer(videoView);

        mediaController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The controller's pause button may be fetched again on each touch, so its touch
                // listener is attached after the controls have been created.
                setPauseButtonListener();
                return false;
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.showToast(AppApplication.getInstance(), "视频无法播放");
                finish();
                // Returning true marks the error handled, so VideoView shows no error dialog of
                // its own; the activity closes instead.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        boolean ret = false;
                        // Only the first-frame rendering event hides the loading overlay and is
                        // reported as handled; all other info events return false.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            ll_video_player_loading.setVisibility(View.GONE);
                            ret = true;
                        }
                        return ret;
                    }
                });
                prepared = true;
                setPauseButtonListener();
                // Restores state after onPause or onlyMobile. Example: paused at 42000 ms, then
                // returning: the player seeks to 42000, the resume button shows and playback
                // waits; had it been playing, it seeks and starts.
                if (wasPaused) {
                    btnResume.setVisibility(View.VISIBLE);
                    videoView.seekTo(seekPosition);
                    ll_video_player_loading.setVisibility(View.GONE);
                } else {
                    btnResume.setVisibility(View.GONE);
                    videoView.seekTo(seekPosition);
                    videoView.start();
                }
            }
        });
    }

    /**
     * Reads MediaController's private mPauseButton by reflection. If that fails, the exception is
     * printed and btnResume is simply not synced with the pause button.
     */
    private void setPauseButtonListener() {
        try {
            Field field = Class.forName("android.widget.MediaController").getDeclaredField("mPauseButton");
            field.setAccessible(true);
            pauseButton = (ImageButton) field.get(mediaController);

            pauseButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Checked before the controller acts on the touch: playing now means this
                    // touch pauses, so btnResume is shown; otherwise it is hidden.
                    if (videoView.isPlaying())
                        btnResume.setVisibility(View.VISIBLE);
                    else
                        btnResume.setVisibility(View.GONE);
                    // Returning false lets the controller still handle the touch and toggle
                    // playback.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whole seconds since onResume; only values from 1 to 21599 (under 6 * 3600) are recorded.
        // Example: resumed 90 s ago logs 90.
        long playDuration = (System.currentTimeMillis() - resumeTime) / 1000;
        if (playDuration > 0 && playDuration < 6 * 3600) {
            AppHelper.recordEvent(this, "B022", "app video-time", "", (int) playDuration);
        }
        // Saved so the prepared listener can return to this position.
        seekPosition = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            wasPaused = false;
        } else {
            wasPaused = true;
        }
    }

    /**
     * Runs on the ThreadPoolManager thread. parseClient is created once, on the first call. Only
     * when parseClient.a().c() returns true is anything fetched; otherwise the method ends with
     * the loading overlay still shown.
     */
    private void loadVideoUrl() {
        if (parseClient == null) {
            // 初始化视频解析client
            parseClient = new d("YOUR_APP_KEY", "YOUR_APP_SECRET", null);
        }
        try {
            // 判断服务可用性
            if (parseClient.a().c()) {
                final Map<String, Object> videoResults = parseClient.a(videoUrl, a.MOBILE_MP4_SMOOTH);
                final b returnCodeInfo = (b) videoResults.get("return_code");
                if (returnCodeInfo != null && returnCodeInfo.c()) {
                    // The result map must hold url → mp4 → a map keyed by strings. Entry "2" is
                    // preferred and entry "1" is used when "2" is empty; a missing map throws and
                    // lands in the catch below.
                    Map urlMap = (Map) ((Map) videoResults.get("url")).get("mp4");
                    String playUrlTemp = (String) urlMap.get("2");
                    if (Helper.isEmpty(playUrlTemp))
                        playUrlTemp = (String) urlMap.get("1");
                    // 下载解析地址
                    playUrl = parseClient.a(playUrlTemp);
                    // On a mobile network the user is asked before the player is created.
                    if (!AppHelper.isMobileNetwork(this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initVideoPlayer();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Continue builds the player; cancel closes the activity without
                                // playing.
                                new MobileDataDialog(DetailVideoActivity.this, new MobileDataListener() {
                                    @Override
                                    public void onContinue() {
                                        initVideoPlayer();
                                    }

                                    @Override
                                    public void onCancel() {
                                        finish();
                                    }
                                },true,false,false,"输入答案，继续播放","<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Helper.isNotNull(returnCodeInfo)) {
                                switch (returnCodeInfo.b()) {
                                    case "C00001":
                                        break;
                                    case "C00002":
                                        break;
                                    case "C00003":
                                        break;
                                    case "C00005":
                                        break;
                                    case "C00006":
                                        break;
                                    case "C00007":
                                        break;
                                    case "C00008":
                                        break;
                                    case "C00009":
                                        break;
                                    case "C000010":
                                        break;
                                    case "Q00001":
                                        break;
                                    case "A00003":
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure, including casts or missing map entries above, ends in a toast and
            // finish on the UI thread.
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(AppApplication.getInstance(), "视频无法播放");
                    finish();
                }
            });
        }
    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        super.onBackKey(keyCode, event);
        // Back always closes the activity after the base handling.
        finish();
    }

    @OnClick(R.id.btn_resume)
    public void doResume() {
        // Ignored until initVideoPlayer has built the controller; otherwise it hides the button
        // and the controls and resumes playback.
        if (mediaController != null) {
            btnResume.setVisibility(View.GONE);
            videoView.start();
            mediaController.hide();
        }
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initData: drops the load task if it has not started and unregisters the
        // receiver registered there.
        ThreadPoolManager.remove(loadRunnable);
        unregisterReceiver(networkReceiver);
    }

    /**
     * Called by the receiver on each switch to mobile-only data, but only after the video has been
     * prepared once. It saves position and play state, then stops playback and asks the user.
     */
    public void onlyMobile() {
        if (prepared) {
            seekPosition = videoView.getCurrentPosition();
            if (videoView.isPlaying()) {
                wasPaused = false;
            } else {
                wasPaused = true;
            }
            // stopPlayback releases the player, so continuing must set the URI again. The prepared
            // listener then seeks to seekPosition and restores play or pause from wasPaused.
            videoView.stopPlayback();
            new MobileDataDialog(this, new MobileDataListener() {
                @Override
                public void onContinue() {
                    ll_video_player_loading.setVisibility(View.VISIBLE);
                    loadingAnimation.start();
                    videoView.setVideoURI(Uri.parse(playUrl));
                    videoView.seekTo(seekPosition);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            },true,false,false,"输入答案，继续播放","<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>").show();
        }
    }

    public void noNet() {
        // Shows a toast only; playback is left as it is.
        if (!NetworkHelper.isNetworkAvailable(this)) {
            ToastUtil.showToast(this, "网络未连接，请检查网络设置");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the interval that onPause logs.
        resumeTime = System.currentTimeMillis();
    }
}
