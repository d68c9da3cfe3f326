/*
 * Fills the fragment's rv_app field from the given root view and clears it again on unbind.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class NewSearchResultFragment_ViewBinding implements Unbinder {
  private NewSearchResultFragment target;

  @UiThread
  public NewSearchResultFragment_ViewBinding(NewSearchResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the root has no R.id.rv_app view or that view is not a
    // RecyclerView.
    target.rv_app = Utils.findRequiredViewAsType(source, R.id.rv_app, "field 'rv_app'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently repeating the work.
    this.target = null;

    target.rv_app = null;
  }
}
