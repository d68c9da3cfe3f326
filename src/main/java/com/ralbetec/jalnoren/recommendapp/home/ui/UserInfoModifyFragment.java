/*
 * Runs one screen in two modes chosen by the "style" argument: 0 collects a phone number and SMS
 * code and hands them to ResetPwdActivity, and 1 binds a phone number or replaces the bound one,
 * which also needs the account password. The click handler checks the input and builds requests
 * through RequestPresenter. Results come back through showResult, which picks a handler by
 * comparing the API URL. A successful verification-code request starts a 60-second countdown on
 * the verify button. A successful bind or change is followed at once by a login with the same
 * phone and password, whose token and key are stored in the user info before the activity closes.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.code.MD5;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.DataBean;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号码、更换绑定手机号码、重置密码
 *
 * <li>当Style=0时，是修改密码-第一步
 * <li>当Style=1时，是绑定手机号；如果标题（title）不为空，则是更换手机号
 */
public class UserInfoModifyFragment extends AppFragment implements
        View.OnClickListener, ResultView {

    private TextView remarksText;
    private TextView verifyButton;
    private TextView submitButton;
    private RelativeLayout pwdLayout;
    private EditText telEdit;
    private EditText pwdEdit;
    private EditText verifyEdit;
    private ImageView deleteTelIcon;
    private ImageView deletePwdIcon;
    /**
     * Read from the arguments; when non-empty in style 1 the screen changes an existing phone
     * instead of binding one, and reload then leaves the phone field blank.
     */
    String title;
    private String placeholder = "";
    /**
     * 发送验证码及登录时使用的手机号，取自输入框
     **/
    private String phone;
    // 密码
    private String password;
    // 验证码
    private String code;
    /**
     * 当Style=0时，是修改密码-第一步
     * <li>当Style=1时，是绑定手机号；如果标题（title）不为空，则是更换手机号
     */
    private int style;
    // 请求的中介者
    private RequestPresenter presenter;
    // 定时器
    Handler countdownHandler = new Handler() {
        // Handler() with no Looper binds to the thread that built the fragment. The countdown
        // thread therefore only posts messages and never touches the view: what 1 shows the
        // remaining seconds, and what 0 restores the button and resets countdown to 60 for the
        // next request.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                verifyButton.setText("重新获取" + countdown + "s");
            } else if (msg.what == 0) {
                verifyButton.setText("获取验证码");
                verifyButton.setTextColor(Color.WHITE);
                verifyButton.setClickable(true);
                countdown = 60;
            }
        }
    };
    /**
     * Shared by the countdown thread, which decrements it, and the handler, which reads it for the
     * label and resets it.
     */
    private int countdown = 60;
    /**
     * Captured in reload. Submit in style 1 reads its phone to choose change or bind, and a
     * successful login writes the new phone, token and key into this same object.
     */
    private UserInfoBean userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_userinfo_modify);

        // 获取传递过来的参数
        Bundle data = getArguments();
        // With no arguments style stays 0 and title null, so the screen falls back to the
        // password-reset mode.
        if (Helper.isNotNull(data)) {
            style = data.getInt("style");
            title = data.getString("title");
        }
        // The presenter must exist before any click can call request, and it is detached again in
        // onDestroy.
        initPresenter();
        initializationData();
    }

    private void initPresenter() {
        // 实例请求的中介者
        presenter = new RequestPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Detaches the presenter before the base teardown, so this view is released from it.
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        remarksText = (TextView) findView(R.id.tv_remarks);
        verifyButton = (TextView) findView(R.id.tv_verify);
        submitButton = (TextView) findView(R.id.tv_submit);
        pwdLayout = (RelativeLayout) findView(R.id.rl_pwd);
        telEdit = (EditText) findView(R.id.et_tel);
        // Only digits can be typed into the phone and code fields, but length and format are still
        // checked by AppUtils.isPhoneNumber on click.
        telEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        pwdEdit = (EditText) findView(R.id.et_pwd);
        verifyEdit = (EditText) findView(R.id.et_verify);
        verifyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        deleteTelIcon = (ImageView) findView(R.id.iv_delete_tel);
        deletePwdIcon = (ImageView) findView(R.id.iv_delete_pwd);

        // Style 0 hides the password row because reset needs only phone and code. Style 1 shows it
        // because bind and change send the password. Other values leave the layout's defaults.
        switch (style) {
            case 0:
                // 修改密码-第一步：使用绑定的手机号重置密码
                remarksText.setText(placeholder);

                pwdLayout.setVisibility(View.GONE);
                submitButton.setText("下一步");
                break;
            case 1:
                // 绑定手机号
                if (TextUtils.isEmpty(title)) {
                    remarksText.setText("绑定手机即可用手机登录");
                } else {
                    telEdit.setHint("请输入新手机号");
                    remarksText.setText("请输入新手机号、密码及短信验证码以便换绑手机");
                }
                submitButton.setText("绑定");

                pwdLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Both watchers only toggle the clear icon: it is shown when the field has text and hidden
        // when it is empty.
        telEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteTelIcon.setVisibility(View.VISIBLE);
                } else {
                    deleteTelIcon.setVisibility(View.GONE);
                }
            }
        });

        pwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deletePwdIcon.setVisibility(View.VISIBLE);
                } else {
                    deletePwdIcon.setVisibility(View.GONE);
                }
            }
        });

        // All four views share onClick, which routes by view id.
        deleteTelIcon.setOnClickListener(this);
        deletePwdIcon.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void reload() {
        super.reload();

        // The stored phone is filled in only when title is empty, meaning the bind or reset flow.
        // In the change flow the field stays empty for the new number.
        userInfo = UserManager.getUserInfo();
        // 填充手机号码
        if (Helper.isNotNull(userInfo)
                && Helper.isNotEmpty(userInfo.getPhone())
                && TextUtils.isEmpty(title)) {
            telEdit.setText(userInfo.getPhone());
        }
    }

    /**
     * 开始定时器
     */
    private void startCountdown() {
        // The button is made unclickable before the thread starts, so a second tap cannot start a
        // parallel countdown.
        verifyButton.setClickable(false);
        verifyButton.setTextColor(getResources().getColor(
                R.color.white60));
        verifyButton.setText("重新获取" + countdown + "s");
        // Starting from 60, the loop posts 60, 59 … 1, one per second, then drops to 0 and exits.
        // That gives about 60 seconds before message 0 re-enables the button.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countdown > 0) {
                    countdownHandler.sendEmptyMessage(1);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Decremented only after the sleep, so each posted value stays on screen for
                    // about one second.
                    countdown--;
                }
                // Sent once after the loop ends; it is the only path that makes the button
                // clickable again.
                countdownHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        String url = ApiHelper.buildUrl("User/VerificationCode", new Object[0]);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The code type sent is the style itself, so reset asks for type 0 and bind or change asks
        // for type 1.
        map.put("type", style + "");

        presenter.request(url, "", map);
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        // 拼装参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("code", code);

        String url = ApiHelper.buildUrl("User/BindPhone", new Object[0]);
        Map<String, String> requestMap = new HashMap<String, String>();
        // Bind and change send their fields only inside one encoded "data" parameter, unlike the
        // verification and login requests, which send plain fields.
        requestMap.put("data", UserManager.encodeData(map));
        presenter.request(url, "", requestMap);
    }

    /**
     * 更换手机号码
     */
    private void changePhone() {
        // 拼装参数
        Map<String, String> map = new HashMap<String, String>();
        // The same phone field is sent as "newphone" here, and as "phone" for binding.
        map.put("newphone", phone);
        map.put("password", password);
        map.put("code", code);

        String url = ApiHelper.buildUrl("User/ChangePhone", new Object[0]);
        Map<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("data", UserManager.encodeData(map));
        presenter.request(url, "", requestMap);
    }

    /**
     * 登录
     */
    private void login() {
        String url = ApiHelper.buildUrl("User/Login", new Object[0]);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        // The password goes out hashed three times with MD5, then salted with the phone and hashed
        // again. With password P and phone N that is md5(md5(md5(md5(P))) + N).
        map.put("password", MD5.md5(MD5.md5(MD5.md5(password)) + phone));
        // Sent as the device and app identity for the login.
        map.put("dsn", AppApplication.dsn);
        map.put("appid", AppApplication.getInstance().getPackageName());
        presenter.request(url, "", map);
    }

    /**
     * Requests are told apart only by URL. Each branch rebuilds the same string used when the
     * request was sent, so an endpoint not listed here gets no handling.
     */
    @Override
    public void showResult(String api, String result) {
        // 捕获发送验证码请求的返回结果
        if (api.equals(ApiHelper.buildUrl("User/VerificationCode", new Object[0]))) {
            handleVerifyCodeResult(result);
        } else if (api.equals(ApiHelper.buildUrl("User/BindPhone", new Object[0]))
                || api.equals(ApiHelper.buildUrl("User/ChangePhone", new Object[0]))) {
            handleBindResult(result);
        } else if (api.equals(ApiHelper.buildUrl("User/Login", new Object[0]))) {
            handleLoginResult(result);
        }
    }

    /**
     * Bind, change and login failures share one message, because login here only follows a bind or
     * change.
     */
    @Override
    public void showError(String api) {
        // 发送验证码请求的返回错误
        if (api.equals(ApiHelper.buildUrl("User/VerificationCode", new Object[0]))) {
            ToastHelper.showToast("发送验证码失败，请查看网络连接");
        } else if (api.equals(ApiHelper.buildUrl("User/BindPhone", new Object[0]))
                || api.equals(ApiHelper.buildUrl("User/ChangePhone", new Object[0]))
                || api.equals(ApiHelper.buildUrl("User/Login", new Object[0]))) {
            ToastHelper.showToast("绑定手机失败，请查看网络连接");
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
        // Phone and password are read again on every click, including the clear icons. Each
        // request therefore uses the field contents at the moment of the tap.
        phone = telEdit.getText().toString();
        password = pwdEdit.getText().toString();
        switch (v.getId()) {
            case R.id.iv_delete_tel:
                telEdit.setText("");
                break;
            case R.id.tv_verify:
                // The same phone checks run for both the verify and submit buttons, so no request
                // or navigation happens with an empty or badly formed number.
                if (Helper.isEmpty(phone)) {
                    ToastHelper.showToast("手机号不能为空");
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastHelper.showToast("手机号格式错误，请重新输入");
                    return;
                }

                // 如果是修改密码，则是通过已绑定的手机号码发送验证码
                if (style == 0) {
                    // Reset needs only the phone to request a code; the password row is hidden in
                    // this mode.
                    requestVerifyCode();
                }
                // 如果是绑定手机号，则是通过新手机号码发送验证码
                else if (style == 1) {
                    // 密码
                    if (Helper.isEmpty(password)) {
                        ToastHelper.showToast("密码不能为空");
                        return;
                    }
                    // The valid length is 8 to 16 characters inclusive: 7 is rejected and 16 is
                    // accepted. The same limits are checked again on submit, since the password
                    // may change after the code was sent.
                    if (password.length() < 8) {
                        ToastHelper.showToast("密码不能少于8位");
                        return;
                    }
                    if (password.length() > 16) {
                        ToastHelper.showToast("密码不能多于16位");
                        return;
                    }
                    requestVerifyCode();
                }
                break;
            case R.id.tv_submit:
                // The code is read only on submit, because the verify button does not need it.
                code = verifyEdit.getText().toString();
                // 手机号
                if (Helper.isEmpty(phone)) {
                    ToastHelper.showToast("手机号不能为空");
                    return;
                }
                if (!AppUtils.isPhoneNumber(phone)) {
                    ToastHelper.showToast("手机号格式错误，请重新输入");
                    return;
                }
                if (style == 0) {
                    // 修改密码-第一步：使用绑定的手机号重置密码

                    if (Helper.isEmpty(code)) {
                        ToastHelper.showToast("验证码不能为空");
                        return;
                    }
                    // In reset mode this screen sends nothing to the server. The phone and code
                    // are passed on to ResetPwdActivity under "tel" and "verify", with style 0.
                    Bundle bundle = new Bundle();
                    bundle.putString("tel", phone);
                    bundle.putString("verify", code);
                    bundle.putInt("style", 0);
                    NavigationHelper.slideActivity(getActivity(), ResetPwdActivity.class, bundle, true);
                    return;

                }
                // 如果是绑定手机号码
                else if (style == 1) {
                    // 密码
                    if (Helper.isEmpty(password)) {
                        ToastHelper.showToast("密码不能为空。");
                        return;
                    }
                    if (password.length() < 8) {
                        ToastHelper.showToast("密码不能少于8位。");
                        return;
                    }
                    if (password.length() > 16) {
                        ToastHelper.showToast("密码不能多于16位。");
                        return;
                    }
                    // 验证码
                    if (Helper.isEmpty(code)) {
                        ToastHelper.showToast("验证码不能为空。");
                        return;
                    }
                    // Choosing change or bind depends on whether the stored user already has a
                    // phone, not on title. This requires reload to have set userInfo.
                    if (Helper.isNotEmpty(userInfo.getPhone())) {
                        changePhone();
                    } else {
                        bindPhone();
                    }
                }
                break;
            case R.id.iv_delete_pwd:
                pwdEdit.setText("");
                break;
        }
    }

    /**
     * 处理验证码接口的返回结果
     *
     * @param result 接口返回的数据
     */
    private void handleVerifyCodeResult(String result) {
        // 接口返回的数据
        BaseResponseBean<DataBean> responseBean = ApiHelper
                .parseDataResponse(result);
        // 判断获取到的实体类
        if (Helper.isNotEmpty(responseBean)) {
            // 如果成功
            if (responseBean.isSuccess()) {
                // The countdown starts only after the server reports success, so a failed send
                // leaves the button usable. If the response cannot be parsed, nothing is shown at
                // all.
                ToastHelper.showToast(responseBean.getResultMessage());
                startCountdown();
                return;
            }
            // 如果失败
            else {
                ToastHelper.showToast(responseBean.getResultMessage());
                return;
            }
        }
    }

    /**
     * 处理绑定或者更换手机号接口的返回结果
     *
     * @param result 接口返回的数据
     */
    private void handleBindResult(String result) {
        // 接口返回的数据
        BaseResponseBean responseBean = ApiHelper
                .parseResponse(result);
        // 判断获取到的实体类，如果成功
        if (Helper.isNotEmpty(responseBean) && responseBean.isSuccess()) {
            // Login reuses the phone and password held in fields from the submit click, so the
            // fields must not be re-read in between.
            ToastHelper.showToast(responseBean.getResultMessage());
            // 绑定或者更换手机号后，执行登录
            login();

        } else if (Helper.isNotNull(responseBean)
                && Helper.isNotEmpty(responseBean.getResultMessage())) {
            // On failure the server message is passed to UserManager.checkResultMessage and then
            // shown. If there is no response or no message, the failure is silent.
            UserManager.checkResultMessage(getActivity(), responseBean.getResultMessage());
            ToastHelper.showToast(responseBean.getResultMessage());
        }
    }

    /**
     * 绑定或者更换手机号码进行登录
     *
     * @param result 接口返回的数据
     */
    private void handleLoginResult(String result) {
        // 接口返回的数据
        BaseResponseBean<TokenKey> responseBean = ApiHelper
                .parseTokenKeyResponse(result);
        // 判断获取到的实体类
        if (Helper.isNotEmpty(responseBean)) {
            // 如果成功
            if (responseBean.isSuccess()) {
                // pseudo_token
                String pseudo_token = responseBean.getData().getPreudo_token();
                // pub_key
                String pub_key = responseBean.getData().getPub_key();
                // token = md5(pub_key+dsn+pseudo_token+appid)
                String token = MD5.md5(pub_key + AppUtils.getDsn(getActivity()) + pseudo_token + AppApplication
                        .getInstance().getPackageName());

                // key 取自 pub_key 去掉首部26位和尾部24位后的部分
                String key = pub_key.substring(26, pub_key.length() - 24);

                // 手机号
                userInfo.setPhone(phone);
                // token,key
                userInfo.setToken(token);
                // The key is pub_key with 26 leading and 24 trailing characters removed. A
                // 100-character pub_key gives characters 26 through 75, 50 in all. A pub_key
                // shorter than 50 characters makes the substring throw before anything is stored.
                userInfo.setKey(key);
                // The token is md5 of pub_key, the dsn from AppUtils.getDsn, the pseudo token and
                // the package name, joined in that order. It is stored with the new phone and key
                // in one save.
                UserManager.saveUserInfo(userInfo);
                // Closing the activity ends the bind or change flow only after the user info has
                // been saved.
                NavigationHelper.finish(getActivity(), 0, null);
            } else {
                ToastHelper.showToast(responseBean.getResultMessage());
            }
        }
    }

}
