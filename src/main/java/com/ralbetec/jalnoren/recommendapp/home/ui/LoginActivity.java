/*
 * Runs the phone login and registration screen and third-party sign-in, and ends by saving a user
 * session. The phone flows check the input, then post to User/Login or User/Register. The
 * third-party flows play an icon animation whose end starts either the Umeng OAuth chain
 * (authListener, then infoListener, then handleThirdPartyInfo) or the Xiaomi OAuth futures, and
 * both of these post to User/LoginThird. Every server reply comes back through showResult, which
 * routes on the request URL. A successful login reply sets token and key as fields, then fires the
 * UserInfo and ScoreInfo requests, whose handlers read those fields. One Handler runs the
 * verify-code countdown and dismisses the shared progress dialog on the main thread.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.code.MD5;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.google.gson.reflect.TypeToken;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.DataBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.TokenKey;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.XiaomiBean;
import com.ralbetec.jalnoren.recommendapp.common.AppConstants;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.common.PushManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.recommendapp.service.MonitorService;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.AuthLoginDialog;
import com.ralbetec.jalnoren.recommendapp.event.BackEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ResultView so RequestPresenter can deliver replies to showResult and showError; it is
 * also the single click listener for every button on the screen.
 */
public class LoginActivity extends AppActivity implements  View.OnClickListener, ResultView {
    private ImageView backButton;
    private TextView titleText, actionText;
    private ImageView deleteTelButton;
    private EditText telEdit, pwdEdit;
    private TextView forgetText;
    private View forgetLine;
    private RelativeLayout verifyCodeLayout;
    private EditText verifyCodeEdit;
    private TextView verifyText;
    private RelativeLayout ruleLayout;
    private TextView ruleText;
    private CheckBox ruleCheckBox;
    private TextView cueText, loginText;

    private ImageView qqIcon, wxIcon, sinaIcon,xiaomiIcon;
    private ScaleAnimation shakeAnimation;

    /**
     * Read once when the activity is created; sent with login, register and third-party login, and
     * mixed into the token hash.
     */
    private String dsn;
    private RequestPresenter requester;
    private String phone, password, code;
    /**
     * Set by the three login-reply handlers before requestUserInfo and requestScoreInfo encrypt
     * them; handleUserInfoResult later copies both onto the saved user.
     */
    private String token, key;
    /**
     * Login source code stored on the saved user: 1 WeChat, 2 QQ, 3 Sina, 4 phone, 5 Xiaomi.
     */
    private int loginType;
    private ProgressDialog progressDialog;
    /**
     * Platform picked by the last icon click; null means onAnimationEnd takes the Xiaomi route.
     */
    private SHARE_MEDIA shareMedia;
    private String verifyCode = "";
    /**
     * When this is 1, a FirstLogin request is sent once the push alias callback fires;
     * registration forces it to 1, and the other logins take the server's flag.
     */
    private int isFirstLogin;
    /**
     * Holds the first Xiaomi result between the token stage and the openid stage;
     * requestXiaomiOpenId reads it.
     */
    private XiaomiOAuthResults xiaomiResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel "A004" selects an alternate layout, and only that layout is looked up for the
        // Xiaomi icon, so initViews repeats this same check.
        if ("A004".equals(AppUtils.getChannel())) {
            setContentView(R.layout.activity_login_xiaomi);
        }else {
            setContentView(R.layout.activity_login);
        }
        // requester must exist before any request method runs; onDestroy detaches it.
        initDeviceAndRequester();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ensures a dialog shown before the activity was left, for instance while an external
        // authorization screen was open, does not stay up after the user returns.
        if (Helper.isNotNull(progressDialog)) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        requester.detach();
        a_2.a().a(this);
        super.onDestroy();
    }

    private void initDeviceAndRequester() {
        dsn = AppUtils.getDsn(this);
        requester = new RequestPresenter(this);
    }

    private Bundle extras;
    @Override
    protected void getIntentParams() {
        super.getIntentParams();
        extras = getIntent().getExtras();
        // extras is null when the activity starts without a bundle; the "authlogin" flag defaults
        // to false, and true opens AuthLoginDialog at once.
        if (Helper.isNotEmpty(extras)) {
            boolean isAuthLogin = extras.getBoolean("authlogin",false);
            if (isAuthLogin) {
                showAuthLoginDialog();
            }
        }
    }

    @Override
    protected void initViews() {
        // Assigned here; the field's own null initializer runs earlier, during construction, so
        // this value is the one that stands.
        shareApi = UMShareAPI.get(this);
        // One ProgressDialog is reused by every flow; setCanceledOnTouchOutside(false) keeps
        // outside taps from closing it while a request runs.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // 初始化视图
        ruleText = (TextView) findView(R.id.tv_rule);
        backButton = (ImageView) findView(R.id.iv_back);
        titleText = (TextView) findView(R.id.tv_title);
        actionText = (TextView) findView(R.id.tv_action);
        deleteTelButton = (ImageView) findView(R.id.iv_delete_tel);
        telEdit = (EditText) findView(R.id.et_tel);
        // Restricts the phone field, and below the code field, to the digits 0–9.
        telEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        pwdEdit = (EditText) findView(R.id.et_pwd);
        forgetText = (TextView) findView(R.id.tv_forget);
        forgetLine = findView(R.id.line_forget);
        verifyCodeLayout = (RelativeLayout) findView(R.id.rl_verifyCode);
        verifyCodeEdit = (EditText) findView(R.id.et_verifyCode);
        verifyCodeEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        verifyText = (TextView) findView(R.id.tv_verify);
        ruleLayout = (RelativeLayout) findView(R.id.rl_rule);
        ruleCheckBox = (CheckBox) findView(R.id.cb_rule);
        cueText = (TextView) findView(R.id.tv_cue);
        loginText = (TextView) findView(R.id.tv_login);

        telEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The clear button shows only while the phone field has text; clicking it clears both
            // phone and password.
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    deleteTelButton.setVisibility(View.VISIBLE);
                } else {
                    deleteTelButton.setVisibility(View.GONE);
                }
            }
        });


        pwdEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Hints appear only while actionText reads "登录", which onClick sets in register
                // mode. The bounds match validateInput: 0 characters gives the empty hint, 7 gives
                // too short, 17 gives too long, and 8 to 16 clears the hint.
                if (actionText.getText().toString().equals("登录")) {
                    if (s.length() > 0) {
                        if (s.length() < 8) {
                            cueText.setText("密码不能少于8位");
                        } else if (s.length() > 16) {
                            cueText.setText("密码不能多于16位");
                        } else {
                            cueText.setText("");
                        }
                    } else {
                        cueText.setText("密码不能为空");
                    }
                } else {
                    cueText.setText("");
                }
            }
        });

        qqIcon = (ImageView) findView(R.id.iv_login_qq);
        wxIcon = (ImageView) findView(R.id.iv_login_wx);
        sinaIcon = (ImageView) findView(R.id.iv_login_sina);
        // On other channels xiaomiIcon stays null, so every later use of it sits under this same
        // check.
        if ("A004".equals(AppUtils.getChannel())) {
            xiaomiIcon = (ImageView) findView(R.id.iv_login_xiaomi);
        }
        // 缩放动画
        shakeAnimation = new ScaleAnimation(
                1.0f, 1.2f,
                1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setDuration(180);
        shakeAnimation.setRepeatCount(1);
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The third-party login really starts here; an icon click only picks shareMedia
                // and plays the animation.
                showDialog("登录中...");
                HashMap<String, String> map = new HashMap<>();
                map.put("login", "登录");
                // A non-null shareMedia starts Umeng OAuth, and null, set only by the Xiaomi icon,
                // starts Xiaomi OAuth. Any other SHARE_MEDIA value goes to OAuth without a "type"
                // entry in the analytics map.
                if (Helper.isNotNull(shareMedia)) {
                    if (shareMedia == SHARE_MEDIA.QQ) {
                        map.put("type", "QQ");
                    }
                    else if (shareMedia == SHARE_MEDIA.WEIXIN) {
                        map.put("type", "微信");
                    }
                    else if (shareMedia == SHARE_MEDIA.SINA) {
                        map.put("type", "新浪");
                    }
                    shareApi.doOauthVerify(LoginActivity.this, shareMedia, authListener);
                }
                else {
                    map.put("type", "小米");
                    postLoginXiaomiRequest();
                }
                // Analytics event "A071" is sent after the login starts, whichever route was
                // taken.
                MobclickAgent.onEvent(LoginActivity.this, "A071", map);
            }
        });

        // 点击事件
        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        ruleLayout.setOnClickListener(this);
        actionText.setOnClickListener(this);
        deleteTelButton.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        verifyText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        wxIcon.setOnClickListener(this);
        sinaIcon.setOnClickListener(this);
        if ("A004".equals(AppUtils.getChannel())) {
            xiaomiIcon.setOnClickListener(this);
        }

        setAgreementText();
    }

    /**
     * 设置用户协议文字下划线
     */
    private void setAgreementText() {
        // The 14-character text puts the underline span 8–14 (end exclusive) on its last six
        // characters, "用户服务协议"; editing the text requires moving these indices.
        SpannableString spannableString = new SpannableString("我已经阅读并同意用户服务协议");
        spannableString.setSpan(new UnderlineSpan(), 8, 14, 0);
        ruleText.setText(spannableString);
    }

    // 获取验证码
    public void getVerificationCodeRequest() {
        // The URL built here doubles as the request code that showResult and showError match on;
        // the "type" parameter is the constant "1".
        String url = ApiHelper.getUrl("User/VerificationCode", new Object[0]);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", "1");
        requester.request(url, "", params);
    }

    // 登录
    private void requestLogin() {
        showDialog("登录中...");
        String url = ApiHelper.getUrl("User/Login", new Object[0]);
        Map params = new HashMap<>();
        params.put("phone", phone);
        // The password is hashed with md5 twice, the phone is appended, and the result is hashed
        // again. For phone "13800000000" this is md5(md5(md5(pwd)) + "13800000000"); any change to
        // the order or the appended value changes what is sent.
        String md5Password = MD5.md5(MD5.md5(MD5.md5(password)) + phone);
        params.put("password", md5Password);
        params.put("dsn", dsn);
        params.put("appid", AppApplication.getInstance().getPackageName());
        requester.request(url, "", params);
    }

    // 注册
    private void requestRegister() {
        showDialog("注册中...");
        String url = ApiHelper.getUrl("User/Register", new Object[0]);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("dsn", dsn);
        params.put("code", code);
        params.put("appid", AppApplication.getInstance().getPackageName());
        requester.request(url, "", params);
    }





    /**
     * Starts as null; initViews assigns the live instance.
     */
    private UMShareAPI shareApi = null;
    /**
     * auth callback interface
     **/
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Posted to the UI thread so getPlatformInfo starts on the main thread, whichever
            // thread delivered this callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareApi.getPlatformInfo(LoginActivity.this, platform, infoListener);
                }
            });

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
            ToastHelper.showToast("授权失败，请重新登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
        }
    };

    /**
     * get information interface
     **/
    private UMAuthListener infoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, final Map<String, String> data) {
            if (data != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the dialog again if something dismissed it meanwhile, such as
                        // onResume running when the user came back from the platform screen.
                        if (!progressDialog.isShowing()) {
                            showDialog("登录中...");
                        }
                        handleThirdPartyInfo(platform, data);
                    }
                });
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
            ToastHelper.showToast("授权失败，请重新登录");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
        }
    };

    /**
     * 处理第三方登录返回数据
     */
    private void handleThirdPartyInfo(SHARE_MEDIA type, Map<String, String> data) {
        UserInfoBean bean = new UserInfoBean();
        if (type == SHARE_MEDIA.QQ) {
            bean.setOpenid(data.get("openid"));
            bean.setNickname(data.get("screen_name"));
            bean.setHeadimgurl(data.get("profile_image_url"));
            if ("男".equals(data.get("gender"))) {
                bean.setSex("1");
            } else if ("女".equals(data.get("gender"))) {
                bean.setSex("2");
            } else {  // 未知
                bean.setSex("0");
            }
            bean.setProvince(data.get("province"));
            bean.setCity(data.get("city"));
            bean.setType(2);
            bean.setCountry("");
        } else if (type == SHARE_MEDIA.WEIXIN) {
            bean.setOpenid(data.get("openid"));
            bean.setNickname(data.get("screen_name"));
            bean.setHeadimgurl(data.get("profile_image_url"));
            bean.setSex(data.get("sex"));
            bean.setProvince(data.get("province"));
            bean.setCity(data.get("city"));
            bean.setType(1);
            bean.setCountry(data.get("country"));
        } else if (type == SHARE_MEDIA.SINA) {
            bean.setOpenid(data.get("id"));
            bean.setNickname(data.get("screen_name"));
            bean.setHeadimgurl(data.get("profile_image_url"));
            bean.setSex(data.get("gender"));
            bean.setCity("");
            bean.setType(3);
            bean.setCountry("");
        }
        bean.setDsn(dsn);
        bean.setRealname("");
        bean.setTelephone("");
        bean.setAddress("");
        requestThirdLogin(bean);
    }

    // 第三方登录
    private void requestThirdLogin(UserInfoBean bean) {
        // loginType is recorded here because handleThirdLoginResult never sets it, and
        // handleUserInfoResult copies it onto the saved user.
        loginType = bean.getType();
        String url = ApiHelper.getUrl("User/LoginThird", new Object[0]);
        // Profile fields are JSON-encoded into one "info" parameter, while the identity fields
        // dsn, type, openid and appid go as top-level parameters.
        Map infoMap = new HashMap<>();
        infoMap.put("phone", bean.getPhone());
        infoMap.put("nickname", bean.getNickname());
        infoMap.put("headimgurl", bean.getHeadimgurl());
        infoMap.put("sex", bean.getSex());
        infoMap.put("country", bean.getCountry());
        infoMap.put("province", bean.getProvince());
        infoMap.put("city", bean.getCity());
        Map params = new HashMap<>();
        params.put("dsn", bean.getDsn());
        params.put("type", "" + bean.getType());
        params.put("openid", bean.getOpenid());
        params.put("appid", AppApplication.getInstance().getPackageName());
        params.put("info", JsonHelper.toJson(infoMap));
        requester.request(url, "", params);
    }

    // 用户信息
    private void requestUserInfo() {
        String url = ApiHelper.getUrl("User/UserInfo", new Object[0]);
        Map<String, String> params = new HashMap<>();
        // token and key must already be set by a login-reply handler, since both go into
        // encryptData.
        String data = UserManager.encryptData(token, key);
        params.put("data", data);
        requester.request(url, "", params);
    }

    // 积分数据
    private void requestScoreInfo() {
        String url = ApiHelper.getUrl("MyForum/GetScoreInfo", new Object[0]);
        Map<String, String> params = new HashMap<>();
        String data = UserManager.encryptData(token, key);
        params.put("data", data);
        requester.request(url, "", params);
    }

    // 第一次登录
    private void requestFirstLogin() {
        UserInfoBean bean = UserManager.getUserInfo();
        if (Helper.isNotNull(bean)) {
            String token = bean.getToken();
            String key = bean.getKey();
            String url = ApiHelper.getUrl("User/FirstLogin", new Object[0]);
            Map<String, String> params = new HashMap<>();
            String data = UserManager.encryptData(token, key);
            params.put("data", data);
            requester.request(url, "", params);
        }
    }





    /**
     * First Xiaomi stage: builds an authorize request from the app id, a redirect URL and the
     * scope array, then resolves the token future off the main thread.
     */
    public void postLoginXiaomiRequest() {
        XiaomiOAuthorize xiaomiOAuthorize = new XiaomiOAuthorize()
                .setAppId(AppConstants.XIAOMI_APP_ID.longValue())
                .setRedirectUrl("http://www.vendor.example/")
                .setScope(buildXiaomiScopes());
        XiaomiOAuthFuture<XiaomiOAuthResults> future = xiaomiOAuthorize.startGetAccessToken(this);
        handleXiaomiFuture(future);
    }

    private void requestXiaomiOpenId() {
        XiaomiOAuthorize xiaomiOAuthorize = new XiaomiOAuthorize();
        // Second Xiaomi stage: calls "/user/openidV2" with the access token, MAC key and algorithm
        // saved from the first stage, so xiaomiResults must already be set.
        XiaomiOAuthFuture<String> future = xiaomiOAuthorize.callOpenApi(this, AppConstants.XIAOMI_APP_ID.longValue(), "/user/openidV2", xiaomiResults.getAccessToken(), xiaomiResults.getMacKey(), xiaomiResults.getMacAlgorithm());
        handleXiaomiFuture(future);
    }

    /**
     * Builds a one-element scope array: the map holds 3→3, so length is 1, ret becomes {3}, and
     * copyOf returns a copy of the same length.
     */
    private int[] buildXiaomiScopes() {
        Map<Integer, Integer> scopes = new HashMap();
        scopes.put(3, 3);
        int length = scopes.size();
        int[] ret = new int[length];
        ret[0] = scopes.get(3);
        return Arrays.copyOf(ret, length);
    }

    /**
     * Blocks on getResult inside doInBackground, so the wait stays off the main thread;
     * onPostExecute then handles the result on the main thread. Any exception yields a null
     * result.
     */
    private <V> void handleXiaomiFuture(final XiaomiOAuthFuture<V> future) {
        new AsyncTask<Void, Void, V>() {
            Exception exception = null;

            protected void onPreExecute() {
            }

            protected V doInBackground(Void... params) {
                try {
                    return future.getResult();
                } catch (Exception e) {
                    exception = e;
                    return null;
                }
            }

            protected void onPostExecute(final V result) {
                if (result != null) {
                    // Only the first-stage result is an XiaomiOAuthResults; it is kept for
                    // requestXiaomiOpenId.
                    if (result instanceof XiaomiOAuthResults) {
                        xiaomiResults = (XiaomiOAuthResults) result;
                    }
                    // The branch rests on the result's text: a first-stage result containing
                    // "accessToken" chains to the openid call, and any other text is parsed as
                    // XiaomiBean JSON. A null bean or null data leaves the dialog showing with no
                    // request sent.
                    if (result.toString().contains("accessToken")) {
                        requestXiaomiOpenId();
                    } else {
                        XiaomiBean bean = (XiaomiBean) JsonHelper.fromJson(result.toString(), new TypeToken<XiaomiBean>() {
                        }.getType());
                        if (bean != null && Helper.isNotNull(bean.getData())) {
                            UserInfoBean infoBean = new UserInfoBean();
                            infoBean.setOpenid(bean.getData().getOpenId());
                            // Xiaomi logins carry type 5 into requestThirdLogin and then onto the
                            // saved user.
                            infoBean.setType(5);
                            infoBean.setDsn(dsn);
                            requestThirdLogin(infoBean);
                        }
                    }
                } else if (exception != null) {
                    // Either a failure or an empty result ends the flow by dismissing the dialog;
                    // the captured exception is not shown to the user.
                    dialogDismiss();
                } else {
                    dialogDismiss();
                }
            }
        }.execute();
    }

    /**
     * 请求网络成功
     */
    @Override
    public void showResult(String requestCode, String result) {
        // Routes by comparing the request code with the same URL each request method built, so a
        // new endpoint needs a branch here and one in showError. Other codes, such as FirstLogin,
        // are ignored.
        if (requestCode.equals(ApiHelper.getUrl("User/VerificationCode", new Object[0]))) {
            handleVerifyCodeResult(result);  // 获取验证码
        } else if (requestCode.equals(ApiHelper.getUrl("User/Login", new Object[0]))) {  // 登录
            handleLoginResult(result);
        } else if (requestCode.equals(ApiHelper.getUrl("User/Register", new Object[0]))) {  // 注册
            handleRegisterResult(result);
        } else if (requestCode.equals(ApiHelper.getUrl("User/LoginThird", new Object[0]))) {  // 第三方登录
            handleThirdLoginResult(result);
        } else if (requestCode.equals(ApiHelper.getUrl("User/UserInfo", new Object[0]))) {  // 用户信息
            handleUserInfoResult(result);
        } else if (requestCode.equals(ApiHelper.getUrl("MyForum/GetScoreInfo", new Object[0]))) {  // 积分数据
            handleScoreInfoResult(result);
        }
    }

    public void showNoData() {
    }

    /**
     * 请求网络失败
     */
    @Override
    public void showError(String requestCode) {
        // A verify-code failure only shows a toast, since no dialog was shown for it; the other
        // failures dismiss the dialog first. LoginThird and UserInfo share one message.
        if (requestCode.equals(ApiHelper.getUrl("User/VerificationCode", new Object[0]))) {
            ToastHelper.showToast("发送验证码失败，请查看网络连接。");
        } else if (requestCode.equals(ApiHelper.getUrl("User/Login", new Object[0]))) {
            dialogDismiss();
            ToastHelper.showToast("登录失败，请查看网络连接。");
        } else if (requestCode.equals(ApiHelper.getUrl("User/Register", new Object[0]))) {
            dialogDismiss();
            ToastHelper.showToast("注册失败，请查看网络连接。");
        } else if (requestCode.equals(ApiHelper.getUrl("User/LoginThird", new Object[0]))
                || requestCode.equals(ApiHelper.getUrl("User/UserInfo", new Object[0]))) {
            dialogDismiss();
            ToastHelper.showToast("登录失败，请重新登录。");
        } else if (requestCode.equals(ApiHelper.getUrl("MyForum/GetScoreInfo", new Object[0]))) {
            dialogDismiss();
            ToastHelper.showToast("积分数据获取失败。");
        }
    }

    private void handleVerifyCodeResult(String result) {
        // On success the server's code is stored and the countdown starts; on failure the stored
        // code is cleared and the server message is shown if there is one.
        BaseResponseBean<DataBean> bean = ApiHelper.parseDataBean(result);
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            setVerifyCode(bean.getData().getCode());
            // 获得验证码,更新UI
            updateUI();
        } else {
            setVerifyCode("");
            if (Helper.isNotNull(bean.getResultMessage()))
                ToastHelper.showToast(bean.getResultMessage());
        }
    }

    /**
     * Seconds left before a new code can be requested; the countdown thread lowers it and the
     * handler reads it and resets it to 60.
     */
    private int countdown = 60;

    /**
     * Disabling verifyText first keeps a second countdown thread from starting. Starting at 60,
     * the thread posts message 1 about once a second, so the label shows 60 down to 1. When the
     * count reaches 0 it posts message 0, which restores the label, colour and clickability and
     * sets the count back to 60.
     */
    public void updateUI() {
        verifyText.setClickable(false);
        verifyText.setTextColor(getResources().getColor(R.color.gray));
        verifyText.setText("重新获取" + countdown + "s");
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (countdown > 0) {
                    handler.sendEmptyMessage(1);
                    if (countdown <= 0) {
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    private void handleLoginResult(String result) {
        // The token is md5(pub_key + dsn + preudo_token + packageName), in that order. For
        // example, pub_key "K", dsn "D", pseudo token "T" and package "p" give md5("KDTp").
        BaseResponseBean<TokenKey> bean = ApiHelper.parseTokenKey(result);
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            String preudo_token = bean.getData().getPreudo_token();  // 中间秘钥
            String pub_key = bean.getData().getPub_key();  // 公钥
            loginType = 4;
            String appkey = AppApplication.getInstance().getPackageName();
            token = MD5.md5(pub_key + dsn + preudo_token + appkey);  // 生成token
            // Strips the PEM header and footer and trims, so "-----BEGIN PUBLIC
            // KEY-----\nABC\n-----END PUBLIC KEY-----" becomes "ABC"; line breaks inside the key
            // body are kept.
            key = pub_key.replace("-----BEGIN PUBLIC KEY-----", "").trim();
            key = key.replace("-----END PUBLIC KEY-----", "").trim();
            isFirstLogin = bean.getData().getIsfirstlogin();  // 是否是第一次登录
            // 获取用户信息, 积分信息
            requestUserInfo();
            requestScoreInfo();
        } else {
            dialogDismiss();
            if (Helper.isNotNull(bean.getResultMessage()))
                ToastHelper.showToast(bean.getResultMessage());
        }
    }

    private void handleRegisterResult(String result) {
        BaseResponseBean<TokenKey> bean = ApiHelper.parseTokenKey(result);
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            String preudo_token = bean.getData().getPreudo_token();  // 中间秘钥
            String pub_key = bean.getData().getPub_key();  // 公钥
            // Same token and key derivation as handleLoginResult; isFirstLogin is forced to 1
            // because the account was just created.
            loginType = 4;
            String appkey = AppApplication.getInstance().getPackageName();
            token = MD5.md5(pub_key + dsn + preudo_token + appkey);  // 生成token
            key = pub_key.replace("-----BEGIN PUBLIC KEY-----", "").trim();
            key = key.replace("-----END PUBLIC KEY-----", "").trim();
            isFirstLogin = 1;
            // 获取用户信息, 积分信息
            requestUserInfo();
            requestScoreInfo();
        } else {
            dialogDismiss();
            if (Helper.isNotNull(bean.getResultMessage()))
                ToastHelper.showToast(bean.getResultMessage());
        }
    }

    /**
     * Same derivation again, but loginType keeps the value requestThirdLogin set; the failure
     * toast appears only when a bean was parsed.
     */
    private void handleThirdLoginResult(String result) {
        BaseResponseBean<TokenKey> bean = ApiHelper.parseTokenKey(result);
        if (Helper.isNotEmpty(bean) && bean.isSuccess()) {
            String preudo_token = bean.getData().getPreudo_token();  // 中间秘钥
            String pub_key = bean.getData().getPub_key();  // 公钥
            String appkey = AppApplication.getInstance().getPackageName();
            token = MD5.md5(pub_key + dsn + preudo_token + appkey);  // 生成token
            key = pub_key.replace("-----BEGIN PUBLIC KEY-----", "").trim();
            key = key.replace("-----END PUBLIC KEY-----", "").trim();
            isFirstLogin = bean.getData().getIsfirstlogin();  // 是否是第一次登录
            // 获取用户信息, 积分信息
            requestUserInfo();
            requestScoreInfo();
        } else {
            dialogDismiss();
            if (Helper.isNotEmpty(bean) && Helper.isNotNull(bean.getResultMessage()))
                ToastHelper.showToast(bean.getResultMessage());
        }
    }

    /**
     * Copies loginType, token, key and login flag "1" onto the server profile; this success branch
     * is the only path to onLoginSuccess.
     */
    private void handleUserInfoResult(String result) {
        dialogDismiss();
        BaseResponseBean<UserInfoBean> bean = ApiHelper.parseUserInfo(result);
        if (Helper.isNotEmpty(bean)) {
            if (bean.isSuccess()) {
                UserInfoBean infoBean = bean.getData();
                infoBean.setType(loginType);
                infoBean.setToken(token);
                infoBean.setKey(key);
                infoBean.setIsLogin("1");
                onLoginSuccess(infoBean);
            } else {
                ToastHelper.showToast(bean.getResultMessage());
            }
        } else {
            ToastHelper.showToast("登录失败，请重新登录。");
        }
    }

    /**
     * Types 1–4 get an analytics label, and type 5 is logged without one. saveUserInfo must run
     * before registerPushAlias, because the alias callback may call requestFirstLogin, which reads
     * the saved user.
     */
    private void onLoginSuccess(UserInfoBean infoBean) {
        Map<String, String> map = new HashMap<>();
        map.put("login_success", "成功登录");
        switch (infoBean.getType()) {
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
            default:
                break;
        }
        MobclickAgent.onEvent(this, "A072", map);
        ToastHelper.showToast("登录成功");
        UserManager.saveUserInfo(infoBean);
        UserManager.saveBabyList(infoBean.getBabylist());
        EventBus.getDefault().post(new CircleRefreshEvent(1));
        // 用户登录成功与推送别名绑定
        registerPushAlias(infoBean.getUid());
        startService();
        AppUtils.syncLoginInfo();
        doFinish();
    }

    /**
     * The callback runs requestFirstLogin whatever the result flag b is, as long as isFirstLogin
     * is 1.
     */
    private void registerPushAlias(int uid) {
        PushManager.addAlias(uid, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                if (isFirstLogin == 1) {
                    requestFirstLogin();
                }
            }
        });
    }

    /**
     * A score failure only shows a toast; whether the login succeeds is decided by the user-info
     * reply alone.
     */
    private void handleScoreInfoResult(String result) {
        dialogDismiss();
        BaseResponseBean<ScoreInfoBean> bean = ApiHelper.parseScoreInfo(result);
        if (Helper.isNotEmpty(bean)) {
            if (bean.isSuccess()) {
                saveScoreInfo(bean.getData());
            } else {
                ToastHelper.showToast(bean.getResultMessage());
            }
        } else {
            ToastHelper.showToast("积分数据获取失败。");
        }
    }

    /**
     * 保存用户积分信息
     *
     * @param data
     */
    private void saveScoreInfo(ScoreInfoBean data) {
        // The service is started here too, so it starts whichever of the score and user-info
        // replies arrives first.
        ScoreManager.saveScoreInfo(data);
        startService();
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    /**
     * 显示加载对话框
     *
     * @param content the content
     */
    public void showDialog(final String content) {
        // Skipped once the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            progressDialog.setMessage(content);
            progressDialog.show();
        }
    }

    /**
     * The dismissal goes to handler as message 2, so it runs on the main thread whichever thread
     * calls this; the new thread only sends the message.
     */
    public void dialogDismiss() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Message 0 resets the verify button, 1 updates the countdown label, and 2 dismisses
     * the progress dialog.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    verifyText.setText("获取验证码");
                    verifyText.setTextColor(getResources().getColor(R.color.white));
                    verifyText.setClickable(true);
                    countdown = 60;
                    break;
                case 1:
                    verifyText.setText("重新获取" + countdown + "s");
                    break;
                case 2:
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };


    public void doFinish() {
        NavigationHelper.finish(this, 0, null);
    }

    public void startService() {
        Intent intent = new Intent(this, MonitorService.class);
        startService(intent);
    }

    /**
     * The hardware back key and the on-screen back button both post BackEvent before finishing.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        EventBus.getDefault().post(new BackEvent());
        NavigationHelper.finish(this, 0, null);
    }

    /**
     * Checks in order: empty phone, phone format, empty password, under 8 characters, over 16
     * characters. The first failure shows a toast and returns false; for example, a valid phone
     * with password "abc" shows the too-short message.
     */
    private boolean validateInput() {
        if (Helper.isEmpty(phone)) {
            ToastHelper.showToast("手机号不能为空");
        } else if (!AppUtils.isMobileNumber(phone)) {
            ToastHelper.showToast("手机号格式错误，请重新输入");
        } else if (Helper.isEmpty(password)) {
            ToastHelper.showToast("密码不能为空");
        } else if (password.length() < 8) {
            ToastHelper.showToast("密码不能少于8位");
        } else if (password.length() > 16) {
            ToastHelper.showToast("密码不能多于16位");
        } else {
            return true;
        }
        return false;
    }

    public void showAuthLoginDialog () {
        AuthLoginDialog dialog = new AuthLoginDialog(this);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // A new bundle is made on each click; only the forget-password and agreement branches use
        // it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_back:
                EventBus.getDefault().post(new BackEvent());
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_action:
                // actionText always names the other mode. Switching to login hides the code field
                // and agreement row and clears the hint; switching to register shows them.
                if (actionText.getText().toString().equals("登录")) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("login", "登录");
                    MobclickAgent.onEvent(this, "A085", map);
                    titleText.setText("登录");
                    actionText.setText("注册");
                    loginText.setText("登录");
                    forgetText.setVisibility(View.VISIBLE);
                    forgetLine.setVisibility(View.VISIBLE);
                    verifyCodeLayout.setVisibility(View.GONE);
                    ruleLayout.setVisibility(View.GONE);
                    cueText.setText("");
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("register", "注册");
                    MobclickAgent.onEvent(this, "A085", map);
                    titleText.setText("注册");
                    actionText.setText("登录");
                    loginText.setText("注册");
                    forgetText.setVisibility(View.GONE);
                    forgetLine.setVisibility(View.GONE);
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    ruleLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_delete_tel:
                telEdit.setText("");
                pwdEdit.setText("");
                break;
            case R.id.tv_forget:
                HashMap<String, String> mp = new HashMap<>();
                mp.put("forget", "忘记密码");
                MobclickAgent.onEvent(this, "A087", mp);
                bundle.putInt("style", 0);
                NavigationHelper.slideActivity(this, ForgetPwdActivity.class, bundle, false);
                break;
            case R.id.tv_verify:
                HashMap<String, String> map = new HashMap<>();
                map.put("forget", "获取验证码");
                MobclickAgent.onEvent(this, "A088", map);
                // Both phone and password are validated before a code is requested, so even
                // getting a code needs a valid password.
                phone = telEdit.getText().toString();
                password = pwdEdit.getText().toString();
                if (validateInput()) {
                    getVerificationCodeRequest();
                }
                break;
            case R.id.rl_rule:
                bundle.putString("banner_web", "http://pforum.vendor.example/api/My/user_agreement");
                NavigationHelper.slideActivity(this, WebViewActivity.class, bundle, false);
                break;
            case R.id.tv_login:
                phone = telEdit.getText().toString();
                password = pwdEdit.getText().toString();
                if (validateInput()) {
                    // The loginText label chooses login or register; register also needs a
                    // non-empty code and a checked agreement box.
                    if (loginText.getText().toString().equals("登录")) {
                        requestLogin();
                    } else {
                        code = verifyCodeEdit.getText().toString();
                        if (Helper.isEmpty(code)) {
                            ToastHelper.showToast("验证码不能为空");
                        } else {
                            if (ruleCheckBox.isChecked()) {
                                requestRegister();
                            } else {
                                ToastHelper.showToast("请阅读并同意使用条款和隐私政策");
                            }
                        }
                    }
                }
                break;
            case R.id.iv_login_qq:
                // QQ and WeChat need the client installed, or a toast is shown near the bottom;
                // Sina is picked without that check. The login itself waits for onAnimationEnd.
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    shareMedia = SHARE_MEDIA.QQ;
                    qqIcon.startAnimation(shakeAnimation);
                    shakeAnimation.start();
                } else {
                    Toast mToast = Toast.makeText(this, "请安装QQ客户端", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.BOTTOM, 0, 200);
                    mToast.show();
                }
                break;
            case R.id.iv_login_wx:
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareMedia = SHARE_MEDIA.WEIXIN;
                    wxIcon.startAnimation(shakeAnimation);
                    shakeAnimation.start();
                } else {
                    Toast mToast = Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.BOTTOM, 0, 200);
                    mToast.show();
                }
                break;
            case R.id.iv_login_sina:
                shareMedia = SHARE_MEDIA.SINA;
                sinaIcon.startAnimation(shakeAnimation);
                shakeAnimation.start();
                break;
            case R.id.iv_login_xiaomi:
                // A null shareMedia tells onAnimationEnd to take the Xiaomi route.
                shareMedia = null;
                xiaomiIcon.startAnimation(shakeAnimation);
                shakeAnimation.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes activity results on to the share API, which needs them to finish third-party
            // authorization; exceptions are printed and not rethrown.
            shareApi.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
