/*
 * Binds a VideoDownloadAudioFragment's view fields to views in a source layout with ButterKnife
 * helpers, and sends clicks on the select and delete text views to its select() and delete()
 * methods. The constructor does every lookup and fails if a required id is absent. It keeps the
 * two clickable views so that unbind() can detach their listeners and null the target's fields. A
 * binding can be unbound only once.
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

public class VideoDownloadAudioFragment_ViewBinding implements Unbinder {
  private VideoDownloadAudioFragment target;

  private View viewSelect;

  private View viewDelete;

  @UiThread
  public VideoDownloadAudioFragment_ViewBinding(final VideoDownloadAudioFragment target,
      View source) {
    this.target = target;

    View view;
    target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
    // The view is looked up once, cast into the field and also kept in viewSelect, so the same
    // instance can have its listener removed in unbind().
    view = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_select' and method 'select'");
    target.tv_select = Utils.castView(view, R.id.download_tv_select, "field 'tv_select'", TextView.class);
    viewSelect = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a double tap reaches select()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'delete'");
    target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
    target.tv_move_download = Utils.findRequiredViewAsType(source, R.id.download_tv_move_download, "field 'tv_move_download'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDownloadAudioFragment target = this.target;
    // A second unbind() throws instead of passing silently, because the first call nulls the
    // target before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_video_action = null;
    target.tv_select = null;
    target.tv_delete = null;
    target.ll_action = null;
    target.tv_move_download = null;

    // The listeners are detached so these views no longer hold the anonymous listeners, which
    // capture the fragment.
    viewSelect.setOnClickListener(null);
    viewSelect = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
