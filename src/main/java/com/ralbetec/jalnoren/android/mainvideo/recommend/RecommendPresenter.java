/*
 * Loads the brief recommend page and turns each server age group into one list item, which it
 * hands to the view. Each item's media list mixes carousel, subject, topic and learn entries with
 * promoted app seats. The network callback runs the conversion on the io scheduler and delivers
 * the result on the main thread. One RecommendPageState per age level is kept across loads. The
 * builders count carousel items and record where each topic or learn section header sits.
 * fillSeatMedia then inserts seat items at those positions and remembers which app each banner
 * showed, so the next load can avoid showing it again.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.MediaBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendMediaItemBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendPageState;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendScrollBannerAppBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendSelfMediaBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.android.mainvideo.util.RecommendStyleUtil;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.BaseObserver;
import com.ralbetec.jalnoren.core.network.BaseResponse;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.network.RequestManager;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;
import com.ralbetec.jalnoren.core.service.apk.ApkUtil;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RecommendPresenter extends BasePresenter<RecommendContract.View> implements
        RecommendContract.Presenter {

    private RecommendRepository repository;
    /**
     * 按年龄级别缓存的推荐状态
     */
    private Map<Integer, RecommendPageState> ageGroupCache = new HashMap<Integer, RecommendPageState>();

    public RecommendPresenter() {
        this.repository = new RecommendRepository();
    }


    /**
     * showLoading decides whether the loading, content and error views are switched at all; a
     * silent refresh only replaces the list data on success.
     */
    @Override
    public void loadRecommend(final boolean showLoading, final boolean useCache) {
        if (showLoading) {
            getView().showLoadingView();
        }
        RequestManager.getInstance().markRequest("MediaV3/GetBriefRecommendPage");

        // An anonymous TypeToken subclass keeps the full generic type
        // BaseResponse<RecommendServerBean>, which erasure would otherwise lose; it is passed to
        // subscribe together with the request path.
        final Type type = new TypeToken<BaseResponse<RecommendServerBean>>() {
        }.getType();
        // With useCache true the request uses CacheMode.SPECIALCACHE, otherwise
        // CacheMode.FIRSTCACHE; the same path string is used for markRequest and for this call.
        subscribe(repository.getRecommendPage(), new BaseObserver<RecommendServerBean>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseResponse<RecommendServerBean> baseResponse) {
                LogUtils.d("asd", "---------baseResponse: " + baseResponse);
                // The conversion shuffles, filters installed apps and inserts seat items, so it
                // runs on the Schedulers.io() thread. Only the result is observed on the main
                // thread.
                Observable.just(baseResponse).subscribeOn(Schedulers.io()).map(new Function<BaseResponse<RecommendServerBean>, BaseResponse<List<RecommendMediaItemBean>>>() {
                    @Override
                    public BaseResponse<List<RecommendMediaItemBean>> apply(BaseResponse<RecommendServerBean> it) throws Exception {
                        return toBriefRecommendList(it);
                    }

                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<RecommendMediaItemBean>>() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(BaseResponse<List<RecommendMediaItemBean>> baseResponse1) {
                        if (showLoading) {
                            getView().showContentView();
                        }
                        getView().showRecommendList(baseResponse1.data);
                    }

                    @Override
                    public void onFail(NetworkError error) {

                    }

                });
                // The placeholder event is posted as soon as the conversion is started, not after
                // the converted list reaches the view, because the conversion runs asynchronously.
                EventBus.getDefault().post(new RecommendPlaceholder());
            }

            @Override
            public void onFail(NetworkError error) {
                LogUtils.d("asd", "---------onError: " + error);
                if (showLoading) {
                    getView().showErrorView();
                }
                // On failure the placeholder event is posted only when the is_show_age_guide
                // preference is true, while the success path posts it every time.
                if (SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
                    EventBus.getDefault().post(new RecommendPlaceholder());
                }
            }
        }, useCache ? CacheMode.SPECIALCACHE : CacheMode.FIRSTCACHE, "MediaV3/GetBriefRecommendPage", type);

    }

    /**
     * Copies message and code, then builds one RecommendMediaItemBean per server entry, but only
     * for a successful response or one whose code is "__Cache__". For any other response, or when
     * data or its recommend list is null, the result's data stays null.
     */
    private BaseResponse<List<RecommendMediaItemBean>> toBriefRecommendList(
            BaseResponse<RecommendServerBean> baseResponse) {

        BaseResponse<List<RecommendMediaItemBean>> result = new BaseResponse<>();
        result.message = baseResponse.message;
        result.code = baseResponse.code;

        if (baseResponse.isSuccess() || "__Cache__".equals(baseResponse.getCode())) {
            if (baseResponse.data != null && baseResponse.data.getRecommendList() != null) {
                List<RecommendMediaItemBean> mediaItemList = new ArrayList<>();
                List<RecommendServerBean.RecommendListBean> recommendList = baseResponse.data.getRecommendList();
                for (int i = 0; i < recommendList.size(); i++) {
                    RecommendMediaItemBean mediaItem = new RecommendMediaItemBean();
                    RecommendServerBean.RecommendListBean recommend = recommendList.get(i);
                    // Fetching the state resets it before this entry's builders write into it; the
                    // object itself stays tied to the age level for later loads.
                    RecommendPageState pageState = getAgeGroupState(recommend.getAgeLevel());
                    mediaItem.setType(recommend.getAgeGroupID());
                    mediaItem.setStyle(recommend.getAgeLevel());
                    mediaItem.setTitle(recommend.getAgeGroupName());

                    ArrayList<MediaBean> mediaBeans = new ArrayList<>();

                    // The order of these calls matters. addCarouselItems raises pageState.count,
                    // and the topic and learn builders record each section header's position in
                    // indexToId. fillSeatMedia reads both to place seat items, so it must run
                    // last.
                    addCarouselItems(mediaBeans, recommend.getCarouselList(), pageState, recommend.getRecommendStyle());

                    addSubjectItems(mediaBeans, recommend.getSubjectList(), pageState);

                    addTopicItems(mediaBeans, recommend.getTopicRecommendList(), pageState);

                    addLearnItems(mediaBeans, recommend.getLearnRecommendList(), pageState);

                    fillSeatMedia(mediaItem, recommend, mediaBeans, pageState);

                    // selectedIndex is written only by a self-media seat in fillSeatMedia; without
                    // one, the count is whatever the state held after reset.
                    mediaItem.setCount(pageState.selectedIndex);
                    mediaItem.setMediaList(mediaBeans);
                    mediaItemList.add(mediaItem);
                }

                result.data = mediaItemList;
            }
        }

        return result;
    }

    /**
     * 获取年龄级别对应的推荐状态，并重置
     */
    private RecommendPageState getAgeGroupState(int ageLevel) {
        // The map is never cleared, so one state object per age level lives as long as the
        // presenter; two entries with the same age level share it.
        RecommendPageState result = ageGroupCache.get(ageLevel);
        if (result == null) {
            result = new RecommendPageState();
            ageGroupCache.put(ageLevel, result);
        }

        result.reset();

        return result;
    }

    /**
     * Each seat number is looked up in indexToId to get the list position of a section header. The
     * seat's items are inserted at that position plus seatPos, the number of items this method has
     * already inserted. For example, with headers at 5 and 9, a seat at the first header inserts
     * at 5 and pushes the second header to 10. The next seat then inserts at 9 + 1 = 10, just
     * ahead of that header.
     */
    private void fillSeatMedia(RecommendMediaItemBean mediaItem, RecommendServerBean.RecommendListBean recommend,
                               List<MediaBean> mediaList, RecommendPageState pageState) {
        if (mediaList == null || recommend == null) return;
        // Returning here also skips the closing copy of imageByIndex into titleByIndex.
        if (recommend.getSeatRecommList() == null || recommend.getSeatRecommList().size() < 1) return;
        String ageGroupName = recommend.getAgeGroupName();

        //应用去重用
        List<String> appKeys = new ArrayList<>();

        //重要应用去重
        if (recommend.getImportanceAppList() != null && recommend.getImportanceAppList().size() > 0) {
            // Importance apps are filtered against their own key list, separate from the type 1
            // seats. filterAppKeys handles one element per call, hence the hasNext loop around it.
            List<String> importanceAppKeys = new ArrayList<>();
            Iterator<RecommendServerBean.ProductListBean> iterator = recommend.getImportanceAppList().iterator();
            while (iterator.hasNext()) {
                filterAppKeys(iterator, importanceAppKeys);

            }

            //将话题推荐的重要应用中的随机排序展现
            if (recommend.getImportanceAppList().size() >= 4) {
                // Four or more are shuffled because each type 2 seat takes the first four; with
                // fewer, every type 2 seat is skipped anyway.
                Collections.shuffle(recommend.getImportanceAppList());
            }
        }

        boolean hasSelfMedia = false;//每个年龄段只保存最上面的自媒体信息
        int seatPos = 0;//每个年龄段的推广位偏移都从0开始
        for (RecommendServerBean.RecommendListBean.SeatRecommListBean seat : recommend.getSeatRecommList()) {
            //如果不支持这个位置
            Integer pos = pageState.indexToId.get(seat.getSeat());
            if (pos == null) continue;
            //如果当前课程的style不支持这类素材样式
            if (!RecommendStyleUtil.isSeatSupported(mediaItem.getStyle(), seat.getID())) continue;
            switch (seat.getType()) {
                case 1://应用和轮播推荐位
                    if (seat.getProductList() == null || seat.getProductList().size() <= 0) continue;
                    // appKeys is shared by all type 1 seats of this age group. After filtering,
                    // each app key appears in at most one of them, and blank or installed apps are
                    // gone.
                    Iterator<RecommendServerBean.ProductListBean> iterator = seat.getProductList().iterator();
                    while (iterator.hasNext()) {
                        filterAppKeys(iterator, appKeys);
                    }

                    // The size is checked after filtering, so a seat whose products were all
                    // removed falls through both branches and adds no item.
                    if (seat.getProductList().size() == 1) {//如果是单应用推广位
                        addAppItems(mediaList, seat.getProductList(), pos, seatPos++, seat, false, pageState, ageGroupName);

                    } else if (seat.getProductList().size() > 1) {//如果是多个应用的
                        switch (seat.getStyle()) {//规则
                            case 1://避免与上次展示同一个应用
                                //获取当前位置上的上一个展示的应用
                                String lastAppKey = pageState.titleByIndex.get(seat.getSeat());
                                // titleByIndex holds the keys copied from imageByIndex at the end
                                // of an earlier pass. The first product with the previous key is
                                // removed, so the shuffle in addAppItems can only put a different
                                // app first.
                                if (lastAppKey == null) {
                                    addAppItems(mediaList, seat.getProductList(), pos, seatPos++, seat, true, pageState, ageGroupName);

                                } else {
                                    //去掉上次展示的应用
                                    Iterator<RecommendServerBean.ProductListBean> it = seat.getProductList().iterator();
                                    while (it.hasNext()) {
                                        if (lastAppKey.equals(it.next().getAppKey())) {
                                            it.remove();//去掉这个应用
                                            break;//只去掉一个
                                        }
                                    }

                                    addAppItems(mediaList, seat.getProductList(), pos, seatPos++, seat, true, pageState, ageGroupName);
                                }
                                break;
                            default:
                                // Any other style still goes to addAppItems, which builds a
                                // carousel for style 2 and adds nothing for other styles when
                                // several products remain.
                                addAppItems(mediaList, seat.getProductList(), pos, seatPos++, seat, true, pageState, ageGroupName);
                                break;
                        }
                    }
                    break;
                case 2://重要应用话题推荐
                    //重要应用不少于4个时才展示：一个话题标题加4个应用
                    if (recommend.getImportanceAppList() == null || recommend.getImportanceAppList().size() < 4)
                        continue;

                    //新增一个话题标题
                    addTopicTitleItem(mediaList, seat, pos, seatPos++);

                    // Each type 2 seat takes and removes up to the first four remaining importance
                    // apps, so a later type 2 seat gets the next ones. Such a seat is skipped once
                    // fewer than four remain. The title and its apps use consecutive seatPos
                    // values, so they land in order just ahead of the section header.
                    Iterator<RecommendServerBean.ProductListBean> it = recommend.getImportanceAppList().iterator();
                    for (int i = 0; it.hasNext() && i != 4; i++) {//4个
                        addSelfMediaAppItem(mediaList, seat, it.next(), pos, seatPos++, ageGroupName, i);
                        it.remove();//移除应用
                    }
                    break;

                case 3://自媒体
                    // Only the first self-media seat is used, and it inserts no list item, so
                    // seatPos is not advanced. Its index is seatPos + pos - count: with pos 7, two
                    // items already inserted and three carousel items, selectedIndex becomes 6.
                    if (hasSelfMedia) continue;

                    //记录自媒体所在位置
                    pageState.selectedIndex = seatPos + pos - pageState.count;

                    RecommendSelfMediaBean mediaBean = new RecommendSelfMediaBean();
                    mediaBean.setSelfMediaSeat(seat.getSeat());
                    mediaBean.setSelfMediaId(seat.getID());
                    mediaBean.setIsShowClose(seat.getIsShowClose());
                    mediaItem.setSelfMedia(mediaBean);
                    hasSelfMedia = true;
                    break;
            }
        }

        // Replacing titleByIndex with this pass's imageByIndex makes the apps shown now the ones
        // the next pass removes in style 1 seats; only single banners write imageByIndex.
        pageState.titleByIndex.clear();
        pageState.titleByIndex.putAll(pageState.imageByIndex);
    }

    /**
     * Takes one element from the iterator and removes it when its key is null, blank, installed on
     * the device or already in appKeys; otherwise the key is recorded. Callers loop while hasNext,
     * so the first occurrence of each usable key survives.
     */
    private void filterAppKeys(Iterator<RecommendServerBean.ProductListBean> iterator, List<String> appKeys) {
        if (iterator == null || appKeys == null) {
            return;
        }

        if (iterator.hasNext()) {
            final RecommendServerBean.ProductListBean next = iterator.next();
            String appKey = next.getAppKey();
            if (appKey == null || appKey.trim().isEmpty() || ApkUtil.isInstalled(appKey)) {//应用为空或已经安装则移除
                iterator.remove();
            } else if (appKeys.contains(appKey)) {//应用去重
                iterator.remove();
            } else {
                appKeys.add(appKey);//添加应用
            }
        }
    }

    /**
     * 每个需要自媒体展示的重要应用都对应一个数据结构
     */
    private void addSelfMediaAppItem(List<MediaBean> mediaList, RecommendServerBean.RecommendListBean.SeatRecommListBean seat,
                                     RecommendServerBean.ProductListBean next, Integer pos, int seatPos, String ageGroupName, int position) {
        MediaBean item = new MediaBean();
        RecommendSelfMediaBean mediaBean = new RecommendSelfMediaBean();

        //填充应用信息
        fillSelfMediaAppInfo(mediaBean, next, seat);

        //属于什么样的分析页面
        mediaBean.setAppOwnAnalysisPage(ageGroupName + "-自媒体-应用专题");
        //记录应用位置
        mediaBean.setAppPositionInAlbum(position);

        item.setRecommendSelfMediaBean(mediaBean);
        item.setItemType(11);
        // Item type 11, inserted at pos + seatPos like every seat item; position is the app's
        // place 0 to 3 within its topic.
        mediaList.add(pos + seatPos, item);
    }

    /**
     * 添加一个话题标题
     */
    private void addTopicTitleItem(List<MediaBean> mediaList, RecommendServerBean.RecommendListBean.SeatRecommListBean seat,
                                   Integer pos, int seatPos) {
        MediaBean item = new MediaBean();
        RecommendSelfMediaBean mediaBean = new RecommendSelfMediaBean();

        //填充话题信息
        mediaBean.setAppTopicTitleImage(seat.getTitleImg());//话题标题图
        mediaBean.setAppTopicTitleImageType(seat.getTitleImgType());
        mediaBean.setSelfMediaSeat(seat.getSeat());
        mediaBean.setSelfMediaId(seat.getID());
        mediaBean.setAppTopicTitle(seat.getTitle());
        mediaBean.setAppTopicTitleBg(seat.getTitleBg());
        mediaBean.setAppTopicTitleBgImgType(seat.getTitleBgImgType());
        mediaBean.setIsShowClose(seat.getIsShowClose());

        item.setRecommendSelfMediaBean(mediaBean);

        // An empty title background string gives item type 10; anything else, including null,
        // gives 12.
        if ("".equals(seat.getTitleBg())) {
            item.setItemType(10);
        } else {
            item.setItemType(12);
        }
        mediaList.add(pos + seatPos, item);
    }

    private void addAppItems(List<MediaBean> mediaList, List<RecommendServerBean.ProductListBean> productList,
                             Integer pos, int seatPos, RecommendServerBean.RecommendListBean.SeatRecommListBean seat,
                             boolean forceCarousel, RecommendPageState pageState, String ageGroupName) {
        if (productList == null) return;
        // Style 1 or a single product gives one banner item; style 2 with several products gives
        // one scrolling carousel item; any other combination adds nothing.
        if (seat.getStyle() == 1 || productList.size() == 1) {//应用单个直接在外边轮播
            addSingleAppBanner(mediaList, productList, pos, seatPos, seat, forceCarousel, pageState, ageGroupName);

        } else if (seat.getStyle() == 2) {
            addAppCarousel(mediaList, productList, pos, seatPos, seat, forceCarousel, pageState, ageGroupName);
        }
    }

    /**
     * 添加一个应用广告，单独放置在外面轮播
     */
    private void addSingleAppBanner(List<MediaBean> mediaList, List<RecommendServerBean.ProductListBean> productList, Integer pos, int seatPos,
                                    RecommendServerBean.RecommendListBean.SeatRecommListBean seat, boolean forceCarousel, RecommendPageState pageState, String ageGroupName) {

        //随机轮播
        if (forceCarousel) {
            Collections.shuffle(productList);
        }

        // The first product after the optional shuffle is the one shown. Its key is saved under
        // the seat number, for the style 1 check in the next pass.
        RecommendServerBean.ProductListBean product = productList.get(0);
        //保存当前位置展示的应用
        pageState.imageByIndex.put(seat.getSeat(), product.getAppKey());

        MediaBean item = new MediaBean();
        RecommendSelfMediaBean mediaBean = new RecommendSelfMediaBean();
        AppDetailParam param = new AppDetailParam();

        //应用所拥有的字段
        fillSelfMediaAppInfo(mediaBean, product, seat);

        //属于什么样的分析页面
        mediaBean.setAppOwnAnalysisPage(ageGroupName + "-自媒体-原生横幅");
        mediaBean.setUseSystemDownload(true);
        mediaBean.setUseTurnToAppDetail(seat.getIsGotoDetail() == 1);
        mediaBean.setIsShowClose(seat.getIsShowClose());

        //下载和去详情页面以Param为参数
        param.setAppKey(mediaBean.getAppKey());
        param.setOwnAnalysisPage(mediaBean.getAppOwnAnalysisPage());
        param.setOwnAnalysisPosition4Page(mediaBean.getAppOwnAnalysisPosition4Page());
        param.setSelfMediaId(seat.getID());
        mediaBean.setAppDetailParam(param);

        //随机背景
        mediaBean.setTitleBgIndex((new Random()).nextInt(3));

        //轮播图，也有下载和进入应用详情
        item.setItemType(9);
        item.setRecommendSelfMediaBean(mediaBean);
        mediaList.add(pos + seatPos, item);
    }

    private void addAppCarousel(List<MediaBean> mediaList, List<RecommendServerBean.ProductListBean> productList, Integer pos,
                                int seatPos, RecommendServerBean.RecommendListBean.SeatRecommListBean seat, boolean forceCarousel, RecommendPageState pageState, String ageGroupName) {
        //随机轮播
        if (forceCarousel) {
            Collections.shuffle(productList);
        }

        MediaBean item = new MediaBean();
        RecommendSelfMediaBean mediaBean = new RecommendSelfMediaBean();

        List<RecommendScrollBannerAppBean> recommend = new ArrayList<>();
        // Unlike the single banner, every remaining product becomes one entry of a single type 13
        // item. No key goes to imageByIndex, so the style 1 check never sees carousel apps.
        for (RecommendServerBean.ProductListBean product : productList) {
            RecommendScrollBannerAppBean appBean = new RecommendScrollBannerAppBean();
            AppDetailParam param = new AppDetailParam();

            //应用所拥有的字段
            fillBannerAppInfo(appBean, product, seat);

            //属于什么样的分析页面
            appBean.setAppOwnAnalysisPage(ageGroupName + "-自媒体-原生横幅");
            appBean.setUseSystemDownload(true);
            appBean.setUseTurnToAppDetail(seat.getIsGotoDetail() == 1);
            appBean.setSeat(seat.getSeat());

            //下载和去详情页面以Param为参数
            param.setAppKey(appBean.getAppKey());
            param.setOwnAnalysisPage(appBean.getAppOwnAnalysisPage());
            param.setOwnAnalysisPosition4Page(appBean.getAppOwnAnalysisPosition4Page());
            param.setSelfMediaId(seat.getID());
            appBean.setAppDetailParam(param);

            recommend.add(appBean);
        }

        item.setItemType(13);
        mediaBean.setSelfMediaSeat(seat.getSeat());
        mediaBean.setSelfMediaId(seat.getID());
        mediaBean.setRecommendScrollBannerAppBeanList(recommend);
        mediaBean.setIsShowClose(seat.getIsShowClose());
        item.setRecommendSelfMediaBean(mediaBean);
        mediaList.add(pos + seatPos, item);
    }

    private void fillSelfMediaAppInfo(RecommendSelfMediaBean mediaBean, RecommendServerBean.ProductListBean next,
                                      RecommendServerBean.RecommendListBean.SeatRecommListBean seat) {
        mediaBean.setNativeBannerImage(next.getImg());
        mediaBean.setNativeBannerImageType(next.getImgType());
        mediaBean.setIsShowTextFlag(next.getIsShowTextFlag());
        mediaBean.setTextFlag(next.getTextFlag());
        mediaBean.setAppKey(next.getAppKey());
        mediaBean.setAppLogo(next.getLogo());
        mediaBean.setAppSize(next.getSize());
        mediaBean.setAppDownloadUrl(next.getTargetUrl());
        mediaBean.setOppoAppKey(next.getOppoAppKey());
        mediaBean.setAppName(next.getAppName());
        //是否提示确认下载
        mediaBean.setDownloadCheck(seat.getHasComfirmDialog() == 1);
        //记录位置
        mediaBean.setAppOwnAnalysisPosition4Page(seat.getSeat() + "");
        //填入page
        mediaBean.setPage("自媒体");

        mediaBean.setSelfMediaSeat(seat.getSeat());
        mediaBean.setSelfMediaId(seat.getID());
    }

    private void fillBannerAppInfo(RecommendScrollBannerAppBean bannerAppBean, RecommendServerBean.ProductListBean next,
                                   RecommendServerBean.RecommendListBean.SeatRecommListBean seat) {
        bannerAppBean.setIsShowTextFlag(next.getIsShowTextFlag());
        bannerAppBean.setTextFlag(next.getTextFlag());
        bannerAppBean.setBannerImage(next.getImg());
        bannerAppBean.setAppKey(next.getAppKey());
        bannerAppBean.setAppLogo(next.getLogo());
        bannerAppBean.setAppSize(next.getSize());
        bannerAppBean.setAppDownloadUrl(next.getTargetUrl());
        bannerAppBean.setOppoAppKey(next.getOppoAppKey());
        bannerAppBean.setAppName(next.getAppName());
        bannerAppBean.setDownloadCheck(seat.getHasComfirmDialog() == 1);
        bannerAppBean.setAppOwnAnalysisPosition4Page(seat.getSeat() + "");
        bannerAppBean.setPage("自媒体");
        // Each carousel app draws its own background index from 0, 1 or 2, independent of the
        // other apps in the same carousel.
        bannerAppBean.setTitleBgIndex((new Random()).nextInt(3));
    }

    private void addCarouselItems(List<MediaBean> beanList, List<RecommendServerBean.RecommendListBean.CarouselListBean> carouselList,
                                  RecommendPageState pageState, int style) {
        if (carouselList != null) {
            int i = 0;
            for (RecommendServerBean.RecommendListBean.CarouselListBean carousel : carouselList) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setTopicID(carousel.getTopicID());
                mediaBean.setImgType(carousel.getImgType());
                mediaBean.setImg(carousel.getImg());
                mediaBean.setItemType(0);
                // i is raised before use, so extras read 轮播1, 轮播2 and so on. count grows once per
                // carousel item, and fillSeatMedia subtracts it when it records selectedIndex.
                i++;
                mediaBean.setExtra("轮播" + i);
                mediaBean.setRecommendStyle(style);
                mediaBean.setSerialInfo(carousel.getSerialInfo());
                mediaBean.setFlag(carousel.getFlag());
                mediaBean.setRecommendStyle(style);
                beanList.add(mediaBean);
                pageState.count++;
            }
        }
    }

    private void addSubjectItems(List<MediaBean> beanList, List<RecommendServerBean.RecommendListBean.SubjectListBean> subjectList,
                                 RecommendPageState pageState) {
        if (subjectList != null) {
            int i = 0;
            for (RecommendServerBean.RecommendListBean.SubjectListBean subject : subjectList) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setTopicID(subject.getTopicID());
                mediaBean.setImgType(subject.getImgType());
                mediaBean.setName(subject.getName());
                mediaBean.setImg(subject.getImg());
                mediaBean.setItemType(1);
                // Extras number from 1 while index numbers from 0, so the first subject gets 场景1
                // and index 0.
                mediaBean.setExtra("场景" + (i + 1));
                mediaBean.setIndex(i);
                beanList.add(mediaBean);
                i++;
            }
        }
    }

    private void addTopicItems(List<MediaBean> beanList, List<RecommendServerBean.RecommendListBean.TopicRecommendListBean> topicRecommendList,
                               RecommendPageState pageState) {
        if (topicRecommendList != null) {
            for (RecommendServerBean.RecommendListBean.TopicRecommendListBean topic : topicRecommendList) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setName(topic.getName());
                mediaBean.setImg(topic.getImg());
                mediaBean.setImgType(topic.getImgType());
                mediaBean.setHasMore(topic.getHasMore());
                mediaBean.setColumnID(topic.getColumnID());
                mediaBean.setItemType(2);
                String name = mediaBean.getName();

                List<RecommendServerBean.RecommendListBean.TopicRecommendListBean.ListBean> list = topic.getList();
                if (list != null && list.size() > 0) {
                    // The header's position is stored before it is added, so the value is its
                    // index in beanList. ++index numbers sections in one sequence across topic and
                    // learn lists. A section with a null or empty video list is dropped and uses
                    // no number.
                    pageState.indexToId.put(++pageState.index, beanList.size());

                    beanList.add(mediaBean);
                    int i = 0;
                    for (RecommendServerBean.RecommendListBean.TopicRecommendListBean.ListBean video : list) {
                        MediaBean bean1 = new MediaBean();
                        bean1.setTopicID(video.getID());
                        bean1.setName(video.getName());
                        bean1.setImg(video.getImg());
                        bean1.setImgType(video.getImgType());
                        bean1.setSerialInfo(video.getSerialInfo());
                        i++;
                        // Each video's extra is the section name plus a counter from 1, so the
                        // second video of a section named A gets A2.
                        bean1.setExtra(name + i);
                        bean1.setSerialInfo(video.getSerialInfo());
                        bean1.setFlag(video.getFlag());
                        bean1.setItemType(3);
                        beanList.add(bean1);
                    }
                }
            }
        }
    }

    private void addLearnItems(List<MediaBean> beanList, List<RecommendServerBean.RecommendListBean.LearnRecommendListBean> learnList,
                               RecommendPageState pageState) {
        if (learnList != null) {
            for (RecommendServerBean.RecommendListBean.LearnRecommendListBean topic : learnList) {
                MediaBean mediaBean = new MediaBean();
                mediaBean.setName(topic.getName());
                mediaBean.setImg(topic.getImg());
                mediaBean.setImgType(topic.getImgType());
                mediaBean.setHasMore(topic.getHasMore());
                mediaBean.setColumnID(topic.getColumnID());
                mediaBean.setItemType(4);
                String name = mediaBean.getName();

                List<RecommendServerBean.RecommendListBean.LearnRecommendListBean.ListBeanX> list = topic.getList();
                if (list != null && list.size() > 0) {
                    // Continues the numbering from addTopicItems, so a seat number can point at a
                    // topic or a learn header. Videos here also carry tag info and use item type
                    // 5.
                    pageState.indexToId.put(++pageState.index, beanList.size());
                    beanList.add(mediaBean);
                    int i = 0;
                    for (RecommendServerBean.RecommendListBean.LearnRecommendListBean.ListBeanX video : list) {
                        MediaBean bean1 = new MediaBean();
                        bean1.setTopicID(video.getID());
                        bean1.setName(video.getName());
                        bean1.setImg(video.getImg());
                        bean1.setImgType(video.getImgType());
                        bean1.setSerialInfo(video.getSerialInfo());
                        i++;
                        bean1.setExtra(name + i);
                        bean1.setSerialInfo(video.getSerialInfo());
                        bean1.setFlag(video.getFlag());
                        bean1.setTagInfo(video.getTagInfo());
                        bean1.setItemType(5);
                        beanList.add(bean1);
                    }
                }
            }
        }
    }
}
