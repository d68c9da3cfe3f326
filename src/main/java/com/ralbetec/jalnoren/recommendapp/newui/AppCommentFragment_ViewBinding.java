/*
 * Assigns the fragment's refresh layout and comment list from the inflated view by id, and clears
 * both fields again on unbind.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.recommendapp.R;

public class AppCommentFragment_ViewBinding implements Unbinder {
  private AppCommentFragment target;

  @UiThread
  public AppCommentFragment_ViewBinding(AppCommentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the text
    // names the field in that message.
    target.sml_app_comment = Utils.findRequiredViewAsType(source, R.id.sml_app_comment, "field 'sml_app_comment'", SmartRefreshLayout.class);
    target.rv_app_comment = Utils.findRequiredViewAsType(source, R.id.rv_app_comment, "field 'rv_app_comment'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCommentFragment target = this.target;
    // A second unbind throws, because the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sml_app_comment = null;
    target.rv_app_comment = null;
  }
}
