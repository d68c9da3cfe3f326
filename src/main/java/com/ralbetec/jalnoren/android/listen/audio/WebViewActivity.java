/*
 * Shows a web page whose title and url come in as intent extras, with a loading progress bar and
 * an error bar that offers a refresh. initData reads the extras and sets up the toolbar. It then
 * posts configureWebView and loadPage to run 300 ms later, and both run only if the WebView is
 * still bound. PageWebViewClient shows the progress bar and hides the error bar when a page
 * starts, and ProgressChromeClient moves the bar forward and hides it at 100. A main frame error
 * hides the WebView and shows the error bar until refresh calls loadPage, which makes the WebView
 * visible again.
 */
package com.ralbetec.jalnoren.android.listen.audio;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

/**
 * 用来展示网页，带加载进度条
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.setting_pb_state)
    ProgressBar pb_state;    // 用来显示加载进度
    @BindView(R.id.setting_webview)
    WebView webView;

    @BindView(R.id.common_ll_net_error)//网络请求错误条
    LinearLayout errorLayout;
    @BindView(R.id.common_tv_error_refresh)//點擊刷新
    TextView errorRefresh;
    @BindView(R.id.common_tv_no_net)//错误提示
    TextView errorHint;

    private String pageTitle;
    private String pageUrl;
    //顶部工具栏包含左侧返回按钮和顶部标题
    private TextView toolbarLeftView;
    private TextView toolbarTitleView;
    private TextView toolbarRightView;


    @Override
    protected IPresenter createPresenter() {
        // This page has no presenter; it only drives the WebView.
        return null;
    }

    @Override
    protected int getLayoutId() {
            return R.layout.audio_activity_webview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras; a missing title or url leaves that field null.
        pageTitle = bundle.getString("title");
        pageUrl = bundle.getString("url");
        getToolbar().setVisibility(View.VISIBLE);
        toolbarLeftView = (TextView) getToolbarLeftView();
        toolbarTitleView = (TextView) getToolbarTitleView();
        toolbarRightView = (TextView) getToolbarRightView();
        setupToolbar();
        //延迟加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroy sets webView to null, so if the activity is destroyed within the 300
                // ms delay the posted task skips configuring and loading.
                if (webView != null) {
                    configureWebView();//配置webview
                    loadPage();//加载链接
                }
            }
        },  300);
    }


    @Override
    public void loadData() {}


    @Override
    protected void onResume() {
        super.onResume();
        if (this.webView != null) {
            // pauseTimers stops layout, parsing and JavaScript timers for every WebView in the
            // process, so they must be resumed here.
            this.webView.onResume();
            this.webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            this.webView.pauseTimers();
        }
    }

    @Override
    public void onDestroy() {
        if (this.webView != null) {
            this.webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    //绑定进度条事件
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar may already be unbound when late progress callbacks arrive.
            if (pb_state != null) {
                pb_state.setProgress(newProgress);
                // Example: progress 100 hides the bar; the next onPageStarted makes it visible
                // again for the new load.
                if(newProgress>=100){
                    pb_state.setVisibility(View.GONE);
                }
            }
        }
    }

    class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (pb_state != null) {
                pb_state.setVisibility(View.VISIBLE);
            }
            // A new load clears any error shown for the previous attempt.
            if(errorLayout!=null){
                errorLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other subresources are ignored; only a failed main
            // frame swaps the page for the error bar.
            if (!request.isForMainFrame()) {
                return;
            }
            errorLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
            if(NetworkUtils.isNetworkAvailable(WebViewActivity.this)){
                errorHint.setText("");
            }else{
                errorHint.setText("");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    private void setupToolbar(){
        if (toolbarLeftView != null) {
            Drawable backDrawable = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the icon would have zero size.
            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
            toolbarLeftView.setCompoundDrawablePadding(12);
            toolbarLeftView.setCompoundDrawables(backDrawable, null, null, null);
            //为toolbarLeftView设置点击事件  点击之后返回上一界面
            toolbarLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(pageTitle);
        }
    }

    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        // The cache mode is chosen once, when the WebView is configured. Offline, a cached copy is
        // used if one exists, and the network is tried otherwise.
        if (NetworkUtils.isNetworkAvailable(context)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //没网，则优先从本地缓存获取
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        //放大缩小
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        //自适应
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        try {
            settings.setJavaScriptEnabled(true);//js脚本
        } catch (Exception e) {
            e.printStackTrace();
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//js地址跳转
        //允许webview 访问本地文件
        settings.setAllowFileAccess(true);
        // Pages loaded from file URLs cannot read other files or other origins, even though file
        // access itself is on.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setBlockNetworkImage(false);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //从安卓的5.0开始，默认关闭了加载Http混合内容，这里以兼容模式允许加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //开启AppCaches  缓存
        settings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条在webview内部
        //配置显示进度条
        webView.setWebChromeClient(new ProgressChromeClient());
        //加载网页设置监听
        webView.setWebViewClient(new PageWebViewClient());

    }

    @OnClick(R.id.common_tv_error_refresh)
    public void refresh(){
        // Reloading starts a new page, and onPageStarted hides the error bar.
        loadPage();
    }

    private void loadPage() {
        // Undoes the INVISIBLE set by onReceivedError, so a retry shows the page again.
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(pageUrl);
    }

}
