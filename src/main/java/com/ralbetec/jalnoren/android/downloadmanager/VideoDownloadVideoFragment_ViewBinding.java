/*
 * Binds the views of a VideoDownloadVideoFragment by resource id and routes clicks on the select
 * and delete texts to its select() and delete() methods. The constructor looks up the required
 * views in the source view and assigns them to the target's fields. It also keeps the two
 * clickable views so their listeners can be removed later. unbind() then clears every assigned
 * field and listener, and it may run only once per binding.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;

public class VideoDownloadVideoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind, so a null value is how unbind recognises a
   * second call.
   */
  private VideoDownloadVideoFragment target;

  /**
   * The clicked views are kept here because unbind nulls the target's fields first and still needs
   * these views to remove their click listeners.
   */
  private View selectView;
  private View deleteView;

  @UiThread
  public VideoDownloadVideoFragment_ViewBinding(final VideoDownloadVideoFragment target, View source) {
    this.target = target;

    target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_select' and method 'select'");
    target.tv_select = Utils.castView(view, R.id.download_tv_select, "field 'tv_select'", TextView.class);
    selectView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread has
    // handled the first one, so a quick double tap calls select() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    target.tv_move_download = Utils.findRequiredViewAsType(source, R.id.download_tv_move_download, "field 'tv_move_download'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'delete'");
    target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadVideoFragment target = this.target;
    // A second unbind fails here with an IllegalStateException instead of reaching the
    // already-cleared click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_video_action = null;
    target.tv_select = null;
    target.tv_move_download = null;
    target.tv_delete = null;
    target.ll_action = null;

    selectView.setOnClickListener(null);
    selectView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
