/*
 * Builds the settings list and reacts to its entries: push settings (login required), a feedback
 * conversation, rating the app in a store, sharing through the Umeng share board, about-us, and
 * logout behind a confirmation dialog. The logged-in user is read once in onCreate to decide
 * whether the exit row shows and whether logout sends a server request, while the push entry
 * re-reads it on each click. onResume refreshes the notification status every time the screen
 * comes back. Sharing spans three steps: onClick builds and stores a ShareAction,
 * shareBoardListener sets the chosen platform on it, and shareListener reports the outcome by
 * toast.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NotificationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.common.ActivityHelper2;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.LoginStateChecker;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.AboutUsActivity;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends AppFragment implements View.OnClickListener, ResultView {

    private InfoRelativeLayout feedbackItem;
    private InfoRelativeLayout suggestItem;
    private InfoRelativeLayout shareItem;
    private InfoRelativeLayout aboutUsItem;
    private InfoRelativeLayout pushSettingItem;
    private LinearLayout exitLayout;
    private TextView tipView;
    private TextView statusView;
    /**
     * Captured once in onCreate, so a login or logout during this screen's life is not reflected
     * here.
     */
    private UserInfoBean userInfo;

    private RequestPresenter presenter;

    /**
     * Replaced on every share click and kept so shareBoardListener can set the chosen platform on
     * that same action later.
     */
    private ShareAction shareAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        userInfo = UserManager.getUserInfo();

        initPresenter();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from system settings updates the status. When
        // enabled, the push row gets a 53dp height with 12dp top and bottom margins and the tip is
        // hidden; otherwise the status reads not enabled and the tip shows.
        if (LoginStateChecker.isNotificationEnabled(getActivity())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.Dp2Px(53));
            params.setMargins(0, ResourceHelper.Dp2Px(12), 0, ResourceHelper.Dp2Px(12));
            pushSettingItem.setLayoutParams(params);
            statusView.setText("已开启");
            tipView.setVisibility(View.GONE);
        } else {
            statusView.setText("未开启");
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        feedbackItem = (InfoRelativeLayout) findView(R.id.ir_feedback);
        suggestItem = (InfoRelativeLayout) findView(R.id.ir_give_suggest);
        shareItem = (InfoRelativeLayout) findView(R.id.ir_share);
        aboutUsItem = (InfoRelativeLayout) findView(R.id.ir_about_us);
        exitLayout = (LinearLayout) findView(R.id.ll_exit);
        statusView = (TextView) findView(R.id.tv_no_set);
        // A null user means logged out, so the exit row is removed.
        if (Helper.isNotNull(userInfo)) {
            exitLayout.setVisibility(View.VISIBLE);
        } else {
            exitLayout.setVisibility(View.GONE);
        }
        pushSettingItem = (InfoRelativeLayout) findView(R.id.ir_pushnotificationsetting);
        tipView = (TextView) findView(R.id.tv_tip);

        feedbackItem.setOnClickListener(this);
        suggestItem.setOnClickListener(this);
        shareItem.setOnClickListener(this);
        aboutUsItem.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        pushSettingItem.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    private void logout() {
        // Only a logged-in user triggers the server request, which carries
        // UserManager.getUserData() as the single "data" field.
        if (Helper.isNotNull(userInfo)) {
            String logoutUrl = ApiHelper.getUrl("User/Logout");
            Map<String, String> data = new HashMap<>();
            data.put("data", UserManager.getUserData());
            presenter.request(logoutUrl, "", data);
        }

        // The local session is cleared after a fixed 500 ms whether or not the request has
        // answered; showResult is empty, so its response is never used. new Handler() binds to the
        // looper of the thread that calls logout.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearSessionAndExit();
            }
        }, 500);
    }

    private void clearSessionAndExit() {
        // Session state is reset and notifications cleared before the CircleRefreshEvent is posted
        // on EventBus; finishing the host activity comes last.
        UserManager.clearUserInfo();
        AppUtils.resetUserState();
        NotificationHelper.clearNotification();
        EventBus.getDefault().post(new CircleRefreshEvent(0));
        NavigationHelper.finish(getActivity(), 0, null);
    }

    @Override
    public void showResult(String requestUrl, String requestJson) {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ir_pushnotificationsetting:
                // Login is checked afresh here rather than through userInfo; a logged-out user is
                // sent to the login flow instead.
                if (Helper.isNotNull(UserManager.getUserInfo())) {
                    AppUtils.recordEvent(getActivity(), "b184");
                    NavigationHelper.slideActivity(getActivity(), PushSettingActivity.class, null, false);
                } else {
                    AppUtils.startLogin(getActivity());
                }
                break;
            case R.id.ir_feedback:// 意见反馈
                Intent intent = new Intent();
                intent.setClass(getActivity(), ConversationDetailActivity.class);
                // Opens the feedback screen on the id of the FeedbackAgent's default conversation.
                intent.putExtra("conversation_id", new FeedbackAgent(getActivity()).getDefaultConversation().getId());
                startActivity(intent);
                break;
            case R.id.ir_give_suggest:// 跳转应用市场评分
                try {
                    if (ActivityHelper2.isSamsung()) {//三星手机，跳转三星商店
                        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=com.ralbetec.jalnoren.recommendapp");
                        Intent it = new Intent();
                        it.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
                        it.setData(uri);
                        startActivity(it);
                    } else if (ActivityHelper2.isLetv()) {//乐视手机
                        Intent intent1 = new Intent();
                        intent1.setClassName("com.letv.app.appstore", "com.letv.app.appstore.appmodule.details.DetailsActivity");
                        intent1.setAction("com.letv.app.appstore.appdetailactivity");
                        intent1.putExtra("packageName", "com.ralbetec.jalnoren.recommendapp");
                        startActivity(intent1);
                    } else {
                        Uri uri = Uri.parse("market://details?id=com.ralbetec.jalnoren.recommendapp");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    }
                    MobclickAgent.onEvent(getActivity(), "A029");
                } catch (Exception ex) {
                    // 无法打开应用市场时忽略
                }

                break;
            case R.id.ir_share://分享
                // A fresh ShareAction per click: the board offers five targets, and the web card
                // built from the app name and image is attached before open, so the board callback
                // only has to set the platform.
                shareAction = new ShareAction(getActivity());
                ShareBoardConfig config = AppUtils.getShareBoardConfig();
                String url = "http://cdn.example/logo.png";
                UMImage image = new UMImage(getActivity(), url);

                UMWeb web = AppUtils.buildWeb("http://share.example/html/platform1.html", getResources().getString(R.string.app_name), image, "全球1.5亿家庭的早教选择");
                shareAction.setShareboardclickCallback(shareBoardListener)
                        .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .withMedia(web)
                        .open(config);
                break;
            case R.id.ir_about_us:
                MobclickAgent.onEvent(getActivity(), "A005");
                NavigationHelper.slideActivity(getActivity(), AboutUsActivity.class, null, false);
                break;
            case R.id.ll_exit://退出
                // Confirming runs logout; cancelling does nothing.
                ConfirmDialog confirmDialog1 = new ConfirmDialog(getActivity(), "取消", "确认", "确认退出吗？", new
                        ConfirmCallback() {
                    @Override
                    public void confirmClick() {
                        logout();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, true, true, false, false, 0.86F);
                confirmDialog1.show();
                break;
        }
    }

    /**
     * Outcome callback attached in shareBoardListener just before share(); every result is a
     * toast, with a separate saved-to-favorites message when the platform is the favorites target.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                ToastHelper.showToast("收藏成功了");
            } else {
                ToastHelper.showToast("分享成功了");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastHelper.showToast("分享失败了");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.showToast("分享取消了");
        }
    };

    /**
     * Called when a board icon is tapped. The two paired chat targets are each gated on one
     * install check against the pair's base platform, so either member of a pair shares only when
     * that client is installed, otherwise a short toast appears 200 pixels above the bottom; every
     * other target shares directly with shareListener attached.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
            if (share_media.name().equals("WEIXIN") || share_media.name().equals("WEIXIN_CIRCLE")) {
                if (umShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    shareAction.setPlatform(share_media).setCallback(shareListener).share();
                } else {
                    final Toast toast = Toast.makeText(getActivity(), "请安装微信客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            } else if (share_media.name().equals("QQ") || share_media.name().equals("QZONE")) {
                if (umShareAPI.isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    shareAction.setPlatform(share_media).setCallback(shareListener).share();
                } else {
                    final Toast toast = Toast.makeText(getActivity(), "请安装QQ客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            } else {
                shareAction.setPlatform(share_media).setCallback(shareListener).share();
            }
        }
    };


}
