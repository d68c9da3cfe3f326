/*
 * Turns the hot words reply into a plain list of strings. The Retrofit call yields the raw JSON,
 * map checks the status and pulls each Name out of List, and WordsObserver turns both outcomes
 * into a single show call. A refused reply becomes an error, while a missing or malformed List
 * becomes an empty list, so listeners can tell a failure (null) from having no words (empty).
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.search;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import retrofit2.http.POST;

/**
 * The search hot words (Search/HotWords, {"List":[{"Name":..},..]}) as a list of words, for the
 * search screen's hint and the hot word page.
 */
public final class HotWordsApi {

    interface Service {
        /**
         * Retrofit uses an absolute url in the annotation as given instead of joining it to its
         * base url.
         */
        @POST("http://api-media.example/Search/HotWords")
        Observable<BaseResponse<JsonObject>> loadHotWords();
    }

    /**
     * The class holds only static members and is never instantiated.
     */
    private HotWordsApi() {
    }

    public static Observable<List<String>> loadHotWords() {
        return RetrofitManager.getInstance().create(Service.class).loadHotWords()
                .map(new Function<BaseResponse<JsonObject>, List<String>>() {
                    @Override
                    public List<String> apply(BaseResponse<JsonObject> response) throws Exception {
                        if (!response.isSuccess()) {
                            // Throwing inside map ends the stream with onError, which
                            // WordsObserver shows as null.
                            throw new ApiException(response.getCode(), response.getMessage());
                        }
                        List<String> words = new ArrayList<>();
                        JsonObject data = response.data;
                        if (data != null && data.has("List") && data.get("List").isJsonArray()) {
                            JsonArray list = data.getAsJsonArray("List");
                            // Entries that aren't objects or lack Name are skipped:
                            // [{"Name":"a"},{"X":1},"b"] gives ["a"].
                            for (JsonElement e : list) {
                                if (e.isJsonObject() && e.getAsJsonObject().has("Name")) {
                                    words.add(e.getAsJsonObject().get("Name").getAsString());
                                }
                            }
                        }
                        return words;
                    }
                });
    }

    /** Takes the loaded hot words to {@link #show}; a failed load shows null. */
    public abstract static class WordsObserver implements Observer<List<String>> {

        protected abstract void show(List<String> words);

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(List<String> words) {
            show(words);
        }

        @Override
        public void onError(Throwable e) {
            // A failed request, a refused reply, or a Name that getAsString can't read all end up
            // here as null.
            show(null);
        }

        @Override
        public void onComplete() {
        }
    }
}
