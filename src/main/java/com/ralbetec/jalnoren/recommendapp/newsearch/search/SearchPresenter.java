package com.ralbetec.jalnoren.recommendapp.newsearch.search;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the hot words for the search hint; a failed request leaves the hint empty.
 */
public class SearchPresenter extends SearchContract.SearchPresenterContract {

    @Override
    public void requestHotWords() {
        subscribe(HotWordsApi.loadHotWords(), new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<String> words) {
                if (getView() != null) {
                    getView().showData(words);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showData(null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
