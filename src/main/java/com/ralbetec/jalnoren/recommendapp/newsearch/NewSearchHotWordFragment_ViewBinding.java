/*
 * Looks up NewSearchHotWordFragment's tip, word list, change button and progress bar inside a
 * given root, and throws when one is missing or has the wrong type. Debounced clicks on the change
 * button go to doChangeHotWordList. unbind clears those fields and the listener, and throws if
 * called a second time.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;

public class NewSearchHotWordFragment_ViewBinding implements Unbinder {
  private NewSearchHotWordFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View changeView;

  @UiThread
  public NewSearchHotWordFragment_ViewBinding(final NewSearchHotWordFragment target,
      View source) {
    this.target = target;

    target.ll_not_find_tip = Utils.findRequiredViewAsType(source, R.id.ll_not_find_tip, "field 'll_not_find_tip'", LinearLayout.class);
    target.ll_key_word = Utils.findRequiredViewAsType(source, R.id.ll_key_word, "field 'll_key_word'", LinearLayout.class);
    changeView = Utils.findRequiredView(source, R.id.tv_change, "field 'tv_change' and method 'doChangeHotWordList'");
    target.tv_change = Utils.castView(changeView, R.id.tv_change, "field 'tv_change'", TextView.class);
    // Debouncing drops rapid repeat taps before the fragment's own isLoading check is reached.
    changeView.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.doChangeHotWordList();
      }
    });
    target.progressBar_globalLoading = Utils.findRequiredViewAsType(source, R.id.progressBar_globalLoading, "field 'progressBar_globalLoading'", ProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    NewSearchHotWordFragment target = this.target;
    // target is nulled just below, so a null here means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_not_find_tip = null;
    target.ll_key_word = null;
    target.tv_change = null;
    target.progressBar_globalLoading = null;

    changeView.setOnClickListener(null);
    changeView = null;
  }
}
