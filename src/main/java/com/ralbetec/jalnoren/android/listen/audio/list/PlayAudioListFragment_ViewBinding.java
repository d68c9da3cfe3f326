/*
 * Connects PlayAudioListFragment's three view fields and its exit button to views found inside
 * source, and detaches them again in unbind. The required-view lookups fail with the given field
 * or method description when an id is missing or the view has the wrong type. The exit view is
 * kept in a field so that unbind can remove its click listener.
 */
package com.ralbetec.jalnoren.android.listen.audio.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.audio.R;

public class PlayAudioListFragment_ViewBinding implements Unbinder {
    private PlayAudioListFragment target;

    private View exitView;

    @UiThread
    public PlayAudioListFragment_ViewBinding(final PlayAudioListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.listLayout = Utils.findRequiredViewAsType(source, R.id.audio_list_layout, "field 'listLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_exit, "method 'hide'");
        exitView = view;
        // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks and routes the rest
        // through doClick to target.hide().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.hide();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayAudioListFragment target = this.target;
        // Nulling target first means a second unbind call fails with IllegalStateException instead
        // of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvTitle = null;
        target.listLayout = null;

        exitView.setOnClickListener(null);
        exitView = null;
    }
}
