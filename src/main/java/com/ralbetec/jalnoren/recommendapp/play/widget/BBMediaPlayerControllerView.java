/*
 * A playback control overlay that inflates the controller layout, wires its buttons, seek bar and
 * lock controls, and turns user input into calls on the inherited player and on a
 * PlayControllerListener callback. It uses state inherited from its base class: player, handler,
 * isDragging, and the show, showWithTimeout, isShowing and onHidden helpers. Progress flows from
 * the player through refreshProgress and applyProgress into the seek bar and time labels, while
 * seek-bar drags flow back through seekTo. The static PlayActivity.isLock flag, set by the lock
 * buttons, decides in updateLockView whether the control row or the lock panel is visible.
 */
package com.ralbetec.jalnoren.recommendapp.play.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.play.listener.PlayControllerListener;
import com.ralbetec.jalnoren.recommendapp.play.ui.PlayActivity;
import com.ralbetec.jalnoren.recommendapp.play.util.TimeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("NewApi")
public class BBMediaPlayerControllerView extends BBMediaPlayerBaseControllerView {

    /**
     * These five buttons get both the key listener and the click listener in bindListeners.
     */
    private ImageView prevVideoButton, playButton, nextVideoButton, replayButton, playlistButton;
    private TextView currentTimeText, totalTimeText;
    private TextView loadingText;
    private SeekBar seekBar;
    private View loadingView;
    private ControlKeyListener keyListener;
    private ControlClickListener clickListener;
    private PlayControllerListener controllerCallback;
    /**
     * 锁屏按钮
     */
    private ImageView lockButton;
    private ImageView longLockButton;
    private RelativeLayout lockView;
    /**
     * 显示的部分
     */
    private LinearLayout controlView;
    /**
     * modeNames and modeIcons share the play-mode index from AppUtils, so both must keep three
     * entries in the same order to match the modulo 3 in switchPlayMode.
     */
    private String[] modeNames = new String[]{"列表循环", "单曲循环", "随机播放"};
    private int[] modeIcons = new int[]{R.mipmap.iv_mode_recycleplay, R.mipmap.iv_mode_singleplay,
            R.mipmap.iv_mode_randomplay};

    /**
     * Every constructor runs initViews before bindListeners, because bindListeners attaches
     * listeners to views that initViews looks up.
     */
    public BBMediaPlayerControllerView(Context context) {
        super(context);
        initViews();
        bindListeners();
    }

    public BBMediaPlayerControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindListeners();
    }

    public BBMediaPlayerControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        bindListeners();
    }

    @Override
    void initViews() {
        layoutInflater.inflate(R.layout.bb_media_player_controller_view, this);
        loadingView = findViewById(R.id.bb_media_player_loading_view);

        prevVideoButton = (ImageView) findViewById(R.id.bb_controller_btn_pre_video);
        playButton = (ImageView) findViewById(R.id.bb_controller_btn_play);
        nextVideoButton = (ImageView) findViewById(R.id.bb_controller_btn_next_video);
        replayButton = (ImageView) findViewById(R.id.bb_controller_btn_replay);
        playlistButton = (ImageView) findViewById(R.id.iv_listviewbtu);
        seekBar = (SeekBar) findViewById(R.id.bb_controller_seekbar);

        // With a max of 100 the progress is a percentage, which lets getBufferPercentage be used
        // directly as secondary progress.
        seekBar.setMax(100);
        int modeIndex = AppUtils.getPlayMode();
        // The stored play mode is used directly as an array index, so it has to be 0, 1 or 2.
        replayButton.setImageResource(modeIcons[modeIndex]);

        currentTimeText = (TextView) findViewById(R.id.bb_controller_textview_video_current_time);
        totalTimeText = (TextView) findViewById(R.id.bb_controller_textview_video_total_time);
        loadingText = (TextView) findViewById(R.id.bb_textview_loading);

        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        // 锁屏
        lockView = (RelativeLayout) findViewById(R.id.rl_lockview);
        // 显示
        controlView = (LinearLayout) findViewById(R.id.ll_showview);
        lockButton = (ImageView) findViewById(R.id.bb_controller_btn_lock);
        // Locking sets the shared flag first and then calls show, so the refreshed overlay
        // reflects the locked state; an analytics event is also reported.
        lockButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayActivity.isLock = true;
                MobclickAgent.onEvent(getContext(), "d007");
                show();
            }
        });

        longLockButton = (ImageView) findViewById(R.id.iv_longlock);
        // A long press, not a tap, is needed to unlock; returning false reports the long click as
        // not consumed.
        longLockButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                PlayActivity.isLock = false;
                show();
                return false;
            }
        });
    }

    /**
     * 设置 seekBar 次要进度条
     *
     * @param progress 次要进度条
     */
    public void setBufferProgress(int progress) {
        // Expects a value on the same 0 to 100 scale as the main progress.
        seekBar.setSecondaryProgress(progress);
    }

    @Override
    void bindListeners() {
        keyListener = new ControlKeyListener();
        prevVideoButton.setOnKeyListener(keyListener);
        playButton.setOnKeyListener(keyListener);
        nextVideoButton.setOnKeyListener(keyListener);
        replayButton.setOnKeyListener(keyListener);
        playlistButton.setOnKeyListener(keyListener);

        clickListener = new ControlClickListener();
        prevVideoButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);
        nextVideoButton.setOnClickListener(clickListener);
        replayButton.setOnClickListener(clickListener);
        playlistButton.setOnClickListener(clickListener);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MobclickAgent.onEvent(getContext(), "d031");
                // Clearing the flag lets applyProgress write the thumb position again.
                isDragging = false;
                int newProgress = seekBar.getProgress();
                int maxProgress = seekBar.getMax();
                // Progress 0 is skipped, so dragging to the very start does not seek; for example,
                // progress 25 of 100 on a 200000 ms video seeks to 50000 ms.
                if (newProgress > 0 && newProgress <= maxProgress) {
                    int newPosition = (int) ((float) newProgress / maxProgress * player.getDuration());
                    player.seekTo(newPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is set, applyProgress leaves the bar alone so the thumb does not jump
                // under the user's finger.
                isDragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A user drag re-calls show only while the overlay is already visible, keeping it
                // open during the drag.
                if (fromUser && isShowing()) {
                    show();
                }
            }
        });
        // Any touch on the playlist button calls show; returning false lets the touch go on to
        // produce the click.
        playlistButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                show();
                return false;
            }
        });
    }

    @Override
    void updateLockView() {
        // Focus goes to the play button so D-pad input has a starting point after the layout
        // changes.
        playButton.requestFocus();
        if (PlayActivity.isLock) {
            controlView.setVisibility(View.GONE);
            lockView.setVisibility(View.VISIBLE);
        } else {
            controlView.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.GONE);
        }
    }

    @Override
    void hideController() {
        // While the loading view is visible, hiding is put off by posting handler message 17 with
        // a 3000 ms delay instead of hiding now.
        if (isLoading()) {
            // 加载中时稍后再尝试隐藏
            handler.sendEmptyMessageDelayed(17, 3000L);
        } else {
            // The callback is told before the views are hidden and before onHidden runs.
            if (controllerCallback != null) {
                controllerCallback.onControllerHidden();
            }

            controlView.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            this.setVisibility(View.GONE);
            onHidden();
        }
    }

    @Override
    void refreshProgress() {
        long currentPosition = player.getCurrentPosition();
        long duration = player.getDuration();
        // An unknown or zero duration is skipped; for example, 30000 ms of 120000 ms gives a scale
        // of 0.25.
        if (duration > 0 && currentPosition <= duration) {
            applyProgress((float) currentPosition / duration);
        }

    }

    /**
     * 刷新播放进度
     *
     * @param progressScale 播放进度比例（0~1）
     */
    public void applyProgress(float progressScale) {
        if (progressScale >= 0.0f && progressScale <= 1.0f) {
            // For example, a scale of 0.25 with max 100 gives progress 25.
            int progress = (int) (seekBar.getMax() * progressScale);
            // During a drag, neither bar is updated, but the time labels below still are.
            if (!isDragging) {
                // 改变缓冲进度
                int bufferPercent = player.getBufferPercentage();
                seekBar.setProgress(progress);
                seekBar.setSecondaryProgress(bufferPercent);
            }
            // 更改播放时间显示
            long currentPosition = player.getCurrentPosition();
            long duration = player.getDuration();
            // The position and duration are read again from the player rather than derived from
            // the scale argument.
            if (duration > 0 && currentPosition <= duration) {
                currentTimeText.setText(TimeFormatter.formatTime(currentPosition));
                totalTimeText.setText(TimeFormatter.formatTime(duration));
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public PlayControllerListener getControllerInterfaces() {
        return controllerCallback;
    }

    public void setControllerInterfaces(PlayControllerListener controllerCallback) {
        this.controllerCallback = controllerCallback;
    }

    /**
     * Dispatches clicks by view id; the replay button's click cycles the play mode.
     */
    private class ControlClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bb_controller_btn_pre_video:
                    if (controllerCallback != null) {
                        controllerCallback.onPreviousVideo();
                    }
                    break;
                case R.id.bb_controller_btn_play:
                    togglePlayPause();
                    break;
                case R.id.bb_controller_btn_next_video:
                    if (controllerCallback != null) {
                        controllerCallback.onNextVideo();
                    }
                    break;
                case R.id.iv_listviewbtu:
                    show();
                    break;
                case R.id.bb_controller_btn_replay:
                    switchPlayMode(v);
                    break;
                default:
                    break;
            }
        }

        public void togglePlayPause() {
            MobclickAgent.onEvent(getContext(), "d010");
            // The button image is changed before the player state changes, so it shows play while
            // paused and pause while playing.
            if (player.isPlaying()) {
                playButton.setImageResource(R.mipmap.video_player_play);
                player.pause();
                showWithTimeout(0);
            } else if (!player.isPlaying()) {
                playButton.setImageResource(R.mipmap.video_player_pause);
                player.start();
                show();
            }
        }

        /**
         * 切换播放模式
         */
        private void switchPlayMode(View v) {
            int modeIndex = AppUtils.getPlayMode();
            // Cycles 0 to 1 to 2 and back to 0; for example, from index 2 the new mode is 0, so
            // modeNames[0] and modeIcons[0] are shown, toasted and reported.
            AppUtils.setPlayMode((modeIndex + 1) % 3);
            replayButton.setImageResource(modeIcons[(modeIndex + 1) % 3]);
            ToastHelper.showLongToast(modeNames[(modeIndex + 1) % 3]);
            HashMap<String, String> map = new HashMap<>();
            map.put("playmode", modeNames[(modeIndex + 1) % 3]);
            MobclickAgent.onEvent(getContext(), "d006", map);
        }
    }

    private class ControlKeyListener implements OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Runs for every DPAD_CENTER event, key down and key up alike; the rewind and forward
            // buttons seek on key down only. Returning false leaves the view's own key handling,
            // and with it the click listener, in effect.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                switch (v.getId()) {
                    case R.id.bb_controller_btn_pre_video:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) rewind(v, keyCode, event);
                        break;
                    case R.id.iv_listviewbtu:
                        onPlaylistKey(v, keyCode, event);
                        break;
                    case R.id.bb_controller_btn_play:
                        onPlayKey(v, keyCode, event);
                        break;
                    case R.id.bb_controller_btn_next_video:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) fastForward(v, keyCode, event);
                        break;
                    case R.id.bb_controller_btn_replay:
                        restartPlayback(v, keyCode, event);
                        break;
                    default:
                        break;
                }
            }
            return false;
        }

        private void rewind(View v, int keyCode, KeyEvent event) {

            // For example, at 25000 ms this seeks to 15000 ms, and at 8000 ms it clamps to 0.
            int rewindTime = (player.getCurrentPosition() > 10 * 1000) ? player.getCurrentPosition()
                    - (10 * 1000) : 0;
            player.seekTo(rewindTime);

        }

        private void onPlaylistKey(View v, int keyCode, KeyEvent event) {

        }

        private void onPlayKey(View v, int keyCode, KeyEvent event) {

        }

        private void fastForward(View v, int keyCode, KeyEvent event) {

            // For example, at 30000 ms of a 60000 ms video this seeks to 40000 ms, and at 55000 ms
            // it clamps to the duration.
            int fastForwardTime = (player.getCurrentPosition() + (10 * 1000) < player.getDuration()) ? player.getCurrentPosition() + (10 * 1000) : player.getDuration();
            player.seekTo(fastForwardTime);

        }

        /**
         * The key path on the replay button restarts from 0, while the click path on the same
         * button cycles the play mode.
         */
        private void restartPlayback(View v, int keyCode, KeyEvent event) {
            if (player.isPlaying()) {
                player.seekTo(0L);
                showWithTimeout(0);
            } else if (!player.isPlaying()) {
                player.seekTo(0L);
                player.start();
                show();
            }
        }
    }

    /**
     * The overlay is shown first if it is hidden, so the loading view never becomes visible inside
     * a hidden controller.
     */
    public void showLoading() {
        if (!isShowing()) {
            show();
        }
        if (!isLoading()) loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (isLoading()) loadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean isLoading() {
        // Loading state lives only in the loading view's visibility, which is what makes
        // hideController wait while it is shown.
        return (loadingView.getVisibility() == View.VISIBLE);
    }

    /**
     * Replaces the text shown next to the loading indicator.
     */
    public void setBb_textview_loading(String text) {
        loadingText.setText(text);
    }

    public ImageView getBtnPLay() {
        return playButton;
    }

}
