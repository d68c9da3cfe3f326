/*
 * Shows one of three message lists for the signed-in user, chosen by the integer "position"
 * argument, and lets the user reply to, digg or report an item. Paging and pull-to-refresh go
 * through requestList, which picks an endpoint by listType and sends the page number. Every
 * response comes back through the ResultView callbacks showResult or showError, which route it by
 * comparing its URL with endpoint URLs rebuilt through ApiHelper.getUrl. A bottom reply bar, plus
 * a mask view owned by the host activity, opens when the text field gains focus and closes when it
 * loses focus, so clearing focus is how each path closes it. State shared between a user action
 * and its later response lives in fields: page for paging, thumbView and itemPosition for a digg,
 * and replyTarget and replyId for a reply.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.bean.ScoreBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.MessageBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.ScoreManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.MessagesAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.MyEditText;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessagesFragment extends AppFragment implements View.OnClickListener, ResultView {

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private RelativeLayout replyLayout;
    private RelativeLayout photoLayout;
    public MyEditText contentEdit;
    private ImageView replyPhoto;
    private TextView sendView;
    private TextView cancelView;
    private TextView countView;

    private MessagesAdapter adapter;
    /**
     * Items shown by the adapter; handleListResult and handleDiggResult change this list in place
     * and then call notifyDataSetChanged so the adapter redraws.
     */
    private List<MessageBean> messages = new ArrayList<>();
    private RequestPresenter presenter;
    /**
     * Endpoint of the last list request; finishLoad compares it with the three list endpoints to
     * decide whether to act.
     */
    private String requestUrl;
    private UserInfoBean userInfo;
    // 0: digg list, 1: reply list, 2: notice list
    private int listType;
    /**
     * Zero-based page number sent as pno; it advances only after a page comes back with items, so
     * a load-more asks for the next page not yet shown.
     */
    private int page = 0;
    private ProgressDialog progressDialog;
    /**
     * Formatted text length after the last edit that stayed under 1000; a shorter new length means
     * characters were deleted, which triggers re-highlighting.
     */
    private int lastContentLength = 0;
    /**
     * Position and view of the item whose digg is in flight, kept for handleDiggResult; a second
     * digg before the response replaces both, so the response updates the item tapped last.
     */
    private int itemPosition;
    private TextView thumbView;
    private Map<String, String> requestParams;
    private Handler handler = new Handler();
    /**
     * True from the start of requestList until handleListResult finishes; refresh ignores calls
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Target user id and item id stored by onReply; the send button does nothing while replyTarget
     * is empty.
     */
    protected String replyTarget;
    private String replyId;
    /**
     * Non-empty only while the formatted text is over 1000 characters; the send button shows it
     * instead of sending.
     */
    private String contentWarning;
    /**
     * Found in the activity's layout rather than this fragment's; shown while the reply bar is
     * open, and tapping it closes the bar.
     */
    public View mask;

    /**
     * Each action first reloads the user from UserManager and sends a signed-out user to the login
     * screen instead of acting.
     */
    private MessagesAdapter.OnItemActionListener itemListener = new MessagesAdapter.OnItemActionListener() {

        @Override
        public void onReply(String nickName, String userId, String userName, String id) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                // Requesting focus fires the focus listener set in initViews, which opens the
                // reply bar and keyboard after a 10 ms delay.
                contentEdit.requestFocus();
                contentEdit.setHint("回复：" + userName);
                mask.setVisibility(View.VISIBLE);
                replyPhoto.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                replyTarget = userId;
                replyId = id;
            } else {
                AppUtils.toLogin(getActivity());
            }

        }

        @Override
        public void onDigg(TextView view, int position, String boonId) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {

                // The view and position are saved before the request so handleDiggResult can
                // update this item when the response arrives.
                thumbView = view;
                itemPosition = position;
                diggContent(boonId);
            } else {
                AppUtils.toLogin(getActivity());
            }

        }

        @Override
        public void onReport(String ID) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                reportContent(ID);
            } else {
                AppUtils.toLogin(getActivity());
            }
        }

    };

    /**
     * Visibility changes in a pager call onResume and onPause directly, so hiding this page also
     * closes the reply bar through onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_boon_home);

        Bundle bundle = getArguments();
        // Arguments are optional; without them listType stays 0 and userInfo keeps its earlier
        // value.
        if (Helper.isNotNull(bundle)) {
            userInfo = (UserInfoBean) bundle.getSerializable("userinfo");
            listType = bundle.getInt("position");
        }

        // requestList, sendReply, reportContent and diggContent all call the presenter without a
        // null check, so it is created here first.
        initPresenter();
        initializationData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideReplyEdit();
    }

    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("加载中...");

        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_boon);
        replyLayout = (RelativeLayout) findView(R.id.rl_reply_edit);
        photoLayout = (RelativeLayout) findView(R.id.rl_photo);
        contentEdit = (MyEditText) findView(R.id.et_content);
        replyPhoto = (ImageView) findView(R.id.iv_reply_photo);
        sendView = (TextView) findView(R.id.tv_send);
        cancelView = (TextView) findView(R.id.tv_cancel);
        countView = (TextView) findView(R.id.tv_content_count);
        // Looked up on the activity, so its presence depends on the host layout; it is
        // null-checked before its click listener is set.
        mask = getActivity().findViewById(R.id.mask);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so this top gap is 16 px whatever the screen density.
        layoutParams.setMargins(0, 16, 0, 0);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off and handleListResult turns it on once the first page arrives.
        refreshLayout.setEnableLoadmore(false);
        adapter = new MessagesAdapter(getActivity(), messages, itemListener);
        recyclerView.setAdapter(adapter);

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Focus drives the reply bar: gaining it opens the bar and keyboard after 10 ms,
                // losing it closes both at once.
                if (hasFocus) {
                    showReplyEdit(10);
                } else {
                    hideReplyEdit();
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Length limits are checked on the text after AppUtils.formatContent, while
                    // the send button's selected state follows the raw text.
                    String oldStr = s.toString();
                    String newStr = AppUtils.formatContent(oldStr);
                    if (s.length() > 0) {
                        sendView.setSelected(true);
                    } else {
                        sendView.setSelected(false);
                    }
                    // Over 1000 sets contentWarning so send is blocked; exactly 1000 clears it and
                    // only warns, so 1000 characters may be sent but 1001 may not. In both cases
                    // the counter shows 1000 and lastContentLength is not updated.
                    if (newStr.length() > 1000) {
                        contentWarning = "内容不能多于1000个字";
                        ToastHelper.showToast("内容不能多于1000个字");
                        countView.setText("1000");
                    } else if (newStr.length() == 1000) {
                        contentWarning = "";
                        ToastHelper.showToast("内容不能多于1000个字");
                        countView.setText("1000");
                    } else {
                        contentWarning = "";
                        // Re-highlights sensitive words only when the text shrank, for example
                        // from 12 to 11 characters, and not while typing forward.
                        if (newStr.length() < lastContentLength) {
                            AppUtils.highlightSensitiveWords(getActivity(), s.toString(), contentEdit, "#FF0000", "#000000");
                        }

                        lastContentLength = newStr.length();

                        countView.setText("" + newStr.length());
                    }
                } catch (Exception e) {
                }
            }

        });

        replyLayout.setOnClickListener(this);
        sendView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        if (Helper.isNotNull(mask)) {
            mask.setOnClickListener(this);
        }

        // Pull-to-refresh restarts at page 0; load-more reuses the current page, which
        // handleListResult has already advanced past the last page shown.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 0;
                requestList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                requestList();
            }

        });
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * Posted on the handler so the keyboard is requested a moment after focus arrives. If the
     * fragment has lost its activity by then, the exception is caught and printed.
     */
    private void showReplyEdit(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEdit, InputMethodManager.SHOW_FORCED);
                    replyLayout.setVisibility(View.VISIBLE);
                    mask.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delay);
    }


    /**
     * Hides the keyboard only while the input method reports itself active, then hides the bar and
     * mask; onPause and the focus listener both call it.
     */
    private void hideReplyEdit() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
            }
            replyLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reload() {
        super.reload();
        showLoading();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        showLoading();
        messages.clear();
        page = 0;
        requestList();
    }

    private void requestList() {
        // Set before the login check; handleListResult clears it again.
        loading = true;
        userInfo = UserManager.getUserInfo();
        if (Helper.isNotNull(userInfo)) {
            // params is never filled, so the encoded empty map goes out as data next to pno. A
            // listType outside 0 to 2 sends no request.
            Map<String, String> params = new HashMap<>();
            requestParams = new HashMap<>();
            requestParams.put("pno", "" + page);
            requestParams.put("data", UserManager.encodeData(params));
            if (listType == 0) {
                requestUrl = ApiHelper.getUrl("MyForum/MyDiggList", new Object[0]);
                presenter.request(requestUrl, "", requestParams);
            } else if (listType == 1) {
                requestUrl = ApiHelper.getUrl("MyForum/MyByReplyList", new Object[0]);
                presenter.request(requestUrl, "", requestParams);
            } else if (listType == 2) {
                requestUrl = ApiHelper.getUrl("MyForum/MyNoticeList", new Object[0]);
                presenter.request(requestUrl, "", requestParams);
            }
        }
    }

    /**
     * Body: data holds the encoded postid, replyid is added only when non-empty, and content is
     * formatted the same way as the counter's text. onClick passes the item id stored by onReply
     * as postId and the target user id as replyId. The dialog is shown once, even when sends
     * repeat.
     */
    private void sendReply(String postId, String replyId, String content) {
        String url = ApiHelper.getUrl("MyForum/Reply", new Object[0]);
        if (Helper.isNotNull(userInfo)) {
            if (!progressDialog.isShowing()) {
                progressDialog.setTitle("发送中...");
                progressDialog.show();
            }
            Map<String, String> map = new HashMap<>();
            Map<String, String> details = new HashMap<>();
            details.put("postid", postId);
            map.put("data", UserManager.encodeData(details));
            if (Helper.isNotEmpty(replyId)) {
                map.put("replyid", replyId);
            }
            map.put("content", AppUtils.formatContent(content));
            presenter.request(url, "", map);
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Report and digg send the same body, type 2 and the item id encoded in data, and differ only
     * in endpoint.
     */
    private void reportContent(String id) {
        String url = ApiHelper.getUrl("MyForum/Report", new Object[0]);
        Map<String, String> map = new HashMap<>();
        Map<String, String> details = new HashMap<>();
        details.put("type", "2");
        details.put("id", id);
        map.put("data", UserManager.encodeData(details));
        presenter.request(url, "", map);
    }

    private void diggContent(String id) {
        String url = ApiHelper.getUrl("MyForum/Digg", new Object[0]);
        Map<String, String> map = new HashMap<>();
        Map<String, String> details = new HashMap<>();
        details.put("type", "2");
        details.put("id", id);
        map.put("data", UserManager.encodeData(details));
        presenter.request(url, "", map);
    }

    @Override
    public void showResult(String url, String result) {
        if (url.equals(ApiHelper.getUrl("MyForum/MyDiggList", new Object[0]))
                || url.equals(ApiHelper.getUrl("MyForum/MyByReplyList", new Object[0]))
                || url.equals(ApiHelper.getUrl("MyForum/MyNoticeList", new Object[0]))) {
            handleListResult(result);
        } else if (url.equals(ApiHelper.getUrl("MyForum/Reply", new Object[0]))) {
            handleReplyResult(result);
        } else if (url.equals(ApiHelper.getUrl("MyForum/Report", new Object[0]))) {
            handleReportResult(result);
        } else if (url.equals(ApiHelper.getUrl("MyForum/Digg", new Object[0]))) {
            handleDiggResult(result);
        }
    }

    private void handleDiggResult(String result) {
        BaseResponseBean responseBean = ApiHelper.parseResponse(result);
        // thumbView and itemPosition are the ones saved by the latest onDigg.
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            AppUtils.setThumbed(thumbView);
            AppUtils.addDiggCount(getActivity(), 1);
            ScoreBean bean = responseBean.getScore();
            ScoreManager.showScore(activity, bean, "点赞成功", getString(R.string.thume));
            // A count that does not parse as a number counts as 0, so "abc" becomes "1", while "5"
            // becomes "6".
            int thumpCount = 0;
            try {
                thumpCount = Integer.parseInt(messages.get(itemPosition).getThumpupcount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            ++thumpCount;
            messages.get(itemPosition).setThumpupcount("" + thumpCount);
            messages.get(itemPosition).setIs_thumpup("1");
            adapter.notifyDataSetChanged();
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
        }
    }

    /**
     * Acts only when the last list request went to one of the three list endpoints: it shows the
     * empty frame and stops the indicator that matches the page.
     */
    public void finishLoad() {
        if (requestUrl.equals(ApiHelper.getUrl("MyForum/MyDiggList", new Object[0]))
                || requestUrl.equals(ApiHelper.getUrl("MyForum/MyByReplyList", new Object[0]))
                || requestUrl.equals(ApiHelper.getUrl("MyForum/MyNoticeList", new Object[0]))) {
            showEmptyView();
            if (page == 0) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        }
    }

    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.getUrl("MyForum/MyDiggList", new Object[0]))
                || url.equals(ApiHelper.getUrl("MyForum/MyByReplyList", new Object[0]))
                || url.equals(ApiHelper.getUrl("MyForum/MyNoticeList", new Object[0]))) {
            showNetError();
            if (page == 0) {
                refreshLayout.finishRefreshing();
            } else {
                refreshLayout.finishLoadmore();
            }
        } else if (url.equals(ApiHelper.getUrl("MyForum/Reply", new Object[0]))) {
            progressDialog.dismiss();
            ToastHelper.showToast("发送评论失败，请查看网络连接。");
        } else if (url.equals(ApiHelper.getUrl("MyForum/Digg", new Object[0]))) {
            ToastHelper.showToast("点赞失败，请查看网络连接。");
        }
    }

    private void handleListResult(String result) {
        // page is still the page that was requested, so 0 means a refresh: stop the header and
        // turn load-more on.
        if (page == 0) {
            refreshLayout.finishRefreshing();
            refreshLayout.setEnableLoadmore(true);
        } else {
            refreshLayout.finishLoadmore();
        }
        BaseResponseBean<List<MessageBean>> responseBean = ApiHelper.parseMessageList(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            // The list is cleared and page advanced only when the page has items; for example, a
            // first page of 20 items replaces the list and moves page to 1, so the next load-more
            // asks for pno 1.
            if (Helper.isNotEmpty(responseBean.getData())) {
                if (page == 0) {
                    messages.clear();
                }
                page++;
            }
            messages.addAll(responseBean.getData());
            if (Helper.isNotEmpty(messages)) {
                // Every item is stamped with a type taken from listType, any value other than 0 or
                // 1 giving 2.
                for (int i = 0; i < messages.size(); i++) {
                    if (listType == 0) {
                        messages.get(i).setType(0);
                    } else if (listType == 1) {
                        messages.get(i).setType(1);
                    } else {
                        messages.get(i).setType(2);
                    }
                }
                adapter.notifyDataSetChanged();
                showContentFrame();
            } else {
                showEmptyView();
            }
            // Load-more stops when the list holds totalcount items or the page was empty; for
            // example, totalcount 45 after pages of 20, 20 and 5 gives 45 and stops.
            if (messages.size() == responseBean.getTotalcount() || Helper.isEmpty(responseBean.getData())) {
                refreshLayout.setEnableLoadmore(false);
            } else {
                refreshLayout.setEnableLoadmore(true);
                refreshLayout.setAutoLoadMore(true);
            }
        } else {
            if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
                UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
                ToastHelper.showToast(responseBean.getResultMessage());
            }
            finishLoad();
        }

        // Cleared on both the success and failure paths.
        loading = false;
    }

    private void handleReplyResult(String result) {
        // The dialog closes on any result, success or not.
        progressDialog.dismiss();
        BaseResponseBean responseBean = ApiHelper.parseResponse(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            AppUtils.addReplyCount(getActivity(), 1);
            ScoreBean bean = responseBean.getScore();
            ScoreManager.showScore(activity, bean, "回复成功", getString(R.string.reply));
            contentEdit.setText("");
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
            ToastHelper.showToast(responseBean.getResultMessage());
        }
        // Clearing focus closes the reply bar through the focus listener, whatever the outcome.
        contentEdit.clearFocus();
        mask.setVisibility(View.GONE);
    }

    private void handleReportResult(String result) {
        BaseResponseBean responseBean = ApiHelper.parseResponse(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            ToastHelper.showToast(responseBean.getResultMessage());
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
        }
    }

    /**
     * The empty image follows listType, with any value other than 0 or 1 using the notice image.
     */
    private void showEmptyView() {
        if (listType == 0) {
            showGlobalNoDataFrame(R.mipmap.iv_message_thumbup_empty, "");
        } else if (listType == 1) {
            showGlobalNoDataFrame(R.mipmap.iv_message_reply_empty, "");
        } else {
            showGlobalNoDataFrame(R.mipmap.iv_message_notice_empty, "");
        }
    }

    @Override
    public void onGlobalErrorClick() {
        lazyLoad();
    }

    @Override
    public void onGlobalNoDataClick() {
        lazyLoad();
    }

    /**
     * Public restart from page 0 that is skipped while a list request is in flight.
     */
    public void refresh() {
        if (!loading) {
            page = 0;
            requestList();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel, like a tap on the bar itself, closes it by clearing focus, which runs
                // hideReplyEdit.
                contentEdit.clearFocus();
                mask.setVisibility(View.GONE);
                break;

            case R.id.rl_reply_edit:
                contentEdit.clearFocus();
                mask.setVisibility(View.GONE);
                break;

            case R.id.tv_send:
                String content = contentEdit.getText().toString();
                // Checks in order: blank or whitespace-only text, the length warning, sensitive
                // words, then a fast-click guard and a reply target set by onReply; the first
                // check that fails stops it before sendReply.
                if (Helper.isEmpty(content) || content.trim().length() == 0) {
                    ToastHelper.showToast("请输入评论内容。");
                } else {
                    if (Helper.isNotEmpty(contentWarning)) {
                        ToastHelper.showToast(contentWarning);
                    } else {
                        if (AppUtils.findSensitiveWords(getActivity(), content).size() > 0) {
                            AppUtils.highlightSensitiveWords(getActivity(), content, contentEdit, "#FF0000", "#000000");
                            ToastHelper.showToast("内容包含敏感词汇，请删除。");
                        } else {
                            if (!AppUtils.isFastClick() && Helper.isNotEmpty(replyTarget)) {
                                sendReply(replyId, replyTarget, content);
                            }
                        }
                    }
                }

                break;

            default:
                break;
        }
    }

}
