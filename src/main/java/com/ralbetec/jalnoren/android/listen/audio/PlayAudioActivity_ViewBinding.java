/*
 * Connects a PlayAudioActivity to the views under a given root view, and later disconnects it. The
 * constructor looks up each view by its id and stores it in the matching field of the activity.
 * For the clickable views it also attaches a click listener that calls one of the activity's click
 * methods, and keeps the view in a field of its own. unbind reverses this: it nulls the activity's
 * fields, then removes each stored listener and drops the stored view. unbind may succeed only
 * once per instance.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.widget.RoundedImageView;

public class PlayAudioActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled at the start of unbind; null here means the bindings are
     * already cleared.
     */
    private PlayAudioActivity target;

    /**
     * This field and the eleven below hold clicked views only so that unbind can take their
     * listeners off again.
     */
    private View viewIvWord;

    private View viewIvDownload;

    private View viewIvCountTime;

    private View viewControlMode;

    private View viewControlPrev;

    private View viewControlPlayPause;

    private View viewControlNext;

    private View viewControlList;

    private View viewBackFinish;

    private View viewShowWord;

    private View viewShowDownload;

    private View viewShowTime;

    /**
     * Runs on the UI thread, as the annotation states. Every lookup is required: a missing id or
     * wrong view type ends construction with an exception. So a layout that drops any of these ids
     * fails when the binding is created, not later on first use.
     */
    @UiThread
    public PlayAudioActivity_ViewBinding(final PlayAudioActivity target, View source) {
        this.target = target;

        // Reused for each clickable view, holding it between lookup, cast and listener attachment.
        View view;
        // findRequiredViewAsType both finds and casts; the quoted text is used only in the error
        // message if either step fails.
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", ConstraintLayout.class);
        target.mRoundImg = Utils.findRequiredViewAsType(source, R.id.audio_img, "field 'mRoundImg'", RoundedImageView.class);
        target.mAudioSingleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_single_title, "field 'mAudioSingleTitleTv'", TextView.class);
        // Clickable views are first found untyped, so the same reference can be cast into the
        // activity's field and also kept here for unbind.
        view = Utils.findRequiredView(source, R.id.iv_word, "field 'mAudioWordIv' and method 'clickAudioWord'");
        target.mAudioWordIv = Utils.castView(view, R.id.iv_word, "field 'mAudioWordIv'", ImageView.class);
        viewIvWord = view;
        // Debounced: after one click, further clicks are ignored until the listener's posted
        // re-enable step has run on the main thread, so a quick double tap calls clickAudioWord
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudioWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_download, "field 'mAudioDownloadIv' and method 'clickAudioDownload'");
        target.mAudioDownloadIv = Utils.castView(view, R.id.iv_download, "field 'mAudioDownloadIv'", ImageView.class);
        viewIvDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudioDownload();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_count_time, "field 'mAudioCounterIv' and method 'clickCountTimer'");
        target.mAudioCounterIv = Utils.castView(view, R.id.iv_count_time, "field 'mAudioCounterIv'", ImageView.class);
        viewIvCountTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCountTimer();
            }
        });
        // The time labels, seek bar and list container are only stored; no listener is attached to
        // them here.
        target.mAudioTimeStart = Utils.findRequiredViewAsType(source, R.id.audio_control_start, "field 'mAudioTimeStart'", TextView.class);
        target.mAudioSeekBar = Utils.findRequiredViewAsType(source, R.id.audio_control_progressbar, "field 'mAudioSeekBar'", SeekBar.class);
        target.mAudioTimeEnd = Utils.findRequiredViewAsType(source, R.id.audio_control_end, "field 'mAudioTimeEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.audio_control_mode, "field 'mAudioControlModeIv' and method 'clickControlMode'");
        target.mAudioControlModeIv = Utils.castView(view, R.id.audio_control_mode, "field 'mAudioControlModeIv'", ImageView.class);
        viewControlMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickControlMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_control_prev, "field 'mAudioControlPreIv' and method 'clickControlPre'");
        target.mAudioControlPreIv = Utils.castView(view, R.id.audio_control_prev, "field 'mAudioControlPreIv'", ImageView.class);
        viewControlPrev = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickControlPre();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_control_play_pause, "field 'mAudioControlPlayIv' and method 'clickControlPlay'");
        target.mAudioControlPlayIv = Utils.castView(view, R.id.audio_control_play_pause, "field 'mAudioControlPlayIv'", ImageView.class);
        viewControlPlayPause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickControlPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_control_next, "field 'mAudioControlNextIv' and method 'clickControlNext'");
        target.mAudioControlNextIv = Utils.castView(view, R.id.audio_control_next, "field 'mAudioControlNextIv'", ImageView.class);
        viewControlNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickControlNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_control_list, "field 'mAudioControlListIv' and method 'clickControlList'");
        target.mAudioControlListIv = Utils.castView(view, R.id.audio_control_list, "field 'mAudioControlListIv'", ImageView.class);
        viewControlList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickControlList();
            }
        });
        target.mAudioListLayout = Utils.findRequiredViewAsType(source, R.id.fl_audio_list_layout, "field 'mAudioListLayout'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_audio_back_finish, "field 'mBackIv' and method 'clickAudioBack'");
        target.mBackIv = Utils.castView(view, R.id.iv_audio_back_finish, "field 'mBackIv'", ImageView.class);
        viewBackFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudioBack();
            }
        });
        target.mSongNameTv = Utils.findRequiredViewAsType(source, R.id.tv_audio_song_name, "field 'mSongNameTv'", TextView.class);
        // Both dividers are bound as plain View, with no cast.
        target.mDiverLeft = Utils.findRequiredView(source, R.id.view_divider_title_left, "field 'mDiverLeft'");
        target.mDiverRight = Utils.findRequiredView(source, R.id.view_divider_title_right, "field 'mDiverRight'");
        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.audio_player_buffering, "field 'mLoadingLayout'", LinearLayout.class);
        // The field name mLoaingView is used as it stands; renaming it in the activity needs the
        // same change here and in unbind.
        target.mLoaingView = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'mLoaingView'", ImageView.class);
        // This label has no activity field and is kept only here; it calls the same clickAudioWord
        // as iv_word, so the icon and label act as one button.
        view = Utils.findRequiredView(source, R.id.tv_show_word, "method 'clickAudioWord'");
        viewShowWord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudioWord();
            }
        });
        // Same pairing for download: tv_show_download and iv_download both call
        // clickAudioDownload.
        view = Utils.findRequiredView(source, R.id.tv_show_download, "method 'clickAudioDownload'");
        viewShowDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAudioDownload();
            }
        });
        // Same pairing for the timer: tv_show_time and iv_count_time both call clickCountTimer.
        view = Utils.findRequiredView(source, R.id.tv_show_time, "method 'clickCountTimer'");
        viewShowTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickCountTimer();
            }
        });
    }

    /**
     * A subclass that overrides unbind has to call this version, so that the activity's fields and
     * the listeners are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        PlayAudioActivity target = this.target;
        // A second call fails here, before it would reach the view fields that the first call
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields read null, so activity code that runs after unbind
        // must not use them.
        target.mParentLayout = null;
        target.mRoundImg = null;
        target.mAudioSingleTitleTv = null;
        target.mAudioWordIv = null;
        target.mAudioDownloadIv = null;
        target.mAudioCounterIv = null;
        target.mAudioTimeStart = null;
        target.mAudioSeekBar = null;
        target.mAudioTimeEnd = null;
        target.mAudioControlModeIv = null;
        target.mAudioControlPreIv = null;
        target.mAudioControlPlayIv = null;
        target.mAudioControlNextIv = null;
        target.mAudioControlListIv = null;
        target.mAudioListLayout = null;
        target.mBackIv = null;
        target.mSongNameTv = null;
        target.mDiverLeft = null;
        target.mDiverRight = null;
        target.mLoadingLayout = null;
        target.mLoaingView = null;

        // Each listener is removed before its view is dropped. The anonymous listeners hold the
        // activity through target, so a listener left set would keep the activity reachable from
        // its view.
        viewIvWord.setOnClickListener(null);
        viewIvWord = null;
        viewIvDownload.setOnClickListener(null);
        viewIvDownload = null;
        viewIvCountTime.setOnClickListener(null);
        viewIvCountTime = null;
        viewControlMode.setOnClickListener(null);
        viewControlMode = null;
        viewControlPrev.setOnClickListener(null);
        viewControlPrev = null;
        viewControlPlayPause.setOnClickListener(null);
        viewControlPlayPause = null;
        viewControlNext.setOnClickListener(null);
        viewControlNext = null;
        viewControlList.setOnClickListener(null);
        viewControlList = null;
        viewBackFinish.setOnClickListener(null);
        viewBackFinish = null;
        viewShowWord.setOnClickListener(null);
        viewShowWord = null;
        viewShowDownload.setOnClickListener(null);
        viewShowDownload = null;
        viewShowTime.setOnClickListener(null);
        viewShowTime = null;
    }
}
