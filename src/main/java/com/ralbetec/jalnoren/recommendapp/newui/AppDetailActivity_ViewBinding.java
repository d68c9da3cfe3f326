/*
 * Connects AppDetailActivity's annotated view fields to views found under the given source view,
 * failing with the field description when a required id is missing or has the wrong type. Three
 * views (back, download manager and download button) also get debouncing click listeners that call
 * the activity's back, turnToAppManager and doDownloadApp. unbind clears every field and listener
 * and may run only once, since it nulls target.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar.AppDownloadProgressBar;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;

public class AppDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private AppDetailActivity target;

  /**
   * The clickable views are held apart from the target's fields so unbind can still remove their
   * listeners after those fields are nulled.
   */
  private View backView;

  private View downloadManagerView;

  private View downloadButtonView;

  @UiThread
  public AppDetailActivity_ViewBinding(final AppDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", DrawableCenterTextView.class);
    backView = view;
    // The debouncing listener ignores rapid repeat taps, so back cannot be triggered twice by one
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_download_manager, "field 'iv_download_manager' and method 'turnToAppManager'");
    target.iv_download_manager = Utils.castView(view, R.id.iv_download_manager, "field 'iv_download_manager'", ImageView.class);
    downloadManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToAppManager();
      }
    });
    target.iv_app_logo = Utils.findRequiredViewAsType(source, R.id.iv_app_logo, "field 'iv_app_logo'", ImageView.class);
    target.tv_app_name = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tv_app_name'", TextView.class);
    target.tv_app_download_count_size = Utils.findRequiredViewAsType(source, R.id.tv_app_download_count_size, "field 'tv_app_download_count_size'", TextView.class);
    target.rb_app_score = Utils.findRequiredViewAsType(source, R.id.rb_app_score, "field 'rb_app_score'", RatingBar.class);
    target.hsv_app_detail = Utils.findRequiredViewAsType(source, R.id.hsv_app_detail, "field 'hsv_app_detail'", HeaderScrollView.class);
    target.rg_app_detail = Utils.findRequiredViewAsType(source, R.id.rg_app_detail, "field 'rg_app_detail'", RadioGroup.class);
    target.rb_app_detail = Utils.findRequiredViewAsType(source, R.id.rb_app_detail, "field 'rb_app_detail'", RadioButton.class);
    target.rb_app_comment = Utils.findRequiredViewAsType(source, R.id.rb_app_comment, "field 'rb_app_comment'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.pb_app_download, "field 'pb_app_download' and method 'doDownloadApp'");
    target.pb_app_download = Utils.castView(view, R.id.pb_app_download, "field 'pb_app_download'", AppDownloadProgressBar.class);
    downloadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doDownloadApp();
      }
    });
    target.rl_app_detail = Utils.findRequiredViewAsType(source, R.id.rl_app_detail, "field 'rl_app_detail'", RelativeLayout.class);
    target.view_error = Utils.findRequiredViewAsType(source, R.id.view_error, "field 'view_error'", LinearLayout.class);
    target.text_globalError = Utils.findRequiredViewAsType(source, R.id.text_globalError, "field 'text_globalError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailActivity target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rl_content = null;
    target.tv_back = null;
    target.tv_title = null;
    target.iv_download_manager = null;
    target.iv_app_logo = null;
    target.tv_app_name = null;
    target.tv_app_download_count_size = null;
    target.rb_app_score = null;
    target.hsv_app_detail = null;
    target.rg_app_detail = null;
    target.rb_app_detail = null;
    target.rb_app_comment = null;
    target.pb_app_download = null;
    target.rl_app_detail = null;
    target.view_error = null;
    target.text_globalError = null;

    // Removing the listeners stops the views from calling back into the activity once unbound.
    backView.setOnClickListener(null);
    backView = null;
    downloadManagerView.setOnClickListener(null);
    downloadManagerView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
  }
}
