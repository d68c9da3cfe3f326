/*
 * Binds the seven view fields of AlbumDetailFragment from its inflated layout and clears them
 * again. The constructor looks up each id in source and assigns the view to the fragment's
 * package-visible field; findRequiredViewAsType throws if an id is missing or the view has another
 * type. unbind drops the fragment reference first and then nulls every field, so the fragment
 * holds no views afterwards.
 */
package com.ralbetec.jalnoren.android.listen.albumdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.android.audio.R;

public class AlbumDetailFragment_ViewBinding implements Unbinder {
  private AlbumDetailFragment target;

  @UiThread
  public AlbumDetailFragment_ViewBinding(AlbumDetailFragment target, View source) {
    this.target = target;

    // The description string names the field in the error thrown when the view is missing.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.albumdetail_recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.albumdetail_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_left = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_left, "field 'tv_left'", TextView.class);
    target.tv_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_tv_right, "field 'tv_right'", TextView.class);
    target.iv_play = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.common_main_toolbar_iv_play, "field 'iv_play'", ImageView.class);
    target.toolbarRootRelativeLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.albumdetail_toolbar, "field 'toolbarRootRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailFragment target = this.target;
    // target is null only after a previous unbind, so a second call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.tv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_play = null;
    target.toolbarRootRelativeLayout = null;
  }
}
