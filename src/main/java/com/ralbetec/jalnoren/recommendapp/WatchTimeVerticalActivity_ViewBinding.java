/*
 * Binds WatchTimeVerticalActivity's two views from the given root and wires a long click on the
 * unlock text to doUnLock. unbind reverses this by clearing both fields and the listener. unbind
 * works once: a second call throws IllegalStateException because target is already null.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WatchTimeVerticalActivity_ViewBinding implements Unbinder {
  private WatchTimeVerticalActivity target;

  /**
   * Keeps its own reference so unbind can remove the listener after the activity's field has been
   * cleared.
   */
  private View unlockView;

  @UiThread
  public WatchTimeVerticalActivity_ViewBinding(WatchTimeVerticalActivity target, View source) {
    this.target = target;

    target.rl_video_player_watch_time = Utils.findRequiredViewAsType(source, R.id.main_rl_video_player_watch_time, "field 'rl_video_player_watch_time'", RelativeLayout.class);
    View view;
    // findRequiredView throws when the id is missing, and the description names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.main_tv_video_player_watch_time_unlock, "field 'tv_video_player_watch_time_unlock' and method 'doUnLock'");
    target.tv_video_player_watch_time_unlock = Utils.castView(view, R.id.main_tv_video_player_watch_time_unlock, "field 'tv_video_player_watch_time_unlock'", TextView.class);
    unlockView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View doClick) {
        return target.doUnLock();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchTimeVerticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_video_player_watch_time = null;
    target.tv_video_player_watch_time_unlock = null;

    unlockView.setOnLongClickListener(null);
    unlockView = null;
  }
}
