/*
 * Pairs the search screen with its presenter: requestHotWords loads the words, and showData
 * receives them, or null when loading failed.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.search;

import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.mvp.BaseView;

import java.util.List;

/**
 * The search screen: its input hint is the first hot word.
 */
public interface SearchContract {

    interface SearchView extends BaseView {
        void showData(List<String> dataList);
    }

    abstract class SearchPresenterContract extends BasePresenter<SearchView> {
        public abstract void requestHotWords();
    }
}
