/*
 * Builds one configured web view, loads the requested page into it and reports progress, failures
 * and the page title back into the title bar. initWebView has to run before loadPage, because it
 * installs the clients that drive the progress bar, the error view and the title fallback. The
 * error view, the global frames and reload all retry through loadPage, which also shows the error
 * view when there is no url. The back button and the back key step through the web view's history,
 * while close always finishes.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.ralbetec.jalnoren.core.network.interceptor.LocalServerInterceptor;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Shows one web page: the url in the extra "banner_web" (the app's own hosts redirected to the
 * local server when one is set), titled by the extra "title" (or by the page's own title when none
 * is given). Links with other schemes go to the system; back walks the
 * page history before closing.
 */
public class WebViewActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView tv_back;
    private TextView tv_title;
    private TextView tv_close;
    private WebView webview;
    private View view_error;
    private ProgressBar pb_state;
    private String url;
    /**
     * Null or empty means onPageFinished fills the title in from the page.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initializationData();
        initWebView();
        loadPage();
    }

    @Override
    protected void getIntentParams() {
        Bundle extras = getIntent().getExtras();
        // Without extras, url stays null, and loadPage treats that as an error.
        if (extras != null) {
            url = extras.getString("banner_web");
            title = extras.getString("title");
        }
    }

    @Override
    protected void initViews() {
        view_error = findView(R.id.view_error);
        tv_back = (DrawableCenterTextView) findView(R.id.tv_back);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_close = (TextView) findView(R.id.tv_close);
        tv_close.setVisibility(View.VISIBLE);
        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) findViewById(R.id.webview);
        tv_title.setVisibility(View.VISIBLE);
        // title has to be read from the extras before this; a null one shows an empty title until
        // the page finishes.
        tv_title.setText(title == null ? "" : title);
        tv_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        // Tapping the error view retries the load, and loadPage hides the view first.
        view_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        });
    }

    @Override
    protected void reload() {
        super.reload();
        loadPage();
    }

    private void initWebView() {
        WebSettings settings = webview.getSettings();
        // The cache mode is chosen once, from the network state when the screen opens; offline,
        // cached pages are used when they exist.
        if (NetworkHelper.isNetworkAvailable(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb_state.setProgress(newProgress);
                // The bar hides itself at 100 and is shown again when a new link load or history
                // step starts.
                if (newProgress >= 100) {
                    pb_state.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                pb_state.setProgress(0);
                pb_state.setVisibility(View.VISIBLE);
                // The prefix test also passes https; anything else, such as a tel: link, is handed
                // to the system.
                if (!link.startsWith("http")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    } catch (Exception ignored) {
                    }
                    // Returning true stops the web view from loading the link itself, even when no
                    // activity took it and the exception was swallowed.
                    return true;
                }
                // false lets the web view load http and https links in place.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replacing the failed page with an empty one keeps the web view's own error page
                // out of sight behind the error view.
                view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                view_error.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                if (TextUtils.isEmpty(title)) {
                    String pageTitle = view.getTitle();
                    // A blank page can report about:blank as its title, so that is shown as empty
                    // rather than as the text.
                    tv_title.setText(TextUtils.isEmpty(pageTitle) || "about:blank".equalsIgnoreCase(pageTitle) ? "" : pageTitle);
                }
            }
        });
        // Read from the configured settings, so the stored user agent is the one this web view
        // uses.
        AppApplication.userAgent = settings.getUserAgentString();
        AppUtils.initWebEnvironment();
    }

    private void loadPage() {
        view_error.setVisibility(View.GONE);
        // An empty url shows the error view at once and loads nothing.
        if (TextUtils.isEmpty(url)) {
            view_error.setVisibility(View.VISIBLE);
            return;
        }
        pb_state.setVisibility(View.VISIBLE);
        // Every load goes through localUrl, so a retry also gets the redirect.
        webview.loadUrl(localUrl(url));
    }

    /** The app's own hosts (*.example) go to the local server when one is set, as requests do. */
    static String localUrl(String link) {
        HttpUrl parsed = HttpUrl.parse(link);
        // Strings OkHttp cannot parse as http or https, such as other schemes or malformed text,
        // are loaded unchanged.
        if (parsed == null) {
            return link;
        }
        // A request is built only so the interceptor's redirect can be applied to the url, which
        // is then read back as text.
        return LocalServerInterceptor.redirect(new Request.Builder().url(parsed).build()).url().toString();
    }

    private void goBack() {
        // Each back step restarts the progress bar, since the chrome client hides it only at 100.
        if (webview.canGoBack()) {
            pb_state.setProgress(0);
            pb_state.setVisibility(View.VISIBLE);
            webview.goBack();
        } else {
            NavigationHelper.finish(this, 0, null);
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                goBack();
                break;
            case R.id.tv_close:
                // Close skips the page history and always finishes.
                NavigationHelper.finish(this, 0, null);
                break;
        }
    }

    @Override
    public void onGlobalErrorClick() {
        // Both global frames retry by loading the same url again.
        loadPage();
    }

    @Override
    public void onGlobalNoDataClick() {
        loadPage();
    }
}
