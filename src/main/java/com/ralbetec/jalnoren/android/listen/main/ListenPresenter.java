/*
 * Loads the audio index, converts the server lists into a map from age level to ListenGroup, and
 * hands that map to the view's showAges. loadAges sends the repository response through
 * convertResponse before the callback runs, so the view only ever sees the map form.
 * addRecommendItems and addEliteItems build each group's flat item list in the order the grid
 * draws it. The showLoading flag decides whether the loading, content and error views are toggled.
 */
package com.ralbetec.jalnoren.android.listen.main;

import com.google.common.reflect.TypeToken;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.ErrorModel;
import com.ralbetec.jalnoren.core.network.RequestManager;
import com.ralbetec.jalnoren.core.network.ResponseCallback;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenPresenter extends BasePresenter<ListenContract.ListenView> implements ListenContract.Presenter {
    private ListenRepository repository = new ListenRepository();

    @Override
    public void loadAges(final boolean showLoading) {
        if (showLoading) {
            getView().showLoadingView();
        }
        RequestManager.getInstance().register("Audio/Index");
        // The map step runs before the callback, so onSuccess receives the converted map; the
        // TypeToken below names that converted type.
        subscribe(repository.fetchListenServer().map(new Function<BaseResponse<ListenServerBean>, BaseResponse<Map<Integer, ListenGroup>>>() {
                    @Override
                    public BaseResponse<Map<Integer, ListenGroup>> apply(BaseResponse<ListenServerBean> response) throws Exception {
                        return convertResponse(response);
                    }
                }),
                new ResponseCallback<Map<Integer, ListenGroup>>() {
                    @Override
                    public void onError(ErrorModel errModel) {
                        // The error is always reported; the error view replaces the content only
                        // when showLoading is true.
                        getView().showErr(errModel);
                        if (showLoading) {
                            getView().showErrorView();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(BaseResponse<Map<Integer, ListenGroup>> data) { //接口回调
                        if (showLoading) {
                            getView().showContentView();
                        }
                        // data.data may be unset when convertResponse skipped the build; showAges
                        // treats null or empty as nothing new to show.
                        getView().showAges(data.data);
                    }
                }, CacheMode.SPECIALCACHE, "Audio/Index", new TypeToken<BaseResponse<Map<Integer, ListenGroup>>>() {
                }.getType());
    }

    /**
     * Copies code and message, then builds groups only for a successful response not tagged
     * "__Cache__"; otherwise data is left unset. Each server entry becomes one group keyed by its
     * age level, so two entries with the same level leave only the later one.
     */
    private BaseResponse<Map<Integer, ListenGroup>> convertResponse(BaseResponse<ListenServerBean> response) {
        BaseResponse<Map<Integer, ListenGroup>> newResponse = new BaseResponse<>();
        newResponse.message = response.message;
        newResponse.code = response.code;

        if (response.isSuccess()) {
            if (!"__Cache__".equals(response.getCacheTag())) {
                Map<Integer, ListenGroup> data = new HashMap<>();
                for (ListenServerBean.ListBeanX bean : response.data.getList()) {
                    ListenGroup section = new ListenGroup();
                    List<ListenItem> items = new ArrayList<>();

                    addRecommendItems(items, bean);

                    addEliteItems(items, bean);

                    section.setItems(items);
                    // totalCount holds the age level, which the fragment reads back as the group's
                    // key; pageIndex and pageSize hold the start and end of the age range.
                    section.setTotalCount(bean.getAgeLevel());
                    section.setPageIndex(bean.getAgeStart());
                    section.setPageSize(bean.getAgeEnd());
                    section.setId(bean.getAgeGroupID());
                    section.setTitle(bean.getAgeGroupName());

                    data.put(bean.getAgeLevel(), section);
                }
                newResponse.setData(data);
            }

        }
        return newResponse;
    }


    /**
     * Entries are numbered from 1 before their type is checked, so skipped types still use up a
     * number. For server types 1, 2, 3, the items get numbers 1 and 3. Server type 1 becomes item
     * type 1, and type 3 becomes item type 2. The full-width type 3 item is added whenever the
     * list is non-empty, even if every entry was skipped.
     */
    private void addRecommendItems(List<ListenItem> items, ListenServerBean.ListBeanX bean) {
        if (bean.getRecommendList() != null && bean.getRecommendList().size() >= 1) {
            int i = 0;
            for (ListenServerBean.ListBeanX.RecommendListBean b : bean.getRecommendList()) {
                i++;
                ListenItem item = new ListenItem();
                item.setDescription("文字块_" + i);
                item.setExtra("推荐位" + i);
                item.setPosition(i);
                if (b.getType() == 1) {
                    item.setItemType(1);
                } else if (b.getType() == 3) {
                    item.setItemType(2);
                } else {
                    continue;
                }
                item.setTag(b.getImg());
                item.setId(b.getAlbumID());

                items.add(item);

            }
            ListenItem itemLF = new ListenItem();
            itemLF.setItemType(3);
            items.add(itemLF);
        }
    }

    /**
     * Each elite group with albums yields a type 4 header, its type 5 albums and a type 6 footer.
     * For example, group "X" with two albums gives descriptions "X_更多", "X_1", "X_2" and extras
     * "X1", "X2". Groups without albums add nothing.
     */
    private void addEliteItems(List<ListenItem> items, ListenServerBean.ListBeanX bean) {
        if (bean.getEliteList() != null) {
            for (ListenServerBean.ListBeanX.EliteListBean b : bean.getEliteList()) {
                if (b.getList() == null || b.getList().size() < 1) {
                    continue;
                }
                //title
                ListenItem itemLT = new ListenItem();
                itemLT.setItemType(4);
                // The header's url carries the group name and its flag the ID; the fragment
                // forwards them as module_name and module_id when 'more' is clicked. selected is
                // true only when hasMore is 1.
                itemLT.setUrl(b.getName());
                itemLT.setSelected(b.getHasMore() == 1);
                itemLT.setFlag(b.getID());
                itemLT.setDescription(b.getName() + "_更多");
                items.add(itemLT);

                //items
                int j = 0;
                for (ListenServerBean.ListBeanX.EliteListBean.ListBean s : b.getList()) {
                    j++;
                    ListenItem itemL = new ListenItem();
                    itemL.setItemType(5);
                    itemL.setId(s.getAlbumID());
                    itemL.setAlbumId(s.getFlag());
                    itemL.setImg(s.getAlbumName());
                    itemL.setSubTitle(s.getSubTitle());
                    itemL.setName(s.getImg());
                    itemL.setSerialInfo(s.getSerialInfo());
                    itemL.setDescription(b.getName() + "_" + j);
                    itemL.setExtra(b.getName() + j);
                    items.add(itemL);
                }
                ListenItem itemRF = new ListenItem();
                itemRF.setItemType(6);
                items.add(itemRF);
            }
        }
    }
}
