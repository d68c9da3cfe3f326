/*
 * Pairs the hot word page with its presenter: requestHotWords loads the words and showHotWords
 * receives them.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.hotword;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;

import java.util.List;

/**
 * The hot word page of the search screen.
 */
public interface HotWordContract {

    interface HotWordView extends BaseView {
        /** The hot words, or null when the request failed. */
        void showHotWords(List<String> mHotWords);
    }

    abstract class HotWordPresenterContract extends BasePresenter<HotWordView> {
        /**
         * Each call starts a new load, and the view gets one showHotWords call per load.
         */
        public abstract void requestHotWords();
    }
}
