/*
 * Loads server app info, caches it, and turns it into the installed-app list the view shows. The
 * mapping step first stores every AppInfoBean in AppInfoStore, then scans installed packages, then
 * overlays the matching server fields. The response code and message are carried over unchanged,
 * and on success the list goes to the view's showApps.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ResponseObserver;
import com.ralbetec.jalnoren.core.network.ResponseThrowable;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoLoader;
import com.ralbetec.jalnoren.core.service.store.AppInfoStore;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InstalledPresenter extends BasePresenter<InstalledContract.InstalledView> implements InstalledContract.Presenter {

    private AppInfoLoader appInfoLoader = new AppInfoLoader();

    @Override
    public void loadInstalledApps() {
        subscribe(appInfoLoader.loadAppInfo().map(new Function<BaseResponse<List<AppInfoBean>>, BaseResponse<List<AppManagerBean>>>() {
            @Override
            public BaseResponse<List<AppManagerBean>> apply(BaseResponse<List<AppInfoBean>> appInfoList) throws Exception {
                // Must run before the scan, because InstalledAppScanner reads AppInfoStore while
                // building each entry and would otherwise see older data.
                AppInfoStore.getInstance().putAll(appInfoList.data);
                List<AppManagerBean> appManagerList = new ArrayList<AppManagerBean>();
                appManagerList.addAll(InstalledAppScanner.getInstalledApps(CommonApplication.getContext()));
                // The nested loop compares each scanned package name with every server appKey, so
                // the cost is the scanned count times the server count. A match also replaces the
                // label with the server's app name, which the scanner does not do.
                for (AppManagerBean appManagerBean : appManagerList) {
                    for (AppInfoBean appInfoBean : appInfoList.data) {
                        if (appManagerBean.getPname().equals(appInfoBean.getAppKey())) {
                            appManagerBean.setAge(appInfoBean.getAgePlus());
                            appManagerBean.setAppSizeByMB(appInfoBean.getSize() + "B");
                            appManagerBean.setDownloadUrl(appInfoBean.getTargetUrl());
                            appManagerBean.setSortType(appInfoBean.getKnowledgePoint());
                            appManagerBean.setLogo(appInfoBean.getLogo());
                            appManagerBean.setAppname(appInfoBean.getAppName());
                            try {
                                // Same conversion as in the scanner: "12.5M" becomes 12,500,000,
                                // and a bad size string only logs.
                                float size = Float.parseFloat(appInfoBean.getSize().substring(0, (appInfoBean.getSize().length() - 1))) * 1000 * 1000;
                                appManagerBean.setSize((long) size);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                BaseResponse<List<AppManagerBean>> retData = new BaseResponse<List<AppManagerBean>>();
                retData.code = appInfoList.code;
                retData.message = appInfoList.message;
                retData.data = appManagerList;
                return retData;
            }

        }), new ResponseObserver<List<AppManagerBean>>() {
            @Override
            public void onError(ResponseThrowable responseThrowable) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<List<AppManagerBean>> tResponse) {
                // Only the data list reaches the view; the code and message are not passed on.
                getView().showApps(tResponse.data);
            }
        });
    }
}
