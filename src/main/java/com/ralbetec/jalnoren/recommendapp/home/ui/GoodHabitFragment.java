/*
 * Shows a "good habit" page with a banner, a four-column app grid, a two-column video grid and a
 * single article entry, filled by two server calls made one after the other. reload() shows the
 * loading frame and asks for the habit data. showResult tells the two responses apart by comparing
 * the URL with ApiHelper.buildUrl for each endpoint. A successful habit response refills the app
 * and video lists in place and then requests the article list, whose first item drives the post
 * entry. showResult depends on the lists and adapters that initViews creates.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppBean;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.GoodHabitBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppGridAdapter2;
import com.ralbetec.jalnoren.recommendapp.home.adapter.VideoAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.ScrollContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 好习惯Fragment
 */
public class GoodHabitFragment extends AppFragment implements ResultView, ScrollContainer.OnGlobalStateClickListener {

    /**
     * Root header scroller; through setCurrentScrollableContainer it asks this fragment for the
     * inner ScrollView via getScrollableView.
     */
    private HeaderScrollView headerScrollView;
    private ScrollView scrollView;
    private ImageView bannerImage;
    private RecyclerView appRecycler;
    private RecyclerView videoRecycler;
    private ImageView iconImage;
    private TextView nameText;
    private LinearLayout postLayout;

    /**
     * Created in onCreate and detached in onDestroy; responses come back through showResult and
     * failures through showError.
     */
    private RequestPresenter presenter;

    private AppGridAdapter2 appAdapter;
    private VideoAdapter videoAdapter;

    /**
     * The same list instances are handed to the adapters, so they are cleared and refilled in
     * place and never reassigned.
     */
    private List<AppBean> apps;
    private List<VideoInfoBean> videos;
    /**
     * Stays null until a non-empty article list arrives; only its first element is ever read.
     */
    private List<ArticleBean> articles;

    /**
     * Payload of the last successful habit response.
     */
    private GoodHabitBean goodHabit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_goodhabit);

        // The presenter gets this fragment as its ResultView, so both requests end in showResult
        // or showError.
        presenter = new RequestPresenter(this);

        initializationData();
    }

    @Override
    protected void initViews() {
        headerScrollView = (HeaderScrollView) findView(R.id.sl_root);
        // The header scroller calls getScrollableView on this fragment to find the ScrollView it
        // coordinates with.
        headerScrollView.setCurrentScrollableContainer(this);
        scrollView = (ScrollView) findView(R.id.sv);
        bannerImage = (ImageView) findView(R.id.iv_banner);
        appRecycler = (RecyclerView) findView(R.id.rv_app);
        videoRecycler = (RecyclerView) findView(R.id.rv_video);
        postLayout = (LinearLayout) findView(R.id.ll_post);
        iconImage = (ImageView) findView(R.id.iv_icon);
        nameText = (TextView) findView(R.id.tv_name);

        // Post文章
        postLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据不为空
                if (Helper.isNotNull(articles)) {
                    // Only the first article is used, the same one showPostEntry displays;
                    // articles is set only from a non-empty list, so get(0) has an element.
                    ArticleBean goodHabitArticle = articles.get(0);

                    AppUtils.trackEvent(getActivity(), "A058", "goodhabit", goodHabitArticle.getTitle());

                    Bundle bundle = new Bundle();

                    // Type "1" opens the article URL in the web view with its title and image.
                    // Type "2" treats the url field as a post id and opens the post screen. For
                    // any other type the tracking event is recorded but nothing opens.
                    switch (goodHabitArticle.getType()) {
                        // 类型-网页
                        case "1":
                            // The click stat passes the flags "0","1", while the display stat in
                            // showPostEntry passes "1","0" for the same article.
                            AppUtils.recordAdStat(getActivity(), goodHabitArticle.getTitle(), 0, 0, "好习惯文章广告", "0", "1", goodHabitArticle.getUrl());

                            bundle.putString("banner_web", goodHabitArticle.getUrl());
                            bundle.putString("title", goodHabitArticle.getTitle());
                            bundle.putString("img_url", goodHabitArticle.getImg());
                            NavigationHelper.slideActivity(getActivity(), WebViewActivity.class, bundle, false);

                            break;
                        // 类型-帖子
                        case "2":
                            // For posts the stat target is the post-detail address with the post
                            // id appended, the same URL that showPostEntry builds for non-web
                            // articles.
                            AppUtils.recordAdStat(getActivity(), goodHabitArticle.getTitle(), 0, 0, "好习惯文章广告", "0", "1", "http://forum.example/index.php/api/Post/detail_view/postid/" + goodHabitArticle.getUrl());

                            bundle.putString("postid", goodHabitArticle.getUrl());
                            bundle.putInt("position", -1);
                            NavigationHelper.slideActivity(getActivity(), PostInfoActivity.class, bundle, false);

                            break;
                    }
                }
            }
        });

        // Apps use four columns and videos use two; each adapter shares its list field.
        GridLayoutManager _GridLayoutManager = new GridLayoutManager(getActivity(), 4);
        apps = new ArrayList<>();
        appAdapter = new AppGridAdapter2(getActivity(), apps);
        appRecycler.setLayoutManager(_GridLayoutManager);
        appRecycler.setAdapter(appAdapter);

        GridLayoutManager _GridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        videos = new ArrayList<>();
        videoAdapter = new VideoAdapter(getActivity(), videos);
        videoRecycler.setLayoutManager(_GridLayoutManager2);
        videoRecycler.setAdapter(videoAdapter);

    }

    @Override
    public void onDestroy() {
        presenter.detach();

        super.onDestroy();
    }

    @Override
    protected void reload() {
        super.reload();

        showLoading();

        requestHabit();
    }

    private void requestHabit() {
        // The endpoint path must match the one checked in showResult, because responses are routed
        // by URL.
        String _URL = ApiHelper.buildUrl("Daquan/get_habit");
        Map<String, String> _RequestParams = new HashMap<>();
        _RequestParams.put("ost", "1");
        // The tag is the simple class name plus a suffix for each endpoint.
        presenter.request(_URL, this.getClass().getSimpleName() + "_GET_HABIT", _RequestParams);
    }

    private void requestArticleList() {
        String _URL = ApiHelper.buildUrl("Daquan/get_article_list");
        Map<String, String> _RequestParams = new HashMap<>();
        _RequestParams.put("position", "1");
        presenter.request(_URL, this.getClass().getSimpleName() + "_GET_ARTICLE_LIST", _RequestParams);
    }

    @Override
    public void showResult(String url, String result) {
        // 大全-好习惯
        if (url.equals(ApiHelper.buildUrl("Daquan/get_habit"))) {
            // 返回实体
            BaseRespBean<GoodHabitBean> _BaseRespBean = ApiHelper.parseGoodHabit(result);
            // 返回实体不为空
            if (Helper.isNotNull(_BaseRespBean) && _BaseRespBean.isSuccess()) {
                // 清空数据
                apps.clear();
                videos.clear();
                goodHabit = _BaseRespBean.getData();
                // 设置Banner
                if (Helper.isNotEmpty(goodHabit.getBanner())) {
                    String _BannerURL = AppUtils.getImageUrl(goodHabit.getBanner());
                    Glide.with(AppApplication.getInstance())
                            .load(_BannerURL)
                            .placeholder(R.mipmap.iv_default_banner)
                            .error(R.mipmap.iv_default_banner)
                            .into(bannerImage);
                    bannerImage.setVisibility(View.VISIBLE);

                    // 设置TitleBar显隐
                    if (Helper.isNotNull(getActivity()) && Helper.isNotNull(((GoodHabitAvtivity) getActivity()).getView_top())) {
                        ((GoodHabitAvtivity) getActivity()).getView_top().setAlpha(0);

                        // The top offset equals the title bar height, and the title bar starts
                        // fully transparent.
                        headerScrollView.setTopOffset((int) getResources().getDimension(R.dimen.title_bar_size));
                        headerScrollView.setOnScrollListener(new HeaderScrollView.ScrollListener() {
                            @Override
                            public void onScroll(int y, int oldY) {
                                if (bannerImage.getVisibility() == View.VISIBLE) {
                                    // The alpha is the ratio of the new scroll position to the old
                                    // one. For example, y 30 and oldY 60 give an alpha of 0.5 for
                                    // both the top view and the title.
                                    float _Alpha = ((float) y) / oldY * 1.0f;
                                    ((GoodHabitAvtivity) getActivity()).getView_top().setAlpha(_Alpha);
                                    ((GoodHabitAvtivity) getActivity()).getTv_title().setAlpha(_Alpha);
                                }
                            }
                        });
                    }

                }

                // Each list is filled only when its part of the payload is present, and both
                // adapters are then refreshed together.
                if (Helper.isNotNull(goodHabit.getApp()) || Helper.isNotNull(goodHabit.getVideo())) {
                    if (Helper.isNotNull(goodHabit.getApp())) {
                        apps.addAll(goodHabit.getApp());
                    }
                    appAdapter.notifyDataSetChanged();
                    if (Helper.isNotNull(goodHabit.getVideo())) {
                        videos.addAll(goodHabit.getVideo());
                    }
                    videoAdapter.notifyDataSetChanged();
                }

                // 请求文章列表
                requestArticleList();
            }

            // The content frame appears 150 ms later whether or not the habit response succeeded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContentFrame();
                }
            }, 150);
        }
        // 大全-好习惯文章
        else if (url.equals(ApiHelper.buildUrl("Daquan/get_article_list"))) {
            // 返回实体
            BaseRespBean<List<ArticleBean>> _BaseRespBean = ApiHelper.parseArticleList(result);
            // 返回实体不为空
            if (Helper.isNotNull(_BaseRespBean) && _BaseRespBean.isSuccess()) {
                // 数据不为空
                if (Helper.isNotEmpty(_BaseRespBean.getData())) {
                    // On an empty or failed article response the entry is hidden and any earlier
                    // articles stay in the field.
                    articles = _BaseRespBean.getData();
                    // 显示文章
                    showPostEntry();
                } else {
                    postLayout.setVisibility(View.GONE);
                }
            } else {
                postLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String msg) {
        showNetError();
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * Fills the entry from the first article and records a display stat. For type "1" the stat URL
     * is the article URL; for any other type it is the post-detail address with the id appended.
     * The entry is hidden when there are no articles.
     */
    protected void showPostEntry() {
        // 数据不为空
        if (Helper.isNotNull(articles)) {
            ArticleBean goodHabitArticle = articles.get(0);

            AppUtils.adjustImageView(iconImage, 0, 0);

            String _URL = goodHabitArticle.getImg();
            Glide.with(AppApplication.getInstance())
                    .load(_URL)
                    .placeholder(R.mipmap.iv_speial_default)
                    .error(R.mipmap.iv_speial_default)
                    .into(iconImage);

            nameText.setText(goodHabitArticle.getTitle());

            String _ClickUrl = "1".equals(goodHabitArticle.getType()) ? goodHabitArticle.getUrl() : "http://forum.example/index.php/api/Post/detail_view/postid/" + goodHabitArticle.getUrl();
            AppUtils.recordAdStat(getActivity(), goodHabitArticle.getTitle(), 0, 0, "好习惯文章广告", "1", "0", _ClickUrl);

            postLayout.setVisibility(View.VISIBLE);
        } else {
            postLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }

}
