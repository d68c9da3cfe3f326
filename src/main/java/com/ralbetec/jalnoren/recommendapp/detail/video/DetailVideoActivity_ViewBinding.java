/*
 * Binds DetailVideoActivity's four view fields by id and attaches click listeners that call
 * doResume for btn_resume and onViewClicked for btn_back. The two clicked views are kept so that
 * unbind can detach their listeners. unbind clears the fields and listeners, and a second call
 * throws.
 */
package com.ralbetec.jalnoren.recommendapp.detail.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class DetailVideoActivity_ViewBinding implements Unbinder {
  private DetailVideoActivity target;

  private View resumeView;

  private View backView;

  @UiThread
  public DetailVideoActivity_ViewBinding(final DetailVideoActivity target, View source) {
    this.target = target;

    View view;
    target.ll_video_player_loading = Utils.findRequiredViewAsType(source, R.id.ll_video_player_loading, "field 'll_video_player_loading'", LinearLayout.class);
    target.iv_video_player_loading = Utils.findRequiredViewAsType(source, R.id.iv_video_player_loading, "field 'iv_video_player_loading'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    // btn_resume is both a field and a click target, so it is looked up once, then cast for the
    // field and given the doResume listener.
    view = Utils.findRequiredView(source, R.id.btn_resume, "field 'btnResume' and method 'doResume'");
    target.btnResume = Utils.castView(view, R.id.btn_resume, "field 'btnResume'", ImageButton.class);
    resumeView = view;
    // DebouncingOnClickListener drops extra clicks that arrive together, so a double tap runs
    // doResume once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doResume();
      }
    });
    // btn_back has no field; the view is kept in backView only so its listener can be removed
    // later.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailVideoActivity target = this.target;
    // target is nulled first, so a second unbind throws IllegalStateException instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_video_player_loading = null;
    target.iv_video_player_loading = null;
    target.videoView = null;
    target.btnResume = null;

    // Removing the listeners drops their references to the activity held by the inner classes.
    resumeView.setOnClickListener(null);
    resumeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
