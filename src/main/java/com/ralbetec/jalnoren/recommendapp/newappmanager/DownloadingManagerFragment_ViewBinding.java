/*
 * Connects DownloadingManagerFragment to its layout. The constructor finds the list and the two
 * buttons by id, stores the list and the download button in the fragment's fields, and sends
 * clicks on the download and delete buttons to the fragment's handlers. The listeners are
 * debouncing, so a quick second tap is ignored. unbind undoes all of this and may run only once.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;

public class DownloadingManagerFragment_ViewBinding implements Unbinder {
  private DownloadingManagerFragment target;

  /**
   * Kept only so unbind can detach the click listener; the fragment has no field for the delete
   * button, so this is its sole reference.
   */
  private View tvDownloadView;

  private View tvDeleteView;

  @UiThread
  public DownloadingManagerFragment_ViewBinding(final DownloadingManagerFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_download_manager, "field 'recyclerView'", RecyclerView.class);
    // The error message names both a field and a method, because this one view supplies the
    // tv_download field and the download click handler.
    View view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'onTvDownloadClicked'");
    target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", DrawableCenterTextView.class);
    tvDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDownloadClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onTvDeleteClicked'");
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadingManagerFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_download = null;

    // Detaching the listeners stops them from calling into a fragment whose views are gone.
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
