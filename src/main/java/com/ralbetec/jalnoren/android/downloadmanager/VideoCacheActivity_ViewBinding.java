/*
 * Fills the four view fields of VideoCacheActivity from its inflated layout and sets them back to
 * null on unbind.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.service.widget.SlidingTabLayout;

public class VideoCacheActivity_ViewBinding implements Unbinder {
    private VideoCacheActivity target;

    @UiThread
    public VideoCacheActivity_ViewBinding(VideoCacheActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout that
        // no longer matches fails here at bind time.
        target.tl_video_download = Utils.findRequiredViewAsType(source, R.id.download_tl_video_download, "field 'tl_video_download'", SlidingTabLayout.class);
        target.vp_video_download = Utils.findRequiredViewAsType(source, R.id.download_vp_video_download, "field 'vp_video_download'", ViewPager.class);
        target.pb_memory = Utils.findRequiredViewAsType(source, R.id.download_pb_memory, "field 'pb_memory'", ProgressBar.class);
        target.tv_memory = Utils.findRequiredViewAsType(source, R.id.download_tv_memory, "field 'tv_memory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tl_video_download = null;
        target.vp_video_download = null;
        target.pb_memory = null;
        target.tv_memory = null;
    }
}
