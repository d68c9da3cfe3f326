/*
 * Loads one page of a module's album list and hands it to the view. loadModuleDetail asks
 * ModuleDetailService for server records and maps each response into item beans. It then
 * subscribes with a cache key and a generic type, and routes success or failure to the view. The
 * loading and content or error screens switch only when isShowLoading is true, so silent reloads
 * leave the current screen as it is.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import com.google.common.reflect.TypeToken;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiCallback;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.ApiResponse;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModuleDetailPresenter extends BasePresenter<ModuleDetailContract.ModuleDetailView>
    implements ModuleDetailContract.Presenter {
  private ModuleDetailService service;
  private String basePath;

  public ModuleDetailPresenter(String basePath) {
    service = new ModuleDetailService(basePath);
    this.basePath = basePath;
  }

  @Override
  public void loadModuleDetail(int layOutID, int type, final int pageIndex, int pageSize,
      final boolean isShowLoading) {
    if (isShowLoading)
      getView().showLoadingView();

    // Same layout as the key ModuleDetailService hands to HttpClient: basePath "p", layOutID 12
    // and pageIndex 3 give "p/12/3". Each page of each layout is therefore cached on its own.
    String cacheKey = basePath + "/" + layOutID + "/" + pageIndex;
    // The anonymous subclass keeps the full generic type ApiResponse<List<ModuleDetailItemBean>>,
    // which erasure would otherwise lose at runtime; it describes the converted type, not the
    // server type.
    Type responseType = new TypeToken<ApiResponse<List<ModuleDetailItemBean>>>() {
    }.getType();
    // Conversion runs inside the stream, so the subscriber and the cache only ever see item beans.
    Observable<ApiResponse<List<ModuleDetailItemBean>>> observable = service.getModuleDetailList(
        layOutID, type, pageIndex, pageSize)
        .map(new Function<ApiResponse<List<ModuleDetailServerBean>>, ApiResponse<List<ModuleDetailItemBean>>>() {
          @Override
          public ApiResponse<List<ModuleDetailItemBean>> apply(ApiResponse<List<ModuleDetailServerBean>> response)
              throws Exception {
            return convertResponse(response);
          }
        });

    subscribe(observable, new ApiCallback<List<ModuleDetailItemBean>>() {
      @Override
      public void onSuccess(ApiResponse<List<ModuleDetailItemBean>> response) {
        if (isShowLoading)
          getView().showContentView();
        // response.data is passed as is; convertResponse leaves it as an empty list, not null,
        // when a successful response carried no records.
        getView().showItems(response.data);
      }

      @Override
      public void onError(ApiException exception) {
        // The exception goes to the view in every case; the error screen is shown only on a
        // loading-screen request.
        getView().showErr(exception);
        if (isShowLoading)
          getView().showErrorView();
      }

      @Override
      public void onFinish() {
      }
    }, CacheMode.FIRSTREMOTE, cacheKey, responseType);
  }

  /**
   * Builds a new response rather than altering the server one. Message and code are always copied.
   * Data is set only when isSuccess() holds, so a failed response keeps whatever data default
   * ApiResponse has.
   */
  private ApiResponse<List<ModuleDetailItemBean>> convertResponse(ApiResponse<List<ModuleDetailServerBean>> response) {
    ApiResponse<List<ModuleDetailItemBean>> data = new ApiResponse<>();
    data.message = response.message;
    data.code = response.code;
    if (response.isSuccess()) {
      List<ModuleDetailItemBean> items = new ArrayList<>();
      // A null record list on success gives an empty list. ImgType is not carried over.
      if (response.getData() != null) {
        for (ModuleDetailServerBean item : response.getData()) {
          ModuleDetailItemBean moduleItem = new ModuleDetailItemBean();
          moduleItem.setAlbumId(item.getAlbumID());
          moduleItem.setFlag(item.getFlag());
          moduleItem.setImg(item.getImg());
          moduleItem.setAlbumName(item.getAlbumName());
          moduleItem.setSubTitle(item.getSubTitle());
          moduleItem.setSerialInfo(item.getSerialInfo());
          items.add(moduleItem);
        }
      }
      data.setData(items);
    }
    return data;
  }
}
