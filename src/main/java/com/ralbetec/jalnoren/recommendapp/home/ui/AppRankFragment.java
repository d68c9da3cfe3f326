/*
 * Lists one ranking category and mixes native ads into it. lazyLoad builds row models from the
 * arguments set by AppRankActivity, shows them and asks the server for the ad configuration.
 * showResult keeps the ads whose date range contains the server time. insertAds turns their slot
 * positions into a queue of pending slots and issues one AdLoader request per slot. loadAd takes
 * each loaded ad in order, inserts it at the head slot's position and notifies the adapter.
 * Scrolling reports an exposure for the last visible row when that row carries an ad channel.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.AdPositionBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AppRankAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜页面Fragment
 */
public class AppRankFragment extends AppFragment implements AdListener, ResultView {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppRankAdapter rankAdapter;

    /**
     * Row models shown by the adapter. Ads are inserted into this same list, so positions shift as
     * ads arrive.
     */
    private List<ModelBean> rankModels;
    private List<JalnoRenAppRespBean> jalnoRenApps;
    /**
     * Index of this tab, matched against an ad's child_page.
     */
    private int position;
    private String sortName;

    // Presenter
    private RequestPresenter presenter;
    private AdLoader adLoader;

    // 广告列表
    private List<AdBean> adBeans;
    //广告计数
    private int adCount;

    /**
     * Number of app rows before any ad is inserted; slots at or past this value go to the end of
     * the list.
     */
    private int appCount;
    /**
     * Stays -1 until the first scroll, so the layout listener in loadAd skips exposure until then.
     */
    private int lastVisiblePosition = -1;
    /**
     * Queue of slots waiting for a loaded ad: insertAds appends to it and loadAd removes from the
     * head.
     */
    private List<AdPositionBean> pendingAdPositions = new ArrayList<AdPositionBean>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_app_rank);
        showContentFrame();
        initPresenters();
        initializationData();
    }

    /**
     * Both report back to this fragment, the presenter through ResultView and the loader through
     * AdListener.
     */
    private void initPresenters() {
        this.presenter = new RequestPresenter(this);
        this.adLoader = new AdLoader(getActivity(), this);
    }


    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_app);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the last visible row is checked, so an ad is exposed once its row is the
                // bottom-most visible one.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisiblePosition >= 0) {
                    View visibleView = layoutManager.findViewByPosition(lastVisiblePosition);
                    if (Helper.isNotNull(visibleView)) {
                        exposeAdView(lastVisiblePosition, visibleView);
                    }
                }
            }
        });
    }

    /**
     * 曝光广告
     */
    public void exposeAdView(int position, View view) {
        // Rows without a JalnoRenAppRespBean or without an ad channel are skipped. Channel "1" is
        // marked exposed as soon as onExposured is called. Channel "2" is marked only when
        // onExposured returns true, so a refused exposure is tried again on a later scroll.
        // Channel "3" and any other value report nothing.
        if (Helper.isNotNull(rankModels.get(position).getJalnoRenAppRespBean())) {
            JalnoRenAppRespBean jalnoRenAppRespBean = rankModels.get(position).getJalnoRenAppRespBean();
            if (Helper.isNotNull(jalnoRenAppRespBean.getAdChannel())) {
                switch (jalnoRenAppRespBean.getAdChannel()) {
                    case "1":
                        GdtBean gdtBean = jalnoRenAppRespBean.getGdtBean();
                        if (Helper.isNotNull(gdtBean) && !gdtBean.isExposed()) {
                            gdtBean.getNativeADDataRef().onExposured(view);
                            gdtBean.setExposed(true);
                        }
                        break;
                    case "2":
                        IFlyBean iFlyBean = jalnoRenAppRespBean.getiFlyBean();
                        if (Helper.isNotNull(iFlyBean) && !iFlyBean.isExposed()) {
                            if (iFlyBean.getNativeADDataRef().onExposured(view)) {
                                iFlyBean.setExposed(true);
                            }
                        }
                        break;
                    case "3":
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
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        Bundle bundle = getArguments();
        // The arguments come from AppRankActivity; "app_rank_list" must be present, or size()
        // throws.
        position = bundle.getInt("position");
        sortName = bundle.getString("sort_name");
        jalnoRenApps = (List<JalnoRenAppRespBean>) bundle.getSerializable("app_rank_list");
        appCount = jalnoRenApps.size();
        rankModels = new ArrayList<ModelBean>();
        for (int i = 0; i < jalnoRenApps.size(); i++) {
            ModelBean modelBean = new ModelBean();
            // Every row is tagged with sort type "7" and this tab's name. Only the first row gets
            // seat "first_rank", and positions are 1-based ranks, so the third app has position 3.
            modelBean.setSort_type("7");
            modelBean.setSort_name(sortName);
            if (i == 0) {
                modelBean.setSeat("first_rank");
            }
            modelBean.setJalnoRenAppRespBean(jalnoRenApps.get(i));
            modelBean.setPosition(i + 1);
            rankModels.add(modelBean);
        }
        rankAdapter = new AppRankAdapter(getActivity(), rankModels);
        recyclerView.setAdapter(rankAdapter);
        // Ads are requested only after the adapter is set, because loadAd inserts into rankModels
        // and notifies rankAdapter.
        requestAds();
        showContentFrame();
    }

    @Override
    public void onDestroy() {
        this.presenter.detach();
        super.onDestroy();
    }

    /**
     * 请求广告
     */
    private void requestAds() {
        // Skipped when the fragment has no activity or the activity is finishing.
        if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
            String url = ApiHelper.getUrl("Daquan/get_adview");
            Map<String, String> params = new HashMap<String, String>();
            params.put("pos", "1");
            // Asks for the ad configuration with pos=1.
            presenter.request(url, this.getClass().getSimpleName() + "_GET_ADVIEW", params);
        }
    }

    @Override
    public void showResult(String what, String content) {
        // Only replies for the ad-view URL are handled; any other reply is ignored.
        if (what.equals(ApiHelper.getUrl("Daquan/get_adview"))) {
            BaseRespBean<List<AdBean>> resp = ApiHelper.parseAdList(content);
            if (Helper.isNotNull(resp) && resp.isSuccess()) {
                if (Helper.isEmpty(resp.getData())) {
                    return;
                }
                adBeans = new ArrayList<>();
                List<AdBean> temp = resp.getData();
                // An ad is kept only when the server time lies strictly between its begin and end
                // dates. With begin 100 and end 200, a time of 150 keeps it, while 100 or 200
                // drops it.
                long now = resp.getAlways_time();
                for (int i = 0; i < temp.size(); i++) {
                    if (now > temp.get(i).getBegin_date() && now < temp.get(i).getEnd_date()) {
                        adBeans.add(temp.get(i));
                    }
                }

                if (Helper.isNotEmpty(adBeans)) {
                    insertAds();
                }
            }
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 插入广告
     */
    private void insertAds() {
        // The first pass counts the slots of ads aimed at this tab and clamps the total to 1..10.
        // Three ads with 4 slots each give 12, which is stored as 10; no matching ad gives 1.
        adCount = 0;
        for (int i = 0; i < adBeans.size(); i++) {
            if (Helper.isNotNull(adBeans.get(i).getChild_page())
                    && AdHelper.isNumeric(adBeans.get(i).getChild_page())) {
                int child_page = Integer.valueOf(adBeans.get(i).getChild_page());
                if (child_page == position) {
                    adCount = adCount + adBeans.get(i).getPos().length;
                }
            }
        }

        if (adCount > 10) {
            adCount = 10;
        } else if (adCount == 0) {
            adCount = 1;
        }

        if (Helper.isNotNull(adBeans) && Helper.isNotEmpty(adBeans) && Helper.isNotEmpty(rankModels)) {
            int l = 0;
            for (int i = 0; i < adBeans.size(); i++) {
                if (Helper.isNotNull(adBeans.get(i).getChild_page())
                        && AdHelper.isNumeric(adBeans.get(i).getChild_page())) {
                    int child_page = Integer.valueOf(adBeans.get(i).getChild_page());
                    if (child_page == position) {
                        for (int j = 0; j < adBeans.get(i).getPos().length; j++) {
                            AppUtils.reportAdEvent(getActivity(), "排行榜详情页", "", adBeans.get(i).getType(), "show");
                            try {
                                // Each later slot of the same ad is shifted by j, counting the
                                // rows inserted before it, so slots "3" and "5" give positions 3
                                // and 6. A slot at or past appCount goes to appCount + j instead;
                                // with 20 apps, slot "25" at j=1 becomes 21. A non-numeric slot
                                // throws before anything is queued and is skipped.
                                int exact_position = Integer.valueOf(adBeans.get(i).getPos()[j]) + j;
                                if (Integer.valueOf(adBeans.get(i).getPos()[j]) >= appCount) {
                                    pendingAdPositions.add(new AdPositionBean(
                                            adBeans.get(i).getAd_channel(),
                                            adBeans.get(i).getCan_download(),
                                            adBeans.get(i).getShow_dialog(),
                                            0, 0, appCount + j));
                                } else {
                                    pendingAdPositions.add(new AdPositionBean(
                                            adBeans.get(i).getAd_channel(),
                                            adBeans.get(i).getCan_download(),
                                            adBeans.get(i).getShow_dialog(),
                                            0, 0, exact_position));
                                }
                                // One request is sent per queued slot, in queue order, so loadAd
                                // can match each result to a slot by its place in the queue.
                                adLoader.requestAd("5", adBeans.get(i).getAd_channel(), adBeans.get(i).getType(), 1);
                                // Once l reaches adCount - 1, the remaining slots of this ad are
                                // skipped; l is not reset between ads.
                                if (l == adCount - 1) {
                                    break;
                                }
                                l += 1;
                            } catch (Exception e) {
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadAd(List<Object> nativeADDataRefs, String error) {
        if (Helper.isNotNull(nativeADDataRefs) && nativeADDataRefs.size() > 0) {
            // Null or empty results drop the head slot, so each result matches its own request.
            final AdPositionBean pending = pendingAdPositions.get(0);
            pendingAdPositions.remove(0);// 取出对象后就删除这个对象
            final ModelBean modelBean = AdHelper.createAdModel(pending.getAd_channel(),
                    pending.getCan_download(),
                    pending.getShow_dialog(),
                    nativeADDataRefs);
            // The position must not exceed the list size when the ad arrives, or List.add throws
            // IndexOutOfBoundsException.
            rankModels.add(pending.getExact_position(), modelBean);
            rankAdapter.notifyItemInserted(pending.getExact_position());
            // Each loaded ad adds its own listener. On every later layout it reports exposure,
            // passing the RecyclerView itself as the view, once the last visible row has reached
            // the ad's position.
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (lastVisiblePosition >= pending.getExact_position()) {
                        exposeAdView(pending.getExact_position(), v);
                    }
                }
            });
        } else if (!pendingAdPositions.isEmpty()) {
            pendingAdPositions.remove(0);
        }
    }
}
