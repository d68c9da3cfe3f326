/*
 * Connects VideoCacheVideoFragment to its layout: the constructor looks up each view by id, stores
 * it in the fragment's fields, and attaches debounced click listeners that call move_download,
 * tv_delete and select. Only the three clickable views are kept in fields here, so unbind can
 * detach their listeners later. unbind clears every bound field and listener and can be called
 * only once.
 */
package com.ralbetec.jalnoren.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.mainvideo.R;

public class VideoCacheVideoFragment_ViewBinding implements Unbinder {
    private VideoCacheVideoFragment target;

    private View moveDownloadView;
    private View deleteView;
    private View selectAllView;

    /**
     * Each lookup requires the view to be present with the expected type. The description string
     * names the field, and the method where there is one, and is what appears in the error when
     * the lookup or cast fails.
     */
    @UiThread
    public VideoCacheVideoFragment_ViewBinding(final VideoCacheVideoFragment target, View source) {
        this.target = target;

        View view;
        target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.download_tv_move_to_download, "field 'tv_move_download' and method 'move_download'");
        target.tv_move_download = Utils.castView(view, R.id.download_tv_move_to_download, "field 'tv_move_download'", TextView.class);
        moveDownloadView = view;
        // A DebouncingOnClickListener drops clicks that come in too close together before calling
        // the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.move_download();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'tv_delete'");
        target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tv_delete();
            }
        });
        target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
        target.iv_buffering = Utils.findRequiredViewAsType(source, R.id.download_iv_buffering, "field 'iv_buffering'", ImageView.class);
        target.ll_buffering = Utils.findRequiredViewAsType(source, R.id.download_ll_buffering, "field 'll_buffering'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.download_tv_select_all, "field 'tv_selete_all' and method 'select'");
        target.tv_selete_all = Utils.castView(view, R.id.download_tv_select_all, "field 'tv_selete_all'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.select();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheVideoFragment target = this.target;
        // A second call finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // target is cleared before the fields, so a call that arrives after this point fails the
        // null check above.
        this.target = null;

        target.rv_video_action = null;
        target.tv_move_download = null;
        target.tv_delete = null;
        target.ll_action = null;
        target.iv_buffering = null;
        target.ll_buffering = null;
        target.tv_selete_all = null;

        // Listeners are detached so the views no longer hold references back to the fragment
        // through the click handlers.
        moveDownloadView.setOnClickListener(null);
        moveDownloadView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
