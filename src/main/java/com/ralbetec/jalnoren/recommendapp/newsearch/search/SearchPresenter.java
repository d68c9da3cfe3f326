/*
 * Uses the same hot words load as the hot word page and hands the list, or null on failure, to
 * showData.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.search;

import java.util.List;

/**
 * Loads the hot words for the search hint; a failed request leaves the hint empty.
 */
public class SearchPresenter extends SearchContract.SearchPresenterContract {

    @Override
    public void requestHotWords() {
        subscribe(HotWordsApi.loadHotWords(), new HotWordsApi.WordsObserver() {
            @Override
            protected void show(List<String> words) {
                // Dropped if the view has detached.
                if (getView() != null) {
                    getView().showData(words);
                }
            }
        });
    }
}
