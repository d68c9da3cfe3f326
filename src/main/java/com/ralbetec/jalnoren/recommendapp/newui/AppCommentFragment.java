/*
 * Shows an app's rating summary and a paged list of its comments, and lets a logged-in user rate
 * the app, post a comment and like a comment. initView reads the AppDetailBean from the fragment
 * arguments and builds the header and footer views. bindAppDetail then fills them from the first
 * page of comments carried by that bean, and later pages arrive from the CommentPresenter in
 * showComments. Rating, commenting and liking all go through one FeedbackPresenter, and showResult
 * picks the handler by comparing the request type with the three endpoint URLs. Fields such as
 * userScore, commentContent, diggView and diggPosition keep values from the request being sent so
 * the matching result handler can apply them.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralbetec.jalnoren.core.mvp.BaseFragment;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.util.ToastUtil;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.d.DiggClickListener;
import com.ralbetec.jalnoren.recommendapp.home.presenter.FeedbackPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultCallback;
import com.ralbetec.jalnoren.recommendapp.newui.a.CommentAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppCommentBean;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppDetailBean;
import com.ralbetec.jalnoren.recommendapp.newui.bean.PageInfoBean;
import com.ralbetec.jalnoren.recommendapp.newui.c.CommentContract;
import com.ralbetec.jalnoren.recommendapp.newui.c.CommentPresenter;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.ralbetec.jalnoren.recommendapp.widget.InputCallbacks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCommentFragment extends BaseFragment implements View.OnClickListener,ResultCallback,CommentContract.CommentView,InputCallbacks.InputCallback {

    @BindView(R.id.sml_app_comment)
    SmartRefreshLayout sml_app_comment;
    @BindView(R.id.rv_app_comment)
    RecyclerView rv_app_comment;
    private TextView scoreView;//评分记录
    private TextView scoreDescView;//评分描述
    private TextView scoreRemarksView;//评分备注
    private RatingBar ratingBar;//评分栏
    private TextView confirmButton;//确认评分
    private TextView commentEditView;//评论编辑

    /**
     * Created on the first tap of the comment box and reused after that; replyEdit, countView and
     * sendView are assigned together with it, so all four are null until that first tap.
     */
    private PopupWindow replyPopup;

    private MyEditText replyEdit;
    private TextView countView;
    private TextView sendView;

    private View footerView;
    private TextView footerHintView;

    /**
     * Read back from the "app_info" argument in initView; it supplies the app key for every
     * request and the first page of comments.
     */
    private AppDetailBean appDetail;

    private FeedbackPresenter requester;

    private List<AppCommentBean> comments=new ArrayList<>();//评论
    private CommentAdapter commentAdapter;
    /**
     * Set by the text watcher: empty while the text is within the limit. The send button shows it
     * as a toast and refuses to send while it is non-empty.
     */
    private String errorTip;
    /**
     * Holds the text being sent so handleCommentResult can insert it into the list after the
     * server accepts it.
     */
    private String commentContent;

    /**
     * Starts at 1 and is changed by the rating listener only for positive ratings; it is sent as
     * the score and, rounded, stored back into appDetail on success.
     */
    private float userScore=1;
    /**
     * Set on the first touch of the rating bar; confirm sends a score only once this is true,
     * otherwise it asks the user to rate first.
     */
    private boolean scoreTouched=false;
    /**
     * Blank-free length after the previous edit, compared with the new length to detect deletions.
     */
    private int lastLength=0;

    /**
     * Last page requested; the initial comments count as page 0, so the first load-more asks for
     * page 1.
     */
    private int pageIndex=0;
    /**
     * diggView and diggPosition are set by onDiggClick just before the like request and read by
     * handleDiggResult, so only the most recent tap is tracked.
     */
    private TextView diggView;
    private int diggPosition;

    /**
     * The presenter built here is later cast to CommentPresenterApi by the load-more handler, so
     * newPresenter must return that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * initView reads the bean back under the same "app_info" key, so the fragment is expected to
     * be created through this method.
     */
    public static AppCommentFragment newInstance(AppDetailBean appDetail){

        AppCommentFragment fragment=new AppCommentFragment();

        Bundle args=new Bundle();
        args.putSerializable("app_info",appDetail);

        fragment.setArguments(args);

        return fragment;
    }

    protected CommentContract.CommentPresenterApi newPresenter(){

        return new CommentPresenter();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_detail_tab_comment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        AppHelper.recordEvent(mActivity, "B015","details-exhibition","评价展示");

        // Results of score, comment and like requests come back to this fragment through
        // showResult and showError.
        requester=new FeedbackPresenter(this);

        appDetail = (AppDetailBean) getArguments().getSerializable("app_info");

        sml_app_comment.b(false);
        sml_app_comment.a(true);

        //添加评分头部
        View headerView= LayoutInflater.from(mActivity).inflate(R.layout.view_app_comment_header,null);
        // These views are looked up in the inflated header, not in the fragment root, because the
        // header is added to the adapter and scrolls with the list.
        scoreView = headerView.findViewById(R.id.tv_app_score);
        scoreDescView = headerView.findViewById(R.id.tv_app_score_describe);
        scoreRemarksView = headerView.findViewById(R.id.tv_app_score_remarks);
        ratingBar =  headerView.findViewById(R.id.rb_app_score);
        confirmButton = headerView.findViewById(R.id.tv_app_score_confirm);
        commentEditView = headerView.findViewById(R.id.tv_app_comment_edit);

        //加载评论尾部
        footerView= LayoutInflater.from(mActivity).inflate(R.layout.view_app_comment_footer,null);
        footerHintView = footerView.findViewById(R.id.pull_to_load_footer_hint_textview);

        // diggListener is a field initialiser, so it is already set when the adapter is built
        // here.
        commentAdapter=new CommentAdapter(R.layout.item_app_comment,comments,diggListener);
        commentAdapter.addHeaderView(headerView);

        rv_app_comment.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_app_comment.setAdapter(commentAdapter);

        // Listeners are wired before bindAppDetail so the header and footer exist when the data is
        // bound.
        setupListeners();

        bindAppDetail();

    }

    private void setupListeners() {

        // Returning false lets the rating bar still handle the touch; the listener only records
        // that the user interacted.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scoreTouched=true;
                return false;
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // A rating of 0 or less is pushed back to 1, and the callback caused by that
                // setRating then stores 1 in userScore, so the score never drops below one star.
                if(rating<=0){

                    ratingBar.setRating(1);

                }else{

                    userScore=rating;

                }

            }
        });

        commentEditView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        sml_app_comment.a(new com.scwang.smartrefresh.layout.d.d() {
            @Override
            public void a(com.scwang.smartrefresh.layout.a.h refreshLayout) {

                // The load-more request uses the app key, the device id and the user's uid, or 0
                // when nobody is logged in.
                String appKey=appDetail.getAppKey();
                String userID= AppHelper.getDeviceId(getActivity());
                UserInfoBean user= UserManager.getUserInfo();
                int userRank=user!=null?user.getUid():0;

                ((CommentContract.CommentPresenterApi)presenter).loadComments(appKey, userID, userRank, ++pageIndex, 10, 2);
            }

            @Override
            public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {

            }
        });

    }

    /**
     * Inflates the reply layout, keeps its views in fields, shows the popup at the bottom of the
     * activity's decor view and wires the input, send and dismiss listeners.
     */
    private void showReplyPopup() {

        View replyView= LayoutInflater.from(mActivity).inflate(R.layout.view_reply,null);

        RelativeLayout replyLayout=replyView.findViewById(R.id.rl_reply_edit);
        replyLayout.setVisibility(View.VISIBLE);

        replyEdit =  replyView.findViewById(R.id.et_content);
        // The filter caps the raw text at 140 characters including blanks, while the counter below
        // counts with blanks removed.
        replyEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        countView = replyView.findViewById(R.id.tv_content_count);

        ImageView photoView = replyView.findViewById(R.id.iv_reply_photo);
        photoView.setVisibility(View.GONE);
        TextView cancelView = replyView.findViewById(R.id.tv_cancel);
        sendView =  replyView.findViewById(R.id.tv_send);
        //点击评论弹框
        replyPopup = new PopupWindow(replyView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        replyPopup.setAnimationStyle(R.style.dialogWindowAnim);
        replyPopup.setTouchable(true);
        replyPopup.setOutsideTouchable(true);
        // Gives the popup an empty background drawable, which older platform versions need before
        // outside touches are handled.
        replyPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        replyPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        replyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Counts and limits use the blank-free text, e.g. "a b c" counts as 3 and
                    // shows "3/140".
                    String blanklessString = AppHelper.removeBlanks(editable.toString());

                    // The send button is highlighted on the raw length, so text made only of
                    // spaces still highlights it; the send handler rejects that case.
                    if (editable.length() > 0) {
                        sendView.setSelected(true);
                    } else {
                        sendView.setSelected(false);
                    }

                    if (blanklessString.length() > 140) {//超出最大长度限制
                        errorTip = "内容不能多于140个字";
                        ToastUtil.show(mActivity, "内容不能多于140个字");
                        countView.setText("140/140");

                    } else if (blanklessString.length() == 140) {//到达最大长度
                        errorTip = "";
                        ToastUtil.show(mActivity, "内容不能多于140个字");
                        countView.setText("140/140");
                    } else {//正常输入
                        errorTip = "";

                        // Sensitive words are highlighted again only when the text got shorter,
                        // e.g. from 12 to 11 characters, so deleting part of a flagged word
                        // refreshes the colouring.
                        if (blanklessString.length() < lastLength) {
                            AppHelper.highlightSensitiveWords(getActivity(), editable.toString(), replyEdit, "#FF0000", "#000000");
                        }

                        lastLength = blanklessString.length();
                        countView.setText(blanklessString.length() + "/140");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                commentContent = replyEdit.getText().toString();

                // Rejects input that is empty or made only of whitespace.
                if (TextUtils.isEmpty(commentContent) || commentContent.trim().length() == 0) {//未做任何输入内容,或者输入的都是空格

                    ToastUtil.show(mActivity, "请输入评论内容");

                    return;
                }

                if (!TextUtils.isEmpty(errorTip)) {//输入框内容不为空，并且本身有错误

                    ToastUtil.show(mActivity, errorTip);

                } else {//输入框内容不为空，本身没有错误

                    // Any sensitive word blocks sending; the words are coloured red in the field
                    // so the user can find and remove them.
                    if (AppHelper.findSensitiveWords(getActivity(), commentContent).size() > 0) {//筛选掉非法的字符之后还有输入的敏感词
                        AppHelper.highlightSensitiveWords(getActivity(), commentContent, replyEdit, "#FF0000", "#000000");
                        //这里不满足提交表单的两个"需要"，需要更改输入框中出现的敏感词，并且输入内容不能包含敏感词
                        ToastUtil.show(mActivity, "内容包含敏感词汇，请删除");
                        return;
                    }

                    // Placed after validation, so repeated quick taps are dropped only once a
                    // request would actually go out.
                    if(AppHelper.isFastClick()){
                        return;
                    }

                    AppHelper.recordEvent(mActivity, "B016", "details-click", "评论");

                    // The app key goes into "data" encoded by UserManager, and the comment text
                    // goes as its own field; showResult recognises the reply by this same URL.
                    String url= ApiHelper.buildUrl("AppComment/Comment");

                    Map<String,String> header=new HashMap<>();
                    header.put("appkey",appDetail.getAppKey());

                    Map<String,String> body=new HashMap<>();
                    body.put("data",UserManager.encodeData(header));
                    body.put("content",commentContent);
                    requester.request(url,"",body);

                }

            }

        });

        // Dismissing keeps the popup and its text for the next tap; only a successful send clears
        // the field.
        replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replyPopup.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               replyPopup.dismiss();
            }
        });

    }

    /**
     * Fills the rating header from appDetail and loads the first page of comments.
     */
    private void bindAppDetail(){

        // "#.0" always prints one decimal and may drop a leading zero: 4 gives "4.0", 3.86 gives
        // "3.9", 0.5 gives ".5".
        DecimalFormat dfScore = new DecimalFormat("#.0");
        //获得应用评分
        String appScore = dfScore.format(Float.valueOf(appDetail.getAppScore()));

        //评分信息绑定
        scoreView.setText(appScore);//评分
        scoreDescView.setText("(" + appDetail.getAppScoreTitle() + ")");//评分描述
        // A non-zero stored score means the user has already rated, which is shown with a
        // different label.
        if (appDetail.getAppMyScore() != 0) {
            scoreRemarksView.setText("我的评分");
        } else {
            scoreRemarksView.setText("轻点星星来评分");
        }
        ratingBar.setRating(Float.valueOf(appDetail.getAppMyScore()));

        // For an app the user has already rated, confirm is made unclickable and shown in its
        // finished style.
        if (appDetail.getAppMyScore() > 0){
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.app_comment_score_confirm_yet);
        }

        //评论列表绑定

        comments.clear();
        // Replaces the list with the bean's first page, which matches pageIndex 0.
        comments.addAll(appDetail.getAppComment().getData());
        commentAdapter.notifyDataSetChanged();

        // With no next page, the footer is added at once; an empty list gets the invitation to
        // post the first comment.
        if(!appDetail.getAppComment().isNext()){

            sml_app_comment.a(false);

            if(comments.isEmpty()){
                footerHintView.setText("快来抢第一条评论吧");
            }
            commentAdapter.addFooterView(footerView);

        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void showComments(PageInfoBean commentBean) {

        // A null or empty page ends loading, leaving the list as it was and showing the footer.
        if(commentBean==null||commentBean.getData().isEmpty()){
            sml_app_comment.m();
            sml_app_comment.a(false);
            commentAdapter.addFooterView(footerView);
            return;
        }

        // New pages are appended to the end of the current list.
        comments.addAll(commentBean.getData());
        commentAdapter.notifyDataSetChanged();
        sml_app_comment.m();

        if(!commentBean.isNext()){

            sml_app_comment.a(false);

            if(comments.isEmpty()){
               footerHintView.setText("快来抢第一条评论吧");
            }

            commentAdapter.addFooterView(footerView);

        }

    }

    /**
     * Requests are matched by their endpoint URL; any other request type is ignored.
     */
    @Override
    public void showResult(String reqType, String jsonData) {

        //评分
        if (reqType.equals(ApiHelper.buildUrl("AppComment/Score"))) {
            handleScoreResult(jsonData);
        }
        //评论
        else if (reqType.equals(ApiHelper.buildUrl("AppComment/Comment"))) {
            handleCommentResult(jsonData);
        }
        else if(reqType.equals(ApiHelper.buildUrl("AppComment/Digg"))){
            handleDiggResult(jsonData);
        }

    }

    /**
     * The error text passed in is ignored; a generic no-network message is always shown.
     */
    @Override
    public void showError(String errTip) {

        ToastUtil.show(mActivity, mActivity.getString(R.string.common_no_net));
    }

    private void handleScoreResult(String jsonData){

        BaseResponseBean baseBean = ApiHelper.parseResponse(jsonData);

        if (baseBean!=null&&baseBean.isSuccess()) {//评分成功

            // The float rating is rounded for storage, e.g. 3.5 becomes 4 and 2.0 stays 2.
            appDetail.setAppMyScore(Math.round(userScore));

            // On success the bar becomes read-only and confirm is disabled, so the score cannot be
            // sent twice.
            ratingBar.setIsIndicator(true);
            confirmButton.setClickable(false);
            confirmButton.setBackgroundResource(R.drawable.app_comment_score_confirm_yet);
            scoreRemarksView.setText("我的评分");
            ToastUtil.show(mActivity, baseBean.getResultMessage());

        } else if(baseBean!=null&&baseBean.getResultMessage()!=null){

            ToastUtil.show(mActivity, baseBean.getResultMessage());
        }

    }

    private void handleCommentResult(String jsonData){

        // Parsed with a full generic type so getData returns an AppCommentBean with the new
        // comment's id.
        BaseResponseBean<AppCommentBean> baseBean = parseCommentResult(jsonData);

        if (baseBean!=null&&baseBean.isSuccess()&&baseBean.getData()!=null) {//评论成功

            UserInfoBean userInfo = UserManager.getUserInfo();

            // Without a logged-in user the popup stays open and the login screen is started
            // instead.
            if(userInfo!=null){

                replyPopup.dismiss();
                replyEdit.setText("");

                // Builds the new comment locally from the returned id, the current user's nickname
                // and avatar and the sent text, and puts it at the top without reloading.
                comments.add(0,new AppCommentBean(baseBean.getData().getAppCommentId(),userInfo.getNickname(),userInfo.getHeadimgurl(),commentContent,0,0,0,1,"刚刚"));
                commentAdapter.notifyDataSetChanged();

                ToastUtil.show(mActivity, baseBean.getResultMessage());

            }else{
                AppHelper.startLogin(mActivity);
            }

        } else if(baseBean!=null&&baseBean.getResultMessage()!=null){

            ToastUtil.show(mActivity, baseBean.getResultMessage());
        }

    }

    /**
     * The TypeToken keeps the generic argument, so Gson builds an AppCommentBean for the data
     * field rather than a generic map.
     */
    private BaseResponseBean<AppCommentBean> parseCommentResult(String jsonData){

        return JsonHelper.fromJson(jsonData,new TypeToken<BaseResponseBean<AppCommentBean>>(){}.getType());

    }

    private void handleDiggResult(String jsonData) {

        BaseResponseBean baseBean = ApiHelper.parseResponse(jsonData);

        if (baseBean!=null&&baseBean.isSuccess()) {//点赞成功

            // The count is raised locally by one, e.g. 5 becomes 6, and the comment is marked as
            // liked, without fetching the list again.
            AppHelper.showDiggAnimation(diggView);

            comments.get(diggPosition).setAppCommentThumbsUpCount(comments.get(diggPosition).getAppCommentThumbsUpCount()+1);
            comments.get(diggPosition).setAppCommentIsThumbsUp(1);
            commentAdapter.notifyDataSetChanged();

        } else if(baseBean!=null&&baseBean.getResultMessage()!=null){

            ToastUtil.show(mActivity, baseBean.getResultMessage());
        }

    }

    /**
     * Called through diggListener with the tapped view and its position, which is used as an index
     * into comments.
     */
    private void onDiggClick(TextView diggTextView,int position){

        diggView=diggTextView;
        diggPosition=position;

        String url=ApiHelper.buildUrl("AppComment/Digg");
        String userID= AppHelper.getDeviceId(getActivity());

        //构造请求参数
        Map<String,String> parms=new HashMap<>();
        // The like request sends the device id and the id of the comment at that position.
        parms.put("dsn", userID);
        parms.put("commentID", ""+comments.get(position).getAppCommentId());

        //发出请求
        requester.request(url,"",parms);

    }

    /**
     * Both the comment box and the confirm button require a logged-in user; otherwise the login
     * screen is started.
     */
    @Override
    public void onClick(View view) {

        int id=view.getId();

        UserInfoBean user=UserManager.getUserInfo();

        if (id == R.id.tv_app_comment_edit) {//点击评论编辑框

            if(user!=null){

                // The first tap builds the popup; later taps show the same instance again.
                if (replyPopup == null) {
                    showReplyPopup();
                } else {
                    replyPopup.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                }

                // Focus and the soft keyboard are requested 100 ms after the popup is shown rather
                // than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replyEdit.setFocusable(true);
                        replyEdit.setFocusableInTouchMode(true);
                        replyEdit.requestFocus();
                        InputMethodManager inputMethodManager = (InputMethodManager) replyEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(replyEdit, 0);//显示软键盘
                    }
                }, 100);

            }else{

                AppHelper.startLogin(mActivity);

            }


        } else if (id == R.id.tv_app_score_confirm) {//确认评分

            if(user!=null){

                if(scoreTouched){

                    AppHelper.recordEvent(mActivity, "B016", "details-click", "评分");

                    String url=ApiHelper.buildUrl("AppComment/Score");

                    Map<String,String> header=new HashMap<>();
                    header.put("appkey",appDetail.getAppKey());

                    Map<String,String> body=new HashMap<>();
                    body.put("data",UserManager.encodeData(header));
                    // The score is sent as the float's string form, e.g. 3.5 gives "3.5" and 4
                    // gives "4.0".
                    body.put("score",""+userScore);
                    requester.request(url,"",body);

                }else{

                    ToastUtil.show(mActivity, "请评分后再确认");
                }

            }else{

                AppHelper.startLogin(mActivity);

            }

        }

    }

    /**
     * Forwards like taps from the adapter to onDiggClick.
     */
    private DiggClickListener diggListener=new DiggClickListener() {
        @Override
        public void onDiggClick(TextView diggView, int position) {

            AppCommentFragment.this.onDiggClick(diggView,position);

        }
    };

    /**
     * Exposes the comment list as this fragment's scrolling view.
     */
    @Override
    public View getScrollView() {
        return rv_app_comment;
    }
}
