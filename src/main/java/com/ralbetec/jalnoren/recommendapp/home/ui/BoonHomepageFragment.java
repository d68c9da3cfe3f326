/*
 * Shows the recommended post feed with a banner carousel as the list header. requestBanners and
 * requestPosts share one RequestPresenter, and showResult/showError dispatch on the URL key,
 * catching exceptions from either handler. Banner replies are filtered to items whose start and
 * end times bracket the server time; the default image replaces the carousel when none remain, the
 * reply is empty or a failure arrives before any banners are shown. Post replies fill postList,
 * put a type 0 entry first whenever the list starts empty, and drive paging through pageNo and
 * totalCount in updateRefreshState. Carousel autoplay follows onStart and onStop.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.LoginStateEvent2;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ComBannerBean;
import com.ralbetec.jalnoren.recommendapp.bean.ComBannerInfo;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PostListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 儿童惠推荐
 */
public class BoonHomepageFragment extends AppNetFragment implements ResultView, OnBannerListener {

    private TwinklingRefreshLayout refreshLayout;
    private PostListAdapter postAdapter;
    private List<RecommendPostBean> postList = new ArrayList<>();
    private RequestPresenter presenter;
    private RecyclerView recyclerView;
    private List<ComBannerInfo> bannerList = new ArrayList<>();
    private ImageView defaultBannerView;
    private Banner bannerView;
    /**
     * Page to send as "pno"; reset to 0 by a and advanced after each non-empty post reply.
     */
    private int pageNo = 0;
    /**
     * Server total plus one for the local type 0 entry; compared with postList.size() to decide
     * paging.
     */
    private int totalCount = 0;
    private boolean loaded = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boon_home);
        initPresenter();
        initializationData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only between onStart and onStop, where it is stopped again.
        bannerView.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerView.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        presenter.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        EventBus.getDefault().register(this);
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {

        // Inflated without a parent and given to the adapter as its header, so its views are
        // looked up on headerView rather than through findView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_view, null);

        recyclerView = (RecyclerView) findView(R.id.rv_boon);
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        defaultBannerView = (ImageView) headerView.findViewById(R.id.iv_default_banner);
        bannerView = (Banner) headerView.findViewById(R.id.banner);

        AppUtils.resizeView(bannerView, 0f, 8);
        AppUtils.resizeView(defaultBannerView, 0f, 8);
        // The default image shows until a banner reply with current items arrives.
        bannerView.setVisibility(View.GONE);
        defaultBannerView.setVisibility(View.VISIBLE);
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The page index is reduced modulo the banner count and made 1-based; e.g. with 3
                // banners, index 4 logs "banner2号".
                if (Helper.isNotEmpty(bannerList))
                    AppUtils.recordEvent(getActivity(), "A097", "社区banner展示", "banner" + (i % bannerList.size() + 1) + "号");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        // Created once on postList; later post replies notify this adapter instead of replacing
        // it.
        postAdapter = new PostListAdapter(getActivity(), 0, postList, headerView);

        recyclerView.setAdapter(postAdapter);
        // a resets pageNo and requests banners plus the first post page; b requests the post page
        // at the current pageNo only.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                pageNo = 0;
                requestBanners();
                requestPosts();
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                requestPosts();
            }
        });


    }

    /**
     * Event positions index postList, type 0 entry included; any exception, such as a position
     * past the end, is ignored and nothing changes.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        try {
            postList.get(event.getPosition()).setThumpupcount(event.getThumbupCount());
            postList.get(event.getPosition()).setReplycount(event.getReplyCount());
            postAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    protected void reload() {
        super.reload();
        // With no token, a LoginStateEvent2 is posted before data is reloaded.
        if (Helper.isEmpty(AppUtils.getToken())) {
            EventBus.getDefault().post(new LoginStateEvent2());
        }
        requestBanners(); //刷新Banner
        requestPosts();//刷新列表
        showLoading();
    }

    private void requestBanners() {
        String url = ApiHelper.buildUrl("App/ForumBanner/1");
        Map<String, String> map = new HashMap<>();
        // The second argument is a label built from the class name; replies are matched in
        // showResult by URL, not by this label.
        presenter.request(url, getClass().getSimpleName() + "_" + "GET_BANNER_LIST", map);
    }

    private void requestPosts() {
        String url = ApiHelper.buildUrl("Forum/Index");
        Map<String, String> map = new HashMap<>();
        map.put("pno", pageNo + "");
        // The label ends with the page, e.g. "..._POST_RECOMMENDLIST_2" for pno 2.
        presenter.request(url, getClass().getSimpleName() + "_" + "POST_RECOMMENDLIST" + "_" + pageNo, map);
    }


    @Override
    public void showResult(String urlKey, String response) {
        try {
            // Exceptions from either handler are logged under tag "test" and swallowed.
            if (urlKey.equals(ApiHelper.buildUrl("App/ForumBanner/1"))){
                handleBanners(response);
            } else if (urlKey.equals(ApiHelper.buildUrl("Forum/Index"))) {
                handlePosts(response);
            }
        } catch (Exception e) {
            Log.e("test", String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void showError(String urlKey) {
        try {
            if (urlKey.equals(ApiHelper.buildUrl("App/ForumBanner/1"))){
                //如果data为空
                if (Helper.isEmpty(bannerList)) {
                    // A failed banner request keeps banners already on screen; the default image
                    // returns only when none are held.
                    defaultBannerView.setVisibility(View.VISIBLE);
                    defaultBannerView.setImageResource(R.mipmap.iv_default_banner);
                    bannerView.setVisibility(View.GONE);
                }
            } else if (urlKey.equals(ApiHelper.buildUrl("Forum/Index"))) {
                //全局错误，显示本地错误
                if (Helper.isEmpty(postList)) {
                    // A failed post request shows the error frame only when nothing is listed yet;
                    // existing posts stay.
                    showNetError();
                }
                updateRefreshState();
            }
        } catch (Exception e) {
        }
    }


    protected void handleBanners(String response){
        BaseResponseBean<List<ComBannerBean>> bean = ApiHelper.parseComBannerList(response);
        if (Helper.isNotNull(bean) && bean.isSuccess() && Helper.isNotEmpty(bean.getData()) && Helper.isNotEmpty(bean.getData().get(0).getList())) {
            bannerList.clear();
            // Only the first ComBannerBean in data is used, and its server time is the reference
            // for filtering.
            long serverTime = bean.getData().get(0).getSeverTime();
            //过滤不处于播放时间段的banner
            for (ComBannerInfo b : bean.getData().get(0).getList()) {
                // Comparisons are strict, so an item whose start time equals the server time is
                // left out; null items are skipped.
                if (null != b && b.getStartTime() < serverTime && b.getEndTime() > serverTime) {
                    bannerList.add(b);
                }
            }
            if (Helper.isEmpty(bannerList)) {
                defaultBannerView.setVisibility(View.VISIBLE);
                defaultBannerView.setImageResource(R.mipmap.iv_default_banner);
                bannerView.setVisibility(View.GONE);
                return;
            }
            try {
                defaultBannerView.setVisibility(View.GONE);
                bannerView.setVisibility(View.VISIBLE);
                //设置图片加载器
                bannerView.setImages(bannerList)
                        .setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, View imageView) {
                                loadImage(context, path, (ImageView)imageView);
                            }
                            public void loadImage(Context context, Object path, ImageView imageView) {
                                if (path instanceof ComBannerInfo) {
                                    Glide.with(BoonHomepageFragment.this.getActivity())
                                            .load(AppUtils.getImageUrl(((ComBannerInfo) path).getImg()))
                                            .placeholder(R.mipmap.iv_banner_loading)
                                            .error(R.mipmap.iv_banner_loading)
                                            .into(imageView);
                                }
                            }
                        })
                        //设置事件
                        .setOnBannerListener(this)
                        //启动轮播图
                        .start();
                // The first page logs as "banner1号" here; later pages are logged by
                // onPageSelected.
                AppUtils.recordEvent(getActivity(), "A097", "社区banner展示", "banner1号");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            //如果data为空
            defaultBannerView.setVisibility(View.VISIBLE);
            defaultBannerView.setImageResource(R.mipmap.iv_default_banner);
            bannerView.setVisibility(View.GONE);
        }

    }



    protected synchronized void handlePosts(String response) {

        BaseResponseBean<List<RecommendPostBean>> bean = ApiHelper.parsePostList(response);
        //如果获取成功，否则显示提示语
        if (Helper.isNotNull(bean) && bean.isSuccess() && Helper.isNotNull(bean.getData()) && Helper.isNotEmpty(bean.getData())) {
            // First page clears the list so this reply replaces, not extends, it.
            if (pageNo == 0) {
                postList.clear();
            }
            // E.g. totalcount 30 gives totalCount 31, matching 30 posts plus the type 0 entry.
            totalCount = bean.getTotalcount() + 1;
            // The type 0 entry is added only when the list is empty, so it stays single and always
            // first.
            if (Helper.isEmpty(postList)) {
                RecommendPostBean header = new RecommendPostBean();
                header.setShow_type(0);
                postList.add(0, header);
            }
            postList.addAll(bean.getData());
            // Re-derives the type of every listed entry, old ones included, except types 0 and 6;
            // e.g. 1 image gives 1, 4 images give 2.
            for (RecommendPostBean postBean : postList) {
                if (postBean.getShow_type() == 0) {
                    continue;
                }
                if (postBean.getShow_type() == 6) {
                    continue;
                }
                if (Helper.isEmpty(postBean.getImglist()) || postBean.getImglist().size() < 3) {
                    postBean.setShow_type(1);
                } else {
                    postBean.setShow_type(2);
                }
            }
            try {
                postAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs before pageNo++, so it sees the page just handled: page 0 calls e(), later
            // pages call f().
            updateRefreshState();
            loaded = true;
            pageNo++;
            showContentFrame();

        } else {
            // On failure the list is left as it was.
            if (Helper.isEmpty(postList)) {
                //全局错误，显示本地错误
                showNetError();
            }
            updateRefreshState();
        }
    }


    private void updateRefreshState() {
        // Calls e() while pageNo is 0 and f() otherwise; paging stays on while the list is shorter
        // than totalCount, e.g. 21 of 31 keeps it on and 31 of 31 turns it off.
        if (pageNo == 0) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
        //如果获取的数量大于现有的数量，则继续开启刷新动作，否则不开启
        if (postList.size() >= totalCount) {
            refreshLayout.setAutoLoadMore(false);
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.setAutoLoadMore(true);
        }
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void OnBannerClick(int position) {
        // position indexes bannerList, the same list handed to setImages.
        ComBannerInfo bean = bannerList.get(position);
        // Logging and opening the URL both happen only when isFastClick returns false.
        if (!AppUtils.isFastClick()) {
            AppUtils.recordEvent(getActivity(), "A098", "boon_banner", "社区banner");
            AdHelper.openUrl(getActivity(), bean.getUrl(), bean.getImg());
        }
    }
}
