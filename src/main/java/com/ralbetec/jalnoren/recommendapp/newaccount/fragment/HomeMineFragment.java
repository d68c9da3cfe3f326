/*
 * Drives the "mine" tab: a profile header with score and level, post, reply and praise counts,
 * badges for messages and drafts, an ad list, and menu entries that open other screens. On every
 * resume and every RefreshEvent, refreshUserInfo reloads the user and score from the managers and
 * the newest notice and draft rows from the local database, then shows either the logged-in or the
 * logged-out header. Network replies arrive through showResult, which sends the ad-list URL to
 * showAds and every other URL to handleUserInfo. A WeChat subscription takes two steps:
 * sendSubscribeMessage fetches a template and sends a request to WeChat, and onResp posts the
 * openid once the user confirms. Listeners registered in onCreate are unregistered in onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AdThirdBean;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.WxMessage;
import com.ralbetec.jalnoren.recommendapp.event.RefreshEvent;
import com.ralbetec.jalnoren.recommendapp.common.LevelConfig;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdThirdAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.FeedbackPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultCallback;
import com.ralbetec.jalnoren.recommendapp.home.ui.AppManagerActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.BabyInfoActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.MessagesActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.MyCollectionsActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.MyDraftsActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.MyPostsActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.MyRepliesActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.PersonalInfoActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.SettingActivity;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.MyLevel;
import com.ralbetec.jalnoren.recommendapp.newappmanager.NewAppManagerActivity;
import com.ralbetec.jalnoren.recommendapp.newui.util.UiVersionHelper;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.CircleImageView;
import com.ralbetec.jalnoren.recommendapp.widget.FullyLinearLayoutManager;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.wxapi.WXRespEventListener;
import com.ralbetec.jalnoren.recommendapp.wxapi.WechatResp;
import com.ralbetec.jalnoren.recommendapp.wxapi.WxEventInterface;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.litepal.crud.DataSupport;

/**
 * The three interfaces give three entry points. OnClickListener serves every view wired in
 * initViews, ResultCallback receives the presenter's results, and WxEventInterface receives WeChat
 * responses relayed by WXRespEventListener.
 */
public class HomeMineFragment extends AppFragment implements View.OnClickListener, ResultCallback,
        WxEventInterface {

    private CircleImageView headImage;
    private TextView nameText;
    private TextView titleText;
    private TextView bambooText;
    private TextView postCountText;
    private TextView replyCountText;
    private TextView praiseCountText;
    private TextView noSetText;
    private LinearLayout loginLayout;
    private LinearLayout unLoginLayout;
    private LinearLayout postLayout;
    private LinearLayout replyLayout;
    private LinearLayout praiseLayout;
    private ImageView rankImage;
    private InfoRelativeLayout babyLayout;
    private InfoRelativeLayout messageLayout;
    private InfoRelativeLayout collectionLayout;
    private InfoRelativeLayout settingLayout;
    private InfoRelativeLayout applicationLayout;
    private InfoRelativeLayout draftLayout;
    private InfoRelativeLayout wechatLayout;

    private BadgeView messageBadge;
    private BadgeView draftBadge;

    /**
     * The adapter holds this same list instance, so adding to it and then calling
     * notifyDataSetChanged is enough to update the ad RecyclerView.
     */
    private List<AdThirdBean> adList = new ArrayList<>();
    private AdThirdAdapter adAdapter;
    private RecyclerView adRecyclerView;
    /**
     * A second badge on the draft entry, in a different color. updateDraftBadge shows at most one
     * of the two draft badges at a time.
     */
    private BadgeView draftBadgeSecondary;
    /**
     * Set on each refreshUserInfo call. A null value means no user is logged in, and onClick uses
     * it to send protected entries to login instead.
     */
    private UserInfoBean userInfo;

    private FeedbackPresenter presenter;
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The API object is built here so it exists before any click on the WeChat entry or any
        // subscription request, both of which call it directly.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // Without this registration onEventMainThread never receives RefreshEvent. It must be
        // matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_mine);

        // The presenter has to exist before reload calls requestAds and before onDestroy calls
        // detachView.
        initPresenter();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a login, logout or profile change made on another screen shows
        // up when the user returns to this tab.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        // Detaching first stops presenter results from reaching this fragment. Both event
        // registrations are then removed so neither bus keeps a reference to a destroyed fragment.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        WXRespEventListener.unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        this.presenter = new FeedbackPresenter(this);
        // This registration is what routes WeChat replies to onResp. It is undone in onDestroy.
        WXRespEventListener.register(this);
    }

    @Override
    protected void initViews() {

        loginLayout = (LinearLayout) findView(R.id.ll_login);
        unLoginLayout = (LinearLayout) findView(R.id.ll_un_login);
        postLayout = (LinearLayout) findView(R.id.ll_post);
        replyLayout = (LinearLayout) findView(R.id.ll_reply);
        praiseLayout = (LinearLayout) findView(R.id.ll_praise);
        headImage = (CircleImageView) findView(R.id.iv_login_head);
        rankImage = (ImageView) findView(R.id.iv_rank);
        nameText = (TextView) findView(R.id.tv_name);
        titleText = (TextView) findView(R.id.tv_title);
        bambooText = (TextView) findView(R.id.tv_bamboo);
        noSetText = (TextView) findView(R.id.tv_no_set);
        postCountText = (TextView) findView(R.id.tv_post);
        replyCountText = (TextView) findView(R.id.tv_reply);
        praiseCountText = (TextView) findView(R.id.tv_praise);
        babyLayout = (InfoRelativeLayout) findView(R.id.ir_baby);
        messageLayout = (InfoRelativeLayout) findView(R.id.ir_message);
        collectionLayout = (InfoRelativeLayout) findView(R.id.ir_collection);
        settingLayout = (InfoRelativeLayout) findView(R.id.ir_setting);
        applicationLayout = (InfoRelativeLayout) findView(R.id.ir_application);
        // Hiding the entry is not the only guard: the ir_application click case checks the same
        // flag again before navigating.
        if (AppHelper.isAppManagerHidden()) {
            applicationLayout.setVisibility(View.GONE);
        }
        draftLayout = (InfoRelativeLayout) findView(R.id.ir_draft);
        wechatLayout = (InfoRelativeLayout) findView(R.id.ir_wechat);

        // Both draft badges attach to draftLayout. One is red, for new drafts, and the other uses
        // a second color, for drafts already seen.
        messageBadge = new BadgeView(getContext(), messageLayout);
        draftBadge = new BadgeView(getContext(), draftLayout);
        draftBadgeSecondary = new BadgeView(getContext(), draftLayout);

        adRecyclerView = (RecyclerView) findView(R.id.rv_ad);
        adAdapter = new AdThirdAdapter(getActivity(), adList);
        FullyLinearLayoutManager adLinearLayoutManager = new FullyLinearLayoutManager(getActivity());
        adRecyclerView.setLayoutManager(adLinearLayoutManager);
        adRecyclerView.setAdapter(adAdapter);

        // Until refreshUserInfo finds a user, the fragment starts in the logged-out state.
        loginLayout.setVisibility(View.GONE);
        unLoginLayout.setVisibility(View.VISIBLE);
        noSetText.setText("未设置");

        loginLayout.setOnClickListener(this);
        unLoginLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        babyLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        applicationLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

        rankImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        bambooText.setOnClickListener(this);
        headImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();

        // Each reload sends a new ad request, and showAds appends its result to adList.
        requestAds();
    }

    /**
     * EventBus delivers a posted RefreshEvent to this method on the main thread, chosen by its
     * onEventMainThread name, so it can safely touch views.
     */
    public void onEventMainThread(RefreshEvent event) {
        refreshUserInfo();
    }

    /**
     * 请求广告
     */
    private void requestAds() {
        // showResult rebuilds this same URL to recognize the ad reply, so the two strings must
        // stay identical or ads would be routed to handleUserInfo.
        String url = ApiHelper.getApiUrl("Index/GetAdsList");
        Map<String, String> params = new HashMap<>();
        params.put("AppId", "2");
        params.put("SeatId", "3");
        params.put("platformType", "2");

        // The result comes back through showResult, or through showError, which ignores it.
        presenter.request(url, "", params);
    }

    private void refreshUserInfo() {
        userInfo = UserManager.getUserInfo();
        ScoreInfoBean scoreInfo = ScoreManager.getScoreInfo();
        // The views set up in initViews must already exist here, because this branch and the else
        // branch both touch them.
        if (Helper.isNotNull(userInfo)){

            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(userInfo.getHeadimgurl())
                    .placeholder(R.mipmap.iv_default_head)
                    .error(R.mipmap.iv_default_head)
                    .dontAnimate()
                    .circleCrop()
                    .into(headImage);
            String userName = userInfo.getNickname();
            userName = AppHelper.formatNickname(userName);
            nameText.setText(userName);
            if (Helper.isNotNull(scoreInfo)){
                titleText.setText(scoreInfo.getRank());
                bambooText.setText(scoreInfo.getCoin() + "");
                // The level is clamped so that level - 2 is a valid index into rankIcons. Level 1
                // becomes 2, giving index 0. Level 5 gives index 3. With 10 icons, level 15
                // becomes 11, giving index 9.
                int level = scoreInfo.getLevel();
                if (level <= 1) {
                    level = 2;
                }else if (level > LevelConfig.rankIcons.length + 1){
                    level = LevelConfig.rankIcons.length + 1;
                }
                rankImage.setImageResource(LevelConfig.rankIcons[level - 2]);
            }

            // Both checks below set noSetText. The babylist check runs second, so its result is
            // the text left on screen.
            if (Helper.isNotEmpty(AppHelper.getBabyInfoCache())) {
                noSetText.setText("未设置");
            } else {
                noSetText.setText("");
            }

            if (Helper.isEmpty(userInfo.getBabylist())) {
                noSetText.setText("未设置");
            } else {
                noSetText.setText("");
            }

            // Takes the newest notice row stored for this uid. A null result hides the message
            // badge and leaves the three count texts as they were.
            NoticeBean noticeBean = DataSupport.where("uid = ?", userInfo.getUid() + "").findLast(NoticeBean.class);
            updateMessageBadge(noticeBean);
            updateDraftBadge();
            if (Helper.isNotNull(noticeBean)){
                postCountText.setText(noticeBean.getPostcount() + "");
                replyCountText.setText(noticeBean.getReplycount() + "");
                praiseCountText.setText(noticeBean.getBy_thumbupcount() + "");
            }
        } else {
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // With no user, all three badges are hidden whatever their previous state.
            messageBadge.hide();
            draftBadge.hide();
            draftBadgeSecondary.hide();
        }
    }

    private void updateMessageBadge(NoticeBean bean) {
        if (Helper.isNotNull(bean)) {
            // The badge is considered only when praise or reply counts grew since their previous
            // values, or when there are system notices.
            if (bean.getPre_by_thumbupcount() < bean.getBy_thumbupcount()
                    || bean.getPre_by_replycount() < bean.getBy_replycount()
                    || bean.getSysnoticecount() > 0) {
                // Example: praise goes from 3 to 5, replies stay at 4, and there are 0 system
                // notices, so the count is 2. A drop in one count can cancel a rise in another and
                // push the sum to zero or below.
                int count = (bean.getBy_thumbupcount() - bean.getPre_by_thumbupcount())
                        + (bean.getBy_replycount() - bean.getPre_by_replycount())
                        + bean.getSysnoticecount();

                // Non-positive sums hide the badge even though the condition above passed.
                if (count <= 0) {
                    messageBadge.hide();
                } else {
                    // Counts above 99 are capped in text: 120 shows "99+", while 99 shows "99".
                    if (count > 99) {
                        messageBadge.setText("99+");
                    } else {
                        messageBadge.setText("" + count);
                    }
                    messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    messageBadge.setBadgeSize(ResourceHelper.Dp2Px(28),
                            ResourceHelper.Dp2Px(18));
                    messageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.point_red));
                    messageBadge.show();
                }
            } else {
                messageBadge.hide();
            }
        } else {
            messageBadge.hide();
        }
    }

    // 草稿数量
    private void updateDraftBadge() {
        // The true argument asks LitePal for eager loading, so associated records come back with
        // each draft. The badge uses only the number of rows.
        List<DraftBean> beans =
                DataSupport.where("uid = ?", userInfo.getUid() + "").find(DraftBean.class, true);
        if (Helper.isNotNull(beans) && beans.size() > 0) {

            // The flag is cleared when the draft entry is tapped, so the next refresh switches
            // from the red badge to the secondary one.
            if (AppHelper.hasNewDraft()) {

                draftBadge.setText(beans.size() + "");
                draftBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                draftBadge.setBadgeSize(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(18));
                draftBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.point_red));

                draftBadgeSecondary.hide();
                draftBadge.show();
            } else {

                draftBadgeSecondary.setText(beans.size() + "");
                draftBadgeSecondary.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                draftBadgeSecondary.setBadgeSize(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(18));
                draftBadgeSecondary.setBadgeBackgroundColor(ContextCompat.getColor(getContext(),
                        R.color.picture_book_age));

                draftBadge.hide();
                draftBadgeSecondary.show();
            }
        } else {
            draftBadge.hide();
            draftBadgeSecondary.hide();
        }
    }

    @Override
    public void showResult(String url, String result) {
        // Routing depends only on the URL. Every result that is not the ad list is parsed as baby
        // info.
        if (url.equals(ApiHelper.getApiUrl("Index/GetAdsList"))){
            showAds(result);
        }else {
            handleUserInfo(result);
        }
    }

    @Override
    public void showError(String message) {

    }

    private void showAds(String response) {
        BaseResponseBean<List<AdThirdBean>> responseBean = ApiHelper.parseAdThirdList(response);
        // The list is only touched when the reply succeeded and carried a non-empty list, so a
        // failed request leaves the current ads in place.
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess() &&
                Helper.isNotEmpty(responseBean.getData())) {
            adList.addAll(responseBean.getData());
            // Only the last item gets its index recorded. With 3 items after adding, the last one
            // gets position 2.
            AdThirdBean adEndBean = adList.get(adList.size() - 1);
            adEndBean.setPosition(adList.size() - 1);
            adAdapter.notifyDataSetChanged();
            adRecyclerView.setVisibility(View.VISIBLE);
            adRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 宝宝信息的请求结果
     */
    private void handleUserInfo(String response) {
        BaseResponseBean<BabyInfoBean> babyInfoResponseBean = ApiHelper.parseBabyInfo(response);
        if (Helper.isNotEmpty(babyInfoResponseBean) && babyInfoResponseBean.isSuccess()) {
            // On success the baby-info cache string is cleared before the new data is saved
            // through UserManager.
            AppHelper.setBabyInfoCache("");
            UserManager.saveBabyInfo(babyInfoResponseBean.getData());
        }
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    @Override
    public void onClick(View v) {
        // In this switch, break and return have the same effect, since nothing follows the switch.
        switch (v.getId()) {
            case R.id.ll_un_login:
                UserManager.login(getActivity());
                break;
            case R.id.iv_login_head:
            case R.id.tv_name:
                // Entries that need a user send a logged-out tap to login. Post, reply, praise,
                // setting, WeChat and application do not check.
                if (Helper.isNull(userInfo)) {
                    UserManager.login(getActivity());
                    break;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("mine_info", "个人信息中心");
                MobclickAgent.onEvent(getActivity(), "A089", params);
                NavigationHelper
                        .slideActivity(getActivity(), PersonalInfoActivity.class, null, false);
                break;
            case R.id.tv_title:
            case R.id.tv_bamboo:
            case R.id.iv_rank:
                if (Helper.isNull(userInfo)) {
                    UserManager.login(getActivity());
                    break;
                }
                // The event id depends on which view was tapped: b161 for the title, b162 for the
                // rank icon, and the default b163 for the coin text.
                String eventId = "b163";
                if (v.getId() == R.id.tv_title) {
                    eventId = "b161";
                }else if (v.getId() == R.id.iv_rank) {
                    eventId = "b162";
                }
                AppHelper.recordEvent(getActivity(), eventId);
                NavigationHelper.slideActivity(getActivity(), MyLevel.class, null, false);
                break;
            case R.id.ll_post:
                AppHelper.recordEventWithParam(getActivity(), "A119", "mine_post", "我的帖子");
                NavigationHelper.slideActivity(getActivity(), MyPostsActivity.class, null, false);
                break;
            case R.id.ll_reply:
                AppHelper.recordEventWithParam(getActivity(), "A120", "mine_post", "我的回复");
                NavigationHelper.slideActivity(getActivity(), MyRepliesActivity.class, null, false);
                break;
            case R.id.ll_praise:
                AppHelper.recordEventWithParam(getActivity(), "A121", "mine_praise", "我的被赞");
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                NavigationHelper.slideActivity(getActivity(), MessagesActivity.class, bundle, false);
                break;
            case R.id.ir_baby:
                if (Helper.isNull(userInfo)) {
                    UserManager.login(getActivity());
                    return;
                }
                HashMap<String, String> babyParams = new HashMap<>();
                babyParams.put("baby_info", "宝宝信息");
                MobclickAgent.onEvent(getActivity(), "A094", babyParams);
                NavigationHelper.slideActivity(getActivity(), BabyInfoActivity.class, null, false);
                break;
            case R.id.ir_message:
                if (Helper.isNotNull(userInfo)) {
                    MobclickAgent.onEvent(getActivity(), "b159");
                    NavigationHelper.slideActivity(getActivity(), MessagesActivity.class, null, false);
                } else {
                    UserManager.login(getActivity());
                }
                break;
            case R.id.ir_draft:
                if (Helper.isNull(userInfo)) {
                    UserManager.login(getActivity());
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "b189");
                // Marks drafts as seen, which makes updateDraftBadge switch to the secondary badge
                // on the next refresh.
                AppHelper.setHasNewDraft(false);
                NavigationHelper.slideActivity(getActivity(), MyDraftsActivity.class, null, false);
                break;
            case R.id.ir_collection:
                // The analytics event is recorded before the login check, so taps made while
                // logged out are counted too.
                AppHelper.recordEventWithParam(getActivity(), "A122", "mine_pcollection", "我的收藏");
                if (Helper.isNull(userInfo)) {
                    UserManager.login(getActivity());
                } else {
                    NavigationHelper
                            .slideActivity(getActivity(), MyCollectionsActivity.class, null, false);
                }
                break;
            case R.id.ir_setting:
                AppHelper.recordEventWithParam(getActivity(), "A126", "setting", "设置");
                NavigationHelper.slideActivity(getActivity(), SettingActivity.class, null, false);
                break;
            case R.id.ir_wechat:
                // Without the WeChat app installed, only a toast is shown and no request is sent.
                if (wxApi.isWXAppInstalled()) {
                    sendSubscribeMessage();
                } else {
                    ToastHelper.showToast("未安装微信");
                }
                break;
            case R.id.ir_application:
                // The entry is hidden under this flag, but the check is repeated here so a click
                // still does nothing while the flag is set.
                if (!AppHelper.isAppManagerHidden()) {
                    MobclickAgent.onEvent(getActivity(), "A030");

                    Class<?> className = AppManagerActivity.class;
                    // The new manager screen is used only when classic mode is off and the UI
                    // version is 2. Otherwise the older activity opens.
                    if (!AppHelper.isClassicMode(activity) && UiVersionHelper.getUiVersion() == 2) {
                        className = NewAppManagerActivity.class;
                    }

                    NavigationHelper
                            .slideActivity(getActivity(), className, null, false);
                }
                break;
            default:
                break;
        }
    }

    private void sendSubscribeMessage() {

        // The network is checked first so that no request is started while offline.
        if (!NetworkHelper.isNetworkAvailable(getActivity())) {
            ToastHelper.showToast("当前网络不可用");
            return;
        }

        String urlGetTicket =
                ApiHelper.getWechatApiUrl("Wechat/SubscribeMessageReq");
        a_2.b(urlGetTicket).a(new
                com.lzy.a.c.c() {
                    @Override
                    public void a(
                            String response,
                            Call call,
                            okhttp3.Response response1) {

                        // The response string given to the callback is parsed with a TypeToken, so
                        // Gson can restore the generic WxMessage payload type.
                        BaseResponseBean<WxMessage> messageBean =
                                (BaseResponseBean<WxMessage>) JsonHelper.fromJson(response,
                                        new
                                                TypeToken<BaseResponseBean<WxMessage>>
                                                        () { }.getType());
                        // The WeChat request is sent only for a successful reply with data.
                        // Otherwise nothing happens and the user gets no feedback.
                        if (messageBean != null && messageBean.isSuccess() &&
                                messageBean.getData() != null) {
                            SubscribeMessage.Req req =
                                    new SubscribeMessage.Req();
                            // The scene and template id come from the server. WeChat's answer
                            // later comes back through onResp.
                            req.scene = messageBean.getData().getScene();
                            req.templateID =
                                    messageBean.getData().getTemplate_id();
                            req.reserved = "hello";
                            wxApi.sendReq(req);
                        }

                    }
                });
    }

    @Override
    public void onResp(WechatResp resp) {
        // Only a "confirm" action leads on to the server call. Any other action ends the flow.
        if (resp.getAction().equals("confirm")) {
            subscribeTemplate(resp);
        }
    }

    private void subscribeTemplate(WechatResp resp) {
        String url = ApiHelper.getWechatApiUrl("Wechat/SubscribeTemplate");
        Map<String, String> params = new HashMap<>();
        // The openid from WeChat's response is the only parameter posted to the subscription
        // endpoint.
        params.put("openid", resp.getOpenId());
        a_2.b(url).a(params)
                .a(this).
                        a(new com.lzy.a.c.c() {
                            @Override
                            public void a(String response, Call call, Response response1) {
                                // The server reply is only logged and changes nothing on screen.
                                Log.e("test", response);
                            }
                        });
    }

}
