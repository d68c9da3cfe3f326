package com.ralbetec.jalnoren.recommendapp.home.view;

/**
 * The ResultView of FeedbackPresenter's screens; the same two callbacks.
 */
public interface ResultCallback extends ResultView {
}
