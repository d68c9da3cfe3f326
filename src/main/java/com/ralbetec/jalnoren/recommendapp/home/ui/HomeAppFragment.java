/*
 * Builds and maintains the home screen list: a RecyclerView backed by modelList, with one
 * ModelBean per row, and by gridModelList. Both are filled from the home-index response, editor
 * articles are appended after them, and ad rows are later inserted at computed indexes. reload and
 * the refresh listener load not-yet-recommended apps from the LitePal database and then request
 * the home index. showResult dispatches every response by comparing its URL with ApiHelper.getUrl;
 * a successful home-index parse rebuilds both lists and sectionStarts/sectionEnds, then requests
 * articles and ads. The ad response turns server slots into AdPositionBean entries in adPositions,
 * and each loadAd call uses up the oldest one. A shared countdown field, lowered by a background
 * thread and reset through countdownHandler, lets a refresh reload data only while it holds 60,
 * and a DownloadManager listener keeps the download-count badge current.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.AdPositionBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.LifecycleEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.BannerBean;
import com.ralbetec.jalnoren.recommendapp.bean.HeadlineBean;
import com.ralbetec.jalnoren.recommendapp.bean.HomeLayoutBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.TopicBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadCallback;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppRankAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.search.ui.SearchActivity;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterEditView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.RecommendDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 首页应用Fragment
 */
public class HomeAppFragment extends DownloadBaseFragment implements AdListener, ResultView {

    //搜索框
    private DrawableCenterEditView searchEdit;
    //下载管理图标
    private ImageView downloadIcon;
    //通知标记
    private BadgeView downloadBadge;
    //刷新加载
    private TwinklingRefreshLayout refreshLayout;
    //列表展示
    private RecyclerView modelRecyclerView;
    //加载图片
    private ImageView loadingImage;
    //加载动画
    private AnimationDrawable loadingAnimation;
    //网络加载loading显示布局
    private View downloadingView;
    //网络错误显示布局
    private View errorView;

    //布局管理器
    private LinearLayoutManager layoutManager;
    //列表适配器
    private AppRankAdapter modelAdapter;
    //按年龄推荐的应用List
    private List<JalnoRenAppRespBean> recommendByAgeList;
    //本地List
    private List<JalnoRenAppRespBean> localRecommendList;
    //按照年龄分组list
    private Map<String, List<JalnoRenAppRespBean>> recommendByAgeMap = new HashMap<>();
    //编辑推荐文章列表
    private List<ArticleBean> articleList;
    //下载管理
    private DownloadManager downloadTaskManager;
    /**
     * 分组显示列表
     */
    private List<ModelBean> modelList = new ArrayList<>();
    /**
     * Holds one ModelBean per app-list section whose sort_size is non-zero, each carrying that
     * section's full parsed app list; it is cleared and refilled together with modelList on every
     * successful home-index parse and handed to the adapter alongside it.
     */
    private List<ModelBean> gridModelList = new ArrayList<>();
    /**
     * 最后一个可见条目位置
     */
    private int lastVisiblePosition = -1;

    /**
     * Sends every network request with this fragment as ResultView, so responses come back through
     * showResult or showError; it is detached in onDestroy.
     */
    private RequestPresenter homePresenter;
    /**
     * Built with this fragment as AdListener; buildAdPositions asks it for one ad per computed
     * slot.
     */
    private AdLoader adReporter;
    /**
     * 广告数量
     */
    private int adPositionCount;

    /**
     * sectionStarts 一级List开始位置
     * sectionEnds 一级List结束位置
     */
    private List<Integer> sectionStarts, sectionEnds;
    /**
     * Ads from the latest ad response whose validity window contains the server time; rebuilt on
     * each successful ad response.
     */
    private List<AdBean> adList;
    /**
     * Queue of computed ad slots: buildAdPositions appends to it and loadAd removes from the
     * front, so the first slot added is the first one filled. Nothing else clears it, so slots
     * left unfilled remain queued.
     */
    private List<AdPositionBean> adPositions = new ArrayList<>();

    /**
     * Kept in a field so onDestroy can pass removeListener the same instance that initPresenters
     * registered.
     */
    private DownloadCallback downloadChangeListener = new DownloadCallback() {
        @Override
        public void onChanged() {
            onDownloadChanged();//下载管理状态改变
        }
    };

    /**
     * fragment可见性变化时回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class; no visibility handling is done here.
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 创建时初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_app);
        // initPresenters runs before initializationData, so the download manager, presenter and ad
        // loader already exist when any request or badge update uses them.
        initPresenters();
        initializationData();//初始化业务请求数据
    }


    /**
     * activity生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // downloadIcon stays null until initViews has run, so the badge is only refreshed once the
        // views exist.
        if (Helper.isNotNull(downloadIcon)) {
            bindActivity();//绑定状态
        }

        //列表空闲时刷新列表
        if (Helper.isNotNull(modelAdapter) && modelRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && !modelRecyclerView.isComputingLayout()) {
            // The adapter is refreshed only while the list is idle and outside a layout pass,
            // because RecyclerView rejects data-change notifications made while it computes a
            // layout; otherwise this refresh is skipped until the next resume.
            modelAdapter.notifyDataSetChanged();
        }

        //通知生命周期事件
        if (Helper.isNotNull(modelAdapter)) {
            // Lifecycle events go out through EventBus only after initViews has created the
            // adapter; onPause and onStop follow the same rule with their own event names.
            EventBus.getDefault().post(new LifecycleEvent("resume"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Helper.isNotNull(modelAdapter)) {
            EventBus.getDefault().post(new LifecycleEvent("pause"));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Helper.isNotNull(modelAdapter)) {
            EventBus.getDefault().post(new LifecycleEvent("stop"));
        }
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter and removing the download listener undo the registrations made
        // in initPresenters before the base class tears down.
        homePresenter.detach();  //断开网络请求
        downloadTaskManager.removeListener(downloadChangeListener);
        super.onDestroy();
    }

    /**
     * 更新下载角标
     */
    protected void bindActivity() {
        // The badge text comes from the manager's current task count: 0 hides the badge, 1 to 99
        // show the number (for example 57 shows "57"), and 100 or more show "99+".
        int downloadSize = downloadTaskManager.getTaskCount();
        if (downloadSize >= 0 && !Helper.isNull(downloadIcon)) {
            // The BadgeView is created on the first call and reused afterwards, so its size,
            // margin and colour are set only once.
            if (Helper.isNull(downloadBadge)) {
                //通知栏Badge
                downloadBadge = new BadgeView(getActivity(), downloadIcon);
                downloadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                downloadBadge.setBadgeMargin(ResourceHelper.Dp2Px(5.0F), ResourceHelper.Dp2Px(5.0F));
                downloadBadge.setBadgeBackgroundColor(getResources().getColor(R.color.text_bg_red));
            }
            if (downloadSize == 0) {
                downloadBadge.hide();
            } else if (downloadSize < 100) {
                downloadBadge.setText("" + downloadSize);
                downloadBadge.show();
            } else {
                downloadBadge.setText("99+");
                downloadBadge.show();
            }
            // The icon is made visible whenever this block runs, including when the count is 0 and
            // the badge is hidden.
            downloadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化业务请求，订阅回调
     */
    private void initPresenters() {
        // 下载监听初始化
        downloadTaskManager = DownloadService.getDownloadManager();
        // Registering here means onDownloadChanged, and with it bindActivity, can fire before
        // initViews; the null check on downloadIcon in bindActivity covers that case.
        downloadTaskManager.addListener(downloadChangeListener);
        // 初始化业务订阅对象
        homePresenter = new RequestPresenter(this);
        // 初始化广告类
        adReporter = new AdLoader(getActivity(), this);
    }

    /**
     * 初始化布局视图
     */
    @Override
    protected void initViews() {
        //搜索框
        searchEdit = findView(R.id.et_search);

        //判断是否需要居中显示
        if (AppUtils.isSearchCenter(getActivity())) {
            //设置居中
            searchEdit.setCenter(true);
        }

        //下载管理图标
        downloadIcon = findView(R.id.iv_download_manager);
        //刷新加载
        refreshLayout = findView(R.id.refresh);
        //模块列表
        modelRecyclerView = findView(R.id.rv_model);
        //布局管理
        layoutManager = new LinearLayoutManager(getActivity());
        modelRecyclerView.setLayoutManager(layoutManager);
        //刷新功能开启
        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        // Only pull-to-refresh is enabled; the list has no load-more paging.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        //列表适配器
        modelAdapter = new AppRankAdapter(getActivity(), modelList, gridModelList);
        // The adapter holds the same modelList and gridModelList objects that the parse, article
        // and ad methods change, so every change to those lists must be followed by a notify call
        // on the adapter.
        modelRecyclerView.setAdapter(modelAdapter);

        //loading
        downloadingView = findView(R.id.view_downloading);
        // errorView and downloadingView are switched by showLoadingState, showErrorState and
        // finishRefreshAndHideLoading, and at most one of them is left visible.
        errorView = findView(R.id.view_error);

        //loading图片
        loadingImage = (ImageView) findView(R.id.iv_loading);
        //获取ImageView背景中的AnimationDrawable对象
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        //让loading开始动画
        loadingImage.post(new Runnable() {
            // The start is posted rather than called directly, so it runs from the view's message
            // queue after this setup; the ImageView background must be an AnimationDrawable, or
            // the cast above fails.
            @Override
            public void run() {
                //自动播放下loading
                loadingAnimation.start();
            }
        });
        // 监听刷新、点击、条目点击事件
        bindListeners();
    }

    /**
     * 监听刷新、点击、条目点击事件
     */
    private void bindListeners() {
        // The download icon and the search box each log a click event and then open their screen
        // with NavigationHelper.slideActivity.
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击统计
                AppUtils.onEvent(getActivity(), "A003", "downloadname", "count");
                // 跳转到下载管理
                NavigationHelper.slideActivity(getActivity(), AppManagerActivity.class, null, false);
            }
        });
        //搜索页面
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击统计
                AppUtils.onClickEvent(getActivity(), "A169");
                // 跳转到搜索页面
                NavigationHelper.slideActivity(getActivity(), SearchActivity.class, null, false);
            }
        });

        // 全局点击刷新事件
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view runs the same full reload as onGlobalErrorClick.
                reload();
            }
        });
        // 实时监控滚动
        modelRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastVisiblePosition is shared with the layout listeners added in loadAd, which
                // use it to decide whether an inserted ad has come into view.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition >= 0) {
                    // Only the last visible row is checked on each scroll event, so a row is
                    // exposed once it becomes the bottom-most visible item; findViewByPosition can
                    // return null for a position that is not laid out, hence the check.
                    View viewByPosition = layoutManager.findViewByPosition(lastVisiblePosition);
                    if (Helper.isNotNull(viewByPosition)) {
                        //曝光进行上报
                        exposeAdAt(lastVisiblePosition, viewByPosition);
                    }
                }
            }
        });


        // 刷新监听
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                // countdown holds 60 except while a startCountdown thread runs, so local
                // recommendations and the home index are reloaded at most once per countdown
                // cycle; for about 60 seconds after a successful load, a refresh ends without any
                // request.
                if (countdown == 60) {
                    // 重新加载本地推荐
                    loadLocalRecommend();
                    // 下拉刷新 重新获取首页list数据
                    requestHomeIndex();
                } else {
                    //倒计时未结束时直接结束刷新
                    finishRefreshAndHideLoading();
                }
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
            }
        });

    }

    /**
     * 广告曝光
     */
    public void exposeAdAt(int position, View view) {
        // The position, taken from the layout manager or from an ad slot, indexes modelList
        // directly, so adapter rows must match modelList one to one. Only rows carrying a
        // JalnoRenAppRespBean with a non-null ad channel are considered.
        if (Helper.isNotNull(modelList.get(position).getJalnoRenAppRespBean())) {
            JalnoRenAppRespBean jalnoRenAppRespBean = modelList.get(position).getJalnoRenAppRespBean();
            if (Helper.isNotNull(jalnoRenAppRespBean.getAdChannel())) {
                switch (jalnoRenAppRespBean.getAdChannel()) {
                    // Channel "1" is marked exposed right after the exposure call, so it is
                    // reported once whatever the outcome.
                    case "1":
                        GdtBean gdtBean = jalnoRenAppRespBean.getGdtBean();
                        if (Helper.isNotNull(gdtBean) && !gdtBean.isExposed()) {
                            gdtBean.getNativeADDataRef().onExposured(view);
                            gdtBean.setExposed(true);
                        }
                        break;
                    // Channel "2" keeps its flag false until onExposured returns true, so a failed
                    // report is tried again on the next scroll or layout change.
                    case "2":
                        IFlyBean iFlyADBean = jalnoRenAppRespBean.getiFlyBean();
                        if (Helper.isNotNull(iFlyADBean) && !iFlyADBean.isExposed()) {
                            boolean isExposure = iFlyADBean.getNativeADDataRef().onExposured(view);
                            //曝光成功后才标记为已曝光
                            if (isExposure) {
                                iFlyADBean.setExposed(true);
                            }
                        }
                        break;
                    // Channel "3" and any other value report nothing.
                    case "3":
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 下载状态发生变化时更新角标
     */
    protected void onDownloadChanged() {
        // Runs for each change the download manager reports, recomputing the badge from the
        // current task count.
        bindActivity();
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reload() {
        // Order matters: the loading view is shown first, the local list is rebuilt synchronously
        // so addTopicSection can read it when the home-index response is parsed, and only then is
        // the request sent.
        showLoadingState(); //显示默认loading
        loadLocalRecommend();  //加载本地数据
        requestHomeIndex(); //网络请求
    }

    /**
     * 加载本地未推荐过的应用，按照重要程度排序
     */
    private void loadLocalRecommend() {
        //所有未推荐过的应用集合
        localRecommendList = DataSupport.where("app_is_recommend=?", "0").find(JalnoRenAppRespBean.class);
        // requestRecommendByAge is sent from here, so the by-age response is handled after
        // localRecommendList is set, which groupRecommendByAge and showRecommendDialog both read.
        // The resulting list is sorted ascending by importance with ImportanceComparator, so
        // addTopicSection takes the lowest values first.
        if (Helper.isNotNull(localRecommendList)) {
            if (!AppUtils.isRecommendDialogShown()) {
                //如果未弹出过推荐弹框,重新获取推荐弹框数据
                requestRecommendByAge();
            }
            // When 10 or fewer unshown apps remain, every row matching app_is_recommend<2, which
            // includes rows marked "1" by addTopicSection, is set back to "0" and written back by
            // base id, and the list is replaced by that reset set. For example, 7 remaining rows
            // trigger the reset and 11 do not.
            if (localRecommendList.size() <= 10) {
                //重置is_recommend=0
                List<JalnoRenAppRespBean> cacheRecommendList = DataSupport.where("app_is_recommend<?", "2").find(JalnoRenAppRespBean.class);
                for (JalnoRenAppRespBean recommend : cacheRecommendList) {
                    recommend.setApp_is_recommend("0");
                    recommend.update(recommend.getBaseId());
                }
                //使用重置后的列表
                localRecommendList.clear();
                localRecommendList.addAll(cacheRecommendList);
            }
            //按重要程度排序
            Collections.sort(localRecommendList, new ImportanceComparator());
        }
    }

    /**
     * 获取适合各个年龄的推荐应用接口
     */
    private void requestRecommendByAge() {
        // Each request tags the presenter call with this class's simple name plus a suffix, but
        // showResult matches the response by URL, not by tag.
        String url = ApiHelper.getUrl("Daquan/get_recommend_by_age", new Object[0]);
        homePresenter.load(url, getClass().getSimpleName() + "_GET_RECOMMEND_BY_AGE");
    }

    /**
     * 获取首页数据
     */
    private void requestHomeIndex() {
        String url = ApiHelper.getUrl("Daquan/home_index", new Object[0]);
        Map<String, String> paramsMap = new HashMap<>();
        // The home-index request sends an empty parameter map.
        homePresenter.loadWithParams(url, getClass().getSimpleName() + "_HOME_INDEX", paramsMap);
    }

    /**
     * 获取编辑推荐数据接口
     */
    private void requestArticleList() {
        String url = ApiHelper.getUrl("Daquan/get_article_list", new Object[0]);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("position", "11");
        homePresenter.loadWithParams(url, getClass().getSimpleName() + "_GET_ARTICLE_LIST", paramsMap);
    }

    /**
     * 获取广告信息
     */
    private void requestAdView() {
        // The ad request is skipped when the activity is missing or finishing, and then no ad
        // slots are built.
        if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
            String url = ApiHelper.getUrl("Daquan/get_adview", new Object[0]);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("pos", "1");
            homePresenter.loadWithParams(url, getClass().getSimpleName() + "_GET_ADVIEW", paramsMap);
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Each branch rebuilds its URL with ApiHelper.getUrl and compares it with equals, so the
        // presenter must report exactly the URL string it requested for a response to be handled;
        // an unmatched URL is ignored.
        if (url.equals(ApiHelper.getUrl("Daquan/get_recommend_by_age", new Object[0]))) {
            //获取适合各个年龄的推荐应用数据成功
            BaseRespBean<List<JalnoRenAppRespBean>> baseRespBean = ApiHelper.parseAppListResp(result);
            if (Helper.isNotNull(baseRespBean) && baseRespBean.isSuccess() && Helper.isNotEmpty(baseRespBean.getData())) {
                //按照年龄重新分组
                recommendByAgeList = baseRespBean.getData();
                //将已经安装的过滤掉
                Iterator iter = recommendByAgeList.iterator();
                // Installed apps are removed in place through the iterator, which changes the list
                // held by the response bean.
                while (iter.hasNext()) {
                    JalnoRenAppRespBean appRespBean = (JalnoRenAppRespBean) iter.next();
                    if (PackageHelper.isCheckPackage(appRespBean.getApp_key())) {
                        iter.remove();
                    }
                }
                groupRecommendByAge();
                // The dialog is offered only if it has never been shown and the channel is ready;
                // otherwise the grouped map waits in recommendByAgeMap.
                if (!AppUtils.isRecommendDialogShown() && AppUtils.isChannelReady()) {
                    //显示推荐弹框
                    showRecommendDialog();
                }
            }
        } else if (url.equals(ApiHelper.getUrl("Daquan/home_index", new Object[0]))) {
            // Section bounds are reset before parsing because addAppSection appends to them and
            // buildAdPositions later indexes them by section number; they describe the modelList
            // built by this parse.
            sectionStarts = new ArrayList<>();
            sectionEnds = new ArrayList<>();
            //将请求到的结果进行解析
            parseHomeModels(result);
        } else if (url.equals(ApiHelper.getUrl("Daquan/get_article_list", new Object[0]))) {
            //获取首页编辑推荐文章成功
            BaseRespBean<List<ArticleBean>> baseRespBean = ApiHelper.parseArticleListResp(result);
            if (Helper.isNotNull(baseRespBean) && (baseRespBean.isSuccess()) && Helper.isNotEmpty(baseRespBean.getData())) {
                //更新编辑推荐List
                articleList = baseRespBean.getData();
                //展示所有的集合
                showArticleSections();
            }
        } else if (url.equals(ApiHelper.getUrl("Daquan/get_adview", new Object[0]))) {
            //获取广告数据成功
            BaseRespBean<List<AdBean>> baseRespBean = ApiHelper.parseAdListResp(result);
            if (Helper.isNotNull(baseRespBean) && (baseRespBean.isSuccess()) && Helper.isNotEmpty(baseRespBean.getData())) {
                //筛选有效期内的广告
                adList = new ArrayList<>();
                List<AdBean> temp = baseRespBean.getData();

                long alwaysTime = baseRespBean.getAlways_time();
                for (int i = 0; i < temp.size(); i++) {
                    // An ad counts as valid only strictly between its begin and end dates measured
                    // against the server's always_time, so an ad whose begin date equals that time
                    // is dropped.
                    if (alwaysTime > temp.get(i).getBegin_date() && alwaysTime < temp.get(i).getEnd_date()) {
                        adList.add(temp.get(i));
                    }
                }
                //有有效广告时构造广告位
                if (Helper.isNotEmpty(adList)) {
                    // Slots are computed against the current modelList and section bounds, so this
                    // relies on the home-index parse having run first; if modelList is empty, no
                    // slots are added.
                    buildAdPositions();
                }
            }

        }
    }

    /**
     * Turns each valid ad's pos entries into AdPositionBean slots inside modelList and requests
     * one ad per slot, with the number handled limited through adPositionCount.
     */
    private void buildAdPositions() {
        adPositionCount = 0;
        // 得到一共有多少广告位
        for (int i = 0; i < adList.size(); i++) {
            // adPositionCount is the total length of all pos arrays, clamped to 1..10; for
            // example, ads with 3 and 9 positions give 12, which is clamped to 10.
            adPositionCount += adList.get(i).getPos().length;
        }
        //最多10个广告位，至少1个
        if (adPositionCount > 10) {
            adPositionCount = 10;
        } else {
            if (adPositionCount == 0) {
                adPositionCount = 1;
            }
        }

        //遍历广告位，计算广告在列表中的位置
        if (Helper.isNotNull(adList) && Helper.isNotEmpty(adList) && Helper.isNotEmpty(modelList)) {
            int tempPosition = 0;
            for (int i = 0; i < adList.size(); i++) {
                // child_page picks an app-list section by index into sectionStarts and
                // sectionEnds; non-numeric values and sections past those recorded are skipped.
                if (Helper.isNotNull(adList.get(i).getChild_page()) && AdHelper.isNumeric(adList.get(i).getChild_page())) {
                    int section = Integer.valueOf(adList.get(i).getChild_page());
                    //section超出现有列表数量时不处理
                    if (section >= sectionStarts.size()) {
                        continue;
                    }
                    // A pos entry that Integer.valueOf cannot parse throws inside this block; the
                    // exception is swallowed, which ends that ad's loop but keeps the slots it
                    // already added.
                    try {
                        for (int j = 0; j < adList.get(i).getPos().length; j++) {
                            // j is added because each earlier slot of the same ad, once inserted,
                            // pushes later rows down by one. Example: a section from 8 to 14 (6
                            // rows) with pos {"2","5"} gives indexes 8+0+2=10 and 8+1+5=14.
                            int exactPosition = j + Integer.valueOf(adList.get(i).getPos()[j]);

                            //位置超出该列表长度时插入列表尾部
                            if (Integer.valueOf(adList.get(i).getPos()[j]) >= sectionEnds.get(section) - sectionStarts.get(section)) {
                                adPositions.add(new AdPositionBean(adList.get(i).getAd_channel(), adList.get(i).getCan_download(),
                                        adList.get(i).getShow_dialog(),
                                        0, 0, (sectionEnds.get(section) + j)));
                            } else {
                                adPositions.add(new AdPositionBean(adList.get(i).getAd_channel(), adList.get(i).getCan_download(),
                                        adList.get(i).getShow_dialog(),
                                        0, 0, (sectionStarts.get(section) + exactPosition)));
                            }

                            // 请求广告
                            adReporter.requestAd("4", adList.get(i).getAd_channel(), adList.get(i).getType(), 1);
                            // The cap check runs after the slot is added and its ad requested, and
                            // it only breaks the inner loop without advancing tempPosition, so
                            // once the cap is reached each later ad with a usable section still
                            // adds and requests its first slot.
                            if (tempPosition == adPositionCount - 1) {
                                break;
                            }
                            tempPosition++;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    @Override
    public void showError(String url) {
        // Only a failed home-index request switches to the error view; failures of the other
        // requests leave the screen as it is.
        if (url.equals(ApiHelper.getUrl("Daquan/home_index", new Object[0]))) {
            showErrorState();
        }
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    /**
     * The no-data click does nothing.
     */
    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 显示推荐弹框
     */
    public void showRecommendDialog() {
        //已获取到按年龄推荐的数据
        if (Helper.isNotNull(recommendByAgeList) && Helper.isNotEmpty(recommendByAgeList)) {
            //自动弹出的推荐应用必须不少于15个
            if (Helper.isNotEmpty(localRecommendList) && recommendByAgeList.size() + localRecommendList.size() >= 15) {
                // The threshold counts both lists: 9 by-age apps plus 6 local apps make 15 and
                // allow the dialog, while 9 plus 5 do not. The shown flag is set right after show,
                // so loadLocalRecommend and showResult do not offer the dialog again.
                RecommendDialog dialog = new RecommendDialog(getActivity(), recommendByAgeMap);
                if (Helper.isNotNull(dialog)) {
                    dialog.show();
                    AppUtils.setRecommendDialogShown(true);
                }
            }
        }
    }

    /**
     * 根据年龄重新分组recommendByAgeMap
     */
    private void groupRecommendByAge() {
        // Groups apps by the first character of app_age and keeps at most three per key in
        // response order; the map is never cleared, so a later response only adds to groups that
        // still hold fewer than three.
        for (int i = 0; i < recommendByAgeList.size(); i++) {
            JalnoRenAppRespBean jalnoRenAppRespBean = recommendByAgeList.get(i);
            if (recommendByAgeMap.containsKey(jalnoRenAppRespBean.getApp_age().substring(0, 1))) {
                List<JalnoRenAppRespBean> tempList = recommendByAgeMap.get(jalnoRenAppRespBean.getApp_age().substring(0, 1));
                //每个元素集合数目小于3个
                if (tempList.size() < 3) {
                    tempList.add(jalnoRenAppRespBean);
                }
            } else {
                // The first app of a new key starts that key's list, so it is always kept.
                List<JalnoRenAppRespBean> temp = new ArrayList<>();
                temp.add(jalnoRenAppRespBean);
                recommendByAgeMap.put(jalnoRenAppRespBean.getApp_age().substring(0, 1), temp);
            }
        }
        //若某个年龄段的应用推荐为空，从全部本地推荐中取前三条
        for (int i = 1; i < 6; i++) {
            // Keys "1" to "5" that got no app receive the first three local recommendations, or
            // all of them if there are three or fewer; subList returns a view of
            // localRecommendList, not a copy. Other keys keep their grouping.
            if (Helper.isNull(recommendByAgeMap.get("" + i))) {
                List<JalnoRenAppRespBean> temp = localRecommendList.size() > 3 ?
                        localRecommendList.subList(0, 3) : localRecommendList;
                recommendByAgeMap.put("" + i, temp);
            }
        }
    }

    /**
     * 解析从服务器返回的首页数据
     */
    private void parseHomeModels(String result) {
        //获取app首页新数据
        BaseRespBean<List<ModelBean>> baseRespBean = ApiHelper.parseModelListResp(result);
        // An unsuccessful or empty response keeps the existing rows and shows the error view
        // instead.
        if (Helper.isNotNull(baseRespBean) && (baseRespBean.isSuccess()) && Helper.isNotEmpty(baseRespBean.getData())) {
            //更新modelList
            modelList.clear();
            gridModelList.clear();
            List<ModelBean> tempList = baseRespBean.getData();
            long alwaysTime = baseRespBean.getAlways_time();
            ModelBean modelBean = null;
            // Numbers only the shuffled-topic sections, in response order: the first gets 0, the
            // next 1, and so on.
            int topicPostion = 0;
            for (int i = 0; i < tempList.size(); i++) {
                modelBean = tempList.get(i);
                // Each section's sort_list is turned back into JSON so the ApiHelper parser chosen
                // by sort_type can read it; sort_type must be numeric because Integer.valueOf
                // parses it, and sections of unknown type are dropped.
                String sortList = JsonHelper.toJson(modelBean.getSort_list());
                //按类型进行解析
                switch (Integer.valueOf(modelBean.getSort_type())) {
                    //Banner模块
                    case 1:
                        addBannerSection(alwaysTime, modelBean, sortList);
                        break;
                    //首页布局模块
                    case 2:
                        addHomeLayoutSection(modelBean, sortList);
                        break;
                    //头条模块
                    case 3:
                        addHeadlineSection(alwaysTime, modelBean, sortList);
                        break;
                    //专题模块
                    case 4:
                        addTopicSection(modelBean, sortList);
                        break;
                    //乱序专题模块
                    case 5:
                        modelBean.setPosition(topicPostion++);
                        addShuffledTopicSection(modelBean, sortList);
                        break;
                    //精选专题
                    case 6:
                        addTopicListSection(modelBean, sortList);
                        break;
                    //应用列表模块
                    case 7:
                        addAppSection(modelBean, sortList);
                        break;
                    default:
                        break;
                }
            }
            //获取首页编辑推荐文章
            requestArticleList();
            //获取广告区域
            requestAdView();
            //刷新列表
            modelAdapter.notifyDataSetChanged();
            //通知HomeActivity
            if (!AppUtils.isChannelReady()) {
                ((HomeActivity) activity).requestChannel(new Handler());
            }
            // The article and ad requests go out only after modelList and the section bounds are
            // complete, because ad slots are computed from them; their responses append or insert
            // rows later. A successful parse also starts the refresh countdown and ends the
            // refresh state.
            startCountdown();
            finishRefreshAndHideLoading();
        } else {
            showErrorState();
        }
    }

    /**
     * 添加Banner到集合
     */
    private void addBannerSection(long alwaysTime, ModelBean modelBean, String sortList) {
        // Banners are kept only strictly inside their begin/end window relative to the response's
        // always_time.
        List<BannerBean> baseRespTempList = ApiHelper.parseBannerList(sortList);
        List<BannerBean> bannerBeanList = new ArrayList<>();
        for (BannerBean bannerBean : baseRespTempList) {
            //判断是否在有效期内
            if (alwaysTime > bannerBean.getBegin_date() && alwaysTime < bannerBean.getEnd_date()) {
                bannerBeanList.add(bannerBean);
            }
        }
        if (Helper.isNotEmpty(bannerBeanList) && Helper.isNotNull(bannerBeanList.get(0).getImage_size())) {
            // The first valid banner's height divided by its width is stored globally in
            // AppApplication.MAG_BANNER; for example, 300 by 750 gives 0.4.
            AppApplication.MAG_BANNER = Float.valueOf(bannerBeanList.get(0).getImage_size().getHeight())
                    / Float.valueOf(bannerBeanList.get(0).getImage_size().getWidth());
        }
        //把banner数据集合添加到列表
        if (Helper.isNotEmpty(bannerBeanList)) {
            // A section whose banners are all outside their window is left out entirely.
            modelBean.setBannerBeanList(bannerBeanList);
            modelList.add(modelBean);
        }
    }

    /**
     * 添加首页布局一栏到集合
     */
    private void addHomeLayoutSection(ModelBean modelBean, String sortList) {
        // Home layout sections have no date filter and are added whenever the parsed list is
        // non-empty.
        List<HomeLayoutBean> homeLayoutBeanList = ApiHelper.parseHomeLayoutList(sortList);
        if (Helper.isNotEmpty(homeLayoutBeanList)) {
            modelBean.setHomeLayoutBeanList(homeLayoutBeanList);
            modelList.add(modelBean);
        }
    }

    /**
     * 添加头条到集合
     */
    private void addHeadlineSection(long alwaysTime, ModelBean modelBean, String sortList) {
        List<HeadlineBean> headlineTempBeanList = ApiHelper.parseHeadlineList(sortList);
        //筛选有效期内的头条
        List<HeadlineBean> headlineBeanList = new ArrayList<>();
        for (int i = 0; i < headlineTempBeanList.size(); i++) {
            // Headlines use the same strict date window as banners, and a section left with none
            // is omitted.
            if (alwaysTime > headlineTempBeanList.get(i).getBegin_date() && alwaysTime < headlineTempBeanList.get(i).getEnd_date()) {
                headlineBeanList.add(headlineTempBeanList.get(i));
            }
        }
        //把headlineBeanList数据集合添加到列表
        if (Helper.isNotEmpty(headlineBeanList)) {
            modelBean.setHeadlineBeanList(headlineBeanList);
            modelList.add(modelBean);
        }
    }

    /**
     * 构造专题section
     */
    private void addTopicSection(ModelBean modelBean, String sortList) {
        //解析专题列表
        List<TopicBean> topicBeanList = ApiHelper.parseTopicList(sortList);
        if (Helper.isNotEmpty(topicBeanList) && Helper.isNotEmpty(topicBeanList)) {
            // Sections whose name contains either recommendation title get their first topic's app
            // list replaced by up to 10 local recommendations, unless local recommendation is
            // disabled or the local list is empty.
            if (modelBean.getSort_name().contains("新品推荐") || modelBean.getSort_name().contains("精品推荐")) {
                //使用本地推荐应用替换第一个专题的应用列表
                if (!AppUtils.isLocalRecommendDisabled(getActivity()) && Helper.isNotEmpty(localRecommendList)) {
                    List<JalnoRenAppRespBean> jalnoRenList = new ArrayList<>();
                    int tempNum = localRecommendList.size();
                    if (tempNum > 10) {
                        tempNum = 10;
                    }
                    for (int j = 0; j < tempNum; j++) {
                        JalnoRenAppRespBean jalnoRenAppRespBean = localRecommendList.get(j);
                        // Each app used here is marked "1" and saved, which drops it from the next
                        // app_is_recommend=0 query in loadLocalRecommend; repeated loads therefore
                        // move through the local list until 10 or fewer remain and the flags are
                        // reset.
                        jalnoRenAppRespBean.setApp_is_recommend("1");
                        jalnoRenAppRespBean.save();//保存推荐状态
                        jalnoRenList.add(jalnoRenAppRespBean);
                    }
                    // Only the first topic changes; the others keep the server's app lists.
                    topicBeanList.get(0).setApp_list(jalnoRenList);
                }
            }
            //把topicBeanList数据集合添加到列表
            modelBean.setTopicBeanList(topicBeanList);
            modelList.add(modelBean);
        }
    }

    /**
     * 推荐的专题放在前面，其余乱序
     */
    private void addShuffledTopicSection(ModelBean modelBean, String sortList) {
        //解析JSON
        List<TopicBean> tempList = ApiHelper.parseTopicList(sortList);
        //复制一份集合
        List<TopicBean> topicList = new ArrayList<>();
        // The copy is the one that gets trimmed and shuffled, while tempList is only read, so the
        // loop below can remove from the copy without disturbing its own iteration.
        topicList.addAll(tempList);
        List<TopicBean> topicBeenList = new ArrayList<>();
        //先添加推荐的专题，并从待乱序的集合中删除
        for (int i = 0; i < tempList.size(); i++) {
            TopicBean topicBean = tempList.get(i);
            if (Helper.isNotNull(topicBean.getIs_recommend()) && Helper.isNotEmpty(topicBean.getIs_recommend())
                    && "1".equals(topicBean.getIs_recommend())) {
                // Topics with is_recommend "1" stay in server order at the front; remove deletes
                // the first equal element from the copy.
                topicBeenList.add(topicBean);
                topicList.remove(topicBean);
            }
        }
        //进行乱序
        Collections.shuffle(topicList);
        // The shuffled remainder follows the recommended topics, so the order of the other topics
        // changes on every parse.
        topicBeenList.addAll(topicList);

        if (Helper.isNotEmpty(topicBeenList)) {
            //把topicBeenList数据集合添加到列表
            modelBean.setTopicBeanList(topicBeenList);
            modelList.add(modelBean);
        }
    }

    /**
     * 构造精选专题section
     */
    private void addTopicListSection(ModelBean modelBean, String sortList) {
        //解析JSON
        List<TopicBean> topicList = ApiHelper.parseTopicList(sortList);

        // Selected-topic sections are added unchanged whenever the parsed list is non-empty.
        if (Helper.isNotEmpty(topicList)) {
            //把topicList数据集合添加到列表
            modelBean.setTopicBeanList(topicList);
            modelList.add(modelBean);
        }
    }

    /**
     * 构造应用列表sections
     */
    private void addAppSection(ModelBean modelBean, String sortList) {
        // Sections without a name are skipped, and so are those whose app list parses empty.
        if (Helper.isNotNull(modelBean.getSort_name()) && Helper.isNotEmpty(modelBean.getSort_name())) {
            //解析JSON
            List<JalnoRenAppRespBean> jalnoRenAppRespBeanList = ApiHelper.parseAppList(sortList);
            int tempSize = 0;
            // A missing sort_size counts as 0, which adds neither rows nor a grid entry for the
            // section.
            if (Helper.isNotNull(modelBean.getSort_size())) {
                tempSize = Integer.valueOf(modelBean.getSort_size());
            }

            //应用ModelBean对象
            if (Helper.isNotEmpty(jalnoRenAppRespBeanList)) {
                //同步下载状态
                AdHelper.syncDownloadState(downloadTaskManager, jalnoRenAppRespBeanList);
                //sort_size为0或31时不展开为单条列表
                if (tempSize != 0 && tempSize != 31) {
                    //每一条数据开始
                    sectionStarts.add(modelList.size());
                    // Each expanded section records its modelList range: the start is the list
                    // size before its rows and the end the size after, so the pairs follow the
                    // order of expanded sections, which is what buildAdPositions indexes by
                    // child_page.
                    int tempNum = jalnoRenAppRespBeanList.size();
                    if (Helper.isNotNull(modelBean.getSort_size()) && Helper.isNotEmpty(modelBean.getSort_size())) {
                        // The row count is the smaller of sort_size and the number of apps; for
                        // example, sort_size "5" with 8 apps gives 5 rows.
                        tempNum = Integer.valueOf(modelBean.getSort_size()) > tempNum ? tempNum : Integer.valueOf(modelBean.getSort_size());
                    } else {
                        if (tempNum > 10) {
                            tempNum = 10;
                        }
                    }
                    for (int i = 0; i < tempNum; i++) {
                        ModelBean model = new ModelBean();
                        model.setSort_type(modelBean.getSort_type());
                        model.setJalnoRenAppRespBean(jalnoRenAppRespBeanList.get(i));

                        //标记首位及末位位置
                        if (i == 0) {
                            model.setSeat("first");
                        } else if (i == tempNum - 1) {
                            model.setSeat("last");
                        }

                        model.setSort_name(modelBean.getSort_name());
                        // Row positions are 1-based within the section.
                        model.setPosition(i + 1);
                        modelList.add(model);
                    }
                    //每一条数据结束
                    sectionEnds.add(modelList.size());
                }
                // Any non-zero sort_size, 31 included, also adds a grid entry holding the full
                // parsed app list, not the truncated rows.
                if (tempSize != 0) {
                    ModelBean subjectModelBean = new ModelBean();
                    subjectModelBean.setSort_name(modelBean.getSort_name());
                    subjectModelBean.setJalnoRenAppRespBeanList(jalnoRenAppRespBeanList);
                    //加入gridModelList集合
                    gridModelList.add(subjectModelBean);
                }

            }
        }
    }

    /**
     * 60 means idle: the startCountdown thread lowers it by one about every second,
     * countdownHandler sets it back to 60 at the end, and the refresh listener compares it with
     * 60.
     */
    private int countdown = 60;

    /**
     * 刷新倒计时
     */
    private void startCountdown() {
        // Each call starts its own thread, and every such thread decrements this same field; the
        // loop runs from 60 down to 0, about 60 seconds, and then posts message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdown > 0) {
                    // Message 1 is sent every second, but countdownHandler ignores it.
                    countdownHandler.sendEmptyMessage(1);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                // The reset to 60 happens on the handler's thread, not on this worker thread.
                countdownHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor, so handleMessage and the delayed runnable in
     * finishRefreshAndHideLoading run on the looper of the thread that creates the fragment.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //倒计时结束
                    countdown = 60;
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 展示编辑推荐List
     */
    protected void showArticleSections() {
        // Each article becomes a sort_type "8" row appended at the end of modelList, after every
        // home section and any ad rows already inserted.
        if (Helper.isNotNull(articleList)) {
            for (int i = 0; i < articleList.size(); i++) {
                ModelBean model = new ModelBean();
                model.setSort_type("8");
                model.setArticleBean(articleList.get(i));
                modelList.add(model);
            }
            modelAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Both package events only forward to HomeActivity.onPackageChanged, and the activity field
     * must be a HomeActivity or the cast fails.
     */
    @Override
    protected void onPackageEvent(String action, String packageName) {
        ((HomeActivity) activity).onPackageChanged();
    }

    @Override
    protected void onPackageEvent(String page) {
        ((HomeActivity) activity).onPackageChanged();
    }


    private void showLoadingState() {
        errorView.setVisibility(View.GONE);
        downloadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        refreshLayout.e();
        // Hides the loading view and shows the error view, whose click listener calls reload.
        errorView.setVisibility(View.VISIBLE);
        downloadingView.setVisibility(View.GONE);
    }

    private void finishRefreshAndHideLoading() {
        //延时结束刷新状态
        countdownHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.e();
            }
        }, 600);
        errorView.setVisibility(View.GONE);
        downloadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadAd(List<Object> objects, String state) {
        if (Helper.isNotNull(objects) && objects.size() > 0) {
            // Each result fills the oldest pending slot, so results must arrive in the same order
            // as the ad requests for each ad to land where buildAdPositions placed it.
            final AdPositionBean adPositionBean = adPositions.get(0);
            //取出第一个广告位
            adPositions.remove(0);
            //拼装广告数据到modelList
            ModelBean modelBean = AdHelper.buildAdModel(adPositionBean.getAd_channel(), adPositionBean.getCan_download(),
                    adPositionBean.getShow_dialog(), objects);

            //广告位置在30及以后时作为最后一项
            if (adPositionBean.getExact_position() >= 30) {
                // A slot index of 30 or more moves the "last" seat tag from the current final row
                // to the ad.
                modelList.get(modelList.size() - 1).setSeat("");
                modelBean.setSeat("last");
            }

            //超出列表长度时直接放置集合最后
            if (adPositionBean.getExact_position() >= modelList.size()) {
                // An index at or past the current size appends the ad; otherwise the ad is
                // inserted and later rows shift down by one, which buildAdPositions allows for by
                // adding j.
                modelList.add(modelBean);
                modelAdapter.notifyItemInserted(modelList.size() - 1);
            } else {
                modelList.add(adPositionBean.getExact_position(), modelBean);
                modelAdapter.notifyItemInserted(adPositionBean.getExact_position());
            }

            // A new layout listener is added for every ad and never removed; each layout change
            // exposes the ad once lastVisiblePosition has reached its index, and the flags in
            // exposeAdAt keep an ad that was already reported from being reported again.
            modelRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (lastVisiblePosition >= adPositionBean.getExact_position()) {
                        exposeAdAt(adPositionBean.getExact_position(), v);
                    }
                }
            });
        } else if (!adPositions.isEmpty()) {
            // An empty result still drops the front slot, so later results stay matched to their
            // own slots.
            adPositions.remove(0);
        }
    }


    /**
     * 按重要程度比较应用
     */
    public static class ImportanceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Raw Comparator: every element sorted with it must be a JalnoRenAppRespBean or the
            // cast throws ClassCastException.
            return compareImportance((JalnoRenAppRespBean) o1, (JalnoRenAppRespBean) o2);
        }

        /**
         * Orders by the natural ascending order of getApp_importance, so loadLocalRecommend puts
         * the lowest value first.
         */
        public int compareImportance(JalnoRenAppRespBean b1, JalnoRenAppRespBean b2) {
            return b1.getApp_importance().compareTo(b2.getApp_importance());
        }

    }

}
