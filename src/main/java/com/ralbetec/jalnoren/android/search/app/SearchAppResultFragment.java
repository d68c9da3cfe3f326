/*
 * Loads the first page of store apps matching the search_word argument each time loadData is
 * called, and shows them in a list, or a tip when the list is empty. The fragment keeps one list,
 * apps, which is handed to the adapter. Every reply clears and refills it, then showApps notifies
 * the adapter and switches between the list and the tip. A tap needs a network connection and
 * opens the app's detail page, passing the tapped position for analysis.
 */
package com.ralbetec.jalnoren.android.search.app;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainServerBean.AlbumListBean.AlbumRefListBean;
import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityNavigator;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app page of the search result: the apps of the store matching the word ("search_word"
 * argument). A tap opens the app's detail page; with no match a tip is shown.
 */
public class SearchAppResultFragment extends BaseFragment {

    /**
     * Only page 0 is requested with this size; no further pages are loaded.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The leading slash in the path makes Retrofit resolve it against the root of the base url's
     * host.
     */
    interface SearchAppApi {
        @FormUrlEncoded
        @POST("/App/SearchApp")
        Observable<BaseResponse<List<AlbumRefListBean>>> searchApp(@Field("Keyword") String keyword,
                                                                   @Field("pageIndex") int pageIndex,
                                                                   @Field("pageSize") int pageSize);
    }

    private RecyclerView recyclerView;
    private TextView emptyView;
    private AppResultAdapter adapter;
    /**
     * Filled only by loadData's replies and indexed by the click handler with the adapter
     * position.
     */
    private final List<AlbumRefListBean> apps = new ArrayList<>();

    /**
     * No presenter: this fragment calls the API itself.
     */
    @Override
    protected IPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result_app;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_rv_app_result);
        emptyView = (TextView) rootView.findViewById(R.id.search_tv_app_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppResultAdapter(apps);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // Without a connection the tap only shows the no-network toast.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.common_no_net));
                    return;
                }
                AlbumRefListBean app = apps.get(position);
                AppDetailParam param = new AppDetailParam();
                param.setAppKey(app.getAppKey());
                // Besides the page label, the tapped position is recorded as a string for the
                // detail page's analysis.
                param.setOwnAnalysisPage("搜索页");
                param.setOwnAnalysisPosition4Page(String.valueOf(position));
                ActivityNavigator.openAppDetail(param);
            }
        });
    }

    @Override
    public void loadData() {
        // Without arguments or a search_word nothing is requested, and showApps is never reached.
        String word = getArguments() == null ? null : getArguments().getString("search_word");
        if (word == null) {
            return;
        }
        RetrofitManager.getInstance().create(SearchAppApi.class).searchApp(word, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<AlbumRefListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<AlbumRefListBean>> response) {
                        // A reply replaces the earlier results rather than adding to them; null
                        // data leaves the list empty, so the tip is shown.
                        apps.clear();
                        if (response.getData() != null) {
                            apps.addAll(response.getData());
                        }
                        showApps();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request is shown the same way as no match: the list is emptied
                        // and the tip appears.
                        apps.clear();
                        showApps();
                    }
                });
    }

    private void showApps() {
        // Returns without touching any view when initViews has not yet built the adapter.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // The tip and the list are shown one at a time, chosen by whether apps is empty;
        // showContentView comes last, after both visibilities are set.
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
        showContentView();
    }

    static class AppResultAdapter extends BaseQuickAdapter<AlbumRefListBean, BaseViewHolder> {

        /**
         * The default logo is shown while a logo loads and when loading fails.
         */
        private final RequestOptions logoOptions = new RequestOptions()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default);

        AppResultAdapter(List<AlbumRefListBean> data) {
            super(R.layout.search_item_app_result, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AlbumRefListBean item) {
            helper.setText(R.id.search_tv_app_name, item.getAppName());
            helper.setText(R.id.search_tv_app_info, item.getAppInfo());
            helper.setText(R.id.search_tv_app_size, item.getSize());
            Glide.with(mContext).load(item.getLogo()).apply(logoOptions)
                    .into((ImageView) helper.getView(R.id.search_iv_app_logo));
        }
    }
}
