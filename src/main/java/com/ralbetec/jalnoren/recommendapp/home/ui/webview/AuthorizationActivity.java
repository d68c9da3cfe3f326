/*
 * Runs an authorisation-login page for another app in a WebView and returns the signed-in user's
 * credentials to the caller. getParams_2 reads appid, appname and applogo from the extras, and
 * reloadWebview builds the authorisation address from them and loads it. When the page calls
 * android.authorizeLogin, a stored user with a token is sent back as result code 1 with "token"
 * and "key" extras and the screen finishes. Without a token, LoginActivity opens with the
 * authlogin flag. reload() checks the stored user against the server through RequestPresenter, and
 * the reply arrives in showResult. The EventBus registration made in initUtil is undone in
 * onDestroy, and any BackEvent closes the screen.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.code.Base64Utils;
import com.jalnoren.android.fw.helper.ApplicationHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.BackEvent;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.ui.LoginActivity;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: AuthorizationActivity
 * @Description: 授权登录
 */
public class AuthorizationActivity extends AppActivity implements View.OnClickListener, ResultView {
    /**
     * Result code handed to setResult on success; the caller reads the "token" and "key" extras
     * from the returned intent.
     */
    private final int RESULT_CODE = 1;
    private DrawableCenterTextView tv_back;
    private TextView tv_title;
    private TextView tv_right;
    private WebView webview;
    private ProgressBar pb_state;
    private String appid; //应用id
    private String appname; //应用名称
    private String applogo; //应用logo


    /**
     * Built in initViews with authlogin=true and reused for every jump to LoginActivity, so the
     * login screen can tell it was opened from this flow.
     */
    private Bundle bundle; //用于传递参数至LoginActivity
    private RequestPresenter basePresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Swipe-back is turned off here, so only the cancel label, the back key or a BackEvent
        // closes the screen.
        setSwipeBackEnable(false);
        initUtil();
        initializationData();
        initWebView();
        reloadWebview();

    }

    /**
     * 初始化工具类
     */
    private void initUtil() {
        // The presenter has to exist before reload() or isLogin() sends a request. The EventBus
        // registration must stay paired with the unregister in onDestroy.
        basePresent = new RequestPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void getParams_2() {
        super.getParams_2();
        // This local variable shadows the bundle field, which is kept for LoginActivity. If there
        // are no extras, all three values stay null.
        Bundle bundle = getIntent().getExtras();
        if (Helper.isNotEmpty(bundle)) {
            appid = bundle.getString("appid");
            appname = bundle.getString("appname");
            applogo = bundle.getString("applogo");
        }
    }

    @Override
    protected void initViews() {
        bundle = new Bundle();
        bundle.putBoolean("authlogin", true);
        tv_back = (DrawableCenterTextView) findView(R.id.tv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_right = (TextView) findView(R.id.tv_right);
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        tv_back.setText("取消");
        tv_right.setText("重试");
        tv_title.setText("授权登录");
        tv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * If a user is stored, the session is confirmed with the server; otherwise the user is sent
     * straight to login.
     */
    @Override
    protected void reload() {
        UserInfoBean userInfoBean = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfoBean)) {
            isLogin(userInfoBean);
        } else {
            NavigationHelper.slideActivity(this, LoginActivity.class, bundle, false);
        }
    }

    /**
     * webview初始化
     */
    private void initWebView() {

        if (NetworkHelper.isNetworkAvailable(this)) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  //根据cache-control决定是否从网络上取数据。
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用本地缓存
        }
        webview.getSettings().setSupportZoom(false);//不支持缩放
        webview.getSettings().setBuiltInZoomControls(false);  //设置是否出现缩放工具
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        // Exposes JavaScriptObject to page scripts under the name "android", so the page can call
        // android.authorizeLogin().
        webview.addJavascriptInterface(new JavaScriptObject(this), "android");
        AppApplication.userAgent = webview.getSettings().getUserAgentString();
        AppUtils.initWebEnvironment();
    }

    /**
     * 加载传送进来的url
     */
    private void reloadWebview() {
        // Clients are installed on every call, so a retry from the right-hand label replaces them
        // with fresh instances before loading.
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new AppWebViewClient());
        // Parameters are appended as path segments. For example, appid "a1" and appname "X" give
        // .../appid/a1/appname/X/applogo/ followed by the Base64 of the logo string's
        // default-charset bytes. A null logo is encoded as an empty string, while a null appid or
        // appname is concatenated as the text "null".
        url = ApiHelper.getApiUrl("User/view_authlogin") + "/appid/" + appid + "/appname/" + appname + "/applogo/" + Base64Utils.encode((applogo == null ? "" : applogo).getBytes());
        webview.loadUrl(url);

    }

    /**
     * Holds the last authorisation address loaded; isLogin uses its own local variable of the same
     * name.
     */
    private String url;


    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pb_state.setProgress(newProgress);
            if (newProgress >= 100) {
                pb_state.setVisibility(View.GONE);
            }
        }
    }

    /**
     * JavaScript方法
     */
    public class JavaScriptObject {
        Activity activity;

        public JavaScriptObject(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void authorizeLogin() {
            //跳转至授权登录
            UserInfoBean userInfoBean = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfoBean) && Helper.isNotEmpty(userInfoBean.getToken())) {
                Intent intent = new Intent();
                intent.putExtra("token", userInfoBean.getToken());
                intent.putExtra("key", userInfoBean.getKey());
                // setResult must come before finish so the caller receives code 1 and the
                // credentials.
                setResult(RESULT_CODE, intent);
                finish();
            } else {
                NavigationHelper.slideActivity(activity, LoginActivity.class, bundle, false);
            }
        }
    }


    /**
     * 判断用户是否存在
     */
    private void isLogin(UserInfoBean userInfoBean) {
        // The token is encrypted with the user's own key and sent as a single "data" field. The
        // reply is delivered asynchronously to showResult.
        Map<String, String> params = new HashMap<>();
        params.put("token", userInfoBean.getToken());
        String url = ApiHelper.getApiUrl("User/IsLogin");
        Map<String, String> data = new HashMap<>();
        data.put("data", AppUtils.encryptParams(params, userInfoBean.getKey()));
        basePresent.request(url, "", data);
    }

    @Override
    public void showResult(String url, String result) {
        // Replies are routed by comparing the request address with the same computed IsLogin
        // address; replies to any other address are ignored.
        if (url.equals(ApiHelper.getApiUrl("User/IsLogin"))) {
            BaseRespBean bean = ApiHelper.parseResponse(result);
            // A reply that cannot be parsed, or that does not report success, clears the stored
            // user before LoginActivity opens. Any later authorizeLogin call then takes the login
            // branch.
            if (Helper.isNull(bean) || !bean.isSuccess()) {
                //本地用户信息与服务器不同，需要清空，重新登录
                UserManager.clearUserInfo();
                NavigationHelper.slideActivity(this, LoginActivity.class, bundle, false);
            }
        }
    }

    /**
     * Empty and failed replies are ignored, so a network failure during the IsLogin check leaves
     * the stored user untouched.
     */
    public void showNoData() {

    }

    @Override
    public void showError(String msg) {

    }


    /**
     * 关闭当前页面
     *
     * @param event
     */
    public void onEventMainThread(BackEvent event) {
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the EventBus registration removed before super.onDestroy,
        // so no reply or event reaches a destroyed activity.
        basePresent.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Finishes without setting result code 1, so the caller receives no credentials.
        NavigationHelper.finish(this, 0, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.tv_right:
                //重试
                pb_state.setVisibility(View.VISIBLE);
                pb_state.setProgress(0);
                reloadWebview();
                break;
        }
    }

    /**
     * WebViewClient和WebChromeClient的区别：
     * WebViewClient：侧重于处理Web的一些请求，回调方法有利于处理加载网页时需要的一些操作
     * WebChromeClient：用于支持javascript
     */
    class AppWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation restarts the visible progress from 0. Returning the default result
            // lets the web view load the URL itself.
            pb_state.setProgress(0);
            pb_state.setVisibility(View.VISIBLE);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String versionName = ApplicationHelper.getCurrentVersionName();
            // Same version hand-off as the about-us page: getVersion is called after every
            // finished load.
            webview.loadUrl("javascript:" + "getVersion('" + versionName + "')");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only delegates; the retry label is the way to load again after a failure.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }
}
