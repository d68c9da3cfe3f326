/*
 * Push-notification settings screen. Sound and vibration switches are stored locally and applied
 * straight to the Umeng PushAgent. The comment, liked-post, liked-comment, system-notice and
 * do-not-disturb switches are posted to the "User/PushSetting" endpoint. Each switch change goes
 * through onSettingChanged, which either applies the setting locally or builds a parameter map for
 * loadSettings. The presenter answers through showResult or showError; a successful reply is
 * applied by applySettings, and anything else calls restoreSwitches. onResume hides the switch
 * area and offers a route to system settings whenever notifications are disabled for the app.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.PushsettingBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.LoginStateChecker;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.InfoRelativeLayout;
import com.ralbetec.jalnoren.recommendapp.widget.SwitchView;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息推送设置
 */
public class PushSettingFragment extends AppFragment implements ResultView, SwitchView.SwitchStateListener {
    private TextView noSetText;//未开启提示
    private TextView notificationTipText;//通知栏提示
    private SwitchView switchVoice;//开关组件_声音
    private SwitchView switchShock;//开关组件_震动
    private SwitchView switchComment;//开关组件_评论
    private SwitchView switchThumbsPost;//开关组件_赞了帖子
    private SwitchView switchThumbsComment;//开关组件_赞了评论
    private SwitchView switchSystemNotice;//开关组件_系统消息
    private SwitchView switchNotDisturb;//开关组件_勿扰
    private RequestPresenter presenter;//请求服务器
    /**
     * When loadMode is 0, a missing user or a failed request shows the full-screen network error
     * page and the request also sends setting_app; any other value instead re-animates the
     * switches and shows a toast.
     */
    private int loadMode = 0;//加载模式，0时出错显示错误页，其他时还原开关并提示
    private InfoRelativeLayout infoLayout;//通知栏控制组件（开启消息推送）
    /**
     * Container that onResume shows only while system notifications are enabled for the app.
     */
    private LinearLayout switchLayout;

    /**
     * 物理方法1_加载
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pushsetting);
        initPresenter();
        initializationData();
    }

    /**
     * 物理方法2_重新获得焦点
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the user comes back, including from the system Settings screen,
        // so the enabled/disabled UI is re-evaluated after the user may have changed it.
        if (LoginStateChecker.isNotificationEnabled(getActivity())) {
            noSetText.setText("已开启");
            notificationTipText.setVisibility(View.GONE);
            switchLayout.setVisibility(View.VISIBLE);
            // With notifications enabled, the listener is removed so that tapping the row does
            // nothing.
            infoLayout.setOnClickListener(null);
            infoLayout.hideSettingEntry();
        } else {
            noSetText.setText("已关闭，前往设置");
            notificationTipText.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.GONE);
            infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notification state is checked again at click time, because it can change
                    // between onResume and the tap.
                    if (!LoginStateChecker.isNotificationEnabled(getActivity())) {
                        AppUtils.trackClick(getActivity(), "b185");
                        // ACTION_SETTINGS opens the top-level system Settings screen, not this
                        // app's notification page.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        getActivity().startActivity(intent);
                    }
                }
            });
            infoLayout.showSettingEntry();
        }
    }

    /**
     * 实例化RequestPresenter
     */
    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    /**
     * 物理方法4_注销
     */
    @Override
    public void onDestroy() {
        // Detaching before super.onDestroy stops late responses from calling back into a destroyed
        // fragment.
        presenter.detachView();
        super.onDestroy();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        noSetText = ((TextView) findView(R.id.tv_no_set));
        notificationTipText = ((TextView) findView(R.id.tv_notification_tip));
        switchVoice = ((SwitchView) findView(R.id.sv_voice));
        switchShock = ((SwitchView) findView(R.id.sv_shock));
        switchComment = ((SwitchView) findView(R.id.sv_comment));
        switchThumbsPost = ((SwitchView) findView(R.id.sv_thumbspost));
        switchThumbsComment = ((SwitchView) findView(R.id.sv_thumbscomment));
        switchSystemNotice = ((SwitchView) findView(R.id.sv_systemnotice));
        switchNotDisturb = ((SwitchView) findView(R.id.sv_notdisturb));
        switchLayout = ((LinearLayout) findView(R.id.ll_switch));

        switchVoice.setOnStateChangedListener(this);
        switchShock.setOnStateChangedListener(this);
        switchComment.setOnStateChangedListener(this);
        switchThumbsPost.setOnStateChangedListener(this);
        switchThumbsComment.setOnStateChangedListener(this);
        switchSystemNotice.setOnStateChangedListener(this);
        switchNotDisturb.setOnStateChangedListener(this);

        // Only sound and vibration are restored from local storage here; the server-backed
        // switches get their state from applySettings after the first load.
        switchVoice.setOpened(AppUtils.isVoiceEnabled());
        switchShock.setOpened(AppUtils.isShockEnabled());

        infoLayout = ((InfoRelativeLayout) findView(R.id.ir_setting));
    }

    /**
     * 重新加载
     */
    @Override
    protected void reload() {
        super.reload();
        showLoading();
        // An empty map marks this as an initial fetch, so loadSettings sends updatetime "0".
        loadSettings(new HashMap<String, String>());
    }

    /**
     * 加载设置
     *
     * @param paramMap 参数列表
     */
    private void loadSettings(Map<String, String> paramMap) {
        // Without a logged-in user no request is sent; with loadMode 0 the error page is shown
        // instead.
        if (Helper.isNotNull(UserManager.getUserInfo())) {
            String url = ApiHelper.getUrl("User/PushSetting");
            Map<String, String> map = new HashMap<>();
            // An empty paramMap means a plain fetch, so updatetime is "0". Otherwise updatetime is
            // the current time in whole seconds; for example, 12345678 ms gives "12345".
            if (paramMap.size() == 0)
                map.put("updatetime", "0");
            else
                map.put("updatetime", System.currentTimeMillis() / 1000 + "");
            // Only updatetime is passed to encrypt and stored under "data"; any setting key put in
            // by onSettingChanged stays in paramMap as a plain entry.
            paramMap.put("data", UserManager.encrypt(map));
            if (loadMode == 0)
                paramMap.put("setting_app", LoginStateChecker.isNotificationEnabled(getActivity()) ? "1" : "0");
            // The reply arrives asynchronously in showResult or showError, both matched on this
            // same URL.
            presenter.request(url, "", paramMap);
        } else {
            if (loadMode == 0)
                showNetError();
        }
    }

    /**
     * 设置通知的声音
     *
     * @param value 值
     */
    private void setNotificationSound(int value) {
        PushAgent.getInstance(AppApplication.getInstance()).setNotificationPlaySound(value);
    }

    /**
     * 设置通知的震动
     *
     * @param value 值
     */
    private void setNotificationVibrate(int value) {
        PushAgent.getInstance(AppApplication.getInstance()).setNotificationPlayVibrate(value);
    }

    /**
     * 勿扰模式的开关
     *
     * @param value true时勿扰模式开启，false时勿扰模式关闭
     */
    private void setNoDisturbMode(boolean value) {
        // Umeng's setNoDisturbMode takes start hour, start minute, end hour and end minute, so
        // true sets a 22:00–08:00 quiet window; false passes 0,0,0,0.
        if (value)
            PushAgent.getInstance(AppApplication.getInstance()).setNoDisturbMode(22, 00, 8, 0);
        else
            PushAgent.getInstance(AppApplication.getInstance()).setNoDisturbMode(0, 0, 0, 0);
    }

    /**
     * 显示结果
     */
    @Override
    public void showResult(String url, String result) {
        // The presenter reports every request through one callback, so results are filtered by
        // URL.
        if (url.equals(ApiHelper.getUrl("User/PushSetting"))) {
            applySettings(result);
            // The content frame is shown even when applySettings fell back to restoreSwitches, so
            // a rejected reply never leaves the loading view up.
            showContentFrame();
        }
    }

    /**
     * 显示错误
     */
    @Override
    public void showError(String url) {
        // Errors on other URLs are ignored. For this URL, the first-load mode gets the error page,
        // and a change made by the user gets its switches re-animated plus a toast.
        if (url.equals(ApiHelper.getUrl("User/PushSetting"))) {
            if (loadMode == 0)
                showNetError();
            else {
                restoreSwitches();
                ToastHelper.showToast("似乎没有网络");
            }
        }
    }

    /**
     * 按服务器返回的设置更新开关，失败时还原开关
     *
     * @param result 结果
     */
    private void applySettings(String result) {
        BaseResponseBean<PushsettingBean> baseResponse = ApiHelper.parsePushSetting(result);
        if (Helper.isNotNull(baseResponse) && baseResponse.isSuccess()) {
            // A server value of exactly 1 turns a switch on; any other value turns it off.
            switchSystemNotice.animateToState(baseResponse.getData().getSetting_systemnotify() == 1);
            switchComment.animateToState(baseResponse.getData().getSetting_bycomment() == 1);
            switchThumbsPost.animateToState(baseResponse.getData().getSetting_bythumpuppost() == 1);
            switchThumbsComment.animateToState(baseResponse.getData().getSetting_bythumpupcomment() == 1);
            switchNotDisturb.animateToState(baseResponse.getData().getSetting_nodisturb() == 1);
            // The do-not-disturb quiet window is also applied to the local push agent, so it
            // matches the server flag.
            setNoDisturbMode(baseResponse.getData().getSetting_nodisturb() == 1);
        } else {
            // A parse failure or a non-success response both fall back to re-animating the
            // switches.
            restoreSwitches();
        }
    }

    /**
     * 恢复开关
     */
    private void restoreSwitches() {
        // Each server-backed switch is animated to whatever its isOpened reports. Sound and
        // vibration are left out because they never go through the server.
        switchSystemNotice.animateToState(switchSystemNotice.isOpened());
        switchComment.animateToState(switchComment.isOpened());
        switchThumbsPost.animateToState(switchThumbsPost.isOpened());
        switchThumbsComment.animateToState(switchThumbsComment.isOpened());
        switchNotDisturb.animateToState(switchNotDisturb.isOpened());
    }

    /**
     * 加载错误后触发重新加载事件
     */
    @Override
    public void onGlobalErrorClick() {
        // A tap on the error page re-runs the full initial load with an empty parameter map.
        reload();
    }

    /**
     * 数据为空时加载错误后触发重新加载事件
     */
    @Override
    public void onGlobalNoDataClick() {

    }

    /**
     * 开打开关
     *
     * @param view 开关视图
     */
    @Override
    public void onOpened(SwitchView view) {
        // The switch is mapped to the string "1", the value both the local branches and the server
        // keys use for on.
        onSettingChanged(view.getId(), "1");
    }

    /**
     * 关闭开关
     *
     * @param view 开关试图
     */
    @Override
    public void onClosed(SwitchView view) {
        // The switch is mapped to "0", the off value sent to the server.
        onSettingChanged(view.getId(), "0");
    }

    /**
     * 设置变更
     *
     * @param id    id
     * @param value 值
     */
    private void onSettingChanged(int id, String value) {
        // A fresh map per change means each request carries only the one setting that changed.
        Map<String, String> paramMap = new HashMap<>();
        switch (id) {
            // Sound and vibration are handled entirely on the device: PushAgent receives 1 for on
            // and 2 for off, the choice is saved locally, and no request is made.
            case R.id.sv_voice:
                if ("1".equals(value)) {
                    setNotificationSound(1);
                    AppUtils.setVoiceEnabled(true);
                    AppUtils.trackEvent(getActivity(), "b186", "voice", "open");
                    switchVoice.animateToState(true);
                } else {
                    setNotificationSound(2);
                    AppUtils.setVoiceEnabled(false);
                    AppUtils.trackEvent(getActivity(), "b186", "voice", "close");
                    switchVoice.animateToState(false);
                }

                break;
            case R.id.sv_shock:
                if ("1".equals(value)) {
                    setNotificationVibrate(1);
                    AppUtils.setShockEnabled(true);
                    AppUtils.trackEvent(getActivity(), "b186", "shock", "open");
                    switchShock.animateToState(true);
                } else {
                    setNotificationVibrate(2);
                    AppUtils.setShockEnabled(false);
                    AppUtils.trackEvent(getActivity(), "b186", "shock", "close");
                    switchShock.animateToState(false);
                }

                break;
            // Each server-backed case puts a single setting key into the map. The map size is then
            // 1, so loadSettings sends the current time as updatetime; for example, turning
            // comments off sends setting_bycomment "0".
            case R.id.sv_comment:
                AppUtils.trackEvent(getActivity(), "b186", "commeent", "评论");
                paramMap.put("setting_bycomment", value);
                loadSettings(paramMap);
                break;
            case R.id.sv_thumbspost:
                AppUtils.trackEvent(getActivity(), "b186", "thumbspost", "赞了帖子");
                paramMap.put("setting_bythumpuppost", value);
                loadSettings(paramMap);
                break;
            case R.id.sv_thumbscomment:
                AppUtils.trackEvent(getActivity(), "b186", "thumbscomment", "赞了评论");
                paramMap.put("setting_bythumpupcomment", value);
                loadSettings(paramMap);
                break;
            case R.id.sv_systemnotice:
                AppUtils.trackEvent(getActivity(), "b186", "systemnotice", "系统通知");
                paramMap.put("setting_systemnotify", value);
                loadSettings(paramMap);
                break;
            case R.id.sv_notdisturb:
                AppUtils.trackEvent(getActivity(), "b186", "notdisturb", "勿扰模式");
                paramMap.put("setting_nodisturb", value);
                loadSettings(paramMap);
                break;
            default:
                break;
        }
    }
}
