/*
 * Inflates a state layout on first request and caches the view, so every later call returns that
 * same view whatever context it passes.
 */
package com.ralbetec.jalnoren.core.widget.state;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * One page state (loading, error, empty): a subclass names its layout in {@link #onCreateView()};
 * {@link #getRootView(Context)} inflates it once, ready to hand to {@link CommonStateView}.
 */
public abstract class CommonBaseCallback {

    private View rootView;

    /** The layout of this state. */
    protected abstract int onCreateView();

    public View getRootView(Context context) {
        if (rootView == null) {
            // The view is inflated with no parent, so it can be added to a container later; the
            // first context decides its resources.
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null, false);
        }
        return rootView;
    }
}
