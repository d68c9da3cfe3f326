/*
 * Shows the about-us page in a WebView with a header, back label and progress bar. onCreate sets
 * the layout, binds views (the webview field is only assigned in initViews), configures settings
 * and clients in initWebView, then loads one fixed page that carries no user data. The chrome
 * client drives the progress bar and hides it at 100. The view client calls the page's getVersion
 * JavaScript function with the app version after every finished load. The back key and the back
 * label both close the screen without stepping through web history.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.ApplicationHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 关于我们activity
 *
 */
public class AboutUsActivity extends AppActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_title;
    private WebView webview;
    private ProgressBar pb_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Switches the window surface to a translucent pixel format before any web content is
        // drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initializationData();
        // Must run after initializationData, because initWebView dereferences webview, which is
        // only assigned in initViews.
        initWebView();
        reloadWebview();
    }

    /**
     * webview初始化
     */
    private void initWebView() {
        WebSettings mWebSettings = webview.getSettings();
        // Cache mode is decided once, when the screen opens. For example, if it opens offline, a
        // cached copy is preferred and the network is used only on a miss, even after connectivity
        // returns.
        if (NetworkHelper.isNetworkAvailable(this)) {
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);  //根据cache-control决定是否从网络上取数据。
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);   //优先使用本地缓存
        }
        mWebSettings.setSupportZoom(false);//不支持缩放
        mWebSettings.setBuiltInZoomControls(false);  //设置是否出现缩放工具
        // Wide viewport plus overview mode lay the page out at its own viewport width and then
        // scale it to fit the screen.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setJavaScriptEnabled(true);//支持js
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setPluginsEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条加在里面
        // Both clients read the activity's fields (pb_state, webview), so they live only as long
        // as this activity.
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new AppWebViewClient());
        // Stores the user agent in a shared static field before initWebEnvironment runs; every web
        // screen in this package overwrites it when it initialises its view.
        AppApplication.userAgent = mWebSettings.getUserAgentString();
        AppUtils.initWebEnvironment();

    }

    /**
     * 加载页面
     */
    private void reloadWebview() {
        webview.loadUrl("http://forum.example/api/Index/aboutus");

    }

    @Override
    protected void initViews() {
        tv_back = (TextView) findView(R.id.tv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.action_about_us));
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        tv_back.setOnClickListener(this);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Always finishes, even when the web view has history to go back to.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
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
        public void onPageFinished(WebView view, String url) {
            // Runs after every finished load, including in-page navigations, so getVersion is
            // called once per page. The version name is placed inside single quotes as a
            // JavaScript string argument.
            String versionName = ApplicationHelper.getCurrentVersionName();
            webview.loadUrl("javascript:" + "getVersion('" + versionName + "')");
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only delegates to the default handling; no error view is shown on this screen.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * 可响应进度条的webview
     */
    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pb_state.setProgress(newProgress);
            // Nothing on this screen makes the bar visible again, so later navigations show no
            // progress.
            if (newProgress >= 100) {
                pb_state.setVisibility(View.GONE);
            }
        }
    }
}
