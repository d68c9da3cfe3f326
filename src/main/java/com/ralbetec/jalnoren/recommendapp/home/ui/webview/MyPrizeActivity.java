/*
 * Shows the signed-in user's prize page in a WebView, with back and close labels. onCreate binds
 * views, applies settings in initWebView, then installs the clients and loads an address ending
 * with the stored user's token. The view client passes .apk links and URLs that do not start with
 * "http" to the system instead of loading them. A chrome client drives the progress bar and hides
 * it at 100. The back key and the back label walk web history before finishing, while the close
 * label always finishes.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * @ClassName: MyPrizeActivity
 * @Description: 我的奖品
 */
public class MyPrizeActivity extends AppActivity implements View.OnClickListener {
    private DrawableCenterTextView tv_back;
    private TextView tv_close;
    private TextView tv_title;
    private WebView webview;
    private ProgressBar pb_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initializationData();
        // initWebView uses the webview field assigned in initViews, and reloadWebview relies on
        // the settings already being applied.
        initWebView();
        reloadWebview();
    }

    @Override
    protected void initViews() {
        tv_back = (DrawableCenterTextView) findView(R.id.tv_back);
        tv_close = (TextView) findView(R.id.tv_close);
        tv_close.setVisibility(View.VISIBLE);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("我的奖品");
        tv_title.setVisibility(View.VISIBLE);
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        tv_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
    }

    /**
     * The annotation sits above the Javadoc but still applies to initWebView.
     */
    @SuppressLint("JavascriptInterface")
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
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条加在里面
        AppApplication.userAgent = mWebSettings.getUserAgentString();
        AppUtils.initWebEnvironment();
    }

    /**
     * 加载页面
     */
    private void reloadWebview() {
        // The clients are installed before loadUrl, so the first page already reports its
        // progress.
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果返回true的话，不会调用loadUrl()。
                boolean ret = false;
                pb_state.setProgress(0);
                pb_state.setVisibility(View.VISIBLE);
                if (url.endsWith(".apk") || !url.startsWith("http") && !url.startsWith("https")) {
                    ret = true;
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                return ret;
            }
        });

        //我的奖品地址
        String url = ApiHelper.getBaseUrl("User/my_prize/data/") + UserManager.getUserInfo().getToken();
        webview.loadUrl(url);
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // The back key steps back through web pages; finishing happens only once there is no
        // history left.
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
            pb_state.setProgress(newProgress);
            // The progress bar is hidden once the page reaches 100.
            if (newProgress >= 100) {
                pb_state.setVisibility(View.GONE);
            }
        }
    }
}
