package com.ralbetec.jalnoren.recommendapp.home.view;

/**
 * Receives the outcome of a RequestPresenter request, on the main thread. Both calls carry the url
 * the request was made with, so one screen can tell its requests apart.
 */
public interface ResultView {

    /** The server answered url with result (the reply body). */
    void showResult(String url, String result);

    /** The request to url failed (no connection, timeout or an HTTP error status). */
    void showError(String url);
}
