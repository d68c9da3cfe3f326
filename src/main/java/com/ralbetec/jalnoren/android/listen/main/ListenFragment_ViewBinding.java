/*
 * Binds ListenFragment's views from the inflated layout and wires the play icon's click to
 * turnToAudioPlay; unbind undoes both.
 */
package com.ralbetec.jalnoren.android.listen.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.android.listen.R;

public class ListenFragment_ViewBinding implements Unbinder {
  private ListenFragment target;

  private View playView;

  @UiThread
  public ListenFragment_ViewBinding(final ListenFragment target, View source) {
    this.target = target;

    // Each required lookup fails at once, naming the field, when its view is missing from the
    // layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listen_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.listen_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredView(source, R.id.listen_toolbar, "field 'toolbar'");
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_iv_play, "field 'iv_play' and method 'turnToAudioPlay'");
    target.iv_play = Utils.castView(view, R.id.common_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    playView = view;
    // Rapid repeated taps are debounced before turnToAudioPlay is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToAudioPlay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.toolbar = null;
    target.iv_play = null;

    // playView is kept only so that this listener can be removed.
    playView.setOnClickListener(null);
    playView = null;
  }
}
