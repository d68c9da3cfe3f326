/*
 * Collects a phone number, a password and an SMS code, then asks the presenter to bind them:
 * either as a direct phone binding (style 1) or as a third-party account binding that also sends a
 * profile read from the stored user info. The send-code button asks the presenter for a code and
 * starts a countdown loop that runs through the handler, one message 0 per second. The presenter's
 * callbacks chain together: a successful bind, or a login that supplies a fresh token and key,
 * leads to a user-info request. A successful user-info reply saves the user, posts an event, sets
 * the push alias, starts the monitor service and finishes with result 1. The shared progressDialog
 * is shown before each bind request and dismissed on every callback path that ends the flow.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount.activity;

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
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.event.UserEvent;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.PushHelper;
import com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity;
import com.ralbetec.jalnoren.recommendapp.main.BaseActivity;
import com.ralbetec.jalnoren.recommendapp.newaccount.contract.BindPhoneContract;
import com.ralbetec.jalnoren.recommendapp.service.MonitorService;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ThirdBindPhoneActivity extends BaseActivity implements View.OnClickListener, BindPhoneContract.View {
    @BindView(R.id.tv_back)
    DrawableCenterTextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_download_manager)
    ImageView ivDownloadManager;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.et_verifyCode)
    EditText etVerifyCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_bindphone_tip)
    TextView tvBindphoneTip;

    private String title;
    /**
     * Starts as the "token" intent extra. loginSuccess replaces it, and getUserInfoSuccess
     * attaches it to the saved user info.
     */
    private String token;//服务器获取的凭证
    /**
     * Starts as the "key" intent extra. loginSuccess replaces it with a public key that has its
     * PEM markers stripped.
     */
    private String key;//公钥
    /**
     * The value shown on the next tick. Starting at 60, the labels run from "60s" down to "1s",
     * and the following tick re-enables the button and resets this to 60, so the button stays
     * disabled for about 60 seconds.
     */
    private int countdownSeconds = 60;//验证码倒计时总时长
    private ProgressDialog progressDialog;

    /**
     * Read from the "style" intent extra, with 0 when it is absent. It decides which bind method a
     * submit click calls.
     */
    private int style = 0;//1：直接绑定手机号，其他：第三方账号绑定

    @Override
    protected BasePresenter createPresenter() {
        return createBindPresenter();
    }

    /**
     * Every message's what value is passed to updateCountdown, and only what == 0 has an effect
     * there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateCountdown(msg.what);
            return true;
        }
    });

    private void updateCountdown(int what) {
        // Skips the work once the activity is finishing, so no views are touched and the
        // one-second loop stops rescheduling itself.
        if (isFinishing()) {
            return;
        }
        switch (what) {
            case 0:
                // Each tick disables the button, shows the remaining seconds, decrements the
                // counter and posts the next tick one second later. When the counter reaches 0,
                // the button is restored instead.
                if (countdownSeconds > 0) {
                    tvSendCode.setEnabled(false);
                    tvSendCode.setText("重新获取" + countdownSeconds + "s");
                    countdownSeconds--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    tvSendCode.setEnabled(true);
                    tvSendCode.setText("获取验证码");
                    countdownSeconds = 60;
                }
                break;
        }
    }

    protected BindPhoneContract.Presenter createBindPresenter() {
        BindPhoneContract.Presenter presenter = new com.ralbetec.jalnoren.recommendapp.newaccount.contract.presenter.BindPhonePresenter();
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // These extras are read once here. token and key feed the user-info request after a direct
        // bind.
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
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("提交中...");
        String text = tvBindphoneTip.getText().toString();
        // Styles the last four characters of the tip text. For a 20-character tip, the range is 16
        // to 20.
        AppHelper.styleTextRange(tvBindphoneTip, text, text.length() - 4, text.length());
        tvBindphoneTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens PostInfoActivity with a fixed post id and position -1.
                bundle.putString("postid", "35377");
                bundle.putInt("position", -1);
                NavigationHelper.slideActivity(ThirdBindPhoneActivity.this, PostInfoActivity.class, bundle, false);
            }
        });
    }

    @Override
    protected void showKeyboard() {
        showSoftInputFromWindow(this, etPhone);
    }

    @Override
    protected void onBackKey(int keyCode, KeyEvent event) {
        // The hardware back key finishes the screen with result 0, the same as the back button.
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
                // Style 1 sends the form fields only. Every other style also sends the stored
                // third-party profile.
                if (style == 1) {
                    bindWithPassword();
                } else {
                    bindThirdPartyAccount();
                }
                break;
        }
    }

    /**
     * 展开软键盘
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Makes the field focusable, focuses it, and sets the window's soft input mode so the
        // keyboard is always shown.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 用手机号和密码绑定
     */
    private void bindWithPassword() {
        // Checks run in order and stop at the first failure with a toast: the phone must be
        // present and valid, the password must be 8 to 16 characters inclusive, and the code must
        // not be empty.
        String phone = etPhone.getEditableText().toString();
        String password = etPassword.getEditableText().toString();
        String verifyCode = etVerifyCode.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!AppHelper.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else {
            if (Helper.isEmpty(password)) {
                ToastHelper.showToast("密码不能为空。");
                return;
            } else if (password.length() < 8) {
                ToastHelper.showToast("密码不能少于8位。");
                return;
            } else if (password.length() > 16) {
                ToastHelper.showToast("密码不能多于16位。");
                return;
            } else if (TextUtils.isEmpty(verifyCode)) {
                ToastHelper.showToast("验证码不能为空");
                return;
            }
            // The dialog stays up until bindPhoneSuccess, showErr or bindFail dismisses it.
            progressDialog.show();
            Map<String, String> maps = new HashMap<>();
            maps.put("phone", phone);
            maps.put("password", password);
            maps.put("code", verifyCode);
            // The three fields are packed into one encoded string before the presenter sends them.
            String bindInfo = UserManager.encodeParams(maps);
            ((BindPhoneContract.Presenter) presenter).bindPhone(bindInfo);
        }
    }

    private void bindThirdPartyAccount() {
        // The form phone, password and code go to the presenter as separate arguments. The profile
        // JSON is built from the stored user info, not from the form.
        String phone = etPhone.getEditableText().toString();
        String password = etPassword.getEditableText().toString();
        String verifyCode = etVerifyCode.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!AppHelper.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else if (Helper.isEmpty(password)) {
            ToastHelper.showToast("密码不能为空");
        } else if (password.length() < 8) {
            ToastHelper.showToast("密码不能少于8位");
        } else if (password.length() > 16) {
            ToastHelper.showToast("密码不能多于16位");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showToast("验证码不能为空");
        } else {
            UserInfoBean bean = UserManager.getInstance().getUserInfo();
            // With no stored user info, nothing is sent and no dialog or toast appears.
            if (bean != null) {
                progressDialog.show();
                Map<String, Object> maps = new HashMap<>();
                maps.put("phone", bean.getPhone());
                maps.put("nickname", bean.getNickname());
                maps.put("headimgurl", bean.getHeadimgurl());
                maps.put("sex", bean.getSex());
                maps.put("country", bean.getCountry());
                maps.put("province", bean.getProvince());
                maps.put("city", bean.getCity());
                // The union id falls back to the open id when it is empty, so the presenter always
                // receives a non-empty value whenever an open id exists.
                String unionId = bean.getUnionid();
                if (TextUtils.isEmpty(unionId)) {
                    unionId = bean.getOpenid();
                }
                ((BindPhoneContract.Presenter) presenter).bindThirdAccount(AppApplication.dsn, AppApplication.getInstance().getPackageName()
                        , bean.getType() + "", bean.getOpenid(), unionId, JsonHelper.toJson(maps), phone, password, verifyCode);
            }
        }
    }

    /**
     * 从其他页面返回后提交第三方账号绑定
     */
    private void bindThirdPartyWithCode() {
        // Uses the same validation and payload as bindThirdPartyAccount but calls
        // bindThirdAccountWithCode. It runs only from onActivityResult, for request 101 returning
        // result 20.
        String phone = etPhone.getEditableText().toString();
        String password = etPassword.getEditableText().toString();
        String verifyCode = etVerifyCode.getEditableText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!AppHelper.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else if (Helper.isEmpty(password)) {
            ToastHelper.showToast("密码不能为空");
        } else if (password.length() < 8) {
            ToastHelper.showToast("密码不能少于8位");
        } else if (password.length() > 16) {
            ToastHelper.showToast("密码不能多于16位");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showToast("验证码不能为空");
        } else {
            UserInfoBean bean = UserManager.getInstance().getUserInfo();
            if (bean != null) {
                progressDialog.show();
                Map<String, Object> maps = new HashMap<>();
                maps.put("phone", bean.getPhone());
                maps.put("nickname", bean.getNickname());
                maps.put("headimgurl", bean.getHeadimgurl());
                maps.put("sex", bean.getSex());
                maps.put("country", bean.getCountry());
                maps.put("province", bean.getProvince());
                maps.put("city", bean.getCity());
                String unionId = bean.getUnionid();
                if (TextUtils.isEmpty(unionId)) {
                    unionId = bean.getOpenid();
                }
                ((BindPhoneContract.Presenter) presenter).bindThirdAccountWithCode(AppApplication.dsn, AppApplication.getInstance().getPackageName()
                        , bean.getType() + "", bean.getOpenid(), unionId, JsonHelper.toJson(maps), phone, password, verifyCode);
            }
        }
    }

    private void sendVerifyCode() {
        // The countdown starts as soon as the request is handed to the presenter, without waiting
        // for the reply.
        String phone = etPhone.getEditableText().toString();
        if (Helper.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!AppHelper.isPhoneNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else {
            ((BindPhoneContract.Presenter) presenter).sendVerifyCode(phone, "1");
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void showData(BaseResponseBean responseBean) {
        // The dialog is dismissed first, and then the server's message is toasted whether or not
        // the call succeeded, as long as that message is present.
        progressDialog.dismiss();
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            ToastHelper.showToast(responseBean.getResultMessage());
        } else {//错误提示
            if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
                ToastHelper.showToast(responseBean.getResultMessage());
            }
        }
    }

    @Override
    public void bindPhoneSuccess(BaseResponseBean result) {
        // On success the dialog is kept open and user info is requested with the current token and
        // key. On failure the dialog closes and any server message is shown.
        if (Helper.isNotEmpty(result) && result.isSuccess()) {
            ((BindPhoneContract.Presenter) presenter).getUserInfo(UserManager.buildTokenParams(token, key));
        } else {//错误提示
            progressDialog.dismiss();
            if (Helper.isNotNull(result) && Helper.isNotEmpty(result.getResultMessage())) {
                ToastHelper.showToast(result.getResultMessage());
            }
        }
    }

    @Override
    public void loginSuccess(BaseResponseBean<TokenKey> result) {
        // The new token is the MD5 of pub_key, dsn, pseudo_token and the package name,
        // concatenated in that order.
        String pseudo_token = result.getData().getPreudo_token();
        String pub_key = result.getData().getPub_key();
        String packageName = AppApplication.getInstance().getPackageName();
        token = MD5.md5(pub_key + AppApplication.dsn + pseudo_token + packageName);
        // Only the BEGIN/END markers and the outer whitespace are removed, so any line breaks
        // inside the key body remain.
        key = pub_key.replace("-----BEGIN PUBLIC KEY-----", "").trim();
        key = key.replace("-----END PUBLIC KEY-----", "").trim();
        ((BindPhoneContract.Presenter) presenter).getUserInfo(UserManager.buildTokenParams(token, key));
    }

    @Override
    public void getUserInfoSuccess(BaseResponseBean<UserInfoBean> result) {
        // With a successful result, the current token and key are set on the returned info before
        // it is saved. A non-empty failure shows the server's message, and an empty result shows a
        // generic login-failed toast.
        progressDialog.dismiss();
        if (Helper.isNotEmpty(result) && result.isSuccess()) {
            UserInfoBean info = result.getData();
            info.setToken(token);
            info.setKey(key);
            onLoginComplete(info);
        } else if (Helper.isNotEmpty(result)) {
            ToastHelper.showToast(result.getResultMessage());
        } else {
            ToastHelper.showToast("登录失败，请重新登录。");
        }
    }

    /**
     * 登录成功后的处理
     */
    private void onLoginComplete(UserInfoBean data) {
        // Types 1 to 4 add a "type" entry to the analytics map. Any other type sends the event
        // without one.
        Map<String, String> umeng = new HashMap<>();
        umeng.put("login_success", "成功登录");
        switch (data.getType()) {
            case 1:
                umeng.put("type", "微信");
                break;
            case 2:
                umeng.put("type", "QQ");
                break;
            case 3:
                umeng.put("type", "新浪");
                break;
            case 4:
                umeng.put("type", "手机");
                break;
        }
        MobclickAgent.onEvent(this, "A072", umeng);
        ToastHelper.showToast("登录成功");
        // The user info is saved before the UserEvent is posted. The activity then finishes with
        // result 1.
        UserManager.saveUserInfo(data);
        UserManager.saveBabyList(data.getBabylist());
        EventBus.getDefault().post(new UserEvent(1));
        // 设置推送别名
        bindUserAlias(data.getUid());
        // 启动监控服务
        startService();
        AppHelper.onLoginSuccess();
        setResult(1);
        finish();
    }

    private void bindUserAlias(long userId) {
        // The alias callback's result is ignored.
        PushHelper.addAlias(userId, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
            }
        });
    }

    /**
     * 启动监控服务
     */
    public void startService() {
        // This no-argument method delegates to the framework's startService(Intent) overload to
        // start MonitorService.
        Intent intent = new Intent(this, MonitorService.class);
        startService(intent);
    }

    @Override
    public void showErr(NetworkError error) {
        // The base error handling runs first, and then the dialog is closed.
        super.showErr(error);
        progressDialog.dismiss();
    }

    @Override
    public void bindFail(NetworkError error) {
        progressDialog.dismiss();
        // Shows the message carried by the network error.
        ToastHelper.showToast(error.message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 returning result 20 triggers a resubmission through the with-code
        // presenter call.
        if (requestCode == 101 && resultCode == 20) {
            bindThirdPartyWithCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks so that no delayed message runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
