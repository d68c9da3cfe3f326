/*
 * Connects AppDetailFragment's annotated fields to the views of an inflated layout. The
 * constructor looks up each id inside source and stores the view on the target, failing at once if
 * a view is missing or of the wrong type. unbind clears every field and the held target, and it
 * can be called only once.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.ExpandableTextView;
import com.ralbetec.jalnoren.recommendapp.widget.NoAutoScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.NoScrollListView;

public class AppDetailFragment_ViewBinding implements Unbinder {
  private AppDetailFragment target;

  @UiThread
  public AppDetailFragment_ViewBinding(AppDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the id is absent or
    // the view cannot be cast to the given class.
    target.sv_app_detail = Utils.findRequiredViewAsType(source, R.id.sv_app_detail, "field 'sv_app_detail'", NoAutoScrollView.class);
    target.rv_app_advertising = Utils.findRequiredViewAsType(source, R.id.rv_app_advertising, "field 'rv_app_advertising'", RecyclerView.class);
    target.tv_app_web_introduction = Utils.findRequiredViewAsType(source, R.id.tv_app_web_introduction, "field 'tv_app_web_introduction'", ExpandableTextView.class);
    target.tv_app_detail_age_sort = Utils.findRequiredViewAsType(source, R.id.tv_app_detail_age_sort, "field 'tv_app_detail_age_sort'", TextView.class);
    target.ll_app_recommend = Utils.findRequiredViewAsType(source, R.id.ll_app_recommend, "field 'll_app_recommend'", LinearLayout.class);
    target.rv_app_recommend = Utils.findRequiredViewAsType(source, R.id.rv_app_recommend, "field 'rv_app_recommend'", RecyclerView.class);

    target.ll_ad = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'll_ad'", LinearLayout.class);
    target.rl_ad_app = Utils.findRequiredViewAsType(source, R.id.rl_ad_app, "field 'rl_ad_app'", RelativeLayout.class);
    target.rv_ad_app = Utils.findRequiredViewAsType(source, R.id.rv_ad_app, "field 'rv_ad_app'", RecyclerView.class);
    target.lv_ad_app = Utils.findRequiredViewAsType(source, R.id.lv_ad_app, "field 'lv_ad_app'", NoScrollListView.class);
    target.ll_ad_banner = Utils.findRequiredViewAsType(source, R.id.ll_ad_banner, "field 'll_ad_banner'", LinearLayout.class);
    target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
    target.iv_ad_banner = Utils.findRequiredViewAsType(source, R.id.iv_ad_banner, "field 'iv_ad_banner'", ImageView.class);
    // The target field is a plain View, so the uncast lookup is enough.
    target.view_ad_bottom = Utils.findRequiredView(source, R.id.view_ad_bottom, "field 'view_ad_bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailFragment target = this.target;
    // A second unbind call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the fragment from holding a destroyed view hierarchy between
    // view teardown and rebinding.
    target.sv_app_detail = null;
    target.rv_app_advertising = null;
    target.tv_app_web_introduction = null;
    target.tv_app_detail_age_sort = null;
    target.ll_app_recommend = null;
    target.rv_app_recommend = null;

    target.ll_ad = null;
    target.rl_ad_app = null;
    target.rv_ad_app = null;
    target.lv_ad_app = null;
    target.ll_ad_banner = null;
    target.tv_ad_title = null;
    target.iv_ad_banner = null;
    target.view_ad_bottom = null;
  }
}
