/*
 * Subscribes to the shared hot words load and forwards the words, or null on failure, to
 * showHotWords.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.hotword;

import com.ralbetec.jalnoren.recommendapp.newsearch.search.HotWordsApi;

import java.util.List;

/**
 * Loads the hot words; a failure is told to the view as null.
 */
public class HotWordPresenter extends HotWordContract.HotWordPresenterContract {

    @Override
    public void requestHotWords() {
        subscribe(HotWordsApi.loadHotWords(), new HotWordsApi.WordsObserver() {
            @Override
            protected void show(List<String> words) {
                // Nothing is shown once the view has detached.
                if (getView() != null) {
                    getView().showHotWords(words);
                }
            }
        });
    }
}
