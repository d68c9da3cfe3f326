/*
 * Loads the home page and turns its server data into age pages for the view. loadAgePages
 * subscribes to the model's fetch with a special cache mode, maps each response through
 * toAgePages, and reports the result or error to the view. toAgePages builds one page per age
 * category: fillCategory copies the category fields, and fillItems skips albums whose apps are all
 * installed. fillAlbumItems shuffles each album's apps, puts uninstalled ones first, numbers them,
 * and trims or pads the list to the album's display rules.
 */
package com.ralbetec.jalnoren.android.appmain.mvp;

import com.google.common.reflect.TypeToken;
import com.ralbetec.jalnoren.android.appmain.bean.AgeCategoryBean;
import com.ralbetec.jalnoren.android.appmain.bean.AgePageBean;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainItemBean;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainServerBean;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainServerBean.AlbumListBean;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainServerBean.AlbumListBean.AlbumRefListBean;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.core.network.RequestManager;
import com.ralbetec.jalnoren.core.network.ResponseError;
import com.ralbetec.jalnoren.core.service.apk.ApkUtil;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Title: AppMainPresenter
 * @Description:    app主页 presenter
 */

public class AppMainPresenter extends BasePresenter<AppMainContract.View2> implements AppMainContract.Presenter {

    private AppMainModel model;


    public AppMainPresenter() {
        model = new AppMainModel();
    }


    /**
     * The showLoading flag decides only whether the loading, error and content views are switched;
     * the error message and the page data reach the view in either case.
     */
    @Override
    public void loadAgePages(final boolean showLoading) {

        if (showLoading)
            getView().showLoadingView();


        RequestManager.getInstance().addRequest("/App/HomePage");

        // The mapping runs before the observer, so onSuccess receives already converted pages; the
        // cache key and type token passed after the observer name the same path and the converted
        // response type.
        subscribe(model.fetchHomePage()
                        .map(new Function<BaseResponse<List<AppMainServerBean>>, BaseResponse<List<AgePageBean>>>() {
                            @Override
                            public BaseResponse<List<AgePageBean>> apply(BaseResponse<List<AppMainServerBean>> listb) {
                                return toAgePages(listb);
                            }
                        })
                , new BaseObserver<List<AgePageBean>>() {
                    @Override
                    public void onError(ResponseError e) {
                        // showErr runs on every error, while the error view replaces the page only
                        // when this load showed the loading view.
                        AppMainPresenter.this.getView().showErr(e);
                        if (showLoading)
                            AppMainPresenter.this.getView().showErrorView();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<AgePageBean>> listb) {
                        if (showLoading)
                            AppMainPresenter.this.getView().showContentView();
                        AppMainPresenter.this.getView().showAgePages(listb.data);
                    }
                },
                CacheMode.SPECIALCACHE, "/App/HomePage", new TypeToken<BaseResponse<List<AgePageBean>>>(){}.getType());
    }

    /**
     * @Description: 将ServerBeans 的响应转换为 AgePages 的响应
     */
    private BaseResponse<List<AgePageBean>> toAgePages(BaseResponse<List<AppMainServerBean>> serverBeans) {
        // Message and code are copied whatever the outcome, so callers can read the server's
        // status even when no pages are built.
        BaseResponse<List<AgePageBean>> pagesb = new BaseResponse<>();
        pagesb.message = serverBeans.message;
        pagesb.code = serverBeans.code;
        // Pages are built for a success or for a response whose code is "__Cache__"; otherwise
        // data is left unset and only the status fields are returned.
        if (serverBeans.isSuccess() || "__Cache__".equals(serverBeans.getCode())) {
            List<AgePageBean> pages = new ArrayList<>();
            for (AppMainServerBean serverBean : serverBeans.data) {
                AgePageBean page = new AgePageBean();

                fillCategory(page, serverBean);
                fillItems(page,serverBean);
                pages.add(page);
            }
            pagesb.data = pages;
        }
        return pagesb;
    }

    /**
     * @Description: 对Category数据做单独处理
     */
    private void fillCategory(AgePageBean page, AppMainServerBean serverBean) {
        AgeCategoryBean categoryBean = new AgeCategoryBean();
        categoryBean.setAgeCategoryId(serverBean.getAgeCategoryID());
        categoryBean.setAgeAgeLevel(serverBean.getAgeLevel());
        categoryBean.setAgeCategoryName(serverBean.getAgeCategoryName());
        categoryBean.setAgeStart(serverBean.getAgeStart());
        categoryBean.setAgeEnd(serverBean.getAgeEnd());
        categoryBean.setAgeIsDefaultSelect(serverBean.getIsDefaultSelect());
        page.setAgeCategoryBean(categoryBean);
    }

    /**
     * @Description: 对Items做单独处理
     */
    private void fillItems(AgePageBean page, AppMainServerBean serverBean) {

        // A skipped album leaves no placeholder, so the item list can be shorter than the album
        // list or empty.
        List<AppMainItemBean> items = new ArrayList<>();
        for (AlbumListBean albumListBean : serverBean.getAlbumList()) {
            if (isAllInstalled(albumListBean)) {//专辑全部安装了APP,则判断为已安装不展示专辑
                continue;
            }
            AppMainItemBean mainItemBean = new AppMainItemBean();
            fillAlbumItems(mainItemBean, albumListBean, serverBean);
            items.add(mainItemBean);
        }

        page.setAppMainItemBeanList(items);
    }

    /**
     * Returns false at the first app that is not installed; an album with no apps returns true and
     * is therefore skipped by fillItems.
     */
    private boolean isAllInstalled(AlbumListBean albumListBean) {
        for(AlbumRefListBean albumRefListBean :albumListBean.getAlbumRefList()){
            if(!ApkUtil.isInstalled(albumRefListBean.getAppKey())) {
                return false;
            }
        }
        return true;
    }

    /**
     * @Description: 处理专辑里Items数据
     */
    private void fillAlbumItems(AppMainItemBean mainItemBean, AlbumListBean albumListBean, AppMainServerBean serverBean) {

        // Show type 0 makes a picture album (item type 1, children type 4, capped and padded to
        // four); any other value makes a list album (item type 2, children type 3, capped by
        // showCount).
        boolean isPicShow = false;
        if (albumListBean.getShowType() == 0) {
            mainItemBean.setItemType(1);
            isPicShow = true;
        } else {
            mainItemBean.setItemType(2);
        }

        boolean isExpand = (albumListBean.getIsExpand() == 1);
        mainItemBean.setExpanded(isExpand);
        mainItemBean.setAppAlbumBg(albumListBean.getWordBgPic());
        mainItemBean.setAppAlbumDescription(albumListBean.getAlbumDescription());
        mainItemBean.setAppAlbumId(albumListBean.getAlbumID());
        mainItemBean.setAppAlbumName(albumListBean.getAlbumName());
        mainItemBean.setStrangePic(albumListBean.getStrangePic());

        //换行显示相关
        mainItemBean.setShowType(albumListBean.getShowType());
        mainItemBean.setShowCount(albumListBean.getShowCount());

        // Uninstalled apps go to subItems in shuffled order and installed ones wait in
        // installItems, so installed apps end up after all uninstalled ones.
        List<AppMainItemBean> subItems = new ArrayList<>();
        List<AppMainItemBean> installItems = new ArrayList<>();
        // The app list is shuffled in place before the loop, so app order varies from one load to
        // the next.
        List<AlbumRefListBean> tempList = albumListBean.getAlbumRefList();
        //乱序
        Collections.shuffle(tempList);

        for (AlbumRefListBean refListBean : tempList) {
            AppMainItemBean subItem = new AppMainItemBean();
            subItem.setAppNewState(refListBean.getIsNew() == 1);//是否是New字样
            subItem.setAppDownloadUrl(refListBean.getTargetUrl());
            subItem.setAppKey(refListBean.getAppKey());
            subItem.setOppoAppKey(refListBean.getOppoAppKey());
            subItem.setAppLogo(refListBean.getLogo());
            subItem.setAppName(refListBean.getAppName());
            subItem.setAppSize(refListBean.getSize());
            subItem.setAppInfo(refListBean.getAppInfo());
            subItem.setLevel(1);
            // The analysis page label joins category and album names with a hyphen, e.g. category
            // "A" and album "B" give "A-B".
            subItem.setAppOwnAnalysisPage(serverBean.getAgeCategoryName() + "-" + albumListBean.getAlbumName());

            if (isPicShow) {
                subItem.setItemType(4);
            } else {
                subItem.setItemType(3);
            }

            // addToInstalledList keeps installed apps only for picture albums, so list albums show
            // uninstalled apps alone.
            if (ApkUtil.isInstalled(refListBean.getAppKey())) {
                addToInstalledList(isPicShow, installItems, subItem);
            } else {
                subItems.add(subItem);
            }
        }

        subItems.addAll(installItems);
        // Positions run 0, 1, 2 over the merged list before trimming, and position ends as the
        // count of merged apps, which the padding step below relies on.
        int position = 0;
        for (AppMainItemBean subItem : subItems) {
            subItem.setAppPositionInAlbum(position);
            subItem.setAppOwnAnalysisPosition4Page(position + "");
            position++;
        }

        // The head is copied into a new list before clearing, because a subList is a view of
        // subItems and would be emptied along with it.
        if (isPicShow) {
            if (subItems.size() > 4) {
                List<AppMainItemBean> tempSubItems = new ArrayList<>(subItems.subList(0, 4));
                subItems.clear();
                subItems.addAll(tempSubItems);
            }
        } else {
            // A showCount of zero or less means no limit; e.g. showCount 3 with 5 apps keeps the
            // first three.
            int showCount = albumListBean.getShowCount();
            if(showCount > 0 && subItems.size() > showCount) {
                List<AppMainItemBean> tempSubItems = new ArrayList<>(subItems.subList(0, showCount));
                subItems.clear();
                subItems.addAll(tempSubItems);
            }
        }

        //最少要显示四个图，不足时要把空图加进去。
        if (isPicShow && position < 4) {
            // Placeholders (type 5) carry only level and position and continue the numbering; e.g.
            // two apps get placeholders at positions 2 and 3, making four.
            for (int emptyCount = position; emptyCount < 4; emptyCount++) {
                AppMainItemBean subItem = new AppMainItemBean();
                subItem.setLevel(1);
                subItem.setAppPositionInAlbum(emptyCount);
                subItem.setItemType(5);
                subItems.add(subItem);
            }
        }

        // Marks only the final child, real or placeholder; only a list album can end empty, when
        // it has no uninstalled apps, and then nothing is marked.
        int lastIndex = subItems.size() - 1;
        if (lastIndex >= 0) {
            //专辑最后一个位置，下线间隔不显示
            subItems.get(lastIndex).setAppPositionInAlbumLast(true);
        }

        mainItemBean.setSubItems(subItems);
    }

    private void addToInstalledList(boolean isPicShow, List<AppMainItemBean> installItems, AppMainItemBean subItem) {
        if (isPicShow) {
            installItems.add(subItem);
        }
    }


}
