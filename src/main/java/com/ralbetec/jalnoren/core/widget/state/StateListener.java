/*
 * Implemented by whatever watches a CommonStateView; it receives each new state value as the view
 * switches.
 */
package com.ralbetec.jalnoren.core.widget.state;

/**
 * Told when a {@link CommonStateView} switches state (one of its VIEW_STATE_ constants).
 */
public interface StateListener {

    void onStateChanged(int viewState);
}
