/*
 * Connects NewSearchActivity's four view fields to views inside a given root. Clicks on the back,
 * search and clear icons are routed to doBack, doSearch and doDelete. Each lookup throws if the
 * view is missing or has the wrong type, instead of leaving the field null. unbind reverses every
 * step and may run only once.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class NewSearchActivity_ViewBinding implements Unbinder {
  private NewSearchActivity target;

  /**
   * Kept so unbind can detach the click listeners it set.
   */
  private View backView;
  private View searchView;
  private View deleteView;

  @UiThread
  public NewSearchActivity_ViewBinding(final NewSearchActivity target, View source) {
    this.target = target;

    // Each clickable view is found, cast into its field and given a debouncing listener, which
    // ignores rapid repeat clicks before calling the activity.
    backView = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'doBack'");
    target.iv_back = Utils.castView(backView, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doBack();
      }
    });
    searchView = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'doSearch'");
    target.iv_search = Utils.castView(searchView, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doSearch();
      }
    });
    // The input field gets no click listener, so it is looked up and cast in one step.
    target.tv_search_keyword = Utils.findRequiredViewAsType(source, R.id.tv_search_keyword, "field 'tv_search_keyword'", EditText.class);
    deleteView = Utils.findRequiredView(source, R.id.iv_delete_text, "field 'iv_delete_text' and method 'doDelete'");
    target.iv_delete_text = Utils.castView(deleteView, R.id.iv_delete_text, "field 'iv_delete_text'", ImageView.class);
    deleteView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doDelete();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    NewSearchActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.iv_search = null;
    target.tv_search_keyword = null;
    target.iv_delete_text = null;

    // Listeners are removed so the views no longer reference the activity.
    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
