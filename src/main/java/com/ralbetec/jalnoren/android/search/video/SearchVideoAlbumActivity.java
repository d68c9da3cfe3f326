package com.ralbetec.jalnoren.android.search.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.a;
import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.video.adapter.SearchVideoResultAdapter;
import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.RetrofitManager;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * All the albums found for a word (route /search/videoAlbum, extra "search_word"), opened by the
 * "查看更多专辑" row of the video search result: pages of {@link #PAGE_SIZE} (MediaV3/SearchTopic),
 * and a tap plays the album as the result page does.
 */
public class SearchVideoAlbumActivity extends BaseActivity {

    public static final int PAGE_SIZE = 10;

    interface SearchAlbumApi {
        @FormUrlEncoded
        @POST("http://api-media.example/MediaV3/SearchTopic")
        Observable<BaseResponse<List<SearchResultBean.TopicBean>>> searchAlbums(@Field("Keyword") String keyword,
                                                                                @Field("pageIndex") int pageIndex,
                                                                                @Field("pageSize") int pageSize);
    }

    private SmartRefreshLayout refreshLayout;
    private CommonFooter footer;
    private SearchVideoResultAdapter adapter;
    private final List<SearchVideoResultBean> albums = new ArrayList<>();

    private String searchWord;
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_video_album;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        searchWord = getIntent().getStringExtra("search_word");
        setTitle(searchWord);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.search_refresh_layout);
        footer = (CommonFooter) findViewById(R.id.search_rv_footer);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_rv_search_result);

        refreshLayout.b(false);
        refreshLayout.a(new a() {
            @Override
            public void a(j refreshLayout) {
                page++;
                loadData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchVideoResultAdapter(albums);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.common_no_net));
                    return;
                }
                SearchVideoResultFragment.openPlayPage(albums.get(position));
            }
        });
    }

    @Override
    public void loadData() {
        RetrofitManager.getInstance().create(SearchAlbumApi.class).searchAlbums(searchWord == null ? "" : searchWord, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SearchResultBean.TopicBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<SearchResultBean.TopicBean>> response) {
                        showAlbums(response.getData());
                    }

                    @Override
                    public void onError(ApiException e) {
                        // the next load-more asks for the same page again
                        if (page > 0) {
                            page--;
                        }
                        refreshLayout.k(false);
                    }
                });
    }

    private void showAlbums(List<SearchResultBean.TopicBean> found) {
        if (page <= 0) {
            albums.clear();
        }
        if (found != null) {
            for (SearchResultBean.TopicBean topicBean : found) {
                albums.add(SearchVideoResultFragment.albumRow(context, topicBean));
            }
        }
        // only the last row goes without its divider
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).setLastItem(i == albums.size() - 1);
        }
        adapter.notifyDataSetChanged();
        refreshLayout.k(true);
        if (found == null || found.size() < PAGE_SIZE) {
            footer.showNoMoreData();
            refreshLayout.j(true);
        }
    }
}
