/*
 * Shows one app's rating header, a paged list of user comments, an install/download button and a
 * 140-character comment editor, all built around the JalnoRenAppRespBean passed as the "app_info"
 * argument. onCreate reads that argument, registers with EventBus and creates the download manager
 * and RequestPresenter before initializationData runs. Every network call goes through
 * requestManager.request, and responses come back to showResult, which picks a handler by
 * comparing the URL. The fields page, totalCount and commentList hold the paging state, and
 * diggView and diggPosition carry the pending thumbs-up target from the request to its response.
 * DownloadEvent broadcasts and onResume keep the install button in step with the download state.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.CommentDiggEvent;
import com.ralbetec.jalnoren.recommendapp.event.DownloadEvent;
import com.ralbetec.jalnoren.recommendapp.event.ScoreEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppCommentListBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.callback.ThumbsUpListener;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.CommentAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;
import com.ralbetec.jalnoren.recommendapp.widget.pulltorefresh.PullToRefreshBase;
import com.ralbetec.jalnoren.recommendapp.widget.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户评论
 */
public class CommentFragment extends AppFragment implements View.OnClickListener, ResultView
{
    /**
     * Only pull-up loading is used; pull-down refresh is switched off in initViews and its
     * listener does nothing.
     */
    private PullToRefreshListView commentListView;
    private ListView             listView;

    private TextView   scoreText;
    private TextView   scoreDescText;
    private TextView   myScoreText;
    private TextView   confirmScoreButton;
    private TextView   postCommentButton;
    private RatingBar  ratingBar;

    private RelativeLayout replyEditLayout;
    private MyEditText     contentEdit;
    private ImageView      replyPhotoView;
    private TextView       sendButton;
    private TextView       cancelButton;
    private TextView       contentCountText;
    private TextView       thousandText;

    private JalnoRenAppRespBean appInfo;
    private RelativeLayout     installLayout;
    private TextLongProgressBar          installProgressBar;

    private UserInfoBean userInfo;

    /**
     * Set on any touch of the rating bar. Score submission is refused until it is true, so a
     * rating the user never touched is not sent.
     */
    private boolean scoreTouched = false;
    /**
     * Next page number sent as "pno". It starts at 0, goes up only after a successful non-empty
     * page, and reload sets it back to 0.
     */
    private int    page          = 0;
    /**
     * Total comment count reported by the server; finishLoading compares commentList's size with
     * it to decide whether more pages exist.
     */
    private int   totalCount      = 0;

    /**
     * Last rating taken from the rating bar. The change listener never stores a value of 0 or
     * less, so a stored rating is at least 1.
     */
    private float score;

    private CommentAdapter adapter;
    private List<AppCommentListBean>     commentList;
    private RequestPresenter             requestManager;
    private DownloadManager              downloadManager;

    /**
     * Saved by requestDigg because the thumbs-up request is sent with an empty tag; onDiggResult
     * reads both fields. A second tap before the first response replaces them.
     */
    private TextView diggView;
    private int      diggPosition;

    /**
     * Filtered text length after the previous edit. It is used to spot deletions so sensitive-word
     * highlighting is redone only when text shrinks.
     */
    private int   lastLength = 0;
    private String commentContent;
    /**
     * Non-empty only while the filtered text is longer than 140. tv_send shows it and refuses to
     * send while it is set.
     */
    private String contentError;//过滤评论提示

    /**
     * Handed to the adapter so each row's thumbs-up tap logs an event and sends the request for
     * that row's position.
     */
    private ThumbsUpListener thumbsUpListener = new ThumbsUpListener()
    {
        @Override
        public void onThumbsUp(TextView diggView, int position)
        {
            AppUtils.logEvent(AppApplication.getInstance(), "A155", "comment_thumbsup_list_click", appInfo.getApp_name());
            requestDigg(diggView, position);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comment);

        score = 0f;

        Bundle args = getArguments();
        // Without arguments appInfo stays null and no services or data are set up.
        if(Helper.isNotNull(args))
        {
            appInfo = (JalnoRenAppRespBean) args.getSerializable("app_info");
            initServices();
            initializationData();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the install button when the fragment comes back into view, for example after
        // the system installer closes.
        AdHelper.updateInstallState(downloadManager, appInfo, installProgressBar);
    }

    private void initServices()
    {
        // Registration is what lets onEventMainThread receive DownloadEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        downloadManager = DownloadService.getInstance();
        requestManager = new RequestPresenter(this);
    }

    @Override
    protected void initViews()
    {
        commentListView = findView(R.id.lv_comment);
        commentListView.setPullRefreshEnabled(false);
        commentListView.setPullLoadEnabled(true);
        commentListView.setScrollLoadEnabled(true);
        listView = commentListView.getRefreshableView();

        // The header is inflated without a parent and added as a list header, so the score area
        // scrolls with the comments.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_head, null);
        scoreText = (TextView) headerView.findViewById(R.id.tv_score);
        scoreDescText = (TextView) headerView.findViewById(R.id.tv_score_describe);
        myScoreText = (TextView) headerView.findViewById(R.id.tv_score_mine);
        confirmScoreButton = (TextView) headerView.findViewById(R.id.tv_score_confirm);
        postCommentButton = (TextView) headerView.findViewById(R.id.tv_comment_post);
        ratingBar = (RatingBar) headerView.findViewById(R.id.rb_score);
        listView.addHeaderView(headerView);

        // An empty 53dp footer adds space below the last comment.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ResourceHelper.Dp2Px(53)));
        listView.addFooterView(footerView);

        installLayout = findView(R.id.rl_install);
        installProgressBar = findView(R.id.btn_app_install);
        replyEditLayout = findView(R.id.rl_reply_edit);
        contentEdit = findView(R.id.et_content);
        // LengthFilter stops raw input at 140 characters; the text watcher measures the filtered
        // text separately.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        replyPhotoView = findView(R.id.iv_reply_photo);
        replyPhotoView.setVisibility(View.GONE);
        sendButton = findView(R.id.tv_send);
        cancelButton = findView(R.id.tv_cancel);
        contentCountText = findView(R.id.tv_content_count);
        thousandText = findView(R.id.tv_thousand);
        thousandText.setText("/140");

        bindListeners();

        commentList = new ArrayList<>();
        adapter = new CommentAdapter(getActivity(), appInfo, commentList, thumbsUpListener, 1);
        listView.setAdapter(adapter);
    }

    private void bindListeners()
    {
        confirmScoreButton.setOnClickListener(this);
        postCommentButton.setOnClickListener(this);
        installProgressBar.setOnClickListener(this);
        replyEditLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Returning false records the touch without consuming it, so the rating bar still handles
        // the gesture.
        ratingBar.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                scoreTouched = true;
                return false;
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                // A rating of 0 or less is set back to 1 and not stored, so the stored score never
                // drops below 1.
                if(rating <= 0)
                {
                    ratingBar.setRating(1f);
                    return;
                }

                score = rating;
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                try
                {
                    String filterText = AppUtils.filterText(editable.toString());
                    // The send button's selected state follows the raw text length, not the
                    // filtered length.
                    if(editable.length() > 0)
                    {
                        sendButton.setSelected(true);
                    }
                    else
                    {
                        sendButton.setSelected(false);
                    }

                    // Over 140 filtered characters sets contentError, so tv_send refuses. At
                    // exactly 140 the toast still shows but the error is cleared, so 140
                    // characters can be sent. In both cases the counter is pinned at "140".
                    if(filterText.length() > 140)
                    {
                        contentError = "内容不能多于140个字";
                        ToastHelper.showToast("内容不能多于140个字");
                        contentCountText.setText("140");
                    }
                    else if(filterText.length() == 140)
                    {
                        contentError = "";
                        ToastHelper.showToast("内容不能多于140个字");
                        contentCountText.setText("140");
                    }
                    else
                    {
                        contentError = "";
                        // Highlighting is redone only when the filtered length shrinks, for
                        // example from 12 to 11 after a deletion, so typing does not rerun it on
                        // every key.
                        if(filterText.length() < lastLength)
                        {
                            AppUtils.highlightSensitiveWords(getActivity(), editable.toString(), contentEdit, "#FF0000", "#000000");
                        }

                        // lastLength changes only in this branch, so edits at or above 140
                        // characters leave it unchanged.
                        lastLength = filterText.length();
                        contentCountText.setText(filterText.length() + "");
                    }
                }
                catch(Exception e)
                {

                }
            }
        });

        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {

            }

            @Override
            public void onPullUpToLoad(PullToRefreshBase<ListView> refreshView)
            {
                // Loading the next page uses the current page value, which onCommentsLoaded has
                // already advanced.
                loadComments();
            }
        });
    }

    @Override
    protected void reload()
    {
        // Redraws the install state and score header, then clears the list and asks for page 0
        // again. totalCount keeps its old value until the response arrives.
        super.reload();
        AdHelper.updateInstallState(downloadManager, appInfo, installProgressBar);
        showScore();

        // The list is cleared before the request, so page 0 results are not added after the old
        // rows.
        commentList.clear();
        page = 0;
        loadComments();
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        requestManager.release();
        super.onDestroy();
    }

    private void showScore()
    {
        scoreText.setText(appInfo.getScore());
        scoreDescText.setText("（" + appInfo.getScore_title() + "）");

        // When is_score parses to 1, the rating bar shows the user's own score read-only and the
        // confirm button is hidden. Integer.valueOf and Float.valueOf throw NumberFormatException
        // on non-numeric strings.
        if(1 == Integer.valueOf(appInfo.getIs_score()))
        {
            ratingBar.setRating(Float.valueOf(appInfo.getMy_score()));
            ratingBar.setIsIndicator(true);
            myScoreText.setText("我的评分");
            confirmScoreButton.setVisibility(View.GONE);
        }
        else
        {
            ratingBar.setRating(0f);
            ratingBar.setIsIndicator(false);
        }
    }

    private void loadComments()
    {
        // Each request asks for 10 comments. Its tag is built from the class name, dsn, app key
        // and page, so each page has its own tag, for example
        // "..._APP_COMMENT_DETAIL_<dsn>-<appkey>_2".
        String url = ApiHelper.getUrl("AppComment/Detail");
        String dsn = AppUtils.getDsn(getActivity());
        Map<String, String> params = new HashMap<String, String>();
        params.put("appkey", appInfo.getApp_key());
        params.put("pno", page + "");
        params.put("pagesize", "10");
        params.put("dsn", dsn);
        requestManager.request(url, getClass().getSimpleName() + "_APP_COMMENT_DETAIL_" + dsn + "-" + appInfo.getApp_key() + "_" + page, params);
    }

    private void requestDigg(TextView diggView, int position)
    {
        this.diggView = diggView;
        this.diggPosition = position;

        String url = ApiHelper.getUrl("AppComment/Digg");
        String dsn = AppUtils.getDsn(getActivity());
        Map<String, String> params = new HashMap<>();
        params.put("dsn", dsn);
        // position must be a valid index into commentList, or get throws.
        params.put("commentID", commentList.get(position).getCommentId());
        requestManager.request(url, "", params);
    }

    @Override
    public void showResult(String url, String result)
    {
        // Handlers are chosen by exact string match against URLs built with ApiHelper.getUrl; a
        // response whose URL matches none of them is ignored.
        if(url.equals(ApiHelper.getUrl("AppComment/Detail")))
        {
            onCommentsLoaded(result);
        }
        else if(url.equals(ApiHelper.getUrl("AppComment/Digg")))
        {
            onDiggResult(result);
        }
        else if(url.equals(ApiHelper.getUrl("AppComment/Comment")))
        {
            onCommentPosted(result);
        }
        else if(url.equals(ApiHelper.getUrl("AppComment/Score")))
        {
            onScoreSubmitted(result);
        }
    }

    @Override
    public void showError(String url)
    {
        // On any failed request, both loading indicators stop and the more-data flag is worked out
        // again from the current counts.
        finishLoading();
    }

    private void onCommentsLoaded(String result)
    {
        BaseResponseBean<List<AppCommentListBean>> commentInfo = ApiHelper.parseCommentList(result);
        // Only a successful response with a non-empty list advances page and updates totalCount. A
        // failed or empty page leaves both unchanged.
        if(Helper.isNotNull(commentInfo) && commentInfo.isSuccess() && Helper.isNotNull(commentInfo.getData()) && Helper.isNotEmpty(commentInfo.getData()))
        {
            page++;
            totalCount = commentInfo.getTotalcount();

            commentList.addAll(commentInfo.getData());
            adapter.notifyDataSetChanged();
        }

        finishLoading();
        // The content frame is shown even when parsing fails, so an error does not leave the
        // loading state on screen.
        showContentFrame();
    }

    private void finishLoading()
    {
        commentListView.onPullDownComplete();
        commentListView.onPullUpComplete();

        // With totalCount 23 and pages of 10, 10 and 3, the list reaches 23 and loading stops.
        // When nothing has loaded and totalCount is 0, 0 >= 0 also turns loading off.
        if(commentList.size() >= totalCount)
        {
            commentListView.setHasMoreData(false);
            commentListView.setPullLoadEnabled(false);
        }
        else
        {
            commentListView.setHasMoreData(true);
            commentListView.setPullLoadEnabled(true);
        }
    }

    private void onDiggResult(String result)
    {
        BaseResponseBean bodyInfo = ApiHelper.parseResponse(result);
        if(Helper.isNotNull(bodyInfo) && bodyInfo.isSuccess())
        {
            AppUtils.logEvent(AppApplication.getInstance(), "A155", "comment_thumbsup_list_success", appInfo.getApp_name());
            // On success, the row's count goes up by one and its digg flag is set to 1 without
            // reloading. CommentDiggEvent passes the comment id on to other listeners.
            AppUtils.markDigged(diggView);

            commentList.get(diggPosition).setCountDigg(commentList.get(diggPosition).getCountDigg() + 1);
            commentList.get(diggPosition).setSsDigg(1);
            adapter.notifyDataSetChanged();

            EventBus.getDefault().post(new CommentDiggEvent(commentList.get(diggPosition).getCommentId()));
        }
    }

    private void onCommentPosted(String result)
    {
        BaseResponseBean<AppCommentListBean> inputInfo = ApiHelper.parseComment(result);
        // On success, the editor closes and is cleared, and the new comment is added at the top.
        // It is built from the returned comment id, the userInfo saved when the editor was opened,
        // and the commentContent captured at send time. totalCount is not changed.
        if(Helper.isNotNull(inputInfo) && inputInfo.isSuccess() && Helper.isNotNull(inputInfo.getData()) && Helper.isNotEmpty(inputInfo.getData()))
        {
            AppUtils.logEvent(AppApplication.getInstance(), "A159", "comment_confirm_success", appInfo.getApp_name());

            hideReplyEdit();
            contentEdit.setText("");
            commentList.add(0, new AppCommentListBean(inputInfo.getData().getCommentId(), userInfo.getHeadimgurl(), userInfo.getNickname(), commentContent, 0, "刚刚", 0));
            adapter.notifyDataSetChanged();
        }
        else if(Helper.isNotNull(inputInfo) && Helper.isNotNull(inputInfo.getResultMessage()))
        {
            ToastHelper.showToast(inputInfo.getResultMessage());
        }
    }

    private void onScoreSubmitted(String result)
    {
        BaseResponseBean bodyInfo = ApiHelper.parseResponse(result);
        if(Helper.isNotNull(bodyInfo) && bodyInfo.isSuccess())
        {
            // On success, the rating bar becomes read-only, the label changes and confirm is
            // hidden. ScoreEvent broadcasts the score that was sent.
            AppUtils.logEvent(AppApplication.getInstance(), "A158", "comment_mysocre_success", appInfo.getApp_name());

            ratingBar.setIsIndicator(true);
            myScoreText.setText("我的评分");
            confirmScoreButton.setVisibility(View.GONE);

            EventBus.getDefault().post(new ScoreEvent(score));
        }
    }

    private void hideReplyEdit()
    {
        replyEditLayout.setVisibility(View.GONE);
        // The install bar comes back 100 ms after the editor hides. The Handler is created in a
        // click handler on the main thread, so the Runnable runs there.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                installLayout.setVisibility(View.VISIBLE);
            }
        }, 100);

        InputMethodHelper.closeInputMethod(getActivity());
    }

    private void showReplyEdit()
    {
        // The install bar and the editor are never visible together: this hides the bar, shows the
        // editor and opens the keyboard on the input field.
        installLayout.setVisibility(View.GONE);
        replyEditLayout.setVisibility(View.VISIBLE);
        InputMethodHelper.openInputMethod(getActivity(), contentEdit);
    }

    @Override
    public void onGlobalErrorClick()
    {
        reload();
    }

    @Override
    public void onGlobalNoDataClick()
    {
        reload();
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.tv_score_confirm:
                AppUtils.logEvent(AppApplication.getInstance(), "A158", "comment_mysocre_click", appInfo.getApp_name());

                // Submitting a score needs a logged-in user; otherwise the login screen opens. The
                // result is kept in userInfo.
                userInfo = UserManager.getCurrentUser();
                if(Helper.isNotNull(userInfo))
                {
                    if(scoreTouched)
                    {
                        String url = ApiHelper.getUrl("AppComment/Score");
                        Map<String, String> params = new HashMap<>();
                        params.put("appkey", appInfo.getApp_key());
                        // The app key is wrapped by UserManager.encodeData into "data". The score
                        // goes out as a float string, for example a rating of 4 becomes "4.0".
                        Map<String, String> sendParams = new HashMap<>();
                        sendParams.put("data", UserManager.encodeData(params));
                        sendParams.put("score", score + "");
                        requestManager.request(url, "", sendParams);
                    }
                    else
                    {
                        ToastHelper.showToast("请评分后再确认。");
                    }
                }
                else
                {
                    AppUtils.goLogin(getActivity());
                }
                break;
            case R.id.tv_comment_post:
                AppUtils.logEvent(AppApplication.getInstance(), "A159", "comment_open_click", appInfo.getApp_name());
                userInfo = UserManager.getCurrentUser();
                if(Helper.isNotNull(userInfo))
                {
                    AppUtils.logEvent(AppApplication.getInstance(), "A159", "comment_open_login", appInfo.getApp_name());
                    showReplyEdit();
                }
                else
                {
                    AppUtils.goLogin(getActivity());
                }
                break;
            case R.id.btn_app_install:
                // The state switch runs only when AppUtils.handleAppState returns false. States 1,
                // 8 and 9 start a download, 2 and 6 pause, 3 resumes or restarts, 4 installs or
                // resets, and 5 launches.
                if(!AppUtils.handleAppState(AppApplication.getInstance(), true, appInfo.getApp_key()))
                {
                    switch(appInfo.getState())
                    {
                        case 1:
                        case 8:
                        case 9:
                            //打点
                            AppUtils.logEvent(getActivity(), "A062", "appname", appInfo.getApp_name());
                            AppUtils.logEvent(getActivity(), "A023", "appname", appInfo.getApp_name());

                            // The download starts only if requireAction calls back onAction.
                            AppUtils.requireAction(getActivity(), new ActionCallback()
                            {
                                @Override
                                public void onAction()
                                {
                                    downloadManager.startDownload(AppApplication.PRE_IMAGE_URL + appInfo.getApp_logo(),
                                            appInfo.getApp_key(),
                                            appInfo.getApp_download(),
                                            appInfo.getApp_name(),
                                            "",
                                            0);
                                }
                            });
                            break;
                        case 2:
                        case 6:
                            downloadManager.pause(appInfo.getApp_key());
                            break;
                        case 3:
                            AppUtils.requireAction(getActivity(), new ActionCallback()
                            {
                                @Override
                                public void onAction()
                                {
                                    // An existing task is resumed; if there is none, a new
                                    // download starts from the same logo, key and download URL.
                                    DownloadTask task = downloadManager.findTask(appInfo.getApp_key());
                                    if(task != null)
                                    {
                                        downloadManager.resumeTask(task, null);
                                    }
                                    else
                                    {
                                        downloadManager.startDownload(AppApplication.PRE_IMAGE_URL + appInfo.getApp_logo(), appInfo.getApp_key(), appInfo.getApp_download(),
                                                appInfo.getApp_name(), "", 0);
                                    }
                                }
                            });
                            break;
                        case 4:
                            if(ApiHelper.hasInstallPackage(appInfo.getApp_name()))
                            {
                                PackageHelper.installNormal(getActivity(), ApiHelper.getPackagePath(appInfo.getApp_name()));
                            }
                            else
                            {
                                // When the package file is missing, any old task is removed and
                                // the state is set to 1, so the button offers a download again.
                                DownloadTask task = downloadManager.findTask(appInfo.getApp_key());
                                if(Helper.isNotNull(task))
                                {
                                    downloadManager.removeTask(task);
                                }

                                appInfo.setState(1);
                                installProgressBar.setShowData(appInfo.getState());
                                ToastHelper.showToast("安装包出错，请重新下载！");
                            }
                            break;
                        case 5:
                            PackageHelper.lanuchAppFromPackage(getActivity(), appInfo.getApp_key());
                            break;
                    }
                    // The install button is refreshed after whichever action ran.
                    AdHelper.updateInstallState(downloadManager, appInfo, installProgressBar);
                }
                break;
            case R.id.rl_reply_edit:
            // Tapping the editor's background layout or cancel closes the editor but keeps the
            // typed text.
            case R.id.tv_cancel:
                AppUtils.logEvent(AppApplication.getInstance(), "A159", "comment_cancel", appInfo.getApp_name());
                hideReplyEdit();
                break;
            case R.id.tv_send:
                AppUtils.logEvent(AppApplication.getInstance(), "A159", "comment_confirm_click", appInfo.getApp_name());
                // The checks run in this order: empty or blank text, then contentError, then
                // sensitive words, then whether a request is busy. The first check that fails
                // stops the send.
                commentContent = contentEdit.getText().toString();
                if(Helper.isEmpty(commentContent) || commentContent.trim().length() == 0)
                {
                    ToastHelper.showToast("请输入评论内容。");
                }
                else
                {
                    if(Helper.isNotEmpty(contentError))
                    {
                        ToastHelper.showToast(contentError);
                        return;
                    }

                    // 当前输入的数据的敏感词判断
                    List<String> sensitiveWordsList = AppUtils.findSensitiveWords(getActivity(), commentContent);
                    if(sensitiveWordsList.size() > 0)
                    {
                        AppUtils.highlightSensitiveWords(getActivity(), commentContent, contentEdit, "#FF0000", "#000000");
                        ToastHelper.showToast("内容包含敏感词汇，请删除。");
                        return;
                    }

                    // If a request is busy, the tap does nothing and shows no message.
                    if(!AppUtils.isRequestBusy())
                    {
                        String url = ApiHelper.getUrl("AppComment/Comment");

                        Map<String, String> params = new HashMap<>();
                        params.put("appkey", appInfo.getApp_key());

                        Map<String, String> sendParams = new HashMap<>();
                        sendParams.put("data", UserManager.encodeData(params));
                        // The raw editor text is sent, not the filtered text that was used for the
                        // length checks.
                        sendParams.put("content", commentContent);

                        requestManager.request(url, "", sendParams);
                    }
                }
                break;
        }
    }

    /**
     * EventBus calls this on the main thread. Only events whose task package name equals this
     * app's key update the button.
     */
    public void onEventMainThread(DownloadEvent event)
    {
        String packageName = event.task.getPackageName();
        if(appInfo.getApp_key().equals(packageName))
        {
            AdHelper.updateInstallState(event.task, appInfo, installProgressBar);
        }
    }
}
