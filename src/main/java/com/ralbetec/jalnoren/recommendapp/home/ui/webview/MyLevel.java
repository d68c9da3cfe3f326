/*
 * Shows the user's level and score page in a WebView, with an error view, a back label and a close
 * label. onCreate only binds views; the settings and the page are loaded in reload, which the
 * error view's click also calls, so each retry re-applies the settings, installs new clients and
 * loads again. The view client passes URLs that do not start with "http" to the system, shows the
 * error view when a load fails, and copies page titles into the header. Page scripts can open a
 * post through android.toPost. The back key and the back label step through web history before
 * finishing; the close label always finishes.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.ui.PostInfoActivity;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @ClassName: MyLevel
 * @Description: 我的等级
 */
public class MyLevel extends AppActivity implements View.OnClickListener {
    private DrawableCenterTextView tv_back;
    private TextView tv_title;
    private TextView tv_close;
    private WebView webview;
    private View view_error;
    private ProgressBar pb_state;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setSwipeBackEnable(false);
        initializationData();
    }

    /**
     * 重新加载数据
     */
    @Override
    protected void reload() {
        // Settings are re-applied on every reload, so the cache mode follows the network state at
        // the moment of the retry.
        super.reload();
        initWebView();
        reloadWebview();
    }

    @Override
    protected void initViews() {
        view_error = findView(R.id.view_error);
        tv_back = (DrawableCenterTextView) findView(R.id.tv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_close = (TextView) findView(R.id.tv_close);
        // The close label is shown here because back may only step through web pages.
        tv_close.setVisibility(View.VISIBLE);
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        tv_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        view_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    /**
     * webview初始化
     */
    private void initWebView() {
        WebSettings mWebSettings = webview.getSettings();
        if (NetworkHelper.isNetworkAvailable(this)) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //根据cache-control决定是否从网络上取数据。
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用本地缓存
        }
        mWebSettings.setSupportZoom(false);//不支持缩放
        mWebSettings.setBuiltInZoomControls(false);  //设置是否出现缩放工具
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setPluginsEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        // Exposes JavaScriptObject to page scripts as "android"; the page calls android.toPost(id)
        // to open a post.
        webview.addJavascriptInterface(new JavaScriptObject(this), "android");
        AppApplication.userAgent = mWebSettings.getUserAgentString();
        AppUtils.initWebEnvironment();

    }

    /**
     * 加载页面
     */
    private void reloadWebview() {
        // Hides the error view before loading. If this load also fails, onReceivedError shows the
        // error view again.
        showContent();
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                pb_state.setProgress(0);
                pb_state.setVisibility(View.VISIBLE);
                // Because "https" also starts with "http", only URLs not starting with "http" are
                // intercepted. For example, "tel:123" returns true and goes to ACTION_VIEW, while
                // any http or https link loads in the web view.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    ret = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return ret;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the failed page with an empty document, so the error view sits over a
                // blank view.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                showError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // The title is lower-cased before the comparison. For example, "About:Blank"
                // clears the header, while an empty or null title also leaves it blank.
                if (!TextUtils.isEmpty(title) && !"about:blank".equals(title.toLowerCase())) {
                    tv_title.setText(title);
                } else {
                    tv_title.setText("");
                }
            }
        });

        //打开地址
        url = ApiHelper.getApiUrl("MyForum/ViewScoreInfo");
        if (Helper.isNotNull(UserManager.getUserInfo())) {
            // The separator depends on whether the base address already has a query. For example,
            // ".../ViewScoreInfo" gets "?token=…&appid=<package>&dsn=…", while ".../x?a=1" gets
            // "&token=…".
            String urlParams = url.contains("?") ? "&" : "?";
            urlParams += "token=" + UserManager.getUserInfo().getToken() + "&appid=" + AppApplication.getInstance().getPackageName() + "&dsn=" + AppApplication.dsn;
            url += urlParams;
        }
        webview.loadUrl(url);
    }

    /**
     * 显示错误界面
     */
    private void showError() {
        view_error.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容界面
     */
    private void showContent() {
        view_error.setVisibility(View.GONE);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // goBack loads a page, so the bar is reset and shown first; the chrome client hides it
        // again at 100.
        if (webview.canGoBack()) {
            pb_state.setProgress(0);
            pb_state.setVisibility(View.VISIBLE);
            webview.goBack();
        } else {
            NavigationHelper.finish(this, 0, null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (webview.canGoBack()) {
                    pb_state.setProgress(0);
                    pb_state.setVisibility(View.VISIBLE);
                    webview.goBack();
                } else {
                    NavigationHelper.finish(this, 0, null);
                }
                break;
            // Close always finishes, even when there is web history left.
            case R.id.tv_close:
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

    /**
     * 可响应进度条的webview
     */
    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The shouldOverrideUrlLoading and doBack handlers show the bar again for the next
            // load.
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
        /**
         * One bundle is shared by every toPost call; its two keys are overwritten each time.
         */
        Bundle bundle = new Bundle();

        public JavaScriptObject(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void toPost(String postid) {
            bundle.putString("postid", postid);
            // PostInfoActivity receives the page's post id together with a fixed position of -1.
            bundle.putInt("position", -1);
            NavigationHelper.slideActivity(activity, PostInfoActivity.class, bundle, false);
        }
    }
}
