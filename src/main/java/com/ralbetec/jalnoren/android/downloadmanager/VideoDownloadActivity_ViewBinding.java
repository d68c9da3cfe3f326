/*
 * Binds the four @BindView fields of VideoDownloadActivity to views found under the given root,
 * and clears them again on unbind. Each lookup uses findRequiredViewAsType, which fails when an id
 * is absent or its view has another type; the quoted field name then appears in the error.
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

public class VideoDownloadActivity_ViewBinding implements Unbinder {
    private VideoDownloadActivity target;

    /**
     * Runs on the UI thread and must do so, since it reads views from the hierarchy.
     */
    @UiThread
    public VideoDownloadActivity_ViewBinding(VideoDownloadActivity target, View source) {
        this.target = target;

        target.tl_video_download = Utils.findRequiredViewAsType(source, R.id.download_tl_video_download, "field 'tl_video_download'", SlidingTabLayout.class);
        target.vp_video_download = Utils.findRequiredViewAsType(source, R.id.download_vp_video_download, "field 'vp_video_download'", ViewPager.class);
        target.pb_memory = Utils.findRequiredViewAsType(source, R.id.download_pb_memory, "field 'pb_memory'", ProgressBar.class);
        target.tv_memory = Utils.findRequiredViewAsType(source, R.id.download_tv_memory, "field 'tv_memory'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDownloadActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of silently
        // clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tl_video_download = null;
        target.vp_video_download = null;
        target.pb_memory = null;
        target.tv_memory = null;
    }
}
