/*
 * Binds the video player screen's views and click handlers for a VideoPlayActivity, using Butter
 * Knife helpers. The constructor looks up each required view in the source hierarchy, stores it in
 * the activity's fields, and attaches listeners that forward taps to activity methods. Views that
 * get listeners are also kept in this binding's own fields, so unbind can later detach those
 * listeners and clear every activity field. The constructor must run once, before any bound field
 * is read, and unbind may be called at most once afterwards.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.widget.VideoRelativeLayout;

/**
 * Acts as the Unbinder handed back for the activity; it holds the activity only between
 * construction and unbind, so its lifetime decides how long the activity stays reachable through
 * it.
 */
public class VideoPlayActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind detects a second
   * call.
   */
  private VideoPlayActivity target;

  /**
   * This field and the eleven below keep the views that carry listeners, because the activity
   * fields alone are cleared in unbind and would no longer reach them.
   */
  private View loadingView;

  private View albumView;

  private View bottomView;

  private View backView;

  private View screenView;

  private View downloadView;

  private View lockView;

  private View longLockView;

  private View playStateView;

  private View playModeView;

  private View failedView;

  private View failedRefreshView;

  /**
   * Runs the lookups in a fixed sequence, and any required view that is missing stops binding at
   * that point with an exception, so fields after it stay unset. Each description string names the
   * field and, where there is one, the click method, so that the failure message says which
   * binding broke.
   */
  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts the view; a view whose class does not match the
    // requested type fails here too, rather than later at use.
    target.rl_video_player_bg = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_bg, "field 'rl_video_player_bg'", VideoRelativeLayout.class);
    // Bound as a plain View, so the activity can only rely on View behaviour for this field.
    target.view_player_layout_bg = Utils.findRequiredView(source, R.id.video_view_player_layout_bg, "field 'view_player_layout_bg'");
    target.rl_player_layout = Utils.findRequiredViewAsType(source, R.id.video_rl_player_layout, "field 'rl_player_layout'", RelativeLayout.class);
    View view;
    // Views with click handlers are looked up untyped first, because the same View is needed for
    // the cast into the activity field, for the kept reference and for setting the listener.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_loading, "field 'll_video_player_loading' and method 'onClickLoading'");
    target.ll_video_player_loading = Utils.castView(view, R.id.video_ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    loadingView = view;
    // The debouncing listener drops extra clicks that arrive while a debounced click is still
    // being handled, so fast double taps do not call onClickLoading twice. The listener captures
    // target, which keeps the activity reachable until the listener is cleared in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoading();
      }
    });
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.ll_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_ll_video_player_buffering, "field 'll_video_player_buffering'", LinearLayout.class);
    target.iv_video_player_buffering = Utils.findRequiredViewAsType(source, R.id.video_iv_video_player_buffering, "field 'iv_video_player_buffering'", ImageView.class);
    target.rl_video_list = Utils.findRequiredViewAsType(source, R.id.video_rl_video_list, "field 'rl_video_list'", RelativeLayout.class);
    target.rl_video_player_extra = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_extra, "field 'rl_video_player_extra'", RelativeLayout.class);
    target.tv_video_player_time = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_time, "field 'tv_video_player_time'", TextView.class);
    target.tv_video_player_net = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_net, "field 'tv_video_player_net'", TextView.class);
    target.tv_video_player_battery = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_battery, "field 'tv_video_player_battery'", TextView.class);
    target.pb_video_player_battery = Utils.findRequiredViewAsType(source, R.id.video_pb_video_player_battery, "field 'pb_video_player_battery'", ProgressBar.class);
    // A tap on the album label opens the album introduction popup through
    // showAlbumIntroductionPop.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_album, "field 'tv_video_player_album' and method 'showAlbumIntroductionPop'");
    target.tv_video_player_album = Utils.castView(view, R.id.video_tv_video_player_album, "field 'tv_video_player_album'", TextView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumIntroductionPop();
      }
    });
    target.rv_video_list = Utils.findRequiredViewAsType(source, R.id.video_rv_video_list, "field 'rv_video_list'", RecyclerView.class);
    target.rl_video_player_top = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player_top, "field 'rl_video_player_top'", RelativeLayout.class);
    // The bottom bar itself takes clicks, routed to toBlockOnClickBottom, so taps on its empty
    // area do not reach the views behind it.
    view = Utils.findRequiredView(source, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom' and method 'toBlockOnClickBottom'");
    target.rl_video_player_bottom = Utils.castView(view, R.id.video_rl_video_player_bottom, "field 'rl_video_player_bottom'", RelativeLayout.class);
    bottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBlockOnClickBottom();
      }
    });
    // A tap on the back icon calls doBack on the activity.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_back, "field 'iv_video_player_back' and method 'doBack'");
    target.iv_video_player_back = Utils.castView(view, R.id.video_iv_video_player_back, "field 'iv_video_player_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doBack();
      }
    });
    target.tv_video_player_name = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_name, "field 'tv_video_player_name'", TextView.class);
    // The screen and download labels below follow the same find, cast, keep and listen sequence,
    // each calling its own popup method.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen' and method 'showScreenPop'");
    target.tv_video_player_screen = Utils.castView(view, R.id.video_tv_video_player_screen, "field 'tv_video_player_screen'", TextView.class);
    screenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showScreenPop();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_download, "field 'tv_video_player_download' and method 'showAlbumDownloadPop'");
    target.tv_video_player_download = Utils.castView(view, R.id.video_tv_video_player_download, "field 'tv_video_player_download'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAlbumDownloadPop();
      }
    });
    // The lock label calls doLock; unlocking goes through the separate long-lock icon bound next.
    view = Utils.findRequiredView(source, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock' and method 'doLock'");
    target.tv_video_player_lock = Utils.castView(view, R.id.video_tv_video_player_lock, "field 'tv_video_player_lock'", TextView.class);
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doLock();
      }
    });
    // This one view carries two handlers, a debounced click calling doUnLock and a long click
    // calling doLongUnLock, which is why unbind clears both listeners on it.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock', method 'doUnLock', and method 'doLongUnLock'");
    target.iv_video_player_long_lock = Utils.castView(view, R.id.video_iv_video_player_long_lock, "field 'iv_video_player_long_lock'", ImageView.class);
    longLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUnLock();
      }
    });
    // The long-click listener is not debounced, and it returns doLongUnLock's result unchanged. On
    // Android a true result consumes the press, so no click follows it; with false the release can
    // still deliver a click to doUnLock.
    view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
            return target.doLongUnLock();
          }
        });
    target.rl_video_player = Utils.findRequiredViewAsType(source, R.id.video_rl_video_player, "field 'rl_video_player'", RelativeLayout.class);
    // A tap on the play state icon toggles playback through doStartOrPause; the play mode icon
    // below calls doChangePlayMode in the same way.
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state' and method 'doStartOrPause'");
    target.iv_video_player_play_state = Utils.castView(view, R.id.video_iv_video_player_play_state, "field 'iv_video_player_play_state'", ImageView.class);
    playStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doStartOrPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode' and method 'doChangePlayMode'");
    target.iv_video_player_play_mode = Utils.castView(view, R.id.video_iv_video_player_play_mode, "field 'iv_video_player_play_mode'", ImageView.class);
    playModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doChangePlayMode();
      }
    });
    // The seek bar and both time labels get no listeners here, so any seek handling must be
    // attached by the activity itself.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.video_seekBar, "field 'seekBar'", SeekBar.class);
    target.tv_show_time = Utils.findRequiredViewAsType(source, R.id.video_tv_show_time, "field 'tv_show_time'", TextView.class);
    target.tv_length_time = Utils.findRequiredViewAsType(source, R.id.video_tv_length_time, "field 'tv_length_time'", TextView.class);
    // The failure panel and its refresh icon both call doRefresh, so a tap on either one retries.
    // Each keeps its own reference, because both listeners must be removed in unbind.
    view = Utils.findRequiredView(source, R.id.video_ll_video_player_failed, "field 'll_video_player_failed' and method 'doRefresh'");
    target.ll_video_player_failed = Utils.castView(view, R.id.video_ll_video_player_failed, "field 'll_video_player_failed'", LinearLayout.class);
    failedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRefresh();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh' and method 'doRefresh'");
    target.iv_video_player_failed_refresh = Utils.castView(view, R.id.video_iv_video_player_failed_refresh, "field 'iv_video_player_failed_refresh'", ImageView.class);
    failedRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doRefresh();
      }
    });
    target.tv_video_player_failed = Utils.findRequiredViewAsType(source, R.id.video_tv_video_player_failed, "field 'tv_video_player_failed'", TextView.class);
    // The field name and the layout id differ here (net_bad field, show_net_bad id), so searches
    // by one name will not find the other.
    target.tv_video_player_net_bad = Utils.findRequiredViewAsType(source, R.id.video_tv_show_net_bad, "field 'tv_video_player_net_bad'", TextView.class);
    target.tv_video_show_change_video = Utils.findRequiredViewAsType(source, R.id.video_tv_show_change_video, "field 'tv_video_show_change_video'", TextView.class);
    // The mask is bound as an untyped View, like view_player_layout_bg.
    target.video_iv_video_player_mask = Utils.findRequiredView(source, R.id.video_iv_video_player_mask, "field 'video_iv_video_player_mask'");
    // This is the only id without the video_ prefix, so it must exist under exactly this name in
    // the layout the activity inflates.
    target.mShowPolicyTv = Utils.findRequiredViewAsType(source, R.id.tv_show_policy, "field 'mShowPolicyTv'", TextView.class);
  }

  /**
   * Must be called at most once. Calling it before construction completes is not possible, since
   * target is only set by the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is needed because the field is nulled straight away, while the activity's
    // fields still have to be cleared through it.
    VideoPlayActivity target = this.target;
    // A second call finds target already null and fails, rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the view hierarchy be collected even if the activity object
    // lives on. Any activity code that reads these fields after unbind will see null.
    target.rl_video_player_bg = null;
    target.view_player_layout_bg = null;
    target.rl_player_layout = null;
    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.ll_video_player_buffering = null;
    target.iv_video_player_buffering = null;
    target.rl_video_list = null;
    target.rl_video_player_extra = null;
    target.tv_video_player_time = null;
    target.tv_video_player_net = null;
    target.tv_video_player_battery = null;
    target.pb_video_player_battery = null;
    target.tv_video_player_album = null;
    target.rv_video_list = null;
    target.rl_video_player_top = null;
    target.rl_video_player_bottom = null;
    target.iv_video_player_back = null;
    target.tv_video_player_name = null;
    target.tv_video_player_screen = null;
    target.tv_video_player_download = null;
    target.tv_video_player_lock = null;
    target.iv_video_player_long_lock = null;
    target.rl_video_player = null;
    target.iv_video_player_play_state = null;
    target.iv_video_player_play_mode = null;
    target.seekBar = null;
    target.tv_show_time = null;
    target.tv_length_time = null;
    target.ll_video_player_failed = null;
    target.iv_video_player_failed_refresh = null;
    target.tv_video_player_failed = null;
    target.tv_video_player_net_bad = null;
    target.tv_video_show_change_video = null;
    target.video_iv_video_player_mask = null;
    target.mShowPolicyTv = null;

    // Listeners are removed before the kept references are dropped, because each anonymous
    // listener still holds the activity through its captured target, and a view that outlives the
    // activity would otherwise keep it alive.
    loadingView.setOnClickListener(null);
    loadingView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    bottomView.setOnClickListener(null);
    bottomView = null;
    backView.setOnClickListener(null);
    backView = null;
    screenView.setOnClickListener(null);
    screenView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    // Both handlers on the long-lock icon capture the activity, so both have to be detached.
    longLockView.setOnClickListener(null);
    longLockView.setOnLongClickListener(null);
    longLockView = null;
    playStateView.setOnClickListener(null);
    playStateView = null;
    playModeView.setOnClickListener(null);
    playModeView = null;
    // The failure panel and its refresh icon are cleared separately, even though both call the
    // same doRefresh.
    failedView.setOnClickListener(null);
    failedView = null;
    failedRefreshView.setOnClickListener(null);
    failedRefreshView = null;
  }
}
