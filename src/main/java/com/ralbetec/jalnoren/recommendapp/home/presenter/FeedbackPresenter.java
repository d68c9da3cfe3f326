/*
 * Adds nothing to RequestPresenter; the ResultCallback passed in becomes the view that receives
 * results and errors.
 */
package com.ralbetec.jalnoren.recommendapp.home.presenter;

import com.ralbetec.jalnoren.recommendapp.home.view.ResultCallback;

/**
 * The RequestPresenter of the feedback, mine and comment screens, which implement ResultCallback.
 */
public class FeedbackPresenter extends RequestPresenter {

    public FeedbackPresenter(ResultCallback callback) {
        super(callback);
    }
}
