/*
 * Builds the request for one page of module detail data. The request form depends on the
 * environment mode and on the elite switch. Each call first stores a cache key in the shared
 * HttpClient and then picks one of three Retrofit calls. All three post to the same full URL and
 * yield the same response type.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import com.ralbetec.jalnoren.core.service.util.AppEnvironment;
import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.network.HttpClient;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.diff.DiffUtils;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class ModuleDetailService {
    private ModuleDetailApi api;
    private String path;
    private String fullUrl;

    public ModuleDetailService(String path) {
        this.api = RetrofitManager.getInstance().create(ModuleDetailApi.class);
        // The full URL is fixed once here; the @Url parameter on each call makes Retrofit post to
        // it instead of a relative path.
        this.fullUrl = AppEnvironment.getInstance().getBaseUrl() + path;
        this.path = path;
    }

    public Observable<ApiResponse<List<ModuleDetailServerBean>>> getModuleDetailList(int layOutID, int type, int pageIndex, int pageSize) {
        // This is set on the HttpClient singleton before the request is built, so concurrent calls
        // from other services can replace it. Its format matches the presenter's cache key.
        HttpClient.getInstance().setCacheKey(path + "/" + layOutID + "/" + pageIndex);
        switch (AppEnvironment.getInstance().getMode()) {
            // BASE mode sends the four values as form fields named LayoutID, Type, pageIndex and
            // pageSize.
            case BASE:
                return api.getModuleDetailList(fullUrl, layOutID, type, pageIndex, pageSize);
            case XXTEA: {
                // The elite body is built without type, so that argument is dropped on this path;
                // the other path posts a body that includes it.
                if (DiffUtils.isEliteEnabled()) {
                    EliteModuleDetailBodyBean body = new EliteModuleDetailBodyBean(layOutID, pageIndex, pageSize);
                    return api.getEliteModuleDetail(fullUrl, body);
                } else {
                    ModuleDetailBodyBean body = new ModuleDetailBodyBean(layOutID, type, pageIndex, pageSize);
                    return api.getModuleDetail(fullUrl, body);
                }

            }
            default:
                return null;
        }
    }

    /**
     * Each method carries a dynamic-header entry naming a class; the form call uses one header
     * entry and both body calls share another.
     */
    interface ModuleDetailApi {
        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader")
        @FormUrlEncoded
        Observable<ApiResponse<List<ModuleDetailServerBean>>> getModuleDetailList(@Url String url,
                                                                         @Field("LayoutID") int layOutID,
                                                                         @Field("Type") int type,
                                                                         @Field("pageIndex") int pageIndex,
                                                                         @Field("pageSize") int pageSize);

        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<List<ModuleDetailServerBean>>> getModuleDetail(@Url String url,
                                                                     @Body ModuleDetailBodyBean body);

        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<ApiResponse<List<ModuleDetailServerBean>>> getEliteModuleDetail(@Url String url,
                                                                          @Body EliteModuleDetailBodyBean body);
    }
}
