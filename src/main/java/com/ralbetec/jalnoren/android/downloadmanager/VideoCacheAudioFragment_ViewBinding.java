/*
 * Connects VideoCacheAudioFragment's view fields to their views by id, and routes clicks on the
 * delete, move-to-download and select-all views to delete, move_download and select through
 * debounced listeners. unbind reverses this by nulling the fields and detaching the listeners, and
 * it may run only once.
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

public class VideoCacheAudioFragment_ViewBinding implements Unbinder {
    private VideoCacheAudioFragment target;

    private View deleteView;
    private View moveDownloadView;
    private View selectAllView;

    /**
     * Each required lookup throws if the id is missing from source or the view is not of the
     * expected type, so the layout must contain all seven views.
     */
    @UiThread
    public VideoCacheAudioFragment_ViewBinding(final VideoCacheAudioFragment target, View source) {
        this.target = target;

        View view;
        target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'delete'");
        target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
        // The clickable views are kept so unbind can detach their listeners later.
        deleteView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call, so an action
        // such as move_download is not started twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.download_tv_move_to_download, "field 'tv_move_download' and method 'move_download'");
        target.tv_move_download = Utils.castView(view, R.id.download_tv_move_to_download, "field 'tv_move_download'", TextView.class);
        moveDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.move_download();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_tv_select_all, "field 'tv_selete_all' and method 'select'");
        target.tv_selete_all = Utils.castView(view, R.id.download_tv_select_all, "field 'tv_selete_all'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select();
            }
        });
        target.ll_buffering = Utils.findRequiredViewAsType(source, R.id.download_ll_buffering, "field 'll_buffering'", LinearLayout.class);
        target.iv_buffering = Utils.findRequiredViewAsType(source, R.id.download_iv_buffering, "field 'iv_buffering'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheAudioFragment target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_video_action = null;
        target.tv_delete = null;
        target.ll_action = null;
        target.tv_move_download = null;
        target.tv_selete_all = null;
        target.ll_buffering = null;
        target.iv_buffering = null;

        // Detaching the listeners drops the views' references to the fragment through the
        // anonymous listeners.
        deleteView.setOnClickListener(null);
        deleteView = null;
        moveDownloadView.setOnClickListener(null);
        moveDownloadView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
