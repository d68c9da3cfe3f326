/*
 * Shows one app's detail page: a horizontal screenshot strip, an expandable HTML introduction, an
 * age-and-tag line, up to four recommended apps drawn from the local LitePal table, and an ad
 * block. initData reads the arguments, then wires listeners, fills the static sections and asks
 * the server which ad to show. The ad path is requestAds, then showResult, which filters by time
 * window, then reportAdShow, which chooses AdLoader calls from the first ad's channel and type,
 * then loadAd, which fills a list, a grid or a banner. adList, modelList, appRespList and
 * bannerBean are shared between these callbacks and the scroll listener that reports exposures.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.callback.AdLoadCallback;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.core.mvp.BaseFragment;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdAppAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdModelAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.FeedbackPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultCallback;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.AppInfo;
import com.ralbetec.jalnoren.recommendapp.newui.adapter.AppAdvertisingAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.adapter.AppRecommendAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppAdvertisingBean;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppDetailBean;
import com.ralbetec.jalnoren.recommendapp.newui.presenter.AppDetailPresenter;
import com.ralbetec.jalnoren.recommendapp.newui.presenter.base.AppDetailBasePresenter;
import com.ralbetec.jalnoren.recommendapp.newui.util.AdBeanUtil;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.widget.ExpandableTextView;
import com.ralbetec.jalnoren.recommendapp.widget.InputCallbacks;
import com.ralbetec.jalnoren.recommendapp.widget.MyLayoutManager;
import com.ralbetec.jalnoren.recommendapp.widget.NoAutoScrollView;
import com.ralbetec.jalnoren.recommendapp.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class AppDetailFragment extends BaseFragment
        implements AdLoadCallback, ResultCallback, InputCallbacks.InputCallback {
    /**
     * Filled by AppDetailFragment_ViewBinding from the inflated layout; these fields are null
     * before binding and after unbind.
     */
    @BindView(R.id.sv_app_detail)
    NoAutoScrollView sv_app_detail;
    @BindView(R.id.rv_app_advertising)
    RecyclerView rv_app_advertising;
    @BindView(R.id.tv_app_web_introduction)
    ExpandableTextView tv_app_web_introduction;
    @BindView(R.id.tv_app_detail_age_sort)
    TextView tv_app_detail_age_sort;
    @BindView(R.id.ll_app_recommend)
    LinearLayout ll_app_recommend;
    @BindView(R.id.rv_app_recommend)
    RecyclerView rv_app_recommend;
    @BindView(R.id.ll_ad)
    LinearLayout ll_ad;
    @BindView(R.id.rl_ad_app)
    RelativeLayout rl_ad_app;
    @BindView(R.id.rv_ad_app)
    RecyclerView rv_ad_app;
    @BindView(R.id.lv_ad_app)
    NoScrollListView lv_ad_app;
    @BindView(R.id.ll_ad_banner)
    LinearLayout ll_ad_banner;
    @BindView(R.id.tv_ad_title)
    TextView tv_ad_title;
    @BindView(R.id.iv_ad_banner)
    ImageView iv_ad_banner;
    @BindView(R.id.view_ad_bottom)
    View view_ad_bottom;

    /**
     * Delegates to createPresenter, which is protected, so a subclass can supply a different
     * AppDetailBasePresenter without touching this method.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The keys "app_info" and "from" must match the ones initData reads back; the bean travels as
     * a Serializable inside the Bundle.
     */
    public static AppDetailFragment newInstance(AppDetailBean appDetailBean,String from) {
        AppDetailFragment fragment = new AppDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("app_info",appDetailBean);
        args.putString("from",from);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passed to the recommendation adapter as the entry source.
     */
    private String fromSource;
    private AppDetailBean appDetailBean;
    private AppRecommendAdapter recommendAdapter;
    private AppAdvertisingAdapter appAdvertisingAdapter;
    private FeedbackPresenter dataPresenter;
    /**
     * Ads whose time window contains the server time; only element 0 decides which loader call and
     * which view is used.
     */
    private List<AdBean> adList;
    private AdLoader adLoader;
    private AdAppAdapter adAppAdapter;
    /**
     * Set by showBannerAd and read by the scroll listener to report the banner's exposure.
     */
    private JalnoRenAppRespBean bannerBean;


    protected AppDetailBasePresenter createPresenter() {
        return new AppDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_detail_tab_detail;
    }

    @Override
    protected void initData(View view, Bundle savedInstanceState) {
        AppHelper.recordEvent(context,"B015" ,"details-exhibition" , "详情展示");
        // Created with this fragment as its ResultCallback, so replies arrive in showResult; it
        // must exist before requestAds runs and is detached in onDestroy.
        dataPresenter = new FeedbackPresenter(this);
        adLoader = new AdLoader(getActivity(), this);
        // The arguments are read before setupDetails and requestAds because both dereference
        // appDetailBean.
        appDetailBean = (AppDetailBean)getArguments().getSerializable("app_info");
        fromSource = getArguments().getString("from");
        initViewListeners();
        setupDetails();
        requestAds();
    }

    private void initViewListeners(){
        // Runs on every scroll change. The test fires once the viewport bottom reaches the top of
        // ll_ad: with content 3000 px tall, ll_ad 500 px and a 1200 px scroll view, it holds from
        // scrollY 1300 on. Repeated firing relies on the per-bean exposed flags in exposeAd.
        sv_app_detail.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View contentView = sv_app_detail.getChildAt(0);
                if(contentView != null && contentView.getMeasuredHeight() - ll_ad.getHeight() <= sv_app_detail.getScrollY()  + sv_app_detail.getHeight()){
                    //上报曝光
                    if(bannerBean!=null){
                        exposeAd(ll_ad_banner,bannerBean);
                    }
                    // Only the first ModelBean is reported, and against the whole content view
                    // rather than the list row.
                    if(!modelList.isEmpty()){
                        exposeAd(contentView, modelList.get(0).getJalnoRenAppRespBean());
                    }
                    if(!appRespList.isEmpty()){
                        for (int i=0;i<appRespList.size();i++){
                            exposeAd(contentView,appRespList.get(i));
                        }
                    }
                }
            }
        });
        // The toggle label and its right-hand arrow follow the expand state; the event is recorded
        // only when the text expands.
        tv_app_web_introduction.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                int drawable;
                if (isExpanded){
                    AppHelper.recordEvent(context,"B016" ,"details-click" , "产品介绍");
                    drawable = R.drawable.app_detail_web_introduction_retract;
                    textView.setText("收起");
                }else {
                    drawable = R.drawable.app_detail_web_introduction_expand;
                    textView.setText("查看更多");
                }
                Drawable rightDrawable = ContextCompat.getDrawable(getActivity(), drawable);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from its minimum size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, rightDrawable, null);
            }
        });
    }

    private void setupDetails(){
        // Advertising
        if (appDetailBean.getAppAdvertisingArray() != null && appDetailBean.getAppAdvertisingArray().length > 0){
            MyLayoutManager myLayoutManager = new MyLayoutManager(getActivity());
            myLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_app_advertising.setLayoutManager(myLayoutManager);

            List<AppAdvertisingBean> list = new ArrayList<>();
            for (int i = 0; i < appDetailBean.getAppAdvertisingArray().length; i++) {
                // Only item 0 carries the video URL; every later item gets "". With three images
                // and a video, item 0 holds image 1 plus the video.
                String appVideoUrl = "";
                if(i == 0 &&  appDetailBean.getAppVideoUrl() != null && !TextUtils.isEmpty(appDetailBean.getAppVideoUrl())) {
                    appVideoUrl   = appDetailBean.getAppVideoUrl();
                }
                AppAdvertisingBean appAdvertisingBean = new AppAdvertisingBean(appDetailBean.getAppAdvertisingArray()[i],
                        appDetailBean.getAppImgOrientation(), appVideoUrl);
                list.add(appAdvertisingBean);
            }
            appAdvertisingAdapter = new AppAdvertisingAdapter(context, list);
            rv_app_advertising.setAdapter(appAdvertisingAdapter);
            rv_app_advertising.setVisibility(View.VISIBLE);
        }else {
            rv_app_advertising.setVisibility(View.GONE);
        }

        // WebIntroduction
        if (appDetailBean.getAppWebIntroduction() != null && !TextUtils.isEmpty(appDetailBean.getAppWebIntroduction())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_app_web_introduction.setText(Html.fromHtml(appDetailBean.getAppWebIntroduction(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv_app_web_introduction.setText(Html.fromHtml(appDetailBean.getAppWebIntroduction()));
            }
        }

        // Age  Sort
        String age = AppActionUtil.getAgeText(appDetailBean.getAppAge());
        for (int i = 0;i<appDetailBean.getAppTag().length ; i++){
            if (i == appDetailBean.getAppTag().length -1){
                age+= "  "+appDetailBean.getAppTag()[i];
            }else {
                age+= "  "+appDetailBean.getAppTag()[i]+"  ";
            }
        }
        tv_app_detail_age_sort.setText(age);

        // Recommend Apps
        loadRecommendApps();
    }

    /**
     * 加载推荐应用
     */
    public void loadRecommendApps() {

        // Candidates share this app's AgePlus, have the recommend flag "0", and are neither this
        // app nor the host package.
        List<AppInfo> listMatch = DataSupport.where("AgePlus = ? and app_is_recommend = ? and AppKey != ? and AppKey != ?", appDetailBean.getAppAge(), "0",appDetailBean.getAppKey(),context.getPackageName()).find(AppInfo.class);
        // 候选不多于4个时，重新取同年龄段的应用并重置推荐标记
        if (listMatch.size() <= 4) {
            String AgePlus = "0".equals(appDetailBean.getAppAge()) ? "3" : appDetailBean.getAppAge();
            List<AppInfo> listMatchAll = DataSupport.where("AgePlus = ? and app_is_recommend < ? and AppKey != ? and AppKey != ?", AgePlus, "2", appDetailBean.getAppKey(), context.getPackageName()).find(AppInfo.class);
            for (AppInfo appInfo : listMatchAll) {
                appInfo.setApp_is_recommend("0");
                appInfo.save();
            }
            listMatch.clear();
            listMatch.addAll(listMatchAll);
        }

        // Shuffling before taking the head gives a random pick; num is min(size, 4), so 7
        // candidates give 4 and 2 give 2.
        Collections.shuffle(listMatch);//洗牌再取
        int num = listMatch.size() < 4 ? listMatch.size() : 4;
        if (num > 0) {
            List<AppInfo> listMatchRandomOne = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                AppInfo appInfo = listMatch.get(i);
                // Marking and saving each shown app keeps it out of the first query on later
                // detail pages until the next reset.
                appInfo.setApp_is_recommend("1");
                appInfo.save();
                listMatchRandomOne.add(appInfo);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            recommendAdapter = new AppRecommendAdapter(context, R.layout.item_app_recommend, listMatchRandomOne,fromSource);
            rv_app_recommend.setLayoutManager(gridLayoutManager);
            rv_app_recommend.setAdapter(recommendAdapter);
        } else {
            ll_app_recommend.setVisibility(View.GONE);
            rv_app_recommend.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the recommendation rows whenever the fragment returns to the foreground; the
        // adapter is null when no app was recommended.
        if (recommendAdapter != null) {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter created in initData before the superclass teardown.
        dataPresenter.detach();
        super.onDestroy();
    }

    /***********************************************   广告相关    ********************************************************/
    /**
     * 请求广告数据
     */
    private void requestAds() {
        // Nothing is requested while ads are disabled. The second argument joins the class name,
        // the app key and "GET_ADVIEW", so each app's page passes a distinct value.
        if (!AppHelper.isAdDisabled(context)) {
            String url = ApiHelper.getApiUrl("Daquan/get_adview");
            Map<String, String> map = new HashMap<>();
            map.put("pos", "8");
            dataPresenter.request(url, this.getClass().getSimpleName() + "_" + appDetailBean.getAppKey() + "_" + "GET_ADVIEW", map);
        }

    }

    /**
     * 广告请求回调
     *
     * @param url
     * @param data
     */
    @Override
    public void showResult(String url, String data) {
        // The url argument is not checked. adList is rebuilt on each successful reply, and loading
        // starts only if at least one ad survives the filter.
        BaseRespBean<List<AdBean>> adResult = ApiHelper.parseAdList(data);
        if (adResult != null && adResult.isSuccess() && adResult.getData() != null) {
            adList = new ArrayList<>();
            List<AdBean> list = adResult.getData();
            long time = adResult.getAlways_time();
            // 只保留当前时间处于投放期内的广告
            for (int i = 0; i < list.size(); i++) {
                // Both bounds are strict: with begin 100 and end 200, server time 150 keeps the
                // ad, while 100 or 200 drops it.
                if (time > list.get(i).getBegin_date() && time < list.get(i).getEnd_date()) {
                    adList.add(list.get(i));
                }
            }
            if (Helper.isNotEmpty(adList)) {
                reportAdShow();
            }
        }

    }

    @Override
    public void showError(String error) {

    }

    /**
     * * 请求完广告数据并判断完平台后开始加载广告
     */
    private void reportAdShow() {
        // Channel "3" always loads as type "3" with "6", whatever its own type. Otherwise type "1"
        // reveals the list and loads one item with "7". Type "2" reveals the grid and asks for 4
        // items in one call for channels 1 and 4, or 1 item in four separate calls for channels 2
        // and 3. Type "3" loads one with "6". Any other value loads nothing.
        if (!AppHelper.isAdDisabled(context)) {
            if (adList.get(0).getAd_channel().equals("3")) {
                adLoader.load("6", adList.get(0).getAd_channel()
                        , "3", 1);
            } else {
                switch (adList.get(0).getType()) {
                    case "1":
                        lv_ad_app.setVisibility(View.VISIBLE);
                        adLoader.load("7", adList.get(0).getAd_channel()
                                , adList.get(0).getType(), 1);
                        break;
                    case "2":
                        rl_ad_app.setVisibility(View.VISIBLE);
                        switch (adList.get(0).getAd_channel()) {
                            case "1":
                            case "4":
                                adLoader.load("8", adList.get(0).getAd_channel()
                                        , adList.get(0).getType(), 4);
                                break;
                            case "2":
                            case "3":
                                for (int i = 0; i < 4; i++) {
                                    adLoader.load("8", adList.get(0).getAd_channel()
                                            , adList.get(0).getType(), 1);
                                }
                                break;
                        }
                        break;
                    case "3":
                        adLoader.load("6", adList.get(0).getAd_channel()
                                , adList.get(0).getType(), 1);
                        break;
                }
            }
        }
    }
    /**
     * A null bean or channel is ignored. Channel 1 calls onExposured once and marks the bean
     * whatever happens. Channel 2 marks it only when onExposured returns true, so a false result
     * is retried on the next scroll. Channel 3 reports nothing here.
     */
    public void exposeAd(View convertView, JalnoRenAppRespBean bean) {
        if(bean == null || bean.getAdChannel() == null){
            return;
        }
        switch (bean.getAdChannel()) {
            case "1":
                GdtBean gdtBean = bean.getGdtBean();
                // 广告曝光,需要控制广告的的曝光
                if (gdtBean != null) {
                    if (!gdtBean.isExposed()){
                        gdtBean.getNativeADDataRef().onExposured(convertView);
                        gdtBean.setExposed(true);
                    }
                }
                break;
            case "2":
                IFlyBean iFlyBean = bean.getiFlyBean();
                if (iFlyBean != null ) {
                    if (!iFlyBean.isExposed() && iFlyBean.getNativeADDataRef().onExposured(convertView)){
                        iFlyBean.setExposed(true);
                    }
                }
                break;
            case "3":
                break;
        }
    }
    /**
     * Both lists only grow across loadAd callbacks and are read by the scroll listener to report
     * exposures.
     */
    private List<JalnoRenAppRespBean> appRespList =new ArrayList<>();
    private List<ModelBean> modelList = new ArrayList<>();


    /**
     * 填充加载到的广告
     *
     * @param list
     * @param type
     */
    @Override
    public void loadAd(List<Object> list, String type) {
        if (Helper.isNotNull(list)) {
            if (list.size() > 0) {
                if (Helper.isNotNull(adList) && Helper.isNotEmpty(adList)) {
                    // The channel "3" banner path returns here, skipping the view_ad_bottom and
                    // ll_ad updates below.
                    if (adList.get(0).getAd_channel().equals("3")) {
                        showBannerAd(list);
                        return;
                    }else {
                        switch (adList.get(0).getType()) {
                            case "1":
                                AppHelper.recordAdEvent(getActivity(), "应用详情页", "", adList.get(0).getType(), "show");
                                // One ModelBean wraps the whole loaded list; a new adapter is set
                                // over the growing modelList on every call.
                                ModelBean modelBean = AdBeanUtil.toModelBean
                                        (adList.get(0).getAd_channel(), adList.get(0).getCan_download(),adList.get(0).getShow_dialog(), list);
                                modelList.add(modelBean);
                                AdModelAdapter adAdapter = new AdModelAdapter(context, modelList, "4");
                                lv_ad_app.setAdapter(adAdapter);
                                break;
                            case "2":
                                // Each loaded object becomes its own grid cell and is logged as
                                // one show event.
                                for (int i = 0; i < list.size(); i++) {
                                    AppHelper.recordAdEvent(getActivity(), "应用详情页", "", adList.get(0).getType(), "show");
                                    JalnoRenAppRespBean jalnoRenAppRespBean = AdBeanUtil.toAppRespBean
                                            (adList.get(0), list.get(i));
                                    appRespList.add(jalnoRenAppRespBean);
                                }
                                // The grid adapter is built on the first callback; later callbacks
                                // only refresh it over the shared appRespList.
                                if (Helper.isNull(adAppAdapter)) {
                                    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
                                    adAppAdapter = new AdAppAdapter(context, appRespList);
                                    rv_ad_app.setLayoutManager(gridLayoutManager);
                                    rv_ad_app.setAdapter(adAppAdapter);
                                } else {
                                    adAppAdapter.notifyDataSetChanged();
                                }
                                break;
                            case "3":
                                showBannerAd(list);
                                break;
                        }
                        view_ad_bottom.setVisibility(View.VISIBLE);
                    }
                }
                ll_ad.setVisibility(View.VISIBLE);
            }
        }else {
            if (Helper.isNull(adAppAdapter)){
                ll_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示横幅广告
     * @param list
     */
    private void showBannerAd(List<Object> list){
        // Only the first loaded object is used, and bannerBean keeps it for exposure reporting.
        ll_ad_banner.setVisibility(View.VISIBLE);
        bannerBean = AdBeanUtil.toAppRespBean
                (adList.get(0), list.get(0));
        tv_ad_title.setText(bannerBean.getApp_name());
        String imgUrl;
        // The large image is preferred, and the logo is used when app_image fails
        // Helper.isNotNull.
        if (Helper.isNotNull(bannerBean.getApp_image())) {
            imgUrl = bannerBean.getApp_image();
        } else {
            imgUrl = bannerBean.getApp_logo();
        }
        // Glide is given the activity only while one is attached; DATA caches the downloaded
        // source bytes on disk.
        if (Helper.isNotNull(getActivity())){
            Glide.with(getActivity()).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(iv_ad_banner);
        }
        // Channels 1 and 2 defer handleAdView to a click, passing the clicked view twice. Channels
        // 3 and 4 hand the banner layout to handleAdView right away, as both view arguments.
        switch (bannerBean.getAdChannel()){
            case "1":
            case "2":
                ll_ad_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdBeanUtil.handleAdView(getActivity(), v,v, bannerBean);
                    }
                });
                break;
            case "3":
            case "4":
                AdBeanUtil.handleAdView
                        (getActivity(), ll_ad_banner, ll_ad_banner, bannerBean);
                break;
        }
    }

    @Override
    public View getScrollableView() {
        return sv_app_detail;
    }


}
