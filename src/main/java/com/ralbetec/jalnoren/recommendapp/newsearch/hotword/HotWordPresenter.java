package com.ralbetec.jalnoren.recommendapp.newsearch.hotword;

import com.ralbetec.jalnoren.recommendapp.newsearch.search.HotWordsApi;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Loads the hot words; a failure is told to the view as null.
 */
public class HotWordPresenter extends HotWordContract.HotWordPresenterContract {

    @Override
    public void requestHotWords() {
        subscribe(HotWordsApi.loadHotWords(), new Observer<List<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<String> words) {
                if (getView() != null) {
                    getView().showHotWords(words);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showHotWords(null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
