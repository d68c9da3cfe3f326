/*
 * Runs a keyword search against the catalogue and hands the view a list of result beans. search
 * builds one request for the first page and maps the server's envelope to beans inside the stream.
 * It then passes the mapped list to the base presenter's subscribe, with an observer that forwards
 * it to the view. Any failure reaches the view as an empty list: a non-success code thrown as
 * ApiException in the map, a network error, or an exception from the mapping. toResult and its two
 * helpers read each product so that absent or null fields never throw.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.searchresult;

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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Searches the app catalogue (App/SearchApp) by keyword and turns each product into a result of
 * type 1 (an app): id, package, name, logo, download url, description and the extra fields.
 */
public class NewSearchResultPresenterImpl extends NewSearchResultContract.NewSearchResultPresenter {

    /**
     * Only page index 0 is ever requested, so a search shows at most 50 results; nothing here asks
     * for further pages.
     */
    static final int PAGE_SIZE = 50;

    interface Service {
        @FormUrlEncoded
        @POST("/App/SearchApp")
        Observable<BaseResponse<List<JsonObject>>> searchApp(@Field("Keyword") String keyword,
                                                            @Field("pageIndex") int pageIndex,
                                                            @Field("pageSize") int pageSize);
    }

    @Override
    public void search(String keyword) {
        // A null keyword is sent as an empty string, so the Keyword form field is always present
        // instead of being left out by Retrofit.
        Observable<List<NewSearchResultBean>> results = RetrofitManager.getInstance().create(Service.class)
                .searchApp(keyword == null ? "" : keyword, 0, PAGE_SIZE)
                .map(new Function<BaseResponse<List<JsonObject>>, List<NewSearchResultBean>>() {
                    @Override
                    public List<NewSearchResultBean> apply(BaseResponse<List<JsonObject>> response) throws Exception {
                        // Throwing here sends a server-side failure down the same onError path as
                        // a transport failure, so the view gets an empty list in both cases.
                        if (!response.isSuccess()) {
                            throw new ApiException(response.getCode(), response.getMessage());
                        }
                        List<NewSearchResultBean> beans = new ArrayList<>();
                        // A successful response with no data yields an empty list, the same as a
                        // search with no hits.
                        if (response.data != null) {
                            for (JsonObject product : response.data) {
                                beans.add(toResult(product));
                            }
                        }
                        return beans;
                    }
                });
        subscribe(results, new Observer<List<NewSearchResultBean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<NewSearchResultBean> beans) {
                // getView() can be null when the response arrives after the view is detached, and
                // the result is then dropped.
                if (getView() != null) {
                    getView().showResults(beans);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getView() != null) {
                    getView().showResults(new ArrayList<NewSearchResultBean>());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    static NewSearchResultBean toResult(JsonObject product) {
        NewSearchResultBean bean = new NewSearchResultBean();
        bean.setID(intOf(product, "AppID"));
        bean.setKey(stringOf(product, "AppKey"));
        bean.setName(stringOf(product, "AppName"));
        bean.setLogo(stringOf(product, "Logo"));
        bean.setUrl(stringOf(product, "DownloadUrl"));
        bean.setInfo(stringOf(product, "AppInfo"));
        // Every result built here is marked type 1, whatever the product holds.
        bean.setType(1);
        Extra extra = new Extra();
        extra.setSize(stringOf(product, "Size"));
        extra.setKnowledgePoint(stringOf(product, "KnowledgePoint"));
        extra.setAgePlus(stringOf(product, "AgePlus"));
        bean.setExtra(extra);
        return bean;
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key and a JSON null both give an empty string, and a number comes back as its
        // text, for example 1024 as "1024".
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        try {
            // Example: "37" gives 37, while "", "abc" or "3.5" fail to parse and give 0, so a
            // missing or malformed id never throws.
            return Integer.parseInt(stringOf(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
