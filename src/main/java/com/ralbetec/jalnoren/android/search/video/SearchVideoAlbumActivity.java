/*
 * Shows every album found for a search word in one list. initViews reads the word from the intent
 * and sets a SearchVideoResultAdapter over the albums list. loadData then asks the
 * SearchVideoResultPresenter for page 0 with the loading view, and the presenter answers through
 * showSearchResult or showLoadFailed. Rows are built and opened through
 * SearchVideoResultFragment's static helpers, so album rows look and play the same way here as on
 * the result page.
 */
package com.ralbetec.jalnoren.android.search.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.video.adapter.SearchVideoResultAdapter;
import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.android.search.video.mvp.SearchVideoResultContract;
import com.ralbetec.jalnoren.android.search.video.mvp.SearchVideoResultPresenter;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All the albums found for a word (route /search/videoAlbum, extra "search_word"), opened by the
 * "查看更多专辑" row of the video search result, which lists only the first three: the same search
 * gives the whole topic list, and a tap plays the album as the result page does.
 */
public class SearchVideoAlbumActivity extends BaseActivity implements SearchVideoResultContract.View2 {

    private SearchVideoResultAdapter adapter;
    /**
     * Passed to the adapter at construction. showSearchResult clears and refills this same list in
     * place, then notifies the adapter.
     */
    private final List<SearchVideoResultBean> albums = new ArrayList<>();

    private String searchWord;

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity_video_album;
    }

    @Override
    protected IPresenter createPresenter() {
        return new SearchVideoResultPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Null when the extra is missing; the presenter then searches for the empty string.
        searchWord = getIntent().getStringExtra("search_word");
        setTitle(searchWord);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.search_rv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchVideoResultAdapter(albums);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no connection a tap only shows a toast, and the album is not opened.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.common_no_net));
                    return;
                }
                SearchVideoResultFragment.openPlayPage(albums.get(position));
            }
        });
    }

    /**
     * Only page 0 is requested, because the topics that make up this list come only with the first
     * page.
     */
    @Override
    public void loadData() {
        ((SearchVideoResultContract.Presenter) presenter).loadSearchResult(true, searchWord, 0);
    }

    @Override
    public void showSearchResult(SearchResultBean result) {
        albums.clear();
        // A null result or a null topic list leaves the page empty instead of failing.
        if (result != null && result.getTopicList() != null) {
            for (SearchResultBean.TopicBean topicBean : result.getTopicList()) {
                albums.add(SearchVideoResultFragment.albumRow(context, topicBean));
            }
        }
        // only the last row goes without its divider
        for (int i = 0; i < albums.size(); i++) {
            // With three albums, rows 0 and 1 get false and row 2 gets true; the adapter hides the
            // divider of the row marked true.
            albums.get(i).setLastItem(i == albums.size() - 1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadFailed() {
        // The presenter has already restored the content view and reported the error; this
        // switches to the page's error view.
        showErrorView();
    }
}
