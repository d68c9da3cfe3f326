/*
 * Shows one column's albums in a pull-to-refresh list and fetches further pages of 10 as the user
 * scrolls near the end. Refresh, scroll, loadData and setColumn all go through requestAlbums,
 * which lets only one presenter request run at a time. The presenter answers through showAlbums or
 * showErr, which clear the loading flag and release any deferred first-page reload. The page,
 * loading, loadMore and reloadPending fields carry state between a request and its callback, so
 * each reply is applied as a replace or an append according to the call that started it.
 */
package com.ralbetec.jalnoren.android.mainvideo.album;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.jalnoren.android.mainvideo.BaseColumnFragment;
import com.ralbetec.jalnoren.android.mainvideo.MainFragment;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.column.ColumnBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.analytics.Analytics;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseColumnFragment implements AlbumContract.AlbumView<List<AlbumBean>> {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private int page = 0;
    /**
     * Mode of the request in flight: false replaces the list, true appends to it.
     */
    private boolean loadMore = false;
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Paging starts once the last visible row is within this many rows of the end.
     */
    private int preloadThreshold = 2;
    /**
     * Set from network availability on each request that goes through; while it is false,
     * scrolling requests no more pages.
     */
    private boolean canLoadMore = true;
    /**
     * Set when a first-page request arrives during another request; the next callback then
     * discards its reply and reloads page 0.
     */
    private boolean reloadPending = false;
    private List<AlbumBean> albums;
    private AlbumAdapter adapter;

    @Override
    protected IPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_album;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.recommend_refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recommend_recyclerView);
        refreshLayout.setEnableRefresh(true);//开启下拉刷新功能
        // The layout's own load-more stays off; further pages come from the scroll listener below.
        refreshLayout.setEnableLoadMore(false);//关闭加载更多功能
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载更多功能
    }

    @Override
    protected void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page index restarts at 0; if a request is already running, the call is only
                // recorded as a pending reload.
                page = 0;
                requestAlbums(getColumnBean().getID(), page, 10, false, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = linearLayoutManager.getItemCount();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and last visible position 18, 18 >= 20 - 2 holds, so the
                // page is raised and the next page is requested.
                if (hasMore && !loading && lastItemPosition >= itemCount - preloadThreshold && canLoadMore) {
                    // The increment happens before the request; showErr takes it back if the
                    // request fails.
                    page++;
                    requestAlbums(getColumnBean().getID(), page, 10, false, true);
                }
            }
        });
    }

    @Override
    public void loadData() {
        requestAlbums(getColumnBean().getID(), page, 10, true, false);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    /**
     * Switching columns resets paging and requests the first page with the loading view shown.
     */
    public void setColumn(ColumnBean columnBean) {
        this.columnBean = columnBean;
        page = 0;
        requestAlbums(getColumnBean().getID(), page, 10, true, false);
    }

    /**
     * Only one request runs at a time. Next-page calls made while loading is true are dropped; a
     * first-page call is deferred and issued once the current request completes.
     * The loadMore value stored here decides in showAlbums whether results replace or append.
     */
    private void requestAlbums(int columnID, int pageIndex, int pageSize, boolean showLoading, boolean loadMore) {
        if (!loading) {
            loading = true;
            this.loadMore = loadMore;
            canLoadMore = NetworkUtils.isNetworkAvailable(mContext);
            ((AlbumContract.Presenter<List<AlbumBean>>) mPresenter).loadAlbums(columnID, pageIndex, pageSize, showLoading);
        } else if (!loadMore) {
            reloadPending = true;
        }
    }

    /**
     * Clears loading first so that requestAlbums is not blocked by the request that just finished.
     * Returns true so the caller skips the stale reply.
     */
    private boolean reloadIfPending() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        loading = false;
        page = 0;
        requestAlbums(getColumnBean().getID(), page, 10, false, false);
        return true;
    }

    protected AlbumContract.Presenter<List<AlbumBean>> createPresenter() {
        return new AlbumPresenter();
    }

    @Override
    public void showErr(ApiException e) {
        super.showErr(e);
        // Undoes the page increment of a failed next-page request, so the same page is asked for
        // again.
        if (loadMore) {
            page--;
        }
        if (reloadIfPending()) {
            return;
        }
        loading = false;
        refreshLayout.finishRefresh();
    }

    @Override
    public void showAlbums(List<AlbumBean> albums) {
        if (reloadIfPending()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, mContext.getString(R.string.common_no_net));
        }
        // Created once; the adapter is built on this same list, which the replace path below
        // refills in place.
        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        if (adapter == null) {
            adapter = new AlbumAdapter(this.albums, getColumnBean().getIsMixture() == 1);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StatisticsHelper.track();
                    AlbumBean bean = AlbumFragment.this.albums.get(position);
                    Analytics.getTracker().trackEvent(mContext, "V003", "column_" + getColumnBean().getID(), bean.getID() + "_" + bean.getName());
                    // Beyond the V003 event, an age level of 1 or 2 from a MainFragment target
                    // adds a V029 or V030 event; other levels add none.
                    Fragment mFragment = getTargetFragment();
                    if (mFragment instanceof MainFragment){
                        int ageLevel = ((MainFragment) mFragment).getSelectedAgeLevel();
                        if (ageLevel == 1){
                            Analytics.getTracker().trackEvent(mContext, "V029", "column_" + getColumnBean().getID(), bean.getID() + "_" + bean.getName());
                        }else if (ageLevel == 2){
                            Analytics.getTracker().trackEvent(mContext, "V030", "column_" + getColumnBean().getID(), bean.getID() + "_" + bean.getName());
                        }
                    }
                    openVideoPlayFromColumn("" + getColumnBean().getName(), getColumnBean().getID(), bean.getID(), bean.getName());
                }
            });
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
        // loadMore still holds the mode that requestAlbums stored for this reply.
        if (!loadMore) {
            // A null reply keeps the old items on replace and adds nothing on append.
            if (albums != null) {
                this.albums.clear();
                this.albums.addAll(albums);
            }
            adapter.setNewData(this.albums);
            refreshLayout.finishRefresh();
        } else {
            if (albums != null) {
                adapter.addData(albums);
            }
            // Reset here only on append; after a replace reply it is already false.
            loadMore = false;
            refreshLayout.finishLoadMore();
        }
        loading = false;
        // A full page of 10 means more may follow. A reply of 7 items, or a null reply, marks the
        // end and stops scroll paging.
        if (albums != null && albums.size() >= 10) {
            hasMore = true;
        } else {
            hasMore = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hasMore = false;
                }
            }, 1000);
        }
    }
}
