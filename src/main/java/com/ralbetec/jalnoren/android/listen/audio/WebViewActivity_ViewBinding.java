/*
 * Fills WebViewActivity's view fields by id from the source view. Utils fails at once if a view is
 * missing or has the wrong type. A debounced click listener on the refresh text calls
 * target.refresh(). unbind clears the fields and that listener once; a second call throws
 * IllegalStateException.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.android.audio.R;

/**
 * WebViewActivity 的视图绑定
 */
public class WebViewActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, so the binding keeps the activity reachable until then.
     */
    private WebViewActivity target;

    /**
     * Kept only so that unbind can remove the click listener again.
     */
    private View errorRefreshView;

    @UiThread
    public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
        this.target = target;

        View view;
        target.pb_state = Utils.findRequiredViewAsType(source, R.id.setting_pb_state, "field 'pb_state'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.setting_webview, "field 'webView'", WebView.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.common_ll_net_error, "field 'errorLayout'",LinearLayout.class);
        // The refresh view is looked up once and then cast, so the same view serves both the field
        // and the click listener.
        view = Utils.findRequiredView(source, R.id.common_tv_error_refresh, "field 'errorRefresh' and method 'refresh'");
        target.errorRefresh = Utils.castView(view, R.id.common_tv_error_refresh, "field 'errorRefresh'", TextView.class);
        errorRefreshView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so one tap does not start several
        // reloads.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.refresh();
            }
        });
        target.errorHint = Utils.findRequiredViewAsType(source, R.id.common_tv_no_net, "field 'errorHint'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields means a repeated unbind hits the null check and
        // throws.
        this.target = null;

        target.pb_state = null;
        target.webView =null;
        target.errorLayout =null;
        target.errorRefresh=null;
        target.errorHint=null;
        // Removing the listener drops the reference from the view back to the activity.
        errorRefreshView.setOnClickListener(null);
        errorRefreshView = null;
    }
}
