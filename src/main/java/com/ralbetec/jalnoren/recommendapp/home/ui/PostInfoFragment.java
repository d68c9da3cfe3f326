/*
 * Shows one forum post: its body loads into a WebView inside the header of a paged reply list,
 * with a reply bar, like, share and ad views around it. Every request goes out through one
 * RequestPresenter and comes back through showResult or showError, which route on the request URL
 * to a handle method that updates fields and views. Loading runs in a fixed order: the post detail
 * (or an already held postContent) feeds showPostContent, the WebView reaching full progress
 * triggers the first reply request, and a reset reply list triggers the ad request. Paging state
 * (replyPage, loadMode, resetList, showFooter, totalReplyCount) is shared by the refresh
 * callbacks, the jump button and the reply handlers, and must be set before requestReplies is
 * called. A main-thread Handler carries the picked-photo preview, the delayed hiding of the jump
 * button and a once-per-second stay timer.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.NetworkHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ThreadPoolManager;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.ralbetec.jalnoren.ad.bean.AdBean;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.ad.presenter.AdLoader;
import com.ralbetec.jalnoren.ad.view.AdListener;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.PostContentBean;
import com.ralbetec.jalnoren.recommendapp.bean.PushsettingBean;
import com.ralbetec.jalnoren.recommendapp.bean.ReplyBean;
import com.ralbetec.jalnoren.recommendapp.bean.ScoreInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.MessageCallback;
import com.ralbetec.jalnoren.recommendapp.common.ActivityHelper2;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppConstants;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.ImagePickerLoader;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.common.TimeUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.event.CircleRefreshEvent;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.home.adapter.AdListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.adapter.ReplyAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.home.ui.webview.WebViewActivity;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.ralbetec.jalnoren.recommendapp.widget.NoScrollListView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;
import com.ralbetec.jalnoren.recommendapp.widget.ScrollListener;
import com.ralbetec.jalnoren.core.util.ToastUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.PhotoUploadTask;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Serves as the presenter's ResultView and the ad loader's AdListener, so both network results and
 * fetched ads call back into this fragment on its own methods.
 */
public class PostInfoFragment extends AppNetFragment implements View.OnClickListener, AdListener, ResultView {

    /**
     * Stays null until a Forum/PostDetail response succeeds; showPostContent, sharing, liking and
     * event logging all read it, and the refresh logic treats null as needing a full reload.
     */
    private PostContentBean postContent;

    private TwinklingRefreshLayout refreshLayout;
    private ListView commentList;
    private LinearLayout headerLayout, emptyLayout, footerLayout;
    private ProgressBar progressBar;
    private WebView webView;
    private WebSettings webSettings;

    private NoScrollListView adListView;
    private ViewGroup adContainer;
    private LinearLayout adBannerLayout;
    private TextView adTitleView;
    private ImageView adBannerImage;
    private View adBottomView;

    private ReplyAdapter replyAdapter;
    private RelativeLayout replyLayout, replyEditLayout, photoLayout;
    private MyEditText contentEdit;
    private TextView sendView, cancelView, contentCountView;
    private ImageView collectionButton, likeButton, messageButton, replyPhotoButton, actionButton;
    private ImageView replyPhotoPreview;
    private BadgeView likeBadge, messageBadge;
    private ProgressDialog loadingDialog;

    private RequestPresenter netPresenter;
    private AdLoader adPresenter;
    /**
     * The upload manager is created in initManagers and closed in onDestroy; photoPath is the
     * compressed local file from the picker and photoUrl the uploaded address, and both are
     * cleared after a successful reply.
     */
    private UploadManager uploadManager;
    private PhotoUploadTask uploadTask;
    private String photoUrl, photoPath;

    private UserInfoBean userInfo;

    /**
     * Id of the reply being answered; an empty value means the next send is a top-level reply, the
     * only case in which a chosen photo is uploaded.
     */
    protected String replyId;

    /**
     * Taken from the last path segment of the jump data or from the arguments; every request made
     * by this screen sends it.
     */
    private String postId;
    /**
     * When true, handleReplyList clears replies before merging the new page, so that page replaces
     * the list instead of extending it.
     */
    private boolean resetList = false;
    /**
     * Set after jumping to the end; makes finishLoading show the end footer and turn off load-more
     * whatever the counts say.
     */
    private boolean showFooter = false;
    /**
     * Lets the WebView's first full progress trigger the initial reply request exactly once;
     * refreshData sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Filtered length seen on the previous edit, used to notice when the text got shorter.
     */
    private int lastTextLength = 0;
    /**
     * replyPage is the zero-based page sent as pno; lastReplyPage is the last page that loaded
     * successfully and is restored when a reply list request fails.
     */
    private int replyPage, lastReplyPage;

    /**
     * Counts passed in from the list screen and echoed back in PostUpdateEvent with the change
     * applied; they, and position on the next line, keep their default 0 when the screen was
     * opened from jump data.
     */
    private int thumbUpCount, replyCount;
    //loadMode：0 首次加载/刷新，1 加载更多，2 加载上一页，3 跳到末尾，4/5 回复后重新拉取
    private int position, loadMode, totalReplyCount;

    /**
     * The same list instance is handed to ReplyAdapter, so it is only changed in place (clear,
     * addAll, element updates) followed by notifyDataSetChanged; comparing its size with
     * totalReplyCount decides whether more pages exist.
     */
    private List<ReplyBean> replies = new ArrayList<>();
    /**
     * Ads whose date window contains the server time; only the first entry decides which ad is
     * fetched and how it is shown.
     */
    private List<AdBean> adList;

    private ShareAction shareAction;
    private String imageUrl;

    /**
     * Set when the post detail grants coins, consumed once by onPageFinished to show the coin
     * toast after the page renders.
     */
    private boolean showCoinReward = false;
    private ScoreBean scoreBean;

    /**
     * The reply row's thumb view and list index stored by onThumbUp and read back when the reply
     * Digg response arrives.
     */
    private TextView thumbUpView;
    private int thumbUpIndex;
    //0 帖子点赞，1 回复点赞
    private int digestTypeValue = 0;
    /**
     * Banner ad converted for display in loadAd; once non-null, its exposure is reported while the
     * list scrolls.
     */
    private JalnoRenAppRespBean appAdBean;

    /**
     * Holds at most one model, rebuilt in loadAd; the first entry's ad is the one reported on
     * scroll.
     */
    private List<ModelBean> adModels = new ArrayList<>();
    /**
     * Set true by callback a and false by callback b of the refresh listener, so finishLoading and
     * handlePostDetail know which layout call to make.
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_postinfo);
        String jumpData = getArguments().getString("jumpdata");
        // Jump data is used only when it does not end in a slash, and the text after its last
        // slash becomes the post id, so "x/y/123" gives "123" while "x/y/" falls back to the
        // arguments; only the argument branch fills position, the counts and the image URL.
        if (Helper.isNotEmpty(jumpData) && jumpData.lastIndexOf("/") != jumpData.length() - 1) {
            //跳转过来的数据
            postId = jumpData.substring(jumpData.lastIndexOf("/") + 1, jumpData.length());
        } else {
            //从列表中获取数据
            postId = getArguments().getString("postid");
            position = getArguments().getInt("position");
            thumbUpCount = getArguments().getInt("thumpupcount");
            replyCount = getArguments().getInt("replycount");
            imageUrl = getArguments().getString("imgurl");
        }
        // The managers are created before initializationData runs, so the presenter and ad loader
        // already exist for anything it triggers.
        initManagers();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed here and paused in onPause, keeping the WebView in step with the fragment's
        // lifecycle.
        if (Helper.isNotNull(webView)) {
            webView.onResume();
        }

        // If the reply editor was open when the screen left, it is restored: a still-focused field
        // only needs the keyboard reshown, otherwise requesting focus lets the focus listener show
        // it.
        if (Helper.isNotNull(contentEdit) && Helper.isNotNull(replyEditLayout) && replyEditLayout.getVisibility() == View.VISIBLE) {
            if (contentEdit.hasFocus()) {
                delayShowKeyboard(100);
            } else {
                contentEdit.requestFocus();
            }
        }

        // Starts the stay timer (message 2) only when it is not already queued, so resuming never
        // runs two tick chains at once.
        if (!handler.hasMessages(2)) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onPause() {
        if (Helper.isNotNull(webView)) {
            webView.onPause();
        }
        // Hiding the keyboard also swaps the editor back to the reply bar.
        hideKeyboard();
        // Removing message 2 stops the stay timer while hidden; UserManager.stayCountdown keeps
        // its value, so visible time adds up across visits.
        if (handler.hasMessages(2)) {
            handler.removeMessages(2);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The upload manager is closed outside the try; an exception inside the try skips the
        // remaining steps there, but super.onDestroy still runs.
        uploadManager.close();
        uploadManager = null;
        // Drops every pending message and posted runnable, including delayed keyboard, coin-notice
        // and reply-reload tasks that would otherwise touch views after destroy.
        handler.removeCallbacksAndMessages(null);
        try {
            netPresenter.detach();
            EventBus.getDefault().unregister(this);
            setContentView(R.layout.empty_view);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initManagers() {
        // Undone in onDestroy; while registered, onEventMainThread receives CircleRefreshEvent.
        EventBus.getDefault().register(this);
        uploadManager = new UploadManager(getActivity(), "YOUR_APP_ID", Const.FileType.Photo, "persistenceId");
        netPresenter = new RequestPresenter(this);
        adPresenter = new AdLoader(getActivity(), this);
    }

    @Override
    protected void initViews() {
        // One dialog is reused for photo loading and sending; its title changes per use and the
        // reply and photo handlers dismiss it.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("加载中...");

        commentList = (ListView) findView(R.id.lv_comments);
        progressBar = (ProgressBar) findView(R.id.pb_state);

        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));
        // Only refresh is enabled at first; finishLoading turns load-more on when replies remain
        // beyond what is shown.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);

        // The header holds the WebView, the ad views and the empty view, so the post body scrolls
        // with the replies; removing this header is how the list marks that earlier pages are not
        // loaded.
        headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_boon_detail_head, commentList, false);
        footerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_footer_all, commentList, false);
        webView = new WebView(getActivity());

        headerLayout.addView(webView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // On API 21 and 22, and only when ActivityHelper2.needSoftwareLayer returns true, the list
        // is drawn with a software layer.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            if (ActivityHelper2.needSoftwareLayer()) {
                commentList.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        adListView = (NoScrollListView) headerLayout.findViewById(R.id.lv_ad);
        adContainer = (ViewGroup) headerLayout.findViewById(R.id.fl_ad_container);

        adBannerLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_ad_banner);
        adTitleView = (TextView) headerLayout.findViewById(R.id.tv_ad_title);
        adBannerImage = (ImageView) headerLayout.findViewById(R.id.iv_ad_banner);
        adBottomView = headerLayout.findViewById(R.id.view_ad_bottom);
        emptyLayout = (LinearLayout) headerLayout.findViewById(R.id.ll_empty);
        initWebView();

        replyLayout = (RelativeLayout) findView(R.id.rl_reply);
        replyEditLayout = (RelativeLayout) findView(R.id.rl_reply_edit);
        contentEdit = (MyEditText) findView(R.id.et_content);
        replyPhotoButton = (ImageView) findView(R.id.iv_reply_photo);
        photoLayout = (RelativeLayout) findView(R.id.rl_photo);
        replyPhotoPreview = (ImageView) findView(R.id.iv_reply_show);
        sendView = (TextView) findView(R.id.tv_send);
        cancelView = (TextView) findView(R.id.tv_cancel);
        contentCountView = (TextView) findView(R.id.tv_content_count);
        actionButton = (ImageView) findView(R.id.iv_action);
        // The tag mirrors the icon shown so onClick can tell which way the button will jump; the
        // scroll callbacks and onClick keep icon and tag in step.
        actionButton.setTag(R.mipmap.iv_post_bottom);

        collectionButton = (ImageView) findView(R.id.iv_postcollection);
        likeButton = (ImageView) findView(R.id.iv_postlike);
        messageButton = (ImageView) findView(R.id.iv_postmessage);
        likeBadge = new BadgeView(getActivity(), likeButton);
        messageBadge = new BadgeView(getActivity(), messageButton);

        emptyLayout.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        sendView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        replyPhotoButton.setOnClickListener(this);
        replyLayout.setOnClickListener(this);
        replyEditLayout.setOnClickListener(this);

        // Focus drives the keyboard: gaining it shows the keyboard and editor bar after 100 ms,
        // losing it hides both.
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    delayShowKeyboard(100);
                } else {
                    hideKeyboard();
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            // Remembers that the over-limit toast was already shown, so typing past 1000
            // characters toasts once until the length drops back.
            private boolean warned;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Works on the filtered text: any content marks the send view selected; over
                    // 1000 characters only the count updates; otherwise, if the text shrank since
                    // the last edit, sensitive words are re-highlighted red on black, and the
                    // length is stored for the next comparison. Exceptions are swallowed so typing
                    // is never interrupted.
                    String inputData = AppUtils.filterContent(s.toString());
                    if (inputData.length() > 0) {
                        sendView.setSelected(true);
                    } else {
                        sendView.setSelected(false);
                    }
                    if (inputData.length() > 1000) {
                        if (!warned) {
                            ToastHelper.showToast("内容不能多于1000个字");
                        }
                        warned = true;
                        contentCountView.setText(inputData.length() + "");
                    } else {
                        warned = false;
                        if (inputData.length() < lastTextLength) {
                            AppUtils.highlightSensitiveWords(getActivity(), s.toString(), contentEdit, "#FF0000", "#000000");
                        }
                        lastTextLength = inputData.length();
                        contentCountView.setText(inputData.length() + "");
                    }
                } catch (Exception e) {

                }
            }
        });

        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.a(twinklingRefreshLayout);
                isRefresh = true;
                if (Helper.isEmpty(replies) || Helper.isNull(postContent)) {
                    resetList = true;
                    replyPage = 0;
                    loadMode = 0;
                    refreshData();
                } else {
                    if (totalReplyCount <= 0) {
                        resetList = true;
                        replyPage = 0;
                        loadMode = 0;
                    } else {
                        if (commentList.getHeaderViewsCount() != 0) {
                            resetList = true;
                            replyPage = 0;
                            loadMode = 0;
                        } else {
                            if (replyPage > 0) {
                                resetList = false;
                                replyPage--;
                                loadMode = 2;
                            } else {
                                resetList = true;
                                replyPage = 0;
                                loadMode = 0;
                            }
                        }
                    }
                    showPostContent();
                    requestReplies();
                }
            }

            @Override
            public void b(TwinklingRefreshLayout twinklingRefreshLayout) {
                super.b(twinklingRefreshLayout);
                isRefresh = false;
                if (Helper.isNotEmpty(replies)) {
                    resetList = false;
                    replyPage++;
                    if (replies.size() == totalReplyCount) {
                        replyPage--;
                        finishLoading();
                    } else {
                        loadMode = 1;
                        requestReplies();
                    }
                }
            }
        });

        commentList.setOnScrollListener(new ScrollListener() {
            @Override
            public void onTopVisible() {

            }

            @Override
            public void onTopHidden() {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        // Keeps the jump button in step with scrolling: icon and tag flip when ScrollListener
        // reports the top visible or hidden, the button shows while a list of more than 10 replies
        // is dragged or flung, and it hides 3 seconds after scrolling settles unless another
        // scroll event cancels that message first.
        commentList.setOnScrollListener(new ScrollListener() {
            @Override
            public void onTopVisible() {
                actionButton.setImageResource(R.mipmap.iv_post_bottom);
                actionButton.setTag(R.mipmap.iv_post_bottom);
            }

            @Override
            public void onTopHidden() {
                actionButton.setImageResource(R.mipmap.iv_post_top);
                actionButton.setTag(R.mipmap.iv_post_top);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (totalReplyCount > 10) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        actionButton.setVisibility(View.VISIBLE);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                // Takes the child second from the end of the visible range, e.g. first 3 and
                // visible 5 gives child index 6; when its measured height is at most the list's
                // scroll offset plus its height, the banner and list ads report exposure.
                int usingIndex = firstVisibleItem + visibleItemCount - 2;
                if (usingIndex >= 0) {
                    View usingView = view.getChildAt(usingIndex);
                    if (Helper.isNotNull(usingView)) {
                        int height = usingView.getMeasuredHeight();
                        if (height <= view.getScrollY() + view.getHeight()) {
                            if (Helper.isNotNull(appAdBean)) {
                                bindAdExposure(adBannerLayout, appAdBean);
                            }
                            if (Helper.isNotEmpty(adModels)) {
                                bindAdExposure(usingView, adModels.get(0).getJalnoRenAppRespBean());
                            }
                        }
                    }
                }
                // Every scroll event cancels a pending hide, so the 3-second delay counts from the
                // last settled state.
                handler.removeMessages(1);
            }
        });

        // The header is attached before setAdapter; the adapter shares the replies list with this
        // fragment.
        commentList.addHeaderView(headerLayout);
        replyAdapter = new ReplyAdapter(getActivity(), replies, replyListener);
        commentList.setAdapter(replyAdapter);
    }

    private void initWebView() {

        // Cache mode is picked once, at setup: normal loading when the network is available,
        // cached content first when it is not.
        webSettings = webView.getSettings();

        if (NetworkHelper.isNetworkAvailable(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 默认
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        }
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);// 设置支持JavaScript脚本
        webSettings.setDomStorageEnabled(true); //开启Dom storage API功能
        // Network images stay blocked until onPageFinished unblocks them, so text renders first.
        webSettings.setBlockNetworkImage(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebChromeClient(new ProgressWebChromeClient());
        // The WebView's user agent string is stored on AppApplication before
        // AppUtils.initUserAgent is called.
        AppApplication.userAgent = webSettings.getUserAgentString();
        AppUtils.initUserAgent();
    }

    /**
     * Reports an ad impression at most once per ad object by checking and setting its exposed
     * flag. Channel "1" marks the ad exposed right after calling onExposured; channel "2" marks it
     * only when onExposured returns true, so a false result lets a later scroll try again. Other
     * channels and a null channel do nothing.
     */
    public void bindAdExposure(View view, JalnoRenAppRespBean jalnoRenAppRespBean) {
        if (Helper.isNotNull(jalnoRenAppRespBean) && Helper.isNotNull(jalnoRenAppRespBean.getAdChannel())) {
            switch (jalnoRenAppRespBean.getAdChannel()) {
                case "1":
                    GdtBean gdtBean = jalnoRenAppRespBean.getGdtBean();
                    if (Helper.isNotNull(gdtBean) && !gdtBean.isExposed()) {
                        gdtBean.getNativeADDataRef().onExposured(view);
                        gdtBean.setExposed(true);
                    }
                    break;
                case "2":
                    IFlyBean iFlyBean = jalnoRenAppRespBean.getiFlyBean();

                    if (Helper.isNotNull(iFlyBean) && !iFlyBean.isExposed() && iFlyBean.getNativeADDataRef().onExposured(view)) {
                        iFlyBean.setExposed(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted on the fragment's handler so onDestroy's removeCallbacksAndMessages cancels it;
     * exceptions, such as getActivity returning null once detached, are caught and printed.
     */
    private void delayShowKeyboard(long duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
                    replyLayout.setVisibility(View.GONE);
                    replyEditLayout.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, duration);
    }

    /**
     * Counterpart of delayShowKeyboard, run at once: hides the keyboard while the input method is
     * active and shows the reply bar in place of the editor.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            }
            replyLayout.setVisibility(View.VISIBLE);
            replyEditLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void reload() {
        super.reload();
        userInfo = UserManager.getUserInfo();
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        refreshData();
    }

    /**
     * EventBus calls this on the main thread for a CircleRefreshEvent; it always re-fetches the
     * post detail, even when postContent is already held.
     */
    public void onEventMainThread(CircleRefreshEvent event) {
        userInfo = UserManager.getUserInfo();
        requestPostDetail();
    }

    /**
     * Sets firstLoad so the next full WebView progress requests replies again, then fetches the
     * detail only when no post is held; otherwise it just reloads the held post's page.
     */
    private void refreshData() {
        firstLoad = true;
        if (Helper.isNull(postContent)) {
            requestPostDetail();
        } else {
            showPostContent();
        }
    }

    /**
     * Logged-in users send encoded user data and guests send the dsn. For guests key holds the
     * dsn, so the request is tagged with the class name, _POST_DETAIL and the post id; for
     * logged-in users key stays empty and that empty string is passed as the tag.
     */
    private void requestPostDetail() {
        String url = ApiHelper.getForumUrl("Forum/PostDetail");
        Map<String, String> params = new HashMap<>();
        params.put("postid", postId);
        String key = "";
        if (Helper.isNotNull(userInfo)) {
            params.put("data", UserManager.getUserData());
        } else {
            key = AppApplication.dsn;
            params.put("dsn", AppApplication.dsn);
        }
        if (!TextUtils.isEmpty(key)) {
            netPresenter.request(url, getClass().getSimpleName() + "_POST_DETAIL" + postId, params);
        } else {
            netPresenter.request(url, key, params);
        }

    }

    /**
     * Installs a WebViewClient on every call, then loads the post URL with an al parameter, or
     * shows the network-error frame when no post is held. Links tapped in the page open
     * WebViewActivity with the URL under banner_web and return true, so the post page itself never
     * navigates away.
     */
    private void showPostContent() {

        //点击所有的链接都调用自己的方法进行处理
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Bundle bundle = new Bundle();
                bundle.putString("banner_web", url);
                NavigationHelper.slideActivity(getActivity(), WebViewActivity.class, bundle, false);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Undoes the image block set in initWebView once the page has loaded, and turns on
                // automatic image loading if it was off.
                webSettings.setBlockNetworkImage(false);
                if (!webSettings.getLoadsImagesAutomatically()) {
                    webSettings.setLoadsImagesAutomatically(true);
                }
                // The coin toast is shown 500 ms after the page finishes, and the flag is cleared
                // so a later load of the page does not show it again.
                if (showCoinReward) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showCoinToast();
                        }
                    }, 500);
                    showCoinReward = false;
                }
            }
        });

        if (Helper.isNotNull(postContent)) {
            // Example: a post URL "p?id=7" with al 3 becomes "p?id=7&al=3", while "p" becomes
            // "p?al=3"; the post URL must be non-null here.
            int al = AppUtils.getAlParam(getActivity());
            String url = postContent.getUrl();
            if (url.contains("?")) {
                url = url + "&al=" + al;
            } else {
                url = url + "?" + "al=" + al;
            }
            webView.loadUrl(url);
            showContentFrame();
        } else {
            showNetError();
        }
    }

    /**
     * Reached only from onPageFinished, and showCoinReward is set only alongside a scoreBean with
     * coins. For a logged-in user it toasts the coin amount while the fragment is added, then
     * after 1500 ms shows the rank notice when coins and a rank are present, or else the level
     * notice when the level is above 2.
     */
    private void showCoinToast() {
        if (Helper.isNotNull(UserManager.getUserInfo())) {
            if (scoreBean.getCoin() > 0) {
                AppUtils.logCount(getActivity(), "b177");
                if (isAdded()) {
                    ToastUtil.show(getActivity(), getString(R.string.reading) + scoreBean.getCoin());
                }
            }
            if (scoreBean.getCoin() > 0 && Helper.isNotEmpty(scoreBean.getRank())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the handler 1500 ms later, after the coin toast, using the
                        // activity field inherited from the base class.
                        AppUtils.logCount(activity, "b178");
                        AppUtils.showRankNotice(activity.getParent(), scoreBean.getRank());
                    }
                }, 1500);
            } else if (scoreBean.getLevel() > 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.logCount(activity, "b178");
                        AppUtils.showLevelNotice(activity, scoreBean.getRank());
                    }
                }, 1500);
            }
        }
    }

    /**
     * Skipped once the activity is gone or finishing; the result arrives in handleAdResult.
     * handleReplyList calls this in mode 0, so each reset reply load refreshes the ad.
     */
    private void requestAd() {
        if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
            String url = ApiHelper.getApiUrl("Daquan/get_adview");
            Map<String, String> params = new HashMap<>();
            params.put("pos", "12");
            netPresenter.request(url, getClass().getSimpleName() + "_GET_ADVIEW", params);
        }
    }

    /**
     * Re-reads the user before building parameters. pno is replyPage, except in mode 5 where it is
     * the page holding the last reply, totalReplyCount / 10, so 23 replies give page 2. The
     * response reaches handleReplyList, which reads loadMode, resetList and replyPage as they
     * stand when it arrives.
     */
    private void requestReplies() {
        userInfo = UserManager.getUserInfo();
        String url = ApiHelper.getForumUrl("Forum/Replylist4Post");
        Map<String, String> params = new HashMap<>();
        params.put("postid", postId);
        if (Helper.isNotNull(userInfo)) {
            params.put("data", UserManager.getUserData());
        } else {
            params.put("dsn", AppApplication.dsn);
        }
        if (loadMode == 5) {
            params.put("pno", totalReplyCount / 10 + "");
        } else {
            params.put("pno", replyPage + "");
        }
        netPresenter.request(url, "", params);
    }

    /**
     * Logs the reply event when the post is known, then sends a top-level reply with a null
     * replyId.
     */
    private void postReply(String postId, String content) {
        if (Helper.isNotNull(postContent)) {
            AppUtils.logEvent(getActivity(), "A112", "帖子回复", postContent.getTitle());
        }
        sendReplyRequest(postId, null, content);
    }

    /**
     * Shows the sending dialog, uploads photoPath, then sends the reply whether the upload
     * succeeds or fails; on failure photoUrl is emptied so the reply goes without an image. The
     * dialog is already up, so sendReplyRequest does not show it again.
     */
    private void uploadPhotoAndReply() {
        loadingDialog.setTitle("发送中");
        loadingDialog.show();
        uploadTask = new PhotoUploadTask(photoPath, new IUploadTaskListener() {
            @Override
            public void onUploadSucceed(FileInfo result) {
                photoUrl = result.url;
                String content = contentEdit.getEditableText().toString();
                sendReplyRequest(postId, replyId, content);
            }

            @Override
            public void onUploadFailed(int errorCode, String msg) {
                photoUrl = "";
                String content = contentEdit.getEditableText().toString();
                sendReplyRequest(postId, replyId, content);
            }

            @Override
            public void onUploadProgress(long totalSize, long uploadedSize) {
            }

            @Override
            public void onUploadStateChange(ITask.TaskState state) {

            }
        });

        uploadTask.setBucket("example-bucket");
        uploadTask.setAuth(AppUtils.getUploadSign());
        uploadManager.upload(uploadTask);
    }

    /**
     * Only a logged-in user sends; otherwise the dialog is just dismissed. The post id is encoded
     * into data, replyid is added when answering a reply, and img whenever photoUrl is non-empty.
     * The result arrives in handleReplySuccess or showError.
     */
    private void sendReplyRequest(String postId, String replyId, String content) {
        String url = ApiHelper.getForumUrl("MyForum/Reply");
        if (Helper.isNotNull(userInfo)) {
            Map<String, String> params = new HashMap<>();
            Map<String, String> data = new HashMap<>();
            data.put("postid", postId);
            params.put("data", UserManager.encodeUserData(data));

            if (Helper.isNotEmpty(replyId)) {
                params.put("replyid", replyId);
            } else {
                if (Helper.isNotEmpty(photoUrl)) {
                    params.put("img", photoUrl);
                }
            }
            params.put("content", content);
            if (Helper.isNotEmpty(photoUrl)) {
                params.put("img", photoUrl);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.setTitle("发送中...");
                loadingDialog.show();
            }
            netPresenter.request(url, "", params);
        } else {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * The same endpoint serves collecting and un-collecting; handleCollectResult treats a response
     * message equal to its cancel text as an un-collect. Guests are sent to login instead.
     */
    private void collectPost() {
        if (Helper.isNotNull(userInfo)) {
            String url = ApiHelper.getForumUrl("MyForum/Collect");
            Map<String, String> params = new HashMap<>();
            params.put("postid", postId);
            Map<String, String> data = new HashMap<>();
            data.put("data", UserManager.encodeUserData(params));
            netPresenter.request(url, "", data);
        } else {
            AppUtils.toLogin(getActivity());
        }
    }

    /**
     * Refuses locally when the post is already liked and does nothing while postContent is null.
     * digestTypeValue is set to 0 before sending because post and reply likes share the Digg URL
     * and showResult picks the handler from that field.
     */
    private void likePost() {
        if (Helper.isNotNull(userInfo)) {
            if (Helper.isNotNull(postContent)) {
                if (Helper.isNotNull(postContent.getIs_thumpup()) && "1".equals(postContent.getIs_thumpup())) {
                    ToastHelper.showToast("已经点赞过了");
                } else {
                    String url = ApiHelper.getForumUrl("MyForum/Digg");
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("id", postId);
                    Map<String, String> data = new HashMap<>();
                    data.put("data", UserManager.encodeUserData(params));
                    digestTypeValue = 0;
                    netPresenter.request(url, "", data);
                }
            }
        } else {
            AppUtils.toLogin(getActivity());
        }
    }

    /**
     * Needs postContent for the log title; type 1 with the post id marks a post report, while
     * reportReply sends type 2 with a reply id, and both results reach handleReportResult.
     */
    protected void reportPost() {
        userInfo = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfo)) {
            AppUtils.logEvent(getActivity(), "A108", "帖子举报", postContent.getTitle());
            String url = ApiHelper.getForumUrl("MyForum/Report");
            Map<String, String> request = new HashMap<>();
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("id", postId);
            request.put("data", UserManager.encodeUserData(params));
            netPresenter.request(url, getClass().getSimpleName() + "_MY_REPORT", request);
        } else {
            AppUtils.toLogin(getActivity());
        }
    }

    /**
     * No login check here; the reply listener checks before calling.
     */
    private void reportReply(String replyId) {
        userInfo = UserManager.getUserInfo();
        String url = ApiHelper.getForumUrl("MyForum/Report");
        Map<String, String> request = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("id", replyId);
        request.put("data", UserManager.encodeUserData(params));
        netPresenter.request(url, getClass().getSimpleName() + "_MY_REPORT", request);
    }

    /**
     * Sets digestTypeValue to 1 before the request so the shared Digg response is routed to
     * handleThumbUpReplyResult; thumbUpView and thumbUpIndex are already stored by onThumbUp.
     */
    private void thumbUpReply(String replyId) {
        userInfo = UserManager.getUserInfo();
        String url = ApiHelper.getForumUrl("MyForum/Digg");
        Map<String, String> request = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        params.put("id", replyId);
        request.put("data", UserManager.encodeUserData(params));
        digestTypeValue = 1;
        netPresenter.request(url, getClass().getSimpleName() + "_MY_THUMPUP", request);
    }

    /**
     * Called after a successful platform share to record it on the server; a guest only sees the
     * success toast and nothing is sent.
     */
    public void sharePost() {
        if (Helper.isNotNull(userInfo)) {
            String url = ApiHelper.getForumUrl("MyForum/Share");
            Map<String, String> params = new HashMap<>();
            params.put("postid", postId);
            Map<String, String> request = new HashMap<>();
            request.put("data", UserManager.encodeUserData(params));
            netPresenter.request(url, getClass().getSimpleName() + "_GET_SHARE", request);
        } else {
            ToastHelper.showToast("分享成功了");
        }
    }

    /**
     * Routes each result by comparing the request URL with the same ApiHelper builders used when
     * sending, so a URL matching none of them is ignored. The two Digg results share one URL and
     * are told apart by digestTypeValue, which reflects the most recent like request.
     */
    @Override
    public void showResult(String url, String result) {
        if (url.equals(ApiHelper.getForumUrl("Forum/PostDetail"))) {
            handlePostDetail(result);
        } else if (url.equals(ApiHelper.getApiUrl("Daquan/get_adview"))) {
            handleAdResult(result);
        } else if (url.equals(ApiHelper.getForumUrl("Forum/Replylist4Post"))) {
            handleReplyList(result);
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Reply"))) {
            handleReplySuccess(result);
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Collect"))) {
            handleCollectResult(result);
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Digg"))) {
            if (digestTypeValue == 0) {
                handleThumbUpResult(result);
            } else {
                handleThumbUpReplyResult(result);
            }
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Report"))) {
            handleReportResult(result);
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Share"))) {
            handleShareResult(result);
        }
    }

    /**
     * A failed reply-list request restores replyPage to the last page that loaded, so the next
     * paging step starts from a known page. Failures of the ad, collect and report requests show
     * nothing.
     */
    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.getForumUrl("Forum/PostDetail"))) {
            ToastHelper.showToast("加载失败，请检查网络设置");
            finishLoading();
        } else if (url.equals(ApiHelper.getForumUrl("Forum/Replylist4Post"))) {
            replyPage = lastReplyPage;
            ToastHelper.showToast("加载失败，请检查网络设置");
            finishLoading();
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Reply"))) {
            if (Helper.isNotNull(postContent)) {
                AppUtils.logEvent(getActivity(), "A115", "评论回复-失败", postContent.getTitle());
            }
            ToastHelper.showToast("发送评论失败，请查看网络连接");
            loadingDialog.dismiss();
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Digg"))) {
            ToastHelper.showToast("点赞失败，请查看网络连接");
        } else if (url.equals(ApiHelper.getForumUrl("MyForum/Share"))) {
            ToastHelper.showToast("数据获取失败，请检查网络");
        }
    }

    /**
     * On success it stores the post and its score, adds granted coins to the saved score info,
     * sets showCoinReward, refreshes the like badge and icon and reloads the WebView. On failure
     * it shows the server message, and the no-data frame only when no replies are loaded either.
     * In both cases the layout's e() is called when isRefresh is set.
     */
    private void handlePostDetail(String result) {
        BaseResponseBean<PostContentBean> response = ApiHelper.parsePostDetail(result);
        if (Helper.isNotNull(response) && response.isSuccess() && Helper.isNotNull(response.getData())) {
            postContent = response.getData();
            scoreBean = response.getScore();

            //更新金额逻辑
            ScoreInfoBean scoreInfo = ScoreManager.getScoreInfo();
            // Coins are added only when positive, e.g. a saved total of 40 and a reward of 5
            // becomes 45; the score info is saved even when no coins were given.
            if (Helper.isNotNull(scoreInfo) && Helper.isNotNull(scoreBean)) {
                if (scoreBean.getCoin() > 0) {
                    showCoinReward = true;
                    scoreInfo.setCoin(scoreInfo.getCoin() + scoreBean.getCoin());
                }
                ScoreManager.saveScoreInfo(scoreInfo);
            }

            int likeCount = 0;
            try {
                // A missing or non-numeric count leaves likeCount at 0, which hides the badge.
                likeCount = Integer.parseInt(postContent.getThumpupcount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            updateLikeBadge(likeCount);
            if ("1".equals(postContent.getIs_thumpup())) {
                likeButton.setImageResource(R.mipmap.iv_postinfo_thumpup_press);
            } else {
                likeButton.setImageResource(R.mipmap.iv_postinfo_thumpup_normal);
            }
            showPostContent();
        } else {
            if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
                UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
                ToastHelper.showToast(response.getResultMessage());
            }
            if (Helper.isEmpty(replies)) {
                showGlobalNoDataFrame(R.mipmap.iv_post_empty, "");
            }
        }
        if (isRefresh) {
            refreshLayout.e();
        }
    }

    /**
     * A positive count shows a formatted badge offset 28 dp by 8 dp on the like button; zero or
     * less hides it. The background colour is set only while an activity is attached.
     */
    private void updateLikeBadge(int likeCount) {
        if (likeCount > 0) {
            likeBadge.setBadgePosition(1);
            likeBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            likeBadge.setBadgeMargin(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(8));
            likeBadge.setText(AppUtils.formatCount(likeCount));
            if (Helper.isNotEmpty(getActivity())) {
                likeBadge.setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.postinfo_count_color));
            }
            likeBadge.show();
        } else {
            likeBadge.hide();
        }
    }

    /**
     * Keeps only ads whose window strictly contains the server's time: begin 100 and end 200 keep
     * the ad at time 150 but drop it at 100 or 200. adList is replaced only on a successful
     * non-empty response, and nothing is shown if every ad is filtered out.
     */
    private void handleAdResult(String result) {
        BaseRespBean<List<AdBean>> respBean = ApiHelper.parseAdList(result);
        if (Helper.isNotNull(respBean) && respBean.isSuccess() && Helper.isNotEmpty(respBean.getData())) {
            adList = new ArrayList<>();
            List<AdBean> tempList = respBean.getData();
            long todayTime = respBean.getAlways_time();
            for (int i = 0; i < tempList.size(); i++) {
                if (todayTime > tempList.get(i).getBegin_date() && todayTime < tempList.get(i).getEnd_date()) {
                    adList.add(tempList.get(i));
                }
            }

            if (Helper.isNotEmpty(adList)) {
                showAd();
            }
        }
    }

    /**
     * Hides every ad view first, then asks the ad loader for the first ad by its type: "1" fetches
     * a native ad and "3" a banner into adContainer; any other type shows nothing. loadAd makes
     * the views visible again when ads arrive.
     */
    private void showAd() {
        adListView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
        adBannerLayout.setVisibility(View.GONE);
        adBottomView.setVisibility(View.GONE);
        switch (adList.get(0).getType()) {
            case "1":
                adPresenter.fetchNativeAd("10", adList.get(0).getAd_channel(), adList.get(0).getType(), 1);
                break;
            case "3":
                adPresenter.fetchBannerAd("9", adList.get(0).getAd_channel(), adList.get(0).getType(), 1, adContainer, adBottomView, null);
                break;
            default:
                break;
        }
    }

    /**
     * On success it records the page as the last good one, updates the count badge and empty view,
     * clears the list when resetList is set, merges the page by loadMode, and moves the selection
     * after layout. On failure it steps replyPage back by one and shows the server message or the
     * no-data frame. finishLoading runs in both cases.
     */
    private void handleReplyList(String result) {
        BaseResponseBean<List<ReplyBean>> response = ApiHelper.parseReplyList(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {
            lastReplyPage = replyPage;
            totalReplyCount = response.getTotalcount();
            updateReplyBadge(totalReplyCount);
            if (totalReplyCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            if (resetList) {
                replies.clear();
            }

            // Mode 0 also requests the ad and re-attaches the header; mode 2 prepends the earlier
            // page and re-attaches the header once page 0 is reached; mode 3 appends and detaches
            // the header while earlier pages are missing.
            switch (loadMode) {
                case 0:
                    requestAd();
                    if (replies.size() > 10) {
                        appendReplies(response.getData(), true);
                    } else {
                        appendReplies(response.getData(), false);
                    }
                    if (commentList.getHeaderViewsCount() == 0) {
                        commentList.addHeaderView(headerLayout);
                    }
                    showFooter = false;
                    break;
                case 1:
                    appendReplies(response.getData(), false);
                    break;
                case 2:
                    appendReplies(response.getData(), true);
                    if (replyPage == 0 && commentList.getHeaderViewsCount() == 0) {
                        commentList.addHeaderView(headerLayout);
                    }
                    break;
                case 3:
                    appendReplies(response.getData(), false);
                    if (replies.size() != totalReplyCount && commentList.getHeaderViewsCount() != 0) {
                        commentList.removeHeaderView(headerLayout);
                    }
                    break;
                case 4:
                case 5:
                    List<ReplyBean> tempList = response.getData();
                    List<ReplyBean> loadMoreList;
                    if (Helper.isNotEmpty(tempList)) {
                        // The server returns the whole last page, so rows already shown from it
                        // are skipped: with 23 replies loaded, 23 % 10 = 3, so the page's first 3
                        // entries are dropped. This relies on pages of 10 and on the loaded list
                        // ending on that page.
                        loadMoreList = tempList.subList(replies.size() % 10, tempList.size());
                    } else {
                        loadMoreList = tempList;
                    }
                    appendReplies(loadMoreList, false);
                    break;
                default:
                    break;
            }
            replyAdapter.notifyDataSetChanged();
            // Selection is posted so it runs after the adapter change is laid out. Mode 0 with
            // more than 10 replies and mode 2 land on position 10, past ten prepended rows; mode 3
            // goes to the last reply; other modes keep the scroll position.
            commentList.post(new Runnable() {
                @Override
                public void run() {
                    switch (loadMode) {
                        case 0:
                            if (replies.size() > 10) {
                                commentList.setSelection(10);
                            } else {
                                commentList.setSelection(0);
                            }
                            break;
                        case 2:
                            commentList.setSelection(10);
                            break;
                        case 3:
                            commentList.setSelection(replies.size() - 1);
                            break;
                        default:

                            break;
                    }
                }
            });
        } else {
            // Undoes the page step taken before the request; the loaded replies are kept as they
            // were.
            replyPage--;
            if (totalReplyCount == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.GONE);
            }
            if (Helper.isNotNull(response) && Helper.isNotNull(response.getResultMessage())) {
                UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
                ToastHelper.showToast(response.getResultMessage());
            }
            if (Helper.isEmpty(replies)) {
                showGlobalNoDataFrame(R.mipmap.iv_reply_empty, "");
            }
        }
        finishLoading();
    }

    /**
     * Skips entries already in replies, as judged by ReplyBean's equals, so refetching a page
     * never duplicates rows, then adds the rest as one block at the front or the end. A null or
     * empty page changes nothing.
     */
    private void appendReplies(List<ReplyBean> newReplies, boolean addFirst) {
        if (!Helper.isEmpty(newReplies)) {
            List<ReplyBean> addReplies = new ArrayList<>();
            for (ReplyBean reply : newReplies) {
                if (!(replies.contains(reply))) {
                    addReplies.add(reply);
                }
            }
            if (!addReplies.isEmpty()) {
                if (addFirst) {
                    replies.addAll(0, addReplies);
                } else {

                    replies.addAll(addReplies);
                }
            }
        }
    }

    /**
     * Same rules as the like badge, offset 13 dp by 8 dp, and skipped entirely while the activity
     * is missing or finishing.
     */
    private void updateReplyBadge(int replyCount) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (replyCount > 0) {
                messageBadge.setBadgePosition(1);
                messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                messageBadge.setBadgeMargin(ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(8));
                messageBadge.setText(AppUtils.formatCount(replyCount));
                messageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.postinfo_count_color));
                messageBadge.show();
            } else {
                messageBadge.hide();
            }
        }
    }

    /**
     * Calls the layout's e() when isRefresh is true and f() otherwise, then settles footer and
     * load-more. After a jump to the end the footer shows and load-more is off. Otherwise, when
     * nothing more exists (no replies, a count of 0, or all loaded) load-more is off and the
     * footer appears under a non-empty list; when more remain, load-more and auto-load are on and
     * the footer is removed.
     */
    private void finishLoading() {
        if (isRefresh) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
        if (showFooter) {
            if (commentList.getFooterViewsCount() <= 0) {
                commentList.addFooterView(footerLayout);
            }
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.setAutoLoadMore(false);
        } else {
            if (Helper.isEmpty(replies) || totalReplyCount == 0 || totalReplyCount <= replies.size()) {
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.setAutoLoadMore(false);
                if (Helper.isNotEmpty(replies) && commentList.getFooterViewsCount() <= 0) {
                    commentList.addFooterView(footerLayout);
                }
            } else {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setAutoLoadMore(true);
                if (commentList.getFooterViewsCount() > 0) {
                    commentList.removeFooterView(footerLayout);
                }
            }
        }
    }

    /**
     * Logs and dismisses the dialog first, then on success shows the score tip, clears the photo
     * and text, bumps the reply badge and schedules a reply reload 1000 ms later to fetch the new
     * reply. Focus is cleared at the end in every case, which hides the keyboard through the focus
     * listener.
     */
    private void handleReplySuccess(String result) {
        AppUtils.logEvent(getActivity(), "A115", "评论回复-成功", postContent.getTitle());
        loadingDialog.dismiss();
        BaseResponseBean response = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {
            ScoreBean scoreBean = response.getScore();
            if (Helper.isNotNull(scoreBean) && scoreBean.getCoin() > 0) {
                AppUtils.rewardReply(getActivity(), 1);
            }
            ScoreManager.showScoreTip(activity, scoreBean, "回复成功", getString(R.string.reply));
            photoPath = "";
            photoUrl = "";
            replyPhotoPreview.setImageDrawable(null);
            photoLayout.setVisibility(View.GONE);
            contentEdit.setText("");
            // The badge is bumped only while the passed-in count is below 999, and is styled and
            // shown if it was hidden.
            if (replyCount < 999) {
                messageBadge.increment(1);
                if (messageBadge.getVisibility() == View.GONE) {
                    messageBadge.setBadgePosition(1);
                    messageBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    messageBadge.setBadgeMargin(ResourceHelper.Dp2Px(13), ResourceHelper.Dp2Px(8));
                    if (Helper.isNotEmpty(getActivity())) {
                        messageBadge.setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.postinfo_count_color));
                    }
                    messageBadge.show();
                }
            }
            resetList = false;
            // Picks how the reload merges the new reply: 20 of 20 loaded, a multiple of 10, means
            // the new reply starts the next page, so replyPage advances and mode 4 appends it; 23
            // of 23 loaded reloads the same page in mode 4 and skips the 3 known rows; after a
            // jump to the end, mode 5 fetches the last page by count. In any other case loadMode
            // keeps its previous value.
            if (replies.size() != 0 && replies.size() % 10 == 0 && replies.size() == totalReplyCount) {
                replyPage++;
                loadMode = 4;
            } else if (replies.size() == totalReplyCount) {
                loadMode = 4;
            } else if (replies.size() != 0 && showFooter) {
                loadMode = 5;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestReplies();
                }
            }, 1000);
            // Notifies subscribers of the row at position with the reply count plus one.
            if (position >= 0) {
                EventBus.getDefault().post(new PostUpdateEvent(position, thumbUpCount, replyCount + 1, "2"));
            }
        } else if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
            ToastHelper.showToast(response.getResultMessage());
        }
        contentEdit.clearFocus();
    }

    /**
     * A success message other than the cancel text marks the post collected and may show a coin
     * reward; the cancel text marks it uncollected and toasts. The new is_collect value travels
     * back in the PostUpdateEvent.
     */
    private void handleCollectResult(String result) {
        BaseResponseBean<PushsettingBean> response = ApiHelper.parseCollectResult(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {

            ScoreBean scoreBean = response.getScore();
            if (!"取消收藏成功".equals(response.getResultMessage())) {
                postContent.setIs_collect("1");
                if (Helper.isNotNull(scoreBean) && scoreBean.getCoin() > 0) {
                    AppUtils.rewardCollect(getActivity(), 1);
                }
                ScoreManager.showScore(activity, scoreBean);
            } else {
                postContent.setIs_collect("0");
                ToastHelper.showToast(response.getResultMessage());
            }

            AppUtils.logEvent(getActivity(), "A114", "帖子收藏", postContent.getTitle());
            if (position >= 0) {
                EventBus.getDefault().post(new PostUpdateEvent(position, thumbUpCount, replyCount, postContent.getIs_collect()));
            }
        } else if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
        }
    }

    /**
     * Checks the local liked flag again in case it changed while the request was in flight. On
     * success it shows a score tip with two randomly chosen texts (indexes 0 to 7, so
     * THUMB_UP_TEXTS needs at least 8 entries), marks the post liked, bumps the badge and reports
     * thumbUpCount + 1 to subscribers.
     */
    private void handleThumbUpResult(String result) {
        if ("1".equals(postContent.getIs_thumpup())) {
            ToastHelper.showToast("已经点赞过了");
        } else {
            BaseResponseBean response = ApiHelper.parseBaseResponse(result);
            if (Helper.isNotNull(response) && response.isSuccess()) {
                ScoreBean scoreBean = response.getScore();
                ScoreManager.showScoreTip(activity, scoreBean, AppConstants.THUMB_UP_TEXTS[new Random().nextInt(8)], AppConstants.THUMB_UP_TEXTS[new Random().nextInt(8)] + "\n经验/巴士币+");
                if (Helper.isNotNull(scoreBean) && scoreBean.getCoin() > 0) {
                    AppUtils.rewardThumbUp(getActivity(), 1);
                }
                likeButton.setImageResource(R.mipmap.iv_postinfo_thumpup_press);
                AppUtils.playScaleAnimation(likeButton);
                postContent.setIs_thumpup("1");
                likeBadge.increment(1);

                if (likeBadge.getVisibility() == View.GONE) {
                    likeBadge.setBadgePosition(1);
                    likeBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                    likeBadge.setBadgeMargin(ResourceHelper.Dp2Px(28), ResourceHelper.Dp2Px(8));
                    if (Helper.isNotEmpty(getActivity())) {
                        likeBadge.setBadgeBackgroundColor(ContextCompat.getColor(getActivity(), R.color.postinfo_count_color));
                    }
                    likeBadge.show();
                }

                AppUtils.logEvent(getActivity(), "A113", "帖子点赞", postContent.getTitle());
                if (position >= 0) {
                    EventBus.getDefault().post(new PostUpdateEvent(position, thumbUpCount + 1, replyCount, "2"));
                }
            } else if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
                UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
            }
        }
    }

    /**
     * Uses the index stored by onThumbUp, so replies must still hold the same row at that index.
     * An already liked row is left unchanged; otherwise its count string is parsed (0 if
     * unparsable), incremented and written back, so "4" becomes "5".
     */
    private void handleThumbUpReplyResult(String result) {
        BaseResponseBean response = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {
            if (!"1".equals(replies.get(thumbUpIndex).getIs_thumpup())) {
                AppUtils.playScaleAnimation(thumbUpView);
                ScoreBean scoreBean = response.getScore();
                ScoreManager.showScoreTip(activity, scoreBean, "点赞成功", getString(R.string.thume));
                int likeCount = 0;
                try {
                    likeCount = Integer.parseInt(replies.get(thumbUpIndex).getThumpupcount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                likeCount++;
                replies.get(thumbUpIndex).setThumpupcount(likeCount + "");
                replies.get(thumbUpIndex).setIs_thumpup("1");
            }
            replyAdapter.notifyDataSetChanged();
        } else if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
        }
    }

    /**
     * Shows the server message on success; on failure hands the message to
     * UserManager.handleErrorMessage without a toast.
     */
    private void handleReportResult(String result) {
        BaseResponseBean response = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {
            ToastHelper.showToast(response.getResultMessage());
        } else if (Helper.isNotNull(response) && Helper.isNotEmpty(response.getResultMessage())) {
            UserManager.handleErrorMessage(getActivity(), response.getResultMessage());
        }
    }

    /**
     * Shows the score tip on success; any failure, including a null parse result, gives the
     * network toast.
     */
    private void handleShareResult(String result) {
        BaseResponseBean response = ApiHelper.parseBaseResponse(result);
        if (Helper.isNotNull(response) && response.isSuccess()) {
            ScoreBean scoreBean = response.getScore();
            ScoreManager.showScoreTip(activity, scoreBean, "分享成功了", getString(R.string.share));
        } else {
            ToastHelper.showToast("数据获取失败，请检查网络。");
        }
    }

    /**
     * Both global retry actions run the same reload.
     */
    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }

    /**
     * Runs when the ad loader returns ads; the stored adList decides the layout. Type "3" converts
     * the first ad into appAdBean and fills the banner; channels "1" and "2" handle clicks through
     * a listener, while channel "3" is handed to AdHelper.handleAdClick at once with the banner
     * view. Type "1" rebuilds adModels with one model and a new adapter. The bottom view is shown
     * for every non-empty result.
     */
    @Override
    public void loadAd(List<Object> ads, String type) {
        if (Helper.isNotNull(ads) && ads.size() > 0 && Helper.isNotNull(adList) && Helper.isNotEmpty(adList)) {
            switch (adList.get(0).getType()) {
                case "3":
                    adBannerLayout.setVisibility(View.VISIBLE);
                    appAdBean = AdHelper.toAppBean(adList.get(0), ads.get(0));
                    adTitleView.setText(appAdBean.getApp_name());
                    String picUrl = Helper.isNotNull(appAdBean.getApp_image()) ? appAdBean.getApp_image() : appAdBean.getApp_logo();
                    if (Helper.isNotNull(getActivity())) {
                        Glide.with(getActivity()).load(picUrl).diskCacheStrategy(DiskCacheStrategy.DATA).dontAnimate().into(adBannerImage);
                    }
                    switch (appAdBean.getAdChannel()) {
                        case "1":
                        case "2":
                            adBannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdHelper.handleAdClick(getActivity(), v, v, appAdBean);
                                }
                            });
                            break;
                        case "3":
                            AdHelper.handleAdClick(getActivity(), adBannerLayout, adBannerLayout, appAdBean);
                            break;
                        default:
                            break;
                    }
                    break;

                case "1":
                    AppUtils.logAdEvent(getActivity(), "应用详情页", "", adList.get(0).getType(), "show");
                    adListView.setVisibility(View.VISIBLE);
                    adModels.clear();
                    ModelBean modelBean = AdHelper.buildAdModel(adList.get(0).getAd_channel(), adList.get(0).getCan_download(), adList.get(0).getShow_dialog(), ads);
                    adModels.add(modelBean);
                    AdListAdapter adAdapter = new AdListAdapter(activity, adModels, "4");
                    adListView.setAdapter(adAdapter);
                    break;
                default:
                    break;
            }
            adBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the shared picker instance and opens ImageGridActivity with request code 100,
     * which onActivityResult checks.
     */
    private void openImagePicker() {
        com.lzy.imagepicker.b_2 picker = com.lzy.imagepicker.b_2.a();
        picker.a(new ImagePickerLoader());
        picker.a(false);
        picker.c(true);
        picker.b(false);
        Intent intent2 = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent2, 100);
    }

    /**
     * Builds the share link from the post URL plus an al parameter and type=preview: "p?id=7" with
     * al 3 gives "p?id=7&al=3&type=preview", and "p" gives "p?al=3&type=preview". The board lists
     * five platforms plus four custom buttons whose keys shareBoardListener matches; the image is
     * imageUrl when one was passed in, else the launcher icon, and shareAction is kept for the
     * listener's later share call.
     */
    protected void showShareBoard() {
        if (Helper.isNotNull(postContent)) {
            int al = AppUtils.getAlParam(getActivity());
            String url = postContent.getUrl();
            if (url.contains("?")) {
                url = "&al=" + al;
            } else {
                url = "?" + "al=" + al;
            }

            url = postContent.getUrl() + url + "&type=preview";
            ShareBoardConfig config = new ShareBoardConfig();
            config.setTitleText("懂得分享的人最美");
            config.setIndicatorVisibility(true);
            config.setCancelButtonText("取消");
            //有分享图片地址
            if (Helper.isNotEmpty(imageUrl)) {
                shareAction = new ShareAction(getActivity());
                //有图片、文字、跳转地址
                UMImage image = new UMImage(getActivity(), imageUrl);
                UMWeb web = AppUtils.buildShareWeb(url, postContent.getTitle(), image, " ");
                shareAction.setDisplayList(
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("umeng_sharebutton_collection", "umeng_sharebutton_collection", "iv_umeng_sharebutton_collection", "iv_umeng_sharebutton_collection")
                        .addButton("umeng_sharebutton_report", "umeng_sharebutton_report", "iv_umeng_sharebutton_report", "iv_umeng_sharebutton_report")
                        .addButton("umeng_sharebutton_browser", "umeng_sharebutton_browser", "iv_umeng_sharebutton_browser", "iv_umeng_sharebutton_browser")
                        .addButton("umeng_sharebutton_copylink", "umeng_sharebutton_copylink", "iv_umeng_sharebutton_copylink", "iv_umeng_sharebutton_copylink")
                        .setShareboardclickCallback(shareBoardListener)
                        .withMedia(web)
                        .open(config);
            } else {
                shareAction = new ShareAction(getActivity());
                //使用应用图标、文字、跳转地址
                UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
                UMWeb web = AppUtils.buildShareWeb(url, postContent.getTitle(), image, " ");
                shareAction.setDisplayList(
                        SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("umeng_sharebutton_collection", "umeng_sharebutton_collection", "iv_umeng_sharebutton_collection", "iv_umeng_sharebutton_collection")
                        .addButton("umeng_sharebutton_report", "umeng_sharebutton_report", "iv_umeng_sharebutton_report", "iv_umeng_sharebutton_report")
                        .addButton("umeng_sharebutton_browser", "umeng_sharebutton_browser", "iv_umeng_sharebutton_browser", "iv_umeng_sharebutton_browser")
                        .addButton("umeng_sharebutton_copylink", "umeng_sharebutton_copylink", "iv_umeng_sharebutton_copylink", "iv_umeng_sharebutton_copylink")
                        .setShareboardclickCallback(shareBoardListener)
                        .withMedia(web)
                        .open(config);
            }
        } else {
            ToastHelper.showToast("暂无数据，请稍后。");
        }
    }

    /**
     * Drops clicks that AppUtils.isFastClick rejects and re-reads the user so a login since the
     * last click takes effect.
     */
    @Override
    public void onClick(View v) {
        if (AppUtils.isFastClick()) {
            return;
        }
        userInfo = UserManager.getUserInfo();
        switch (v.getId()) {
            // In the bottom state a fully loaded list just scrolls past the last row. Otherwise it
            // loads toward the end in mode 3: if more than a page is missing, the list resets to
            // the last page, total / 10 less one on exact multiples, so 45 and 50 both give page
            // 4; within a page, the next page is appended. In the top state it scrolls to 0 while
            // the header exists, or reloads from page 0 when a jump removed it.
            case R.id.iv_action:
                //两个状态（滚动到底部，滚动到顶部）
                if ((int) actionButton.getTag() == R.mipmap.iv_post_bottom) {
                    if (replies.size() >= totalReplyCount) {
                        commentList.setSelection(commentList.getCount() + commentList.getHeaderViewsCount());
                    } else {
                        // After a mode 4 reload the count is bumped by one to include the reply
                        // just posted.
                        if (loadMode == 4) {
                            totalReplyCount++;
                        }
                        if (replies.size() + 10 < totalReplyCount) {
                            resetList = true;
                            replyPage = totalReplyCount / 10;
                            if (totalReplyCount > 10 && totalReplyCount % 10 == 0) {
                                replyPage--;
                            }
                        } else {
                            resetList = false;
                            replyPage += 1;
                        }
                        loadMode = 3;
                        requestReplies();
                    }
                    actionButton.setImageResource(R.mipmap.iv_post_top);
                    actionButton.setTag(R.mipmap.iv_post_top);
                    showFooter = true;
                } else {
                    if (commentList.getHeaderViewsCount() != 0) {
                        resetList = false;
                        commentList.setSelection(0);
                    } else {
                        resetList = true;
                        replyPage = 0;
                        refreshData();
                    }
                    actionButton.setImageResource(R.mipmap.iv_post_bottom);
                    actionButton.setTag(R.mipmap.iv_post_bottom);
                    showFooter = false;
                }
                break;
            case R.id.tv_cancel:
                contentEdit.clearFocus();
                break;
            // Starts a top-level reply with photos allowed and no target reply; guests go to
            // login.
            case R.id.rl_reply:
                //回复
                if (Helper.isNotNull(userInfo)) {
                    AppUtils.logEvent(getActivity(), "b194", "postbottom", "reply");
                    replyPhotoButton.setVisibility(View.VISIBLE);
                    contentEdit.requestFocus();
                    contentEdit.setHint("");
                    replyId = "";
                } else {
                    AppUtils.toLogin(getActivity());
                }
                break;
            // Scrolls to position 1, the first row after the header, only while the header is
            // attached.
            case R.id.iv_postmessage:
                //评论
                AppUtils.logEvent(getActivity(), "b194", "postbottom", "message");
                if (commentList.getHeaderViewsCount() != 0) {
                    commentList.setSelection(1);
                }
                break;
            case R.id.iv_postlike:
                //点赞
                AppUtils.logEvent(getActivity(), "b194", "postbottom", "like");
                likePost();
                break;
            // This button opens the share board, where collecting is one of the custom buttons.
            case R.id.iv_postcollection:
                //分享
                AppUtils.logEvent(getActivity(), "b194", "postbottom", "share");
                showShareBoard();
                break;
            // Tapping the empty-state view starts a top-level reply, as the reply bar does.
            case R.id.ll_empty:
                if (Helper.isNotNull(userInfo)) {
                    replyPhotoButton.setVisibility(View.VISIBLE);
                    contentEdit.requestFocus();
                    contentEdit.setHint("");
                    replyId = "";
                } else {
                    AppUtils.toLogin(getActivity());
                }
                break;
            case R.id.rl_reply_edit:
                //清空输入焦点，弹下去键盘
                contentEdit.clearFocus();
                break;
            case R.id.iv_reply_photo:
                openImagePicker();
                break;
            // Validates the filtered, trimmed text: empty, over 1000 characters or holding
            // sensitive words (which get highlighted) stops the send. A reply to a reply goes
            // without a photo; a top-level reply uploads photoPath first when one is chosen.
            case R.id.tv_send:
                String content = AppUtils.filterContent(contentEdit.getEditableText().toString().trim());
                if (Helper.isEmpty(content) || content.trim().length() == 0) {
                    ToastHelper.showToast("请输入评论内容。");
                    return;
                } else if (content.length() > 1000) {
                    ToastHelper.showToast("内容不能多于1000个字");
                    return;
                } else {
                    List<String> badWords = AppUtils.findSensitiveWords(getActivity(), content);
                    if (badWords.size() > 0) {
                        AppUtils.highlightSensitiveWords(getActivity(), content, contentEdit, "#FF0000", "#000000");
                        ToastHelper.showToast("内容包含敏感词汇，请删除。");
                        return;
                    }
                }
                if (Helper.isNotEmpty(replyId)) {
                    sendReplyRequest(postId, replyId, content);
                } else {
                    if (Helper.isNotEmpty(photoPath)) {
                        //图片
                        uploadPhotoAndReply();
                    } else {
                        //纯文本
                        postReply(postId, content);
                    }
                }
                break;
            // Tapping the preview removes the chosen photo so the next send is text only.
            case R.id.rl_photo:
                photoLayout.setVisibility(View.GONE);
                replyPhotoPreview.setImageResource(0);
                photoPath = "";
                break;
        }
    }

    /**
     * Callbacks from reply rows; each re-reads the user and sends guests to login. Answering a
     * reply clears and hides any photo, since replies to replies carry none, and stores the target
     * in the field, which the parameter shadows.
     */
    private ReplyAdapter.ReplyListener replyListener = new ReplyAdapter.ReplyListener() {
        @Override
        public void onReply(String replyPerson, String replyId, String replyName) {
            userInfo = UserManager.getUserInfo();
            //弹键盘
            if (Helper.isNotNull(userInfo)) {
                contentEdit.requestFocus();
                contentEdit.setHint("回复：" + replyName);
                replyPhotoButton.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                replyPhotoPreview.setImageResource(0);
                photoPath = "";
                PostInfoFragment.this.replyId = replyId;
            } else {
                AppUtils.toLogin(getActivity());
            }
        }

        @Override
        public void onThumbUp(TextView thumbUpView, int index, String replyId) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                PostInfoFragment.this.thumbUpView = thumbUpView;
                thumbUpIndex = index;
                thumbUpReply(replyId);
            } else {
                AppUtils.toLogin(getActivity());
            }
        }

        @Override
        public void onReport(int position, String replyId) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                reportReply(replyId);
            } else {
                AppUtils.toLogin(getActivity());
            }
        }
    };

    //0 显示选中的图片，1 隐藏滚动按钮，2 停留计时（每秒一次）
    final Handler handler = new Handler() {
        // Message 0 shows the compressed photo with 20 px rounded corners, then refocuses the
        // editor and reshows the keyboard. Message 1 hides the jump button. Message 2 is one tick
        // of the stay timer and reschedules itself each second.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadingDialog.dismiss();
                    // 加载图片
                    Glide.with(getActivity()).asBitmap().load(photoPath).diskCacheStrategy(DiskCacheStrategy.DATA).into(new BitmapImageViewTarget(replyPhotoPreview) {
                        @Override
                        protected void setResource(Bitmap bitmap) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
                            circularBitmapDrawable.setCornerRadius(20);
                            replyPhotoPreview.setImageDrawable(circularBitmapDrawable);
                            photoLayout.setVisibility(View.VISIBLE);
                        }
                    });
                    contentEdit.requestFocus();
                    delayShowKeyboard(100);
                    break;
                case 1:
                    actionButton.setVisibility(View.GONE);
                    break;
                case 2:
                    removeMessages(2);
                    UserInfoBean userInfo = UserManager.getUserInfo();
                    // Ticks only for a logged-in user not yet rewarded today (stay time 0 or on
                    // another day). UserManager.stayCountdown is shared and survives pauses: it
                    // restarts at 60 when used up, so a reward is requested after 60 ticks, about
                    // a minute of visible time, and the chain then stops until the next resume.
                    if (userInfo != null && (userInfo.getStay60min() == 0L || !TimeUtils.isSameDay(userInfo.getStay60min(), System.currentTimeMillis()))) {
                        if (UserManager.stayCountdown <= 0) {
                            UserManager.stayCountdown = 60;
                        }
                        UserManager.stayCountdown--;
                        if (UserManager.stayCountdown == 0) {
                            if (Helper.isNotNull(getActivity()) && !getActivity().isFinishing()) {
                                AppUtils.requestStayReward(getActivity(), new MessageCallback() {
                                    @Override
                                    public void onMessage(String message) {
                                        ToastUtil.show(getActivity(), message);
                                    }
                                });
                            }
                        } else {
                            sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors page progress into progressBar. At 100, and only while firstLoad is set, it requests
     * page 0 in mode 0 and shows the reply bar; clearing firstLoad keeps repeated full-progress
     * reports and later reloads from requesting replies again. The bar hides at every full load.
     */
    public class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                if (firstLoad) {
                    loadMode = 0;
                    requestReplies();
                    replyLayout.setVisibility(View.VISIBLE);
                    firstLoad = false;
                }
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Result of a platform share started from shareBoardListener. A WEIXIN_FAVORITE result only
     * toasts; any other success is logged and reported through sharePost. Errors and cancels
     * toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media.name().equals("WEIXIN_FAVORITE")) {
                ToastHelper.showToast("收藏成功了");
            } else {
                AppUtils.logEvent(getActivity(), "A107", "帖子详情-分享成功", postContent.getTitle());
                sharePost();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            AppUtils.logEvent(getActivity(), "A107", "帖子详情-分享失败", postContent.getTitle());
            ToastHelper.showToast("分享失败了");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastHelper.showToast("分享取消了");
        }
    };

    /**
     * Builds the same preview link as showShareBoard, then handles the four custom buttons by key:
     * collect, report, open in a browser and copy link. Platform entries check that the matching
     * client (WEIXIN for both WEIXIN targets, QQ for QQ and QZONE) is installed before sharing
     * through the stored shareAction; anything else is shared directly. postContent is non-null
     * here because showShareBoard opens the board only then.
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            UMShareAPI umShareAPI = UMShareAPI.get(getActivity());
            int al = AppUtils.getAlParam(getActivity());
            String url = postContent.getUrl();
            if (url.contains("?")) {
                url = "&al=" + al;
            } else {
                url = "?" + "al=" + al;
            }

            String shareUrl = postContent.getUrl() + url + "&type=preview";
            if (snsPlatform.mShowWord.equals("umeng_sharebutton_collection")) {
                collectPost();
            } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_report")) {
                reportPost();
            } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_browser")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(shareUrl);
                intent.setData(content_url);
                startActivity(intent);
            } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copylink")) {
                AppUtils.copyToClipboard(getActivity(), shareUrl, "已复制链接到剪贴板");
            } else if (share_media.name().equals("WEIXIN") || share_media.name().equals("WEIXIN_CIRCLE")) {
                if (umShareAPI.isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    AppUtils.logEvent(getActivity(), "b193", "share", "WEIXIN");
                    shareAction.setPlatform(share_media).setCallback(shareListener).share();
                } else {
                    Toast toast = Toast.makeText(getActivity(), "请安装微信客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            } else if (share_media.name().equals("QQ") || share_media.name().equals("QZONE")) {
                if (umShareAPI.isInstall(getActivity(), SHARE_MEDIA.QQ)) {
                    AppUtils.logEvent(getActivity(), "b193", "share", "QQ");
                    shareAction.setPlatform(share_media).setCallback(shareListener).share();
                } else {
                    Toast toast = Toast.makeText(getActivity(), "请安装QQ客户端", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 200);
                    toast.show();
                }
            } else {
                AppUtils.logEvent(getActivity(), "b193", "share", "WEIBO");
                shareAction.setPlatform(share_media).setCallback(shareListener).share();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1004 && data != null && requestCode == 100) {
            final List<com.lzy.imagepicker.b.b> selectedItems = (ArrayList<com.lzy.imagepicker.b.b>) data.getSerializableExtra("extra_result_items");
            loadingDialog.setTitle("加载中。");
            loadingDialog.show();
            ThreadPoolManager.execute(new Runnable() {
                @Override
                public void run() {
                    photoPath = AppUtils.compressImage(selectedItems.get(0).b);
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }
}
