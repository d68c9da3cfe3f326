/*
 * Shows a module's albums as a paged list with pull-to-refresh, load-more and scroll-triggered
 * loading, under a toolbar with back and play buttons. Arguments supply the module id, type, title
 * and request URL. Every request asks the presenter for 10 items, and the result returns through
 * showItems or showErr. Flags coordinate paging: loading marks a request in flight, loadingMore
 * chooses between appending and replacing, reloadPending defers a refresh that arrives
 * mid-request, and canLoadMore stops scroll loading after a short page. Row clicks open the album
 * detail route, and the play button follows the media controller's playback state.
 */
package com.ralbetec.jalnoren.android.listen.moduledetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.ResUtils;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.ErrorBean;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.audio.PlayButtonHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.StatusBarUtils;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 模块详情Fragment
 */

public class ModuleDetailFragment extends BaseAudioFragment implements ModuleDetailContract.ModuleDetailView {

    @BindView(R.id.moduledetail_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.moduledetail_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    View toolbar;

    @BindView(R.id.moduledetail_tv_left)
    TextView tv_left;

    @BindView(R.id.moduledetail_tv_title)
    TextView tv_title;

    @BindView(R.id.moduledetail_tv_right)
    TextView tv_right;

    @BindView(R.id.moduledetail_iv_play)
    ImageView iv_play;

    @BindView(R.id.moduledetail_footer)
    CommonFooter footer;

    //the type of module detail page
    private int type;

    //request the module id
    private int moduleId;

    private ModuleDetailAdapter adapter;

    private List<ModuleDetailItemBean> items = new ArrayList<>();

    /**
     * Zero-based page index. It is incremented before each next-page request, reset to 0 by a
     * refresh, and stepped back by showErr when a next-page request fails.
     */
    private int pageIndex = 0;

    /**
     * Scroll loading starts when the last visible position is within this many items of the end;
     * with 10 rows it fires once position 8 is visible.
     */
    private int loadMoreThreshold = 2;

    /**
     * Refreshed only inside requestData, so after a request issued offline, scroll loading stays
     * off until some other path calls requestData.
     */
    private boolean networkAvailable = true;

    /**
     * Taken from the request that was issued: true makes showItems append the result, and false
     * makes it replace the list.
     */
    private boolean loadingMore = false;

    /**
     * True while a page request is out. requestData drops next-page calls and defers a first-page
     * call until showItems or showErr clears it.
     */
    private boolean loading = false;
    /**
     * Set when a first-page request arrives while another request is out; reloadIfPending consumes
     * it.
     */
    private boolean reloadPending = false;

    /**
     * True after a full page of 10. It gates only the scroll listener, not the refresh layout's
     * load-more callback.
     */
    private boolean canLoadMore = true;

    private String requestUrl;

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        StatusBarUtils.setToolbarPadding(toolbar);
        // Arguments must be present; module_id and type feed every page request.
        moduleId = getArguments().getInt("module_id");
        type = getArguments().getInt("type");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moduledetail_fragment_main;
    }

    /**
     * Stores request_url in requestUrl and then builds the presenter with it.
     */
    protected ModuleDetailContract.Presenter createPresenter() {
        requestUrl = getArguments().getString("request_url");
        ModuleDetailPresenter presenter = new ModuleDetailPresenter(requestUrl);
        return presenter;
    }

    @Override
    protected int getContentViewId() {
        return R.id.moduledetail_refreshLayout;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The first load is the only one that asks for a loading indicator; refresh, load-more and
        // reloads all pass false.
        requestData(moduleId, type, pageIndex, 10,true,false);
    }

    @Override
    protected String getPageTag() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onPlayListLoaded(List data) {

    }

    @Override
    protected void onPlayListUpdated(List data) {

    }

    @Override
    protected void initListeners() {
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a_(j refreshLayout) {
                // pageIndex is reset even if requestData then defers this call; reloadIfPending
                // resets it again when the deferred reload runs.
                pageIndex = 0;
                footer.resetState();
                ModuleDetailFragment.this.refreshLayout.j(false);
                ModuleDetailFragment.this.refreshLayout.d(2.0f);
                requestData(moduleId,type,pageIndex,10,false,false);
            }
        });

        refreshLayout.a(new com.scwang.smartrefresh.layout.c.a() {
            @Override
            public void a(j refreshLayout) {
                // The check comes before ++pageIndex so that a dropped call does not skip a page.
                if (!loading) {
                    requestData(moduleId,type,++pageIndex,10,false,true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Casts to LinearLayoutManager, which showItems installs together with the
                // adapter.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // 判断是否达到了可加载更多的工作条件
                if (canLoadMore && !loading && lastVisibleItemPosition >= totalItemCount - loadMoreThreshold &&
                        networkAvailable) {
                    requestData(moduleId, type, ++pageIndex, 10, false, true);
                }
            }
        });

        initToolbar();
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        if (tv_right != null) {
            tv_right.setVisibility(View.GONE);
        }
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getArguments().getString("module_name"));
            tv_title.setTextColor(CommonApplication.getContext().getResources().getColor(R.color.replaceable_color_audio_album_title));
        }
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText("");
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is first
            // sized to its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_left.setCompoundDrawables(drawable, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticsHelper.onButtonClick();
                    activity.finish();
                }
            });
        }
        if (iv_play != null) {
            // 控制页
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onButtonClick();
                    AnalyticsTracker.getInstance().recordEvent(activity, ResUtils.getString(R.string.audio_analyse_audio_page), "enter_into_play", "\u6a21\u5757\u8be6\u60c5\u9875_\u97f3\u9891\u5165\u53e3");
                    AudioPlayHelper.openPlayPage(mediaController);
                }
            });
        }
    }

    @Override
    protected void refreshPlayState() {
        // The button is updated only when mediaController is set; onPlaybackStateChanged updates
        // the same button through PlayButtonHelper.
        if (this.mediaController != null) {
            AudioPlayHelper.updatePlayButton(iv_play, this.mediaController.getPlaybackState());
        }
    }

    @Override
    protected boolean isShowLoading() {
        return false;
    }

    @Override
    protected void onMetadataChanged(AudioDetailBean metadata, boolean mIsFavorite) {

    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean metadata, boolean loading) {
        PlayButtonHelper.updateState(iv_play, state);
    }

    @Override
    public void showItems(List<ModuleDetailItemBean> items) {
        // If a first-page request was deferred while this one was out, this result is stale: it is
        // dropped and page 0 is requested instead.
        if (reloadIfPending()) {
            return;
        }
        // When offline, a toast is shown but the items below are still applied.
        if(!NetworkUtils.isConnected(activity)){
            ToastUtils.show(activity,activity.getString(R.string.common_no_net));
        }
        if(items != null){
            //init the adapter
            if (adapter == null) {
                // The adapter and its layout manager are created on the first non-null result.
                initAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
            }
            if(!loadingMore){
                if (items != null){
                    // The fragment's own list is refilled rather than replaced, because the
                    // adapter was built with it and the click handler indexes into it.
                    this.items.clear();
                    this.items.addAll(items);
                }
                adapter.setNewData(this.items);
                refreshLayout.e(300);
            }else {
                if (items != null){
                    adapter.addData(items);
                }
                // Cleared only after a successful append; showErr clears it on failure.
                loadingMore = false;
                refreshLayout.k(true);
            }

            loading = false;
            // A full page of 10 keeps loading on. For example, 7 items mean the end, so scroll
            // loading stops now and the delayed runnable updates the footer 2.5 s later.
            if(items != null && items.size() >= 10){
                canLoadMore = true;
            }else {
                canLoadMore = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canLoadMore = false;
                        // The null checks let the delayed runnable run harmlessly if these fields
                        // were cleared during the delay.
                        if (footer != null) {
                            footer.showNoMoreData();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.d(3.0f);
                            refreshLayout.j(true);//Set the state of no more data
                        }
                    }
                },2500);
            }
        }
    }

    //初始化Adapter
    private void initAdapter() {
        adapter = new ModuleDetailAdapter(R.layout.moduledetail_item_main, items);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsHelper.onItemClick();
                Bundle bundle = new Bundle();
                // position indexes this fragment's items list, which matches the rows only while
                // it is the list the adapter shows.
                bundle.putInt("album_id", items.get(position).getAlbumId());
                // A null image is passed as an empty string, so the album detail page always
                // receives a value.
                bundle.putString("album_img", items.get(position).getImg() == null?"":items.get(position).getImg());
                ArouterNavigator.getInstance().build("/audio/albumdetail")
                        .with(bundle)
                        .navigation();
            }
        });
    }

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void showErr(ErrorBean err) {
        super.showErr(err);
        loading = false;
        if (loadingMore) {
            // Undoes the pre-increment so the next load-more retries the same page; for example, a
            // failed page 3 returns pageIndex to 2.
            pageIndex--;
            loadingMore = false;
        }
        // Runs after the step back. If a refresh set pageIndex to 0 during a failing next-page
        // load, the decrement gives -1, and reloadIfPending restores 0 before requesting that
        // page.
        if (reloadIfPending()) {
            return;
        }
        refreshLayout.h(false);
        refreshLayout.k(false);
    }

    /**
     * 请求数据
     *
     * @param pageIndex 第几页
     */
    private void requestData(int id, int type, int pageIndex, int pageSize, boolean showLoading, boolean loadingMore) {

        // Next-page calls made while a request is out are dropped; a first-page call is deferred
        // and issued once that request completes.
        if (!loading) {
            // Marked before the presenter is called, so a scroll event during the call cannot
            // start a second request.
            loading = true;
            this.loadingMore = loadingMore;
            networkAvailable = NetworkUtils.isConnected(activity);//check network
            ((ModuleDetailContract.Presenter)presenter).loadModuleDetail(id,type,pageIndex,pageSize,showLoading);
        } else if (!loadingMore) {
            // A next-page call made while busy is dropped. Its caller has not changed pageIndex,
            // because both callers check loading first.
            reloadPending = true;
        }
    }

    /**
     * Returns true when it has replaced the current result with a fresh page-0 request, telling
     * showItems or showErr to stop.
     */
    private boolean reloadIfPending() {
        if (!reloadPending) {
            return false;
        }
        reloadPending = false;
        // loading must be false here, or requestData would defer this reload again instead of
        // sending it.
        loading = false;
        pageIndex = 0;
        refreshLayout.k(true);
        requestData(moduleId, type, pageIndex, 10, false, false);
        return true;
    }
}
