/*
 * Shows one topic: a header with the topic image, introduction and a batch-download button, above
 * a list of the topic's apps into which one article and server-configured ad slots are inserted
 * later. The topic comes from TopicListActivity's static field in initViews and is turned into the
 * items list that AdListAdapter renders. reload sends two requests through RequestPresenter, and
 * showResult sends each reply on by URL. Ad placements are queued in adPositions by insertAds and
 * taken off one per AdLoader callback in loadAd. Scrolling and layout changes report each ad row
 * as exposed at most once.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.AdPositionBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.loader.AdLoader;
import com.ralbetec.jalnoren.ad.listener.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.TopicBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the batch button, as the AdListener that receives loaded ads,
 * and as the ResultView that receives HTTP replies.
 */
public class TopicFragment extends AppFragment implements View.OnClickListener ,AdListener,ResultView {

    private LinearLayout background;
    private ListView appList;
    private ImageView cover;
    private Button downloadAllButton;

    /**
     * Created only when the topic has at least one app, so every use elsewhere checks it for null
     * first.
     */
    private AdListAdapter adapter;
    /**
     * The topic's own app list; refreshDownloadAllButton and the batch actions count its entries
     * and ignore inserted articles and ads.
     */
    private List<JalnoRenAppRespBean> apps;
    /**
     * Rows shown by the adapter: one per app, then the article and ads that are added or inserted
     * once their requests finish.
     */
    private List<ModelBean> items;
    private List<ArticleBean> articles;

    /**
     * Batch button mode set by refreshDownloadAllButton: 0 hidden, 1 start all, 2 pause all.
     */
    private int downloadAllState = 1;

    private DownloadManager downloadManager;
    private RequestPresenter requestPresenter;

    private TopicBean topicBean;

    private AdLoader adLoader;
    private List<AdBean> adBeans;
    /**
     * Number of ad slots to load, worked out from the positions of the ads in insertAds.
     */
    private int adCount;
    /**
     * Number of apps in the topic; ad positions past this value are placed after the last app.
     */
    private int appCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_topic);
        // Creates the download manager, presenter and ad loader, which initViews, reload and
        // onClick all read.
        initServices();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment comes back, the rows and the batch button are redrawn from the current
        // download states.
        if (Helper.isNotNull(adapter)) {
            adapter.notifyDataSetChanged();
            refreshDownloadAllButton();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the adapter is released and before super.onDestroy.
        requestPresenter.destroy();
        if (Helper.isNotNull(adapter)) {
            adapter.release();
        }
        super.onDestroy();
    }

    private void initServices() {
        downloadManager = DownloadService.getDownloadManager();
        requestPresenter = new RequestPresenter(this);
        adLoader=new AdLoader(getActivity(),this);
    }

    @Override
    protected void initViews() {
        background = (LinearLayout) findView(R.id.ll_background);
        appList = (ListView) findView(R.id.lv_app);
        View header = LayoutInflater.from(activity).inflate(R.layout.view_topic_top, null);
        ImageView icon = (ImageView) header.findViewById(R.id.iv_icon);
        downloadAllButton = (Button) header.findViewById(R.id.iv_download_all);

        cover = (ImageView) header.findViewById(R.id.iv_cover);
        View bottomLine = header.findViewById(R.id.view_bottom_line);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // Keeps the header image at a fixed aspect ratio: a 1080-pixel-wide screen gives a height
        // of about 588.
        layoutParams.height = (int) (DeviceHelper.getScreenWidth() * 0.54444444444444444f);
        icon.setLayoutParams(layoutParams);
        TextView introduceView = (TextView) header.findViewById(R.id.iv_topic_introduce);
        downloadAllButton.setOnClickListener(this);
        // Any exception is swallowed, including a ClassCastException when the host is not a
        // TopicListActivity. If the cast fails, topicBean keeps its old value, and the null check
        // below then skips the whole list setup.
        try{
            TopicListActivity activity= (TopicListActivity) this.activity;
            topicBean= TopicListActivity.topicBean;
            AdHelper.initAppStates(downloadManager,topicBean.getApp_list());
        }catch (Exception e){

        }
        if (Helper.isNotNull(topicBean)) {
            apps = topicBean.getApp_list();
            // Every app becomes a row of sort type "7"; articles use "8", and ads use whatever
            // AdHelper.createAdModel builds.
            items=new ArrayList<>();
            for(JalnoRenAppRespBean respBean:apps){
                ModelBean modelBean=new ModelBean();
                modelBean.setSort_type("7");
                modelBean.setJalnoRenAppRespBean(respBean);
                items.add(modelBean);
            }
            // Taken before any article or ad is inserted, so it counts apps only.
            appCount=apps.size();
            Glide.with(this)
                    .load(topicBean.getTopic_image())
                    .placeholder(R.mipmap.iv_speial_default)
                    .error(R.mipmap.iv_speial_default)
                    .into(icon);
            RelativeLayout.LayoutParams coverParam = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            // The transition strip is about 1/36 of the screen width, so about 30 pixels on a
            // 1080-pixel screen.
            coverParam.height = (int) (DeviceHelper.getScreenWidth() * 0.02777777777f);
            cover.setLayoutParams(coverParam);

            // The cover is made visible only when this load starts, so without a transition image
            // Glide does not change its visibility here.
            Glide.with(this).load(topicBean.getTopic_transition()).into(new DrawableImageViewTarget(cover) {
                @Override
                public void onLoadStarted(Drawable drawable) {
                    super.onLoadStarted(drawable);
                    cover.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> animation) {
                    super.onResourceReady(resource, animation);
                }
            });
            introduceView.setText(topicBean.getTopic_introduction());
            // Because the header is added, ListView positions are shifted by one from indexes into
            // items.
            appList.addHeaderView(header);
            if (Helper.isNotEmpty(topicBean.getTopic_background())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // and nothing here catches it.
                background.setBackgroundColor(Color.parseColor(topicBean.getTopic_background()));
            }
            if (Helper.isNotEmpty(topicBean.getTopic_style())) {
                // Style "1" keeps the layout defaults; "2" uses white text and a white button; "3"
                // uses a black button. Any other value changes nothing.
                switch (topicBean.getTopic_style()) {
                    case "1":
                        break;
                    case "2":
                        introduceView.setTextColor(Color.WHITE);
                        bottomLine.setBackgroundColor(0x4D000000);
                        downloadAllButton.setBackgroundResource(R.drawable.download_button_white);
                        downloadAllButton.setTextColor(getResources().getColor(R.color.button_text_white));
                        break;
                    case "3":
                        bottomLine.setBackgroundColor(0x4D000000);
                        downloadAllButton.setBackgroundResource(R.drawable.download_button_black);
                        downloadAllButton.setTextColor(getResources().getColor(R.color.button_text_black));
                        break;
                }
            }
            if (Helper.isNotEmpty(apps)) {
                adapter = new AdListAdapter(activity, items, confirmListener,topicBean.getTopic_name(),topicBean.getTopic_style(),topicBean.getTopic_background());
                appList.setAdapter(adapter);
                refreshDownloadAllButton();
            }
        }
        appList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Subtracting 2 instead of 1 also takes the header row off the ListView position,
                // so the result is used as an index into items. Example: first visible 0 and 5
                // visible rows give 3, and child view 3 is passed as the exposed view.
                lastVisiblePosition = firstVisibleItem + visibleItemCount -2;
                // Stays -1 until the first scroll callback, which keeps the layout listeners in
                // loadAd from exposing anything too early.
                if(lastVisiblePosition>=0){
                    View visibileView=view.getChildAt(lastVisiblePosition-firstVisibleItem);
                    if(Helper.isNotNull(visibileView)){
                        exposeAdAt(lastVisiblePosition,visibileView);
                    }
                }

            }
        });
    }
    /**
     * Reports an ad row's impression to its SDK object. The exposed flag on the bean makes every
     * ad report at most once, however often scrolling or layout calls this.
     */
    public void exposeAdAt(int position,View visibleView){
        if(Helper.isNotNull(items.get(position).getJalnoRenAppRespBean())){
            JalnoRenAppRespBean jalnoRenAppRespBean=items.get(position).getJalnoRenAppRespBean();
            if(Helper.isNotNull(jalnoRenAppRespBean.getAdChannel())){
                switch (jalnoRenAppRespBean.getAdChannel()){
                    case "1":
                        GdtBean gdtBean=jalnoRenAppRespBean.getGdtBean();
                        if(Helper.isNotNull(gdtBean)&&!gdtBean.isExposed()){
                            // Channel "1" is marked exposed as soon as the call returns, whatever
                            // the outcome.
                            gdtBean.getNativeADDataRef().onExposured(visibleView);
                            gdtBean.setExposed(true);
                        }
                        break;
                    case "2":
                        IFlyBean iFlyBean= jalnoRenAppRespBean.getiFlyBean();
                        if(Helper.isNotNull(iFlyBean)&&!iFlyBean.isExposed()){
                            // Channel "2" is marked exposed only when the call returns true, so a
                            // false result lets a later scroll try again.
                            if( iFlyBean.getNativeADDataRef().onExposured(visibleView)){
                                iFlyBean.setExposed(true);
                            }
                        }
                        break;
                    case "3":
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void reload() {
        super.reload();
        // Without a topic there is no list to add articles or ads to, so both requests are
        // skipped.
        if (Helper.isNotNull(topicBean)) {
            requestArticles();
            requestAds();
        }
    }

    /**
     * 获取文章数据
     */
    private void requestArticles() {
        String requestUrl = ApiHelper.getUrl("Daquan/get_article_list", new Object[0]);
        Map<String, String> params = new HashMap<>();
        // The tag passed to request is class name plus action; replies are told apart by URL in
        // showResult, not by this tag.
        params.put("position", "10");
        requestPresenter.request(requestUrl, getClass().getSimpleName() + "_GET_ARTICLE_LIST", params);
    }

    /**
     * 获取广告
     */
    private void requestAds() {
        // No ad request is sent while the activity is gone or finishing.
        if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
            String requestUrl = ApiHelper.getUrl("Daquan/get_adview", new Object[0]);
            Map<String, String> params = new HashMap<>();
            params.put("pos", "2");
            requestPresenter.request(requestUrl, getClass().getSimpleName()+ "_GET_ADVIEW", params);
        }
    }

    @Override
    public void showResult(String requestUrl, String result) {
        // Replies are matched by rebuilding each endpoint URL and comparing strings, so the URLs
        // built here must match the ones used in the request methods.
        if (requestUrl.equals(ApiHelper.getUrl("Daquan/get_article_list", new Object[0]))) {
            onArticlesLoaded(result);
        } else if (requestUrl.equals(ApiHelper.getUrl("Daquan/get_adview", new Object[0]))) {
            onAdsLoaded(result);
        }
    }

    @Override
    public void showError(String requestUrl) {
        if (requestUrl.equals(ApiHelper.getUrl("Daquan/get_adview", new Object[0]))) {
            // When the ad request fails, ads kept from an earlier successful load are placed
            // again. With no earlier load, nothing is inserted.
            if (Helper.isNotNull(adBeans) && Helper.isNotEmpty(adBeans)) {
                insertAds();
            }
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 文章数据加载完成
     */
    protected void onArticlesLoaded(String result) {
        BaseRespBean<List<ArticleBean>> resp = ApiHelper.parseArticles(result);
        if (Helper.isNotNull(resp) && resp.isSuccess() && Helper.isNotEmpty(resp.getData())) {
            articles = resp.getData();
            if (Helper.isNotNull(adapter) && Helper.isNotEmpty(apps)) {
                // Only the first article is used, and it is appended after the current rows.
                ArticleBean article = articles.get(0);
                ModelBean modelBean = new ModelBean();
                modelBean.setSort_type("8");
                modelBean.setArticleBean(article);
                items.add(modelBean);
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void onAdsLoaded(String result) {
        BaseRespBean<List<AdBean>> resp = ApiHelper.parseAds(result);
        if (Helper.isNotNull(resp) && resp.isSuccess() && Helper.isNotEmpty(resp.getData())) {
            // The list is replaced on every successful reply. An ad is kept only if the server
            // time lies strictly inside its date window: begin 100 and end 200 keep it at 150 but
            // drop it at 100 or 200.
            adBeans=new ArrayList<>();
            List<AdBean> adBeanList = resp.getData();
            long alwaysTime = resp.getAlways_time();
            for (int i = 0; i < adBeanList.size(); i++) {
                if (alwaysTime > adBeanList.get(i).getBegin_date() && alwaysTime < adBeanList.get(i).getEnd_date()) {
                    adBeans.add(adBeanList.get(i));
                }
            }
            if(Helper.isNotEmpty(adBeans)){
                insertAds();
            }
        }
    }
    private void insertAds(){
        // adCount is the total number of positions over all ads, limited to 1..10. For example, 3
        // + 9 positions give 12, which becomes 10.
        adCount = 0;
        for (int i = 0; i < adBeans.size(); i++) {
            adCount = adCount + adBeans.get(i).getPos().length;
        }
        if (adCount > 10) {
            adCount = 10;
        } else if (adCount == 0) {
            adCount = 1;
        }
        if(Helper.isNotNull(adBeans) && Helper.isNotEmpty(adBeans)&& Helper.isNotEmpty(items)){
            int load=0;
            for (int i = 0; i < adBeans.size(); i++) {
                for (int n = 0; n < adBeans.get(i).getPos().length; n++) {
                    AppUtils.trackEvent(getActivity(), "专题列表页", "", adBeans.get(i).getType(), "show");
                    try {
                        // Adding n shifts the n-th position of an ad down by the rows inserted
                        // before it: positions 2 and 5 become 2 and 6. A value that is not a
                        // number throws, and that position is skipped without queueing or loading
                        // anything.
                        int pos=Integer.valueOf(adBeans.get(i).getPos()[n])+n;//自然计算
                        // A position past the last app is moved to just after the apps, at
                        // appCount + n.
                        if(Integer.valueOf(adBeans.get(i).getPos()[n])>appCount){
                            adPositions.add(new AdPositionBean(adBeans.get(i).getAd_channel(),adBeans.get(i).getCan_download(),adBeans.get(i).getShow_dialog(),0,0,appCount+n));

                        }else{
                            adPositions.add(new AdPositionBean(adBeans.get(i).getAd_channel(),adBeans.get(i).getCan_download(),adBeans.get(i).getShow_dialog(),0,0,pos));
                        }
                        // One load request goes out per queued position. loadAd takes positions
                        // from the head of the queue, so callbacks are matched to positions in the
                        // order they were queued here.
                        adLoader.loadAds("3",adBeans.get(i).getAd_channel(),adBeans.get(i).getType(),1);
                        // When load reaches adCount-1, the inner loop for the current ad stops.
                        if(load==(adCount-1)){
                            break;
                        }
                        load++;
                    } catch (Exception e) {
                        continue;
                    }
                }

            }
        }
    }
    /**
     * 更新批量下载按钮状态
     */
    private void refreshDownloadAllButton() {
        if (Helper.isNotEmpty(apps)) {
            // Starts from every entry and subtracts each one whose item type is not 7, leaving
            // only real app rows.
            int visibleApp = apps.size();//除去广告后可见的应用个数
            int downloadedApp = 0;
            int needDownApp = 0;
            for (JalnoRenAppRespBean item : apps) {
                if(item.getItemType()==7){
                    if (downloadManager.isDownloaded(item.getApp_key())) {
                        downloadedApp++;
                    } else if (PackageHelper.isCheckPackage(item.getApp_key()) || downloadManager.isDownloading(item.getApp_key())) {
                        needDownApp++;
                    }
                }else{
                    visibleApp--;
                }
            }
            // Checked in this order. Example: 4 app rows, 2 downloaded and 2 counted above, gives
            // state 2 (pause all). If all 4 are counted above, the button is hidden.
            if (needDownApp == visibleApp) {
                downloadAllState = 0;
                downloadAllButton.setVisibility(View.GONE);
                downloadAllButton.setText(R.string.title_batch_download);
            } else if (needDownApp + downloadedApp == visibleApp) {
                downloadAllButton.setVisibility(View.VISIBLE);
                downloadAllState = 2;
                downloadAllButton.setText(R.string.action_all_pause);
            } else {
                downloadAllButton.setVisibility(View.VISIBLE);
                downloadAllState = 1;
                downloadAllButton.setText(R.string.title_batch_download);
            }
        }
    }

    /**
     * Given to the adapter so that a confirm inside a row redraws the batch button.
     */
    private ConfirmCallback confirmListener = new ConfirmCallback() {
        @Override
        public void confirmClick() {
            refreshDownloadAllButton();
        }

        @Override
        public void cancelClick() {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_download_all:
                // The batch action runs only when AppUtils.checkNetwork returns false.
                if (!AppUtils.checkNetwork(AppApplication.getInstance(), false, null)) {
                    switch (downloadAllState) {
                        case 0:
                            break;
                        case 1:
                            AppUtils.trackEvent(getActivity(), "A050", "topiclist", topicBean.getTopic_name());
                            AppUtils.showConfirm(getActivity(), new ActionCallback() {
                                @Override
                                public void onAction() {
                                    for (JalnoRenAppRespBean bean : apps) {
                                        if(bean.getItemType()==7){
                                            // Entries in state 5 are skipped. An existing task is
                                            // retried only if it was cancelled or failed, and
                                            // running or paused tasks are left alone. An app with
                                            // no task gets a new task with its logo URL built from
                                            // PRE_IMAGE_URL.
                                            if (bean.getState() != 5) {
                                                DownloadTask downloadTask = downloadManager.getTask(bean.getApp_key());
                                                if (Helper.isNotNull(downloadTask)) {
                                                    if (downloadTask.getState() == HttpHandler.State.CANCELLED || downloadTask.getState() == HttpHandler.State.FAILURE) {
                                                        downloadManager.retryTask(downloadTask, null);
                                                    }
                                                } else {
                                                    downloadManager.addTask(AppApplication.PRE_IMAGE_URL + bean.getApp_logo(), bean.getApp_key(), bean.getApp_download(), bean.getApp_name(), "", 0);
                                                }

                                            }
                                        }

                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });
                            break;
                        case 2:
                            // Pauses the task of every entry in apps, not only itemType 7 rows; a
                            // finished task stays as it is. A DbException is logged and the loop goes on.
                            for (JalnoRenAppRespBean bean : apps) {
                                DownloadTask downloadTask = downloadManager.getTask(bean.getApp_key());
                                if (Helper.isNotNull(downloadTask)) {
                                    try {
                                        downloadManager.stopTask(downloadTask);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                    }
                    // Runs right after the click; the start-all loop runs later inside the confirm
                    // callback and redraws only the rows.
                    refreshDownloadAllButton();
                }
                break;
        }
    }

    @Override
    public void loadAd(List<Object> adList, String adName) {
        // A successful load takes the oldest queued position. An empty or null result still
        // removes that position, so the remaining positions stay in order with the requests that
        // are still pending.
        if (Helper.isNotNull(adList)&&adList.size()>0) {
            final AdPositionBean adPosition=adPositions.get(0);
            adPositions.remove(0);
            ModelBean modelBean=AdHelper.createAdModel(adPosition.getAd_channel(), adPosition.getCan_download(), adPosition.getShow_dialog(), adList);
            // List.add throws IndexOutOfBoundsException if the exact position is greater than the
            // number of items at that moment.
            items.add(adPosition.getExact_position(),modelBean);
            adapter.notifyDataSetChanged();
            // A new listener is added for every loaded ad. It exposes the ad once the last visible
            // row reaches its index; exposeAdAt's flag stops repeat reports.
            appList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if(lastVisiblePosition>=adPosition.getExact_position()){
                        exposeAdAt(adPosition.getExact_position(),v);
                    }
                }
            });
        }else if(!adPositions.isEmpty()){
            adPositions.remove(0);
        }
    }
    private int lastVisiblePosition=-1;
    /**
     * FIFO queue of placements, filled by insertAds and drained by loadAd.
     */
    private List<AdPositionBean> adPositions=new ArrayList<>();

}
