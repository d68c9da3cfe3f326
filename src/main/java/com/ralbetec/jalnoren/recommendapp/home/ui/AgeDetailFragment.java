/*
 * Shows the recommended apps for one age bracket as an expandable list of category groups, with a
 * banner image on top, a horizontal strip of category chips and download controls on each app row.
 * A reload reads the stored age, requests the app list and routes each response through
 * showResult; once the app list has been turned into groups it triggers the article and ad-slot
 * requests. Those later responses insert extra rows into the same groups, so the chips' stored
 * flat positions are shifted as rows arrive. Ads are requested one per slot, and their answers are
 * matched to the slot queue in request order.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.AdPositionBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppSortBean;
import com.ralbetec.jalnoren.recommendapp.bean.AppSortGroupBean;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.SortAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.HeaderScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.ScrollContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：年龄分类详情Fragment
 */
public class AgeDetailFragment extends DownloadBaseFragment implements
        ResultView, AdListener, ScrollContainer.OnGlobalStateClickListener {

    /**
     * Built in initViews over the live sortGroups list, so later changes to the groups only need
     * notifyDataSetChanged rather than a new adapter.
     */
    private AppListAdapter appAdapter;
    private SortAdapter sortAdapter;
    /**
     * Zero-based bracket from 0 to 4, set in reload; the server id and the analytics labels use
     * ageIndex + 1.
     */
    private int ageIndex;
    private DownloadManager downloadManager;
    private RequestPresenter appPresenter;
    private AdLoader adLoader;

    private HeaderScrollView headerScrollView;
    private ImageView topImage;
    private RecyclerView sortRecyclerView;
    private ExpandableListView appListView;

    /**
     * One chip per category; each chip's position is the flat list index of its group header, so
     * tapping a chip can scroll straight to that group.
     */
    private List<AppSortBean> sortBeans;
    private String bannerUrl;
    /**
     * Flat index of the last visible list row, updated on every scroll; it stays -1 until the
     * first scroll, so no ad is exposed from a layout pass before then.
     */
    private int lastVisiblePosition = -1;
    //广告请求参数对象集合
    private List<AdBean> adBeans;
    /**
     * FIFO queue of pending ad slots, one per ad request sent; loadAd always consumes the head, so
     * it depends on ad callbacks arriving in the order the requests were made.
     */
    private List<AdPositionBean> adPositions = new ArrayList<>();
    //列表文章集合
    private List<ArticleBean> articles;
    /**
     * The groups the list shows; each group holds the raw app list used for download logic and a
     * model list (apps, articles, ads) used for display.
     */
    private List<AppSortGroupBean> sortGroups = new ArrayList<>();
    //广告数量
    private int adSlotCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initHelpers runs before initializationData so that the download manager and presenter
        // exist before later setup uses them, such as the adapter built in initViews.
        setContentView(R.layout.fragment_age_detail);
        initHelpers();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Downloads and installs can finish while the fragment is hidden, so every group's
        // all-download or all-cancel state is recomputed before the list is redrawn.
        if (Helper.isNotNull(appAdapter)) {
            for (int i = 0; i < sortGroups.size(); i++) {
                updateGroupType(i);
            }
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (Helper.isNotNull(appAdapter)) {
            appAdapter.release();
        }
        // Destroyed before super.onDestroy so the presenter does not deliver results into a
        // fragment that is being torn down.
        appPresenter.destroy();
        super.onDestroy();
    }

    /**
     * 初始化辅助类
     */
    private void initHelpers() {
        downloadManager = DownloadService.getDownloadManager();
        appPresenter = new RequestPresenter(this);
        adLoader = new AdLoader(getActivity(), this);
    }

    @Override
    protected void initViews() {
        headerScrollView = (HeaderScrollView) findView(R.id.sv_app);
        // Hands this fragment to the header scroll view, which takes its inner scrolling list from
        // getScrollableView.
        headerScrollView.setCurrentScrollableContainer(this);
        topImage = (ImageView) findView(R.id.iv_top);
        sortRecyclerView = (RecyclerView) findView(R.id.rv_sort);
        appListView = (ExpandableListView) findView(R.id.lv_app);

        // ageIndex + 1 + "" adds first and then concatenates, so bracket index 2 gives the string
        // "3".
        appAdapter = new AppListAdapter(getActivity(), sortGroups,
                appItemListener, downloadManager, ageIndex + 1 + "");

        appListView.setAdapter(appAdapter);
        appListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: rows 10 to 14 visible gives firstVisibleItem 10 and visibleItemCount 5,
                // so the last visible row is 14.
                lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
                int groupPos = ExpandableListView
                        .getPackedPositionGroup(appListView
                                .getExpandableListPosition(lastVisiblePosition));
                int childPos = ExpandableListView
                        .getPackedPositionChild(appListView
                                .getExpandableListPosition(lastVisiblePosition));
                // Group header rows decode to child -1, so only real child rows, which may carry
                // ads, pass this check.
                if (groupPos >= 0 && childPos >= 0) {
                    // getChildAt counts from the first visible row, so the flat index is turned
                    // into an on-screen child index.
                    View view1 = view.getChildAt(lastVisiblePosition - firstVisibleItem);
                    if (Helper.isNotNull(view1)) {
                        exposeAdView(groupPos, childPos, view1);
                    }
                }
            }
        });
    }

    /**
     * 上报广告条目曝光
     *
     * @param view 控件对象
     */
    public void exposeAdView(int groupPosition, int childPosition, View view) {
        if (Helper.isNull(sortGroups)) {
            return;
        }
        // Only rows that carry an app response can be ads; article rows have none and are skipped.
        if (Helper.isNotNull(sortGroups.get(groupPosition).getModelBeanList().get(childPosition).getJalnoRenAppRespBean())) {
            JalnoRenAppRespBean jalnoRenAppRespBean = sortGroups.get(groupPosition).getModelBeanList().get(childPosition).getJalnoRenAppRespBean();
            if (Helper.isNotNull(jalnoRenAppRespBean.getAdChannel())) {
                switch (jalnoRenAppRespBean.getAdChannel()) {
                    case "1":
                        final GdtBean gdtBean = jalnoRenAppRespBean.getGdtBean();
                        // Channel "1" is marked as exposed as soon as the report call is made, so
                        // each ad is reported at most once.
                        if (Helper.isNotNull(gdtBean) && !gdtBean.isExposed()) {
                            gdtBean.getNativeADDataRef().onExposured(view);
                            gdtBean.setExposed(true);
                        }
                        break;
                    case "2":
                        final IFlyBean iFlyBean = jalnoRenAppRespBean.getiFlyBean();
                        if (Helper.isNotNull(iFlyBean) && !iFlyBean.isExposed()) {
                            // Channel "2" is marked only when the report call returns true, so a
                            // rejected exposure is tried again on the next scroll or layout.
                            if (iFlyBean.getNativeADDataRef().onExposured(view)) {
                                iFlyBean.setExposed(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    protected void reload() {
        super.reload();
        showLoading();
        // The stored age is reduced to one of five brackets; for example a stored 7 gives 7 % 5 =
        // 2, which requests id 3.
        int age = PreferencesHelper.getInstance().getInt("batch_age");
        ageIndex = age % 5;
        requestAppsByAge();
    }

    /**
     * 根据年龄请求推荐软件详情列表
     */
    private void requestAppsByAge() {
        //获取推荐软件详情列表
        String url = ApiHelper.buildUrl("Daquan/get_app_by_age/id/%s", ageIndex + 1);
        // The tag combines the class name with the call kind, so requests from different screens
        // can be told apart.
        appPresenter.get(url, getClass().getSimpleName() + "_GET_APP_BY_AGE");
    }

    /**
     * 请求文章列表
     */
    private void requestArticles() {
        String url = ApiHelper.buildUrl("Daquan/get_article_list");
        Map<String, String> params = new HashMap<>();
        // Numeric addition happens before the string join, so bracket 2 sends position "7".
        params.put("position", 5 + ageIndex + "");
        appPresenter.post(url, getClass().getSimpleName() + "_GET_ARTICLE_LIST", params);
    }

    /**
     * 请求广告位列表
     */
    private void requestAds() {
        // Skipped once the host activity is gone or closing, because the ad callbacks would have
        // no screen to fill.
        if (Helper.isNull(getActivity()) || getActivity().isFinishing()) {
            return;
        }
        String url = ApiHelper.buildUrl("Daquan/get_adview");
        Map<String, String> params = new HashMap<>();
        // Same arithmetic-then-string rule: bracket 2 sends pos "5".
        params.put("pos", 3 + ageIndex + "");
        appPresenter.post(url, getClass().getSimpleName() + "_GET_ADVIEW", params);
    }

    @Override
    public void showResult(String url, String result) {
        // 处理请求结果
        if (url.equals(ApiHelper.buildUrl("Daquan/get_app_by_age/id/%s", ageIndex + 1))) {
            handleAppListResponse(result);

        } else if (url.equals(ApiHelper.buildUrl("Daquan/get_article_list"))) {
            BaseRespBean<List<ArticleBean>> resultBean = ApiHelper.parseArticleList(result);
            if (Helper.isNotNull(resultBean) && resultBean.isSuccess()
                    && Helper.isNotEmpty(resultBean.getData())) {
                articles = resultBean.getData();
                // Runs only after a successful, non-empty article response, and it puts the first
                // article into the first group.
                bindActivity();
            }

        } else if (url.equals(ApiHelper.buildUrl("Daquan/get_adview"))) {
            BaseRespBean<List<AdBean>> resultBean = ApiHelper.parseAdList(result);
            if (Helper.isNotNull(resultBean) && resultBean.isSuccess()
                    && Helper.isNotEmpty(resultBean.getData())) {
                adBeans = new ArrayList<>();
                List<AdBean> ads = resultBean.getData();
                // The server's own timestamp is used as "now", so the ad time window does not
                // depend on the device clock.
                long alwayTime = resultBean.getAlways_time();
                for (int i = 0; i < ads.size(); i++) {
                    // Both bounds are exclusive; for a window 100 to 200, a server time of 150
                    // keeps the ad, and 100 or 200 drops it.
                    if (alwayTime > ads.get(i).getBegin_date() && alwayTime < ads.get(i).getEnd_date()) {
                        adBeans.add(ads.get(i));
                    }
                }
                // Slots are planned only if at least one ad is inside its time window.
                if (Helper.isNotEmpty(adBeans)) {
                    distributeAdPositions();
                }
            }
        }
    }

    @Override
    public void showError(String url) {
        // 处理请求失败
        if (url.equals(ApiHelper.buildUrl("Daquan/get_app_by_age/id/%s", ageIndex + 1))) {
            showNetError();
        }
    }

    @Override
    public void onGlobalErrorClick() {
        // Both the error view and the empty-data view retry with a full reload.
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    protected void handleAppListResponse(String result) {
        // Rebuilt on every response, so stale chips are never mixed with new ones.
        sortBeans = new ArrayList<>();
        BaseRespBean<List<Map<String, Object>>> noticeRespBean = ApiHelper.parseMapList(result);
        if (Helper.isNotNull(noticeRespBean) && noticeRespBean.isSuccess()) {
            List<Map<String, Object>> list = noticeRespBean.getData();
            if (Helper.isNotEmpty(list)) {
                // Groups are cleared in place, not replaced, because the list adapter keeps a
                // reference to this same list.
                sortGroups.clear();
                // Tracks the flat list index while groups are built; it starts at -1 so the first
                // group's header lands on 0.
                int position = -1;
                for (Map<String, Object> map : list) {
                    // Each map key is a category name; a list value becomes a group, and a string
                    // value is taken as the banner image URL.
                    for (Object key : map.keySet()) {
                        String sort_name = key.toString();
                        Object object = map.get(sort_name);
                        if (object instanceof ArrayList) {
                            String appJson = JsonHelper.toJson(object);
                            List<JalnoRenAppRespBean> jalnoRenAppRespBeanList = ApiHelper.parseAppList(appJson);
                            if (Helper.isNotNull(jalnoRenAppRespBeanList)) {
                                AppSortGroupBean appSortGroupBean = new AppSortGroupBean();
                                //设置软件分类名
                                appSortGroupBean.setSort_name(sort_name);
                                // Example: with three apps in the first group, its header is at 0
                                // and position then jumps to 3, so the second group's header is at
                                // 4; this matches the flat list only while every group is
                                // expanded.
                                position++;
                                AppSortBean sortBean = new AppSortBean();
                                sortBean.setPosition(position);
                                // The first chip starts out selected.
                                if (position == 0) {
                                    sortBean.setIs_check(true);
                                }
                                sortBean.setSort_name(appSortGroupBean.getSort_name());
                                sortBeans.add(sortBean);
                                //软件条目
                                position += jalnoRenAppRespBeanList.size();
                                appSortGroupBean.setJalnoRenAppRespBeanList(jalnoRenAppRespBeanList);
                                List<ModelBean> modelBeans = new ArrayList<>();
                                for (JalnoRenAppRespBean appBean : jalnoRenAppRespBeanList) {
                                    ModelBean modelBean = new ModelBean();
                                    // Type "7" marks an app row; articles use "8", and ads get
                                    // their own model from the ad helper.
                                    modelBean.setSort_type("7");
                                    modelBean.setJalnoRenAppRespBean(appBean);
                                    modelBeans.add(modelBean);
                                }
                                appSortGroupBean.setModelBeanList(modelBeans);
                                sortGroups.add(appSortGroupBean);
                            }

                        } else if (object instanceof String) {
                            bannerUrl = (String) JsonHelper.fromJson(JsonHelper.toJson(object), new TypeToken<String>() {
                            }.getType());

                        }
                    }
                }
                if (Helper.isNotEmpty(sortBeans)) {
                    // The first chip's label is replaced by the fixed text for all apps, while its
                    // group keeps the name that came from the server.
                    sortBeans.get(0).setSort_name("全部");
                }
            }
            if (Helper.isNotNull(getActivity())) {
                // The offset keeps the header from scrolling under the title bar.
                headerScrollView.setTopOffset((int) getResources().getDimension(R.dimen.title_bar_size));
                headerScrollView.setOnScrollListener(new HeaderScrollView.ScrollListener() {
                    @Override
                    public void onScroll(int scrollY, int maxY) {
                        // Fades the activity's top bar and title in as the page scrolls; for
                        // example scrollY 50 of maxY 200 gives an alpha of 0.25.
                        float f = (float) scrollY / maxY;
                        ((AgeDetailActivity) getActivity()).getView_top().setAlpha(f);
                        ((AgeDetailActivity) getActivity()).getTv_title().setAlpha(f);
                    }
                });
                // After 100 ms the content replaces the loading view and the top bar is reset to
                // fully transparent, so it starts hidden until the page is scrolled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContentFrame();
                        if (Helper.isNotNull(getActivity()) && Helper.isNotNull(((AgeDetailActivity) getActivity())
                                .getView_top())) {
                            ((AgeDetailActivity) getActivity()).getView_top().setAlpha(0);
                        }
                    }
                }, 100);
            }
        } else {
            showNetError();
        }
        // The chip strip, list setup and follow-up requests run even after a failed response, with
        // empty data in that case.
        if (Helper.isNull(sortGroups)) {
            sortGroups = new ArrayList<>();
        }

        sortAdapter = new SortAdapter(getActivity(), sortBeans);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sortRecyclerView.setLayoutManager(layoutManager);
        sortRecyclerView.setAdapter(sortAdapter);

        appAdapter.notifyDataSetChanged();
        appListView.setGroupIndicator(null);
        // Every group is expanded, which the stored chip positions rely on.
        for (int i = 0, n = sortGroups.size(); i < n; i++) {
            appListView.expandGroup(i);
        }

        // Articles and ads are requested only now, because both insert rows into groups that must
        // already exist.
        requestArticles();
        requestAds();
        // Loaded with the application context, so the request is not tied to this fragment; the
        // placeholder and error images cover loading and a missing banner.
        Glide.with(AppApplication.getInstance())
                .load(bannerUrl)
                .placeholder(R.mipmap.iv_default_banner)
                .error(R.mipmap.iv_default_banner)
                .into(topImage);
        sortAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //点击统计
                AppUtils.onEvent(getActivity(), "A057",
                        "age" + (ageIndex + 1), sortBeans.get(position).getSort_name());
                // Exactly one chip is checked at a time.
                for (int i = 0; i < sortBeans.size(); i++) {
                    sortBeans.get(i).setIs_check(false);
                }
                sortBeans.get(position).setIs_check(true);
                //条目移动，移到头部
                appListView.smoothScrollToPositionFromTop(sortBeans.get(position).getPosition(), 0, 200);
                // Keeps the tapped chip about two slots from the left edge; for example chip 5
                // puts chip 3 first, while chips 0 to 2 simply reset to the start.
                if (position - 2 > 0) {
                    layoutManager.scrollToPositionWithOffset(position - 2, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
                sortAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void bindActivity() {
        // Needs articles and at least one group; only the first article is used.
        if (Helper.isNull(articles) || Helper.isNull(sortGroups) || !Helper.isNotEmpty(sortGroups)) {
            return;
        }
        //设置文章
        ArticleBean articleBean = articles.get(0);
        ModelBean activityModelBean = new ModelBean();
        activityModelBean.setSort_type("8");
        activityModelBean.setArticleBean(articleBean);
        // Appended to the end of the first group, so every later group's header moves down one
        // row.
        sortGroups.get(0).getModelBeanList().add(activityModelBean);

        // Starts at 1 because the first chip's own header does not move.
        for (int i = 1; i < sortBeans.size(); i++) {
            sortBeans.get(i).setPosition(sortBeans.get(i).getPosition() + 1);
        }

        String url = "";
        // Type "1" means the article's URL is used as it is; any other type treats it as a post id
        // joined to a fixed detail path.
        if ("1".equals(articleBean.getType())) {
            url = articleBean.getUrl();
        } else {
            url = "http://forum.example/index.php/api/Post/detail_view/postid/" + articleBean.getUrl();
        }
        String age = AppUtils.getAgeName(ageIndex);
        // Records the article as an ad event labelled with the bracket's age name and the resolved
        // URL.
        AppUtils.recordAdEvent(getActivity(), articleBean.getTitle(), 0,
                0, age + "列表文章广告", "1", "0", url);

        appAdapter.notifyDataSetChanged();
    }


    private void distributeAdPositions() {
        // The total slot count is the sum of every ad's position array, capped at 10 and never 0.
        adSlotCount = 0;
        for (int i = 0; i < adBeans.size(); i++) {
            adSlotCount += adBeans.get(i).getPos().length;
        }
        if (adSlotCount > 10) {
            adSlotCount = 10;
        } else if (adSlotCount == 0) {
            adSlotCount = 1;
        }
        if (Helper.isNotNull(adBeans) && Helper.isNotEmpty(adBeans)) {
            if (Helper.isNotEmpty(sortGroups)) {
                int count = 0;
                for (int i = 0; i < adBeans.size(); i++) {
                    // Only ads whose child_page is a non-negative number naming an existing group
                    // are placed.
                    if (Helper.isNull(adBeans.get(i).getChild_page())
                            || !AdHelper.isNumeric(adBeans.get(i).getChild_page())) {
                        continue;
                    }
                    if (Integer.valueOf(adBeans.get(i).getChild_page()) < 0) {
                        continue;
                    }
                    try {
                        int child_position = Integer.valueOf(adBeans.get(i).getChild_page());
                        if (child_position < sortGroups.size()) {
                            int groupSize = sortGroups.get(child_position).getModelBeanList().size();
                            for (int j = 0; j < adBeans.get(i).getPos().length; j++) {
                                // The loop index j is added because each earlier slot in the same
                                // ad is inserted first and pushes later rows down by one; example
                                // pos {2, 5} in a group of 4 rows gives 2 for the first, and for
                                // the second 5 exceeds 4, so it becomes 1 + 4 = 5.
                                int exact_position =  j + Integer.valueOf(adBeans.get(i).getPos()[j]);
                                if (Integer.valueOf(adBeans.get(i).getPos()[j]) > groupSize) {
                                    adPositions.add(new AdPositionBean(adBeans.get(i).getAd_channel(),
                                            adBeans.get(i).getCan_download(), adBeans.get(i).getShow_dialog(),
                                            i, child_position, j + groupSize));
                                } else {
                                    adPositions.add(new AdPositionBean(adBeans.get(i).getAd_channel(),
                                            adBeans.get(i).getCan_download(), adBeans.get(i).getShow_dialog(),
                                            i, child_position, exact_position));
                                }
                                // One ad request per slot, sent in the same order as the slots
                                // queued just above.
                                adLoader.requestAd("2",
                                        adBeans.get(i).getAd_channel(), adBeans.get(i).getType(), 1);
                                // Stops this ad's remaining slots once the running count reaches
                                // the cap; count is shared across all ads.
                                if (count == adSlotCount - 1) {
                                    break;
                                }
                                count++;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    @Override
    public void loadAd(List<Object> ad, String adChannel) {
        if (Helper.isNotNull(ad) && ad.size() > 0) {
            // Takes the oldest pending slot, which pairs this answer with the request that was
            // sent first.
            final AdPositionBean adPosition = adPositions.get(0);
            adPositions.remove(0);
            ModelBean modelBean = AdHelper.createAdModel(adPosition.getAd_channel(),
                    adPosition.getCan_download(),
                    adPosition.getShow_dialog(), ad);
            // Inserted at the planned index in the group's model list; the raw app list is left
            // untouched, so download logic never sees ad rows.
            sortGroups.get(adPosition.getChild_position()).getModelBeanList().add(adPosition.getExact_position(), modelBean);

            // Every later group's header moves down one row, so their chip positions are bumped to
            // keep chip taps accurate.
            for (int j = adPosition.getChild_position() + 1; j < sortBeans.size(); j++) {
                AppSortBean appSortBean = sortBeans.get(j);
                int position = sortBeans.get(j).getPosition();
                appSortBean.setPosition(position + 1);
            }

            appAdapter.notifyDataSetChanged();
            //广告曝光
            appListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Sums the child counts of the groups before the ad's group to estimate the
                    // ad's flat row; it is exposed once the last visible row has reached it.
                    int groupPosition = 0;
                    for (int i = 0; i < adPosition.getChild_position(); i++) {
                        groupPosition += appAdapter.getChildrenCount(i);
                    }
                    int appPosition = adPosition.getExact_position() + groupPosition;
                    if (lastVisiblePosition >= appPosition) {
                        exposeAdView(adPosition.getChild_position(), adPosition.getExact_position(), v);
                    }
                }
            });
        } else if (!adPositions.isEmpty()) {
            // An empty answer still consumes its slot, keeping later answers paired with the right
            // slots.
            adPositions.remove(0);
        }
    }

    /**
     * 软件按钮点击事件
     */
    private AppItemListener appItemListener = new AppItemListener() {
        @Override
        public void onInstall(final int position, JalnoRenAppRespBean jalnoRenAppRespBean) {
            // 安装应用
            if (ApiHelper.apkExists(jalnoRenAppRespBean.getApp_name())) {
                PackageHelper.installNormal(activity, ApiHelper.getApkPath(jalnoRenAppRespBean.getApp_name()));
            } else {
                DownloadTask task = downloadManager.getTask(jalnoRenAppRespBean.getApp_key());
                if (Helper.isNotNull(task)) {
                    downloadManager.removeTask(task);
                }
                updateAppState(jalnoRenAppRespBean, 1, true);
                ToastHelper.showToast("安装包出错，请重新下载！");
            }
        }

        @Override
        public void onDownload(int position, JalnoRenAppRespBean jalnoRenAppRespBean, ImageView iv_app) {
            //统计
            AppUtils.onEvent(activity, "A023", "appname",
                    jalnoRenAppRespBean.getApp_name());
            AppUtils.onEvent(activity, "A051", "age" + (ageIndex + 1),
                    jalnoRenAppRespBean.getApp_name());
            // 添加下载任务
            setAppState(jalnoRenAppRespBean, 2, false);
            if (downloadManager.addTask(AppApplication.PRE_IMAGE_URL + jalnoRenAppRespBean.getApp_logo(),
                    jalnoRenAppRespBean.getApp_key(), jalnoRenAppRespBean.getApp_download(),
                    jalnoRenAppRespBean.getApp_name(), "", 0) != null) {
                if (Helper.isNotNull(iv_app)) {
                    ((AgeDetailActivity) activity).iconFlyOutAnimation(iv_app);
                }
            }
        }

        @Override
        public void onPause(int position, JalnoRenAppRespBean jalnoRenAppRespBean) {
            // Pause and stop both show state 3 and cancel the task, which leaves it available to
            // be resumed later.
            setAppState(jalnoRenAppRespBean, 3, false);
            downloadManager.cancelTask(jalnoRenAppRespBean.getApp_key());
        }

        @Override
        public void onRetry(int position, JalnoRenAppRespBean jalnoRenAppRespBean) {
            // 重新下载
            setAppState(jalnoRenAppRespBean, 2, false);
            // Resumes an existing task if there is one, and otherwise starts a new download.
            DownloadTask task = downloadManager.getTask(jalnoRenAppRespBean.getApp_key());
            if (Helper.isNotNull(task)) {
                downloadManager.resumeTask(task, null);
            } else {
                downloadManager.addTask(AppApplication.PRE_IMAGE_URL + jalnoRenAppRespBean.getApp_logo(),
                        jalnoRenAppRespBean.getApp_key(), jalnoRenAppRespBean.getApp_download(),
                        jalnoRenAppRespBean.getApp_name(), "", 0);
            }
        }

        @Override
        public void onStop(int position, JalnoRenAppRespBean jalnoRenAppRespBean) {
            setAppState(jalnoRenAppRespBean, 3, false);
            downloadManager.cancelTask(jalnoRenAppRespBean.getApp_key());
        }

        @Override
        public void onOpen(JalnoRenAppRespBean jalnoRenAppRespBean) {
            PackageHelper.lanuchAppFromPackage(activity, jalnoRenAppRespBean.getApp_key());
        }

        @Override
        public void onDownloadComplete(DownloadTask downloadTask) {
            // Finds the row by its download URL, since the finished task does not carry the app
            // bean.
            JalnoRenAppRespBean jalnoRenAppRespBean = findAppByDownloadUrl(downloadTask.getDownloadUrl());
            if (Helper.isNotNull(jalnoRenAppRespBean)) {
                setAppState(jalnoRenAppRespBean, 4, true);
            }
        }

        @Override// 全部下载，全部取消
        public void onGroupAction(int position) {
            List<JalnoRenAppRespBean> jalnoRenAppRespBeans = sortGroups.get(position).getJalnoRenAppRespBeanList();//获取该组条目
            DownloadTask task;
            // Group type 1 means the group button starts every app, and type 2 means it cancels
            // every running download.
            switch (sortGroups.get(position).getGroupType()) {
                case 1:
                    AppUtils.onEvent(getActivity(), "A049",
                            "age" + (ageIndex + 1), sortGroups.get(position).getSort_name());
                    for (JalnoRenAppRespBean model : jalnoRenAppRespBeans) {
                        // Only app rows (item type 7) that are not in state 5 are touched.
                        if (model.getItemType() == 7
                                && model.getState() != 5) {
                            task = downloadManager.getTask(model.getApp_key());
                            if (Helper.isNotNull(task)) {
                                // Only resumes tasks that were cancelled or failed, and only for
                                // packages that are not installed.
                                if (!PackageHelper.isCheckPackage(model.getApp_key())
                                        && task.getState() != HttpHandler.State.SUCCESS
                                        && (task.getState() == HttpHandler.State.CANCELLED
                                        || task.getState() == HttpHandler.State.FAILURE)) {
                                    downloadManager.resumeTask(task, null);
                                }
                            } else {
                                downloadManager.addTask(AppApplication.PRE_IMAGE_URL + model.getApp_logo(),
                                        model.getApp_key(), model.getApp_download(), model.getApp_name(), "", 0);
                            }
                        }
                    }
                    break;
                case 2:
                    for (JalnoRenAppRespBean model : jalnoRenAppRespBeans) {
                        if (model.getItemType() == 7) {
                            task = downloadManager.getTask(model.getApp_key());
                            if (Helper.isNotNull(task)) {
                                downloadManager.cancelTask(model.getApp_key());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            // The group state is recomputed afterwards so the button shows the opposite action.
            updateGroupType(position);
            appAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGroupChanged(int position) {
            updateGroupType(position);
        }
    };

    private void updateGroupType(int position) {
        List<JalnoRenAppRespBean> appsList = sortGroups.get(position).getJalnoRenAppRespBeanList();
        if (Helper.isNotEmpty(appsList)) {
            int total = appsList.size();
            int installCount = 0;
            int downloadCount = 0;
            for (JalnoRenAppRespBean appbean : appsList) {
                // Rows that are not apps are taken out of the total, so only app rows decide the
                // group state.
                if (appbean.getItemType() == 7) {
                    if (downloadManager.isDownloading(appbean.getApp_key())) {
                        downloadCount++;
                    } else if (PackageHelper.isCheckPackage(appbean.getApp_key())
                            || downloadManager.isDownloaded(appbean.getApp_key())) {
                        installCount++;
                    }
                } else {
                    total--;
                }
            }
            // Type 0 when every app is installed or downloaded, type 2 when all the rest are
            // downloading, otherwise type 1; for example 4 apps with 1 installed and 3 downloading
            // give type 2. A group with no app rows has total 0 and therefore type 0.
            if (installCount == total) {
                // 全部已下载或已安装
                sortGroups.get(position).setGroupType(0);
            } else if (downloadCount + installCount == total) {
                sortGroups.get(position).setGroupType(2);
            } else {
                sortGroups.get(position).setGroupType(1);
            }
        }
    }

    private void setAppState(JalnoRenAppRespBean jalnoRenAppRespBean, int state, boolean b) {
        if (Helper.isNotNull(jalnoRenAppRespBean)) {
            // States 4 and 5 are never overwritten here, so a late pause or stop cannot undo a
            // finished download or install; b set to true resets the progress to 0.
            if (jalnoRenAppRespBean.getState() != 5
                    && jalnoRenAppRespBean.getState() != 4) {
                jalnoRenAppRespBean.setState(state);
                jalnoRenAppRespBean.setProgress(b ? 0 : jalnoRenAppRespBean.getProgress());
            }
            appAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike setAppState, this sets the state with no guard, which lets onInstall force a finished
     * row back to state 1.
     */
    private void updateAppState(JalnoRenAppRespBean jalnoRenAppRespBean, int state, boolean b) {
        if (Helper.isNotNull(sortGroups) && Helper.isNotNull(jalnoRenAppRespBean) &&
                Helper.isNotNull(jalnoRenAppRespBean)) {
            jalnoRenAppRespBean.setState(state);
            jalnoRenAppRespBean.setProgress(b ? 0 : jalnoRenAppRespBean.getProgress());
            appAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPackageEvent(String packageName) {

    }

    @Override
    protected void onPackageEvent(String type, String packageName) {
        if (Helper.isNotEmpty(sortGroups)) {
            int groups = sortGroups.size();
            goTo:
            for (int i = 0; i < groups; i++) {
                for (int j = 0; j < sortGroups.get(i).getJalnoRenAppRespBeanList().size(); j++) {
                    final JalnoRenAppRespBean appRespBean = sortGroups.get(i).getJalnoRenAppRespBeanList().get(j);
                    // An app matches when the package name ends with its app key; the first match
                    // drops the task stored under the full package name and ends both loops.
                    if (Helper.isNotEmpty(packageName) && packageName.endsWith(appRespBean.getApp_key())) {
                        DownloadTask downloadTask = downloadManager.getTask(packageName);
                        if (Helper.isNotNull(downloadTask)) {
                            downloadManager.removeTask(downloadTask);
                        }
                        appAdapter.notifyDataSetChanged();
                        break goTo;
                    }
                }
            }
        }
    }

    /**
     * Returns the first app across all groups whose download URL equals the given one, or null
     * when there is none.
     */
    private JalnoRenAppRespBean findAppByDownloadUrl(String downloadUrl) {
        if (Helper.isNotEmpty(sortGroups)) {
            int group = sortGroups.size();
            for (int i = 0; i < group; i++) {
                for (int j = 0; j < sortGroups.get(i).getJalnoRenAppRespBeanList().size(); j++) {
                    JalnoRenAppRespBean appRespBean = sortGroups.get(i).getJalnoRenAppRespBeanList().get(j);
                    if (Helper.isNotNull(appRespBean) && downloadUrl.equals(appRespBean.getApp_download())) {
                        return appRespBean;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 列表滚到顶部
     */
    protected void scrollToTop() {
        if (appAdapter != null) {
            // Along with scrolling, the first chip is checked and all others cleared, matching the
            // top of the list.
            appListView.smoothScrollToPositionFromTop(0, 0, 200);
            if (Helper.isNotNull(sortBeans)) {
                for (int i = 0; i < sortBeans.size(); i++) {
                    if (i == 0) {
                        sortBeans.get(i).setIs_check(true);
                    } else {
                        sortBeans.get(i).setIs_check(false);
                    }
                }
                sortAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getScrollableView() {
        // The header scroll view uses this list to decide when the inner list takes over
        // scrolling.
        return appListView;
    }

}
