/*
 * Shows a prize web page in an embedded WebView and lets the page call back into the app through a
 * JavaScript bridge named "android", which can open a share board, show a retry dialog or start
 * login. onCreate reads an optional shareUrl extra, registers with EventBus and creates the
 * request presenter before it configures and loads the WebView, and onDestroy releases the
 * presenter and the EventBus registration. When a share finishes, a signed prize_share request is
 * sent, and its response reloads the page. A welfare request made in reload replaces the share
 * title and text. A CircleRefreshEvent loads the prize page again and drops the older WebView
 * history once the new page is recorded.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.bean.ShareBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the ResultView for RequestPresenter, and showResult tells responses apart only by
 * comparing the request URL with ApiHelper URLs.
 */
public class PrizeActivity extends AppActivity implements View.OnClickListener, ResultView {

    private WebView webview;
    /**
     * A new one is created on every Share bridge call, and shareBoardlistener then uses it when a
     * platform is picked, so the listener relies on Share having run first.
     */
    private ShareAction shareAction;
    /**
     * Comes from the launching intent's extras and stays null when no extras are given.
     */
    private String shareUrl;
    /**
     * Keeps only one confirm dialog at a time: Dialog() builds a new one only when this is null or
     * no longer showing.
     */
    private ConfirmDialog dialog;
    //加载新页面后是否清空历史记录
    private boolean needClearHistory = false;
    //标题
    private DrawableCenterTextView tv_back;
    private TextView tv_title;
    private TextView tv_close;
    private TextView tv_right;
    //网页
    private ProgressBar pb_state;
    /**
     * Holds the last page address loaded, and is rebuilt both in reloadWebview and in
     * onEventMainThread.
     */
    private String url;
    private RequestPresenter basePresent;

    /**
     * These are the default share title and text; showResult overwrites both from a successful
     * welfare response, and Share sends content as the share text.
     */
    private String title = "节日刮大奖—好礼送不停";
    private String content = "奇奇妙妙给家长们带来新春祝福啦，下载大全，一键参与，好礼等您拿。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_webview);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.setSwipeBackEnable(false);
        Bundle bundle=getIntent().getExtras();
        if (Helper.isNotNull(bundle)){
            shareUrl=bundle.getString("shareUrl");
        }
        // initWebView and reloadWebview use webview and pb_state, so initViews must have assigned
        // them by this point, and basePresent must exist before any request result arrives.
        this.initUtil();
        this.initializationData();
        this.initWebView();
        this.reloadWebview();
    }

    @Override
    protected void onDestroy() {
        // basePresent is set in initUtil during onCreate, so it is non-null here.
        basePresent.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initUtil() {
        // Pairs with the unregister in onDestroy; under greenrobot EventBus's naming convention,
        // onEventMainThread receives CircleRefreshEvent on the main thread.
        EventBus.getDefault().register(this);
        basePresent = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        tv_back = (DrawableCenterTextView) findView(R.id.tv_back);
        tv_close = (TextView) findView(R.id.tv_close);
        // The close button finishes the screen in one tap, while tv_back first walks back through
        // the WebView history.
        tv_close.setVisibility(View.VISIBLE);
        tv_title = (TextView) findView(R.id.tv_title);
        tv_right = (TextView) findView(R.id.tv_right);
        tv_title.setVisibility(View.VISIBLE);
        // This right-hand title button opens the user's prize list in onClick, but only for a
        // logged-in user.
        tv_right.setText("我的奖品");

        pb_state = (ProgressBar) findView(R.id.pb_state);
        webview = (WebView) this.findViewById(R.id.webview);

        tv_back.setOnClickListener(this);
        tv_close.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    private void initWebView() {
        // The cache mode is chosen only once, at setup: with a network it is LOAD_DEFAULT, and
        // offline it serves cached copies even if they are stale.
        WebSettings webSettings = webview.getSettings();
        // 默认缓存使用
        if (NetworkHelper.isNetworkAvailable(this))
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            // 优先不检查是否失效，直接使用
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // 设置是否可以缩放页面
        webSettings.setSupportZoom(false);
        // 设置内置的缩放控件是否显示
        webSettings.setBuiltInZoomControls(false);
        // The wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginsEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // 打开后不要右边那个滚动条 但是本身就一层直接关闭就行了
        webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The page reaches the @JavascriptInterface methods below as window.android.Share(),
        // Dialog() and toLogin().
        JavaScriptObject jsObject = new JavaScriptObject(this);
        webview.addJavascriptInterface(jsObject, "android");

        // Captures the WebView's user agent string after the settings above are applied and before
        // AppUtils.updateUserAgent runs.
        AppApplication.userAgent = webSettings.getUserAgentString();

        AppUtils.updateUserAgent();

    }

    @SuppressWarnings("deprecation")
    private void reloadWebview() {
        // The chrome client drives the progress bar, and the view client decides which links leave
        // the WebView.
        webview.setWebChromeClient(new ReWebChomeClient());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean flag= false;
                // The progress bar is reset on every navigation, even for links handed off to
                // another app.
                pb_state.setProgress(0);
                pb_state.setVisibility(View.VISIBLE);
                if (url.endsWith(".apk")||!(url.startsWith("http"))&&!(url.startsWith("https"))) {//调用浏览器
                    // Failures such as no app handling the scheme are swallowed, and flag is still
                    // set to true.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    flag= true;
                }
                return flag;

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Runs after the new entry is recorded, so clearing here leaves only the freshly
                // loaded page; the flag is reset first so later navigations keep their history.
                super.doUpdateVisitedHistory(view, url, isReload);
                // 清空所有Webview产生的历史记录
                if (needClearHistory) {
                    needClearHistory = false;
                    webview.clearHistory();
                }
            }
        });
        // A logged-in user's token is appended as "/data/<token>"; otherwise the bare prize URL is
        // loaded. onEventMainThread repeats the same rule.
        if (Helper.isNotNull(UserManager.getUser())){
            url=ApiHelper.getUrl("User/prize")+"/data/"
            +UserManager.getUser().getToken();
        } else {
            url = ApiHelper.getUrl("User/prize");
        }
        webview.loadUrl(url);
    }

    @Override
    protected void reload() {
        super.reload();
        // Asks for the share title and text with an empty parameter map, tagged with the class
        // name plus "_SHARE".
        String api=ApiHelper.getUrl("User/welfare");
        Map<String, String> param=new HashMap<>();
        basePresent.request(api,this.getClass().getSimpleName()+ "_SHARE",param);

    }

    /**
     * Needs a logged-in user, because user.getToken() and getKey() are read without a null check.
     */
    private void doShare(){
        UserInfoBean user= UserManager.getUser();
        String api=ApiHelper.getUrl("User/prize_share");
        Map<String, String> par=new HashMap<>();
        par.put("token",user.getToken());
        // The token map is encrypted with the user's key and sent as the single "data" parameter.
        Map param=new HashMap<>();
        param.put("data",AppUtils.encrypt(par,user.getKey()));
        basePresent.request(api,this.getClass().getSimpleName()+ "_PRIZE_SHARE",param);
    }

    @Override
    public void showResult(String url, String json) {
        // The welfare response is parsed twice: first as a base response to check success, then as
        // a ShareBean to read the title and share details.
        if (url.equals(ApiHelper.getUrl("User/welfare"))){
            BaseRespBean resultString = ApiHelper.parseBaseResp(json);
            if (Helper.isNotNull(resultString) && resultString.isSuccess()) {
                BaseRespBean<ShareBean> shareBean=ApiHelper.parseShareBean(json);
                if (Helper.isNotNull(shareBean)&&shareBean.isSuccess()){
                    title=shareBean.getData().getTitle();
                    tv_title.setText(title);
                    content=shareBean.getData().getShare_details();
                }
            }
        } else if (url.equals(ApiHelper.getUrl("User/prize_share"))){
            // Any prize_share response, whatever its content, reloads the page so that it can show
            // the result of the share.
            pb_state.setProgress(0);
            pb_state.setVisibility(View.VISIBLE);
            webview.reload();
        }
    }

    public void showNoData() {

    }

    @SuppressWarnings("unused")
	@Override
    public void showError(String active) {

    }

    //用来监听事件的处理
    public void onEventMainThread(CircleRefreshEvent event) {
        // Set before loadUrl so that doUpdateVisitedHistory wipes the history once the refreshed
        // page is recorded.
        needClearHistory = true;
        pb_state.setProgress(0);
        pb_state.setVisibility(View.VISIBLE);
        if (Helper.isNotNull(UserManager.getUser())) {
            url = ApiHelper.getUrl("User/prize") + "/data/" + UserManager.getUser().getToken();
        } else {
            url = ApiHelper.getUrl("User/prize");
        }
        webview.loadUrl(url);

    }

    /**
     * The back key steps back through the WebView history first and finishes with RESULT_CANCELED
     * only from the first page.
     */
    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if (webview.canGoBack()) {
            pb_state.setProgress(0);
            pb_state.setVisibility(View.VISIBLE);
            webview.goBack();
        } else
            NavigationHelper.finish(this, RESULT_CANCELED, null);
    }
    /**
     * Every navigation start resets the bar to 0 and makes it visible; this client fills it and
     * hides it once progress reaches 100.
     */
    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            pb_state.setProgress(newProgress);
            if (newProgress >= 100)
                pb_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_back mirrors doBack, tv_close always finishes, and tv_right sends a user who is not
        // logged in to login.
        switch (v.getId()) {
            case R.id.tv_back:
                if (webview.canGoBack()) {
                    pb_state.setProgress(0);
                    pb_state.setVisibility(View.VISIBLE);
                    webview.goBack();
                } else {
                    NavigationHelper.finish(this, RESULT_CANCELED, null);
                }
                break;
            case R.id.tv_close:
                NavigationHelper.finish(this, RESULT_CANCELED, null);
                break;
            case R.id.tv_right:
                if(Helper.isNotNull(UserManager.getUser())){
                    AppUtils.trackEvent(this, "A139");
                    NavigationHelper.slideActivity(this, MyPrizeActivity.class, null, false);
                }else{
                    AppUtils.toLogin(this);
                }

                break;
        }
    }

    /**
     * Bridge methods are called off the UI thread, so Share and Dialog post their work with
     * runOnUiThread, while toLogin calls AppUtils.toLogin directly from the calling thread.
     */
    public class JavaScriptObject {
        Activity activity;

        public JavaScriptObject(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void Share() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
            AppUtils.trackEvent(activity, "A140");
            // The board offers only the five listed platforms and shares the current content text
            // with a fixed image.
            shareAction = new ShareAction(activity);
            UMImage image = new UMImage(activity, "http://images.example/AppImage/Apps/20170111/5875e4b8d06d6.png");
            shareAction.setShareboardclickCallback(shareBoardlistener)
                    .setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(content).withMedia(image).open();
                }
            });
        }

        @JavascriptInterface
        public void Dialog() {
            activity.runOnUiThread(new Runnable() {
                public void run() {
            // This guard stops a second dialog from being stacked while one is still showing.
            if (dialog == null || !dialog.isShowing()) {
                dialog = new ConfirmDialog(activity, activity.getString(R.string.hint_cancle), "刷新", "网络不稳定哦" , new ConfirmCallback() {

                    @Override
                    public void confirmClick() {
                        // Confirming resets the progress bar and reloads the current page.
                        webview.post(new Runnable() {
                            public void run() {
                                pb_state.setProgress(0);
                                pb_state.setVisibility(View.VISIBLE);
                                webview.reload();
                            }
                        });

                    }

                    @Override
                    public void cancelClick() {

                    }
                }, true, true, false, false, 0.86f);
                dialog.show();
            }
                }
            });
        }

        @JavascriptInterface
        public void toLogin() {
            AppUtils.toLogin(PrizeActivity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to UMShareAPI so that the share library receives results from
        // the platform apps it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 分享按钮点击跳回来的监听
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        // WEIXIN and WEIXIN_CIRCLE require the WEIXIN client to be installed, and QQ and QZONE
        // require the QQ client; otherwise a toast is shown 200 pixels above the bottom. SINA and
        // any other platform share directly.
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMShareAPI umShareAPI=UMShareAPI.get(PrizeActivity.this);

            if (share_media.name().equals("WEIXIN") || (share_media.name().equals("WEIXIN_CIRCLE"))) {
                if (umShareAPI.isInstall(PrizeActivity.this, SHARE_MEDIA.WEIXIN)) {
                    shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                }else{
                    Toast toast=Toast.makeText(PrizeActivity.this, "请安装微信客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            } else if ((share_media.name().equals("QQ") || (share_media.name().equals("QZONE")))) {
                if(umShareAPI.isInstall(PrizeActivity.this, SHARE_MEDIA.QQ)){
                    shareAction.setPlatform(share_media).setCallback(umShareListener).share();
                }else{
                    Toast toast=Toast.makeText(PrizeActivity.this, "请安装QQ客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            }else if((share_media.name().equals("SINA"))){
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }else {
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        }
    };

    /**
     * Only a successful share reaches doShare; an error or a cancel just shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Reports the share to the server, and the response reloads the page through
            // showResult.
            doShare();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastHelper.showToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastHelper.showToast("分享取消了");
        }
    };
}
