/*
 * Runs a screen that takes a phone number, password and verification code, and then either binds
 * the phone after a third-party sign-in or changes the account's phone, depending on the "style"
 * extra. Submitting checks the fields, shows a shared progress dialog and hands the request to the
 * presenter, whose results come back through the View2 callbacks below. On the third-party path,
 * loginSuccess derives token and key, then requests user info, and getUserInfoSuccess saves the
 * user and closes the screen with result 1. The send-code button runs a 60-second countdown driven
 * by Handler messages that reuse the countdown field.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.code.MD5;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.event.LoginStateEvent;
import com.ralbetec.jalnoren.recommendapp.common.ApiUrls;
import com.ralbetec.jalnoren.recommendapp.common.ValidateUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserHelper;
import com.ralbetec.jalnoren.recommendapp.common.PushAliasHelper;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.BindPhoneContract;
import com.ralbetec.jalnoren.recommendapp.newaccount.mvp.presenter.BindPhonePresenterImpl;
import com.ralbetec.jalnoren.recommendapp.service.MonitorService;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录绑定手机号界面
 */
public class ThirdBindPhoneActivity extends BaseActivity implements View
        .OnClickListener, BindPhoneContract.View2 {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;

    // 60 秒的倒计时
    private int countdown = 60;
    /**
     * Read from the "style" extra in initViews: 1 routes submit to submitChangePhone, and any
     * other value, including the default 0, routes it to submitThirdLogin.
     */
    private int style = 0;//0绑定手机号 1更改手机号

    /**
     * Every message is passed to handleCountdown as its what code and is reported as handled; only
     * code 0 has an effect.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            handleCountdown(msg.what);
            return true;
        }
    });

    /**
     * Each code-0 message ticks once and schedules the next tick one second later. Starting at 60,
     * the first tick disables the button, shows "重新获取60s" and leaves 59; the tick that finds 0
     * re-enables the button and restores 60, so the next send starts fresh.
     */
    private void handleCountdown(int what) {
        // Stops the tick chain from touching views once the activity is finishing; onDestroy also
        // drops any queued ticks.
        if (isFinishing()) {
            return;
        }
        switch (what) {
            case 0:
                if (countdown > 0) {
                    tvSendCode.setEnabled(false);
                    tvSendCode.setText("重新获取" + countdown + "s");
                    countdown--;
                    handler.sendEmptyMessageDelayed(0, 1000L);
                } else {
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("获取验证码");
                    countdown = 60;
                }
                break;
            default:
        }
    }

    private String title;
    /**
     * Starts as the "token" intent extra, is overwritten by loginSuccess, is sent with the
     * user-info request, and is stored on the saved user bean.
     */
    private String token;
    /**
     * Same lifecycle as token: starts as an intent extra, is replaced in loginSuccess, and is
     * stored with the user.
     */
    private String key;
    /**
     * One dialog is created in initViews and reused by every submit; each result or error callback
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter; every presenter call in this class
     * casts to BindPhoneContract.Presenter, so the result must implement it.
     */
    protected BindPhoneContract.Presenter buildPresenter() {
        return new BindPhonePresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing title falls back to the default heading, and a missing style falls back to 0.
        title = getIntent().getStringExtra("title");
        token = getIntent().getStringExtra("token");
        key = getIntent().getStringExtra("key");
        style = getIntent().getIntExtra("style", 0);
        tvBack.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvTitle.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText("绑定手机号");
        } else {
            tvTitle.setText(title);
        }
        ivDownloadManager.setVisibility(View.INVISIBLE);
        progressDialog = new ProgressDialog(this);
        // The dialog can't be dismissed by an outside touch. It closes only in showData, in the
        // failure branch of bindPhoneSuccess, in getUserInfoSuccess, and in showErr.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");
    }

    /**
     * 点亮手机号输入框
     */
    @Override
    protected void focusPhoneInput() {
        // Focuses the phone field and asks for the soft keyboard.
        showSoftInputFromWindow(this, etPhone);
    }

    @Override
    protected void onBackKeyDown(int i, KeyEvent keyEvent) {
        // The back key finishes with result code 0, the same as the back button.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_send_code:
                sendVerifyCode();
                break;
            case R.id.tv_submit:
                if (style == 1) {
                    submitChangePhone();
                } else {
                    submitThirdLogin();
                }
                break;
        }
    }

    /**
     * The field is made focusable before requestFocus so the request can succeed, and the window
     * soft-input mode is then set to always visible so the keyboard opens.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * The checks run in order, and the first failure shows a toast and stops. The password must be
     * 8 to 16 characters inclusive, so 7 is rejected and 16 accepted. Only when every check passes
     * is the dialog shown and the encoded phone, password and code sent to changePhone.
     */
    private void submitChangePhone() {
        String phone = etPhone.getEditableText().toString();
        String psw = etPassword.getEditableText().toString();
        String code = etVerifyCode.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else if (Helper.isEmpty(psw)) {
            ToastHelper.showToast("密码不能为空。");
        } else if (psw.length() < 8) {
            ToastHelper.showToast("密码不能少于8位。");
        } else if (psw.length() > 16) {
            ToastHelper.showToast("密码不能多于16位。");
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("验证码不能为空");
            return;
        } else {
            progressDialog.show();
            String url = ApiUrls.getUrl("User/ChangePhone");
            Map<String, String> data = new HashMap();
            data.put("phone", phone);
            data.put("password", psw);
            data.put("code", code);
            String param = UserHelper.buildParams(data);
            ((BindPhoneContract.Presenter) presenter).changePhone(url, param);
        }
    }

    /**
     * Uses the same field checks as submitChangePhone, then also needs stored third-party user
     * info. If that info is null, nothing is sent and no dialog appears.
     */
    private void submitThirdLogin() {
        String phone = etPhone.getEditableText().toString();
        String psw = etPassword.getEditableText().toString();
        String code = etVerifyCode.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else if (Helper.isEmpty(psw)) {
            ToastHelper.showToast("密码不能为空。");
        } else if (psw.length() < 8) {
            ToastHelper.showToast("密码不能少于8位。");
        } else if (psw.length() > 16) {
            ToastHelper.showToast("密码不能多于16位。");
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast("验证码不能为空");
            return;
        } else {
            UserInfoBean thirdToken = UserHelper.getInstance().getThirdUserInfo();
            if (thirdToken != null) {
                progressDialog.show();
                String url = ApiUrls.getUrl("User/LoginThirdX");

                // The profile sent to loginThird comes from the stored third-party info and is
                // serialized to one JSON string; its phone entry is the stored one, not the typed
                // number, which is passed separately.
                Map userInfo = new HashMap();
                userInfo.put("phone", thirdToken.getPhone());
                userInfo.put("nickname", thirdToken.getNickname());
                userInfo.put("headimgurl", thirdToken.getHeadimgurl());
                userInfo.put("sex", thirdToken.getSex());
                userInfo.put("country", thirdToken.getCountry());
                userInfo.put("province", thirdToken.getProvince());
                userInfo.put("city", thirdToken.getCity());

                final String unionid = thirdToken.getUnionid();
                // Uses the union id when it is present and falls back to the open id when it is
                // null or empty.
                String uid = TextUtils.isEmpty(unionid) ? thirdToken.getOpenid() : unionid;
                ((BindPhoneContract.Presenter) presenter).loginThird(url, AppApplication.dsn, AppApplication
                        .getInstance().getPackageName(), thirdToken.getType() + "", thirdToken
                        .getOpenid(), uid, JsonHelper.toJson(userInfo), phone, psw, code);
            }
        }
    }

    /**
     * 向服务器发送获取验证码请求
     */
    private void sendVerifyCode() {
        // Only the phone is checked here. The countdown starts as soon as the request is handed to
        // the presenter, without waiting for a reply.
        String phone = etPhone.getEditableText().toString();
        if (Helper.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!ValidateUtils.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else {
            // 发送验证码请求
            String url = ApiUrls.getUrl("User/VerificationCode");
            ((BindPhoneContract.Presenter) presenter).getVerifyCode(url, phone, "1");
            // Sends code 0 at once, so the first tick shows the full 60 seconds immediately.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void showData(BaseResponseBean responseBean) {
        // On success the server message is shown. Otherwise a toast appears only when the response
        // and its message are both present.
        progressDialog.dismiss();
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            ToastHelper.showToast(responseBean.getResultMessage());
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean
                .getResultMessage())) {
            ToastHelper.showToast(responseBean.getResultMessage());
        }
    }

    @Override
    public void bindPhoneSuccess(BaseResponseBean responseBean) {
        // On success the dialog stays open while the user info is fetched with the current token
        // and key. On failure the dialog is closed and any server message is shown.
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            String url = ApiUrls.getUrl("User/UserInfo");
            ((BindPhoneContract.Presenter) presenter).getUserInfo(url, UserHelper.buildTokenParams(token, key));
        } else {
            progressDialog.dismiss();
            if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean
                    .getResultMessage())) {
                ToastHelper.showToast(responseBean.getResultMessage());
            }
        }
    }

    @Override
    public void loginSuccess(BaseResponseBean<TokenKey> response) {
        // Reads the pseudo token and public key straight from getData without a null check.
        String psuedo_token = response.getData().getPreudo_token();
        String pub_key = response.getData().getPub_key();

        // md5(服务器公钥 + dsn + 伪token + 包名)
        String pkg = AppApplication.getInstance().getPackageName();
        // The token is the MD5 of the public key, dsn, pseudo token and package name concatenated
        // in that order; changing the order changes the token.
        token = MD5.md5(pub_key + AppApplication.dsn + psuedo_token + pkg);

        // 去掉公钥的首尾标记得到密钥
        key = pub_key.replace("-----BEGIN PUBLIC KEY-----", "").trim();
        key = key.replace("-----END PUBLIC KEY-----", "").trim();
        String url = ApiUrls.getUrl("User/UserInfo");
        ((BindPhoneContract.Presenter) presenter).getUserInfo(url, UserHelper.buildTokenParams(token, key));
    }

    @Override
    public void getUserInfoSuccess(BaseResponseBean<UserInfoBean> bean) {
        // On success the token and key are attached to the bean before finishLogin, so the saved
        // user carries them. A failed or empty response shows a message and leaves the screen
        // open.
        progressDialog.dismiss();
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            UserInfoBean userInfoBean = bean.getData();
            userInfoBean.setToken(token);
            userInfoBean.setKey(key);
            finishLogin(userInfoBean);
        } else if (Helper.isNotEmpty(bean)) {
            ToastHelper.showToast(bean.getResultMessage());
        } else {
            ToastHelper.showToast("登录失败，请重新登录。");
        }
    }

    /**
     * Runs in order: analytics event, toast, save the user and baby list, post LoginStateEvent(1),
     * set the push alias, start the monitor service, run afterLogin, then set result 1 and finish.
     * Types 1 to 4 map to a "type" label; any other type sends the event without one.
     */
    private void finishLogin(UserInfoBean bean) {
        // 成功登录的友盟埋点
        Map<String, String> map = new HashMap<>();
        map.put("login_success", "成功登录");
        switch (bean.getType()) {
            case 1:
                map.put("type", "微信");
                break;
            case 2:
                map.put("type", "QQ");
                break;
            case 3:
                map.put("type", "新浪");
                break;
            case 4:
                map.put("type", "手机");
                break;
        }
        MobclickAgent.onEvent(this, "A072", map);
        ToastHelper.showToast("登录成功");
        UserHelper.saveUserInfo(bean);
        UserHelper.saveBabyList(bean.getBabylist());
        EventBus.getDefault().post(new LoginStateEvent(1));
        reportUid(bean.getUid());
        startService();
        ValidateUtils.afterLogin();
        setResult(1);
        finish();
    }

    /**
     * 为友盟推送设置别名
     *
     * @param uid 用户id
     */
    private void reportUid(long uid) {
        // The alias result is ignored, so login completes whether or not it succeeds.
        PushAliasHelper.setAlias(uid, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * Overloads Activity.startService(Intent) with a no-argument version that starts
     * MonitorService for this context.
     */
    public void startService() {
        Intent istart = new Intent(this, MonitorService.class);
        startService(istart);
    }

    @Override
    public void showErr(ApiException e) {
        // The base class handles the error first, then the dialog is dismissed so the form can be
        // used again.
        super.showErr(e);
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears all queued countdown ticks so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
