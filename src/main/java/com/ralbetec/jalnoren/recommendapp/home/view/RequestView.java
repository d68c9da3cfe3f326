package com.ralbetec.jalnoren.recommendapp.home.view;

/**
 * The ResultView some OLD screens implement under this name; the same two callbacks.
 */
public interface RequestView extends ResultView {
}
