/*
 * Builds the "mine" tab, which shows the signed-in user's profile, level, counters and unread
 * badges, or a sign-in prompt when no user is stored. refreshUi is the central step: it runs on
 * every resume and on each LoginStateEvent from EventBus, reads the cached user and score data,
 * and reads notice and draft rows from LitePal to fill the views. While signed in, refreshUi also
 * pushes a pending baby birthday to the server through RequestPresenter. The reply comes back
 * through the ResultView callbacks and is saved locally. onClick routes each row to its screen and
 * sends a sign-in prompt first for the rows that need a user.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.LoginStateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.BabyInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppConstants;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.MyLevel;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.CircleImageView;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 个人中心
 */
public class HomeMineFragment extends AppFragment implements View.OnClickListener, ResultView {

    private RequestPresenter presenter;
    private LinearLayout loginLayout; //登录控件
    private LinearLayout unLoginLayout; //未登录控件
    private LinearLayout onLoginLayout;
    private LinearLayout postLayout; //我的帖子
    private LinearLayout replyLayout; //我的回复
    private LinearLayout praiseLayout; //我的被赞
    private RelativeLayout onLoginRelativeLayout;
    private CircleImageView headImage;  //未登录头像
    private CircleImageView loginHeadImage; //登录后头像
    private TextView nameText; //姓名
    private ImageView rankImage; //等级标识
    private TextView titleText; //头衔
    private ImageView taskImage; //任务
    private TextView bambooText; //智慧值
    private TextView noSetText; //宝宝信息未设置
    private TextView postCountText; //帖子数量
    private TextView replyCountText; //回复数量
    private TextView praiseCountText; //被赞数量
    private InfoRelativeLayout babyInfoRelativeLayout; //宝宝信息
    private InfoRelativeLayout messageRelativeLayout; //消息
    private InfoRelativeLayout collectionRelativeLayout; //收藏
    private InfoRelativeLayout settingRelativeLayout; //设置
    private InfoRelativeLayout applicationRelativeLayout; //应用管理
    private InfoRelativeLayout draftRelativeLayout; //草稿箱

    /**
     * User cached by the last refreshUi; null while signed out. onClick passes it in the bundle
     * and both baby-info requests read its token, key and baby list.
     */
    private UserInfoBean userInfo;
    /**
     * Red unread-count badge attached to the message row.
     */
    private BadgeView messageBadge;
    /**
     * The draft row carries two badges, this red one and draftBadgeAlt with a different colour.
     * refreshDraftBadge shows at most one of them at a time, chosen by the highlight flag in
     * AppUtils.
     */
    private BadgeView draftBadge;
    private BadgeView draftBadgeAlt;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //判断当前Tab是否可见
        if (isVisibleToUser) {
            // Marks the moment the tab became visible; hiding the tab does not reset it.
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so login-state events reach the fragment
        // for its whole lifetime, not only while it is resumed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_mine);
        // The presenter must exist before refreshUi can fire a baby-info request, and refreshUi
        // first runs from onResume.
        initPresenter();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume picks up changes made on other screens, such as a new
        // nickname, new notices or saved drafts.
        refreshUi();
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter before teardown stops a late network reply from calling
        // showResult on a destroyed fragment.
        presenter.detach();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        //登录控件
        loginLayout = (LinearLayout) findView(R.id.ll_login);
        unLoginLayout = (LinearLayout) findView(R.id.ll_un_login);
        onLoginLayout = (LinearLayout) findView(R.id.ll_on_login);

        //我的帖子控件
        postLayout = (LinearLayout) findView(R.id.ll_post);
        replyLayout = (LinearLayout) findView(R.id.ll_reply);
        praiseLayout = (LinearLayout) findView(R.id.ll_praise);
        onLoginRelativeLayout = (RelativeLayout) findView(R.id.rl_on_login);

        headImage = (CircleImageView) findView(R.id.iv_head);
        loginHeadImage = (CircleImageView) findView(R.id.iv_login_head);
        rankImage = (ImageView) findView(R.id.iv_rank);
        taskImage = (ImageView) findView(R.id.iv_task);
        nameText = (TextView) findView(R.id.tv_name);
        titleText = (TextView) findView(R.id.tv_title);
        bambooText = (TextView) findView(R.id.tv_bamboo);
        noSetText = (TextView) findView(R.id.tv_no_set);
        postCountText = (TextView) findView(R.id.tv_post);
        replyCountText = (TextView) findView(R.id.tv_reply);
        praiseCountText = (TextView) findView(R.id.tv_praise);

        babyInfoRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_baby);
        messageRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_message);
        collectionRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_collection);
        applicationRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_application);
        settingRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_setting);
        draftRelativeLayout = (InfoRelativeLayout) findView(R.id.ir_draft);
        messageBadge = new BadgeView(getContext(), messageRelativeLayout);
        draftBadge = new BadgeView(getContext(), draftRelativeLayout);
        draftBadgeAlt = new BadgeView(getContext(), draftRelativeLayout);

        // Views start in the signed-out state; refreshUi switches them once a stored user is
        // found.
        loginLayout.setVisibility(View.GONE);
        unLoginLayout.setVisibility(View.VISIBLE);
        noSetText.setText("未设置");
        //事件监听
        loginLayout.setOnClickListener(this);
        unLoginLayout.setOnClickListener(this);
        postLayout.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        praiseLayout.setOnClickListener(this);
        babyInfoRelativeLayout.setOnClickListener(this);
        messageRelativeLayout.setOnClickListener(this);
        collectionRelativeLayout.setOnClickListener(this);
        applicationRelativeLayout.setOnClickListener(this);
        settingRelativeLayout.setOnClickListener(this);
        draftRelativeLayout.setOnClickListener(this);
        // The rank icon, title, coin count, task icon, head image and name each get their own
        // click target, and onClick sends several of them to the same level screen.
        rankImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        bambooText.setOnClickListener(this);
        taskImage.setOnClickListener(this);
        loginHeadImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    /**
     * With greenrobot EventBus, the MainThread suffix delivers the event on the UI thread, so
     * refreshUi can touch views directly.
     */
    public void onEventMainThread(LoginStateEvent event) {
        refreshUi();
    }

    /**
     * 刷新Ui界面
     */
    private void refreshUi() {
        // The user and score info are read fresh on each refresh, not kept from the last pass, so
        // a sign-out shows up on the next refresh.
        userInfo = UserManager.getUserInfo();
        ScoreInfoBean scoreInfoBean = ScoreManager.getScoreInfo();
        if (Helper.isNotNull(userInfo)) {
            unLoginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).load(userInfo.getHeadimgurl())
                    .placeholder(R.mipmap.iv_speial_default)
                    .error(R.mipmap.iv_speial_default)
                    .dontAnimate()
                    .circleCrop()
                    .into(loginHeadImage);
            String name = AppUtils.formatNickname(userInfo.getNickname());
            // Nicknames longer than five characters are cut and given an ellipsis, e.g. "abcdefgh"
            // becomes "abcde...". trim() removes a space left at the cut point.
            if (name.length() > 5) {
                name = name.substring(0, 5).trim() + "...";
            }
            nameText.setText(name);

            if (Helper.isNotNull(scoreInfoBean)) {
                titleText.setText(scoreInfoBean.getRank());
                bambooText.setText(scoreInfoBean.getCoin() + "");
                // The icon table begins at level 2, so index = level - 2 after clamping. With a
                // ten-entry table, level 0 or 1 maps to index 0, and level 15 is lowered to 11 and
                // maps to index 9.
                int level = AppUtils.parseInt(scoreInfoBean.getLevel());
                // 等级图标从2级开始，超出范围时取边界值
                if (level <= 1) {
                    level = 2;
                } else if (level > AppConstants.LEVEL_ICONS.length + 1) {
                    level = AppConstants.LEVEL_ICONS.length + 1;
                }
                rankImage.setImageResource(AppConstants.LEVEL_ICONS[level - 2]);
            }
            // A stored birthday means one is waiting to go to the server. An empty baby list calls
            // for an add request; otherwise the first baby is updated.
            if (Helper.isNotEmpty(AppUtils.getBabyBirthday())) {
                noSetText.setText("未设置");
                if (Helper.isEmpty(userInfo.getBabylist())) {
                    requestAddBabyInfo();
                } else {
                    requestUpdateBabyInfo();
                }
            } else {
                noSetText.setText("");
            }
            // This check runs after the birthday branch and sets the final "not set" label from
            // the baby list alone.
            if (Helper.isEmpty(userInfo.getBabylist())) {
                noSetText.setText("未设置");
            } else {
                noSetText.setText("");
            }
            // The newest notice row saved for this uid feeds both the message badge and the three
            // counters.
            NoticeBean noticeBean = DataSupport.where("uid = ?", "" + userInfo.getUid()).findLast(NoticeBean.class);
            // Both badge refreshes run only in the signed-in branch, since refreshDraftBadge reads
            // userInfo.getUid().
            refreshMessageBadge(noticeBean);
            refreshDraftBadge();
            // Without a notice row the post, reply and praise counters keep whatever text they
            // already had.
            if (Helper.isNotNull(noticeBean)) {
                postCountText.setText("" + noticeBean.getPostcount());
                replyCountText.setText("" + noticeBean.getReplycount());
                praiseCountText.setText("" + noticeBean.getBy_thumbupcount());
            }
        } else {
            headImage.setImageResource(R.mipmap.iv_default_head2);
            unLoginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            // All three badges are hidden on sign-out so counts from the previous user do not stay
            // on screen.
            messageBadge.hide();
            draftBadge.hide();
            draftBadgeAlt.hide();
        }
    }

    /**
     * 消息小红点
     */
    private void refreshMessageBadge(NoticeBean noticeBean) {
        if (Helper.isNotNull(noticeBean)) {
            // The "pre_" fields hold the last seen totals. The badge is considered only when
            // thumbs-up or replies have grown past them, or when system notices are pending.
            if (noticeBean.getPre_by_thumbupcount() < noticeBean.getBy_thumbupcount()
                    || noticeBean.getPre_by_replycount() < noticeBean.getBy_replycount()
                    || noticeBean.getSysnoticecount() > 0) {
                // Unread count is new thumbs-up plus new replies plus system notices. For example,
                // pre 3 and now 5 thumbs-up, pre 2 and now 2 replies, and 1 notice give 2 + 0 + 1
                // = 3.
                int count = (noticeBean.getBy_thumbupcount() - noticeBean.getPre_by_thumbupcount()) // 新增的点赞次数
                        + (noticeBean.getBy_replycount() - noticeBean.getPre_by_replycount())  //新增的回复数量
                        + noticeBean.getSysnoticecount();  //新增的系统通知
                // The sum can still be zero or negative when one total grew while another shrank,
                // e.g. +1 thumbs-up and -2 replies give -1; the badge is then hidden.
                if (count <= 0) {
                    messageBadge.hide();
                } else {
                    // Counts above 99 show as "99+" to keep the text within the fixed badge width.
                    if (count > 99) {
                        messageBadge.setText("99+");
                    } else {
                        messageBadge.setText(count + "");
                    }
                    messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    // The badge is 28 by 18 dp, converted to pixels for the current screen
                    // density.
                    messageBadge.setBadgeSize(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(18));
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


    /**
     * 草稿箱Badge描绘
     */
    private void refreshDraftBadge() {
        // The second argument true makes LitePal load associated rows too. Only drafts saved under
        // the current uid are counted.
        List<DraftBean> list = DataSupport.where("uid = ?", "" + userInfo.getUid()).find(DraftBean.class, true);
        if (Helper.isNotNull(list) && list.size() > 0) {
            // The flag is cleared when the user opens the draft box from onClick. After that, the
            // same count shows in the other badge, which uses the picture_book_age colour.
            if (AppUtils.isDraftBadgeHighlighted()) {
                draftBadge.setText("" + list.size());
                draftBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                draftBadge.setBadgeSize(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(18));
                draftBadge.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.point_red));
                // The other badge is hidden before this one is shown, because both sit on the same
                // row.
                draftBadgeAlt.hide();
                draftBadge.show();
            } else {
                draftBadgeAlt.setText("" + list.size());
                draftBadgeAlt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                draftBadgeAlt.setBadgeSize(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(18));
                draftBadgeAlt.setBadgeBackgroundColor(ContextCompat.getColor(getContext(), R.color.picture_book_age));
                draftBadge.hide();
                draftBadgeAlt.show();
            }
        } else {
            draftBadge.hide();
            draftBadgeAlt.hide();
        }
    }

    private void requestAddBabyInfo() {
        // The token is packed with the user's key by AppUtils.encodeParams into the "data" field.
        // The birthday goes separately as JSON in "info".
        Map<String, String> params = new HashMap<>();
        params.put("token", userInfo.getToken());
        String time = AppUtils.getBabyBirthday();
        Map<String, String> map = new HashMap<>();
        map.put("birthday", time);
        // The path here has no leading slash, unlike the update request below.
        String url = ApiHelper.getUrl("User/AddBabyInfo", new Object[0]);
        Map<String, String> cparams = new HashMap<>();
        String data = AppUtils.encodeParams(params, userInfo.getKey());
        cparams.put("data", data);
        cparams.put("info", JsonHelper.toJson(map));
        // The reply comes back through showResult, which treats any reply as a baby-info response.
        presenter.request(url, "", cparams);
    }

    private void requestUpdateBabyInfo() {
        Map<String, Object> params = new HashMap<>();
        // Only the first entry of the baby list is sent; its nickname and sex stay the same and
        // only the birthday changes.
        params.put("nickname", userInfo.getBabylist().get(0).getNickname());
        params.put("sex", userInfo.getBabylist().get(0).getSex());
        // The stored birthday string is passed through AppUtils.parseBirthday before sending,
        // while the add request sends the raw string.
        params.put("birthday", "" + AppUtils.parseBirthday(AppUtils.getBabyBirthday()));
        String url = ApiHelper.getUrl("/User/UpdateBabyInfo", new Object[0]);
        Map<String, String> cparams = new HashMap<>();
        // Unlike the add request, the "data" field is taken ready-made from
        // UserManager.getTokenData().
        cparams.put("data", UserManager.getTokenData());
        cparams.put("info", JsonHelper.toJson(params));
        presenter.request(url, "", cparams);
    }

    @Override
    public void showResult(String api, String message) {
        // The api argument is ignored, so every presenter result, add or update, goes to the same
        // handler.
        handleBabyInfoResponse(message);
    }

    @Override
    public void showError(String error) {

    }

    /**
     * 更新宝宝信息后返回信息的处理方法
     */
    private void handleBabyInfoResponse(String responseInfo) {
        // A null or unsuccessful parse is ignored and leaves the stored birthday in place. The
        // birthday check in refreshUi then stays non-empty, so the request is sent again on the
        // next refresh.
        BaseResponseBean<BabyInfoBean> bean = ApiHelper.parseBabyInfoResponse(responseInfo);
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            // On success the pending birthday is cleared first, then the server's copy of the baby
            // info is saved through UserManager.
            AppUtils.setBabyBirthday("");
            UserManager.saveBabyInfo(bean.getData());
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
        // The bundle is built for each click and holds userInfo, which is null when signed out.
        // Some targets get it and others get null.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", userInfo);
        switch (v.getId()) {
            // The name and head image lead to the same place: a sign-in prompt when signed out,
            // otherwise an A089 analytics event and the personal info screen.
            case R.id.tv_name:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("mine_info", "个人信息中心");
                    MobclickAgent.onEvent(getActivity(), "A089", param);
                    NavigationHelper.slideActivity(getActivity(), PersonalInfoActivity.class, null, false);
                }
                break;
            case R.id.iv_login_head:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("mine_info", "个人信息中心");
                    MobclickAgent.onEvent(getActivity(), "A089", param);
                    NavigationHelper.slideActivity(getActivity(), PersonalInfoActivity.class, null, false);
                }
                break;
            case R.id.ll_un_login:
                UserManager.startLogin(getActivity());
                break;
            // The post, reply and praise rows open their screens without checking for a user.
            case R.id.ll_post:
                AppUtils.reportEventWithParam(getActivity(), "A119", "mine_post", "我的帖子");
                NavigationHelper.slideActivity(getActivity(), MyPostsActivity.class, bundle, false);
                break;
            case R.id.ll_reply:
                AppUtils.reportEventWithParam(getActivity(), "A120", "mine_post", "我的回复");
                NavigationHelper.slideActivity(getActivity(), MyRepliesActivity.class, bundle, false);
                break;
            case R.id.ll_praise:
                AppUtils.reportEventWithParam(getActivity(), "A121", "mine_praise", "我的被赞");
                // The praise row opens the messages screen, the same screen as the message row.
                NavigationHelper.slideActivity(getActivity(), MessagesActivity.class, bundle, false);
                break;
            // The title, rank icon and coin count all open the level screen, each with its own
            // event id (b161, b162 and b163).
            case R.id.tv_title:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    AppUtils.reportEvent(getActivity(), "b161");
                    NavigationHelper.slideActivity(getActivity(), MyLevel.class, bundle, false);
                }
                break;
            case R.id.iv_task:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    AppUtils.reportEvent(getActivity(), "b160");
                    NavigationHelper.slideActivity(getActivity(), NewTaskActivity.class, bundle, false);
                }
                break;
            case R.id.iv_rank:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    AppUtils.reportEvent(getActivity(), "b162");
                    NavigationHelper.slideActivity(getActivity(), MyLevel.class, bundle, false);
                }
                break;
            case R.id.tv_bamboo:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    AppUtils.reportEvent(getActivity(), "b163");
                    NavigationHelper.slideActivity(getActivity(), MyLevel.class, bundle, false);
                }
                break;
            case R.id.ir_message:
                if (Helper.isNotNull(userInfo)) {
                    MobclickAgent.onEvent(getActivity(), "b159");
                    NavigationHelper.slideActivity(getActivity(), MessagesActivity.class, bundle, false);
                } else {
                    UserManager.startLogin(getActivity());
                }
                break;
            // Opening the draft box clears the highlight flag, so on return the draft count is
            // shown in the other badge colour.
            case R.id.ir_draft:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    MobclickAgent.onEvent(getActivity(), "b189");
                    AppUtils.setDraftBadgeHighlighted(false);
                    NavigationHelper.slideActivity(getActivity(), MyDraftsActivity.class, null, false);
                }
                break;
            // The collection event is reported before the login check, so it is counted even when
            // the tap only leads to sign-in.
            case R.id.ir_collection:
                AppUtils.reportEventWithParam(getActivity(), "A122", "mine_pcollection", "我的收藏");
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    NavigationHelper.slideActivity(getActivity(), MyCollectionsActivity.class, bundle, false);
                }
                break;
            // The application manager and settings rows need no signed-in user.
            case R.id.ir_application:
                MobclickAgent.onEvent(getActivity(), "A030");
                NavigationHelper.slideActivity(getActivity(), AppManagerActivity.class, null, false);
                break;
            // Baby info requires a user and receives the bundle, so that screen gets the current
            // userInfo.
            case R.id.ir_baby:
                if (Helper.isNull(userInfo)) {
                    UserManager.startLogin(getActivity());
                } else {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("baby_info", "宝宝信息");
                    MobclickAgent.onEvent(getActivity(), "A094", param);
                    NavigationHelper.slideActivity(getActivity(), BabyInfoActivity.class, bundle, false);
                }
                break;
            case R.id.ir_setting:
                AppUtils.reportEventWithParam(getActivity(), "A126", "setting", "设置");
                NavigationHelper.slideActivity(getActivity(), SettingActivity.class, bundle, false);
                break;
            default:
                break;
        }
    }

}
