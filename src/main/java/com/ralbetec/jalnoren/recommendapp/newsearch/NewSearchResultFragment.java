/*
 * Shows the app results of a keyword search in a vertical list, or asks the hosting
 * NewSearchActivity to show its not-found page. initView reads the search type and keyword from
 * the arguments, shows the loading view and asks the presenter to search. showResults, the
 * contract's view method, keeps only type-1 entries, drops this app's own package, and builds a
 * fresh adapter over what is left. The adapter is released when the fragment is destroyed.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.main.BaseAppFragment;
import com.ralbetec.jalnoren.recommendapp.newsearch.searchresult.NewSearchResultAdapter;
import com.ralbetec.jalnoren.recommendapp.newsearch.searchresult.NewSearchResultBean;
import com.ralbetec.jalnoren.recommendapp.newsearch.searchresult.NewSearchResultContract;
import com.ralbetec.jalnoren.recommendapp.newsearch.searchresult.NewSearchResultPresenterImpl;

import java.util.Iterator;
import java.util.List;

/**
 * 搜索结果
 */

public class NewSearchResultFragment extends BaseAppFragment implements NewSearchResultContract.NewSearchResultView {

    @BindView(R.id.rv_app)
    RecyclerView rv_app;

    private String searchType;

    private String keyword;

    private DownloadManager downloadManager;
    private NewSearchResultAdapter adapter;

    private NewSearchActivity searchActivity;

    private List<NewSearchResultBean> beans;

    /**
     * The presenter built here must be a NewSearchResultPresenter, because loadSearchResults casts
     * to that type; overriding newPresenter keeps this, overriding createPresenter might not.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected NewSearchResultContract.NewSearchResultPresenter newPresenter() {
        return new NewSearchResultPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_fragment_search_result;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initPageData();
    }

    /**
     * Left empty because the search is started from initView through initPageData.
     */
    @Override
    protected void loadData() {

    }

    private void initPageData() {
        // The host must be a NewSearchActivity or this cast throws; showResults uses it to open
        // the not-found page.
        searchActivity = (NewSearchActivity) getActivity();

        downloadManager = DownloadService.getDownloadManager();
        // getArguments() must be non-null; a missing key leaves searchType or keyword null, and a
        // null keyword is passed on to the search.
        searchType = this.getArguments().getString("searchType");
        keyword = this.getArguments().getString("searchKeyWord");

        // The loading view goes up before the request, and only showResults with a non-empty
        // filtered list switches to the content view.
        showLoadingView();
        loadSearchResults();
    }

    private void loadSearchResults() {
        ((NewSearchResultContract.NewSearchResultPresenter) presenter).search(keyword);
    }

    @Override
    public void showResults(List<NewSearchResultBean> newSearchResultBeans) {
        // The emptiness test runs again after filtering, so a list whose items are all removed below
        // goes to the not-found view instead of the adapter.
        if (newSearchResultBeans != null && newSearchResultBeans.size() > 0) {
            // 只保留类型为1的结果
            for (Iterator<NewSearchResultBean> iterator = newSearchResultBeans.iterator(); iterator.hasNext(); ) {
                NewSearchResultBean next = iterator.next();
                if (next.getType() != 1) {
                    iterator.remove();
                }
            }
            // beans refers to the caller's list, already shortened in place above, and
            // removeOwnApp shortens it further.
            this.beans = newSearchResultBeans;
            removeOwnApp();
            if (beans.isEmpty()) {
                searchActivity.loadHotWordFragmentNotFind(true);
                return;
            }
            // Each call builds a new adapter and layout manager, replacing whatever list was shown
            // before.
            adapter = new NewSearchResultAdapter(R.layout.item_newseach_result, beans);
            adapter.setSearchType(searchType);
            adapter.setKeyword(keyword);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            rv_app.setLayoutManager(layoutManager);
            rv_app.setAdapter(adapter);
            showContentView();
        } else {
            searchActivity.loadHotWordFragmentNotFind(true);
        }
    }

    /**
     * 从结果中去掉本应用
     */
    private void removeOwnApp() {
        // Entries are matched by key against this app's package name; when getActivity() gives
        // nothing, no entry is removed.
        Iterator<NewSearchResultBean> iterator = beans.iterator();
        if (Helper.isNotNull(getActivity())) {
            String packageName = getActivity().getApplicationContext().getPackageName();
            while (iterator.hasNext()) {
                NewSearchResultBean entity = iterator.next();
                if (Helper.isNotEmpty(packageName) && packageName.equals(entity.getKey())) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter stays null when no result list was ever shown, so there is nothing to release
        // then.
        if (Helper.isNotNull(adapter)) {
            adapter.release();
        }
    }

}
