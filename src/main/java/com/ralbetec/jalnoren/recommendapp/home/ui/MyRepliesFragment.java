/*
 * Lists the signed-in user's replies in pages through one RequestPresenter, whose answers all
 * arrive at showResult or showError and are told apart by url. The refresh listener and reload set
 * pageNo to 0 before calling requestList. showResult then replaces the list on a first-page
 * answer, appends each non-empty page and advances pageNo. Liking a reply keeps its list index in
 * diggIndex until the Digg answer comes back, which then raises that reply's count. Replying and
 * reporting both look the reply up by id and open the post it belongs to.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ReplyBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.ReplyAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's own replies (MyForum/MyReplyList), page by page like MyPostsFragment. Answering or
 * reporting a reply opens its post; liking one sends MyForum/Digg for the reply.
 */
public class MyRepliesFragment extends AppFragment implements ResultView {

    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private ReplyAdapter adapter;
    /**
     * Passed to the adapter when it is created; each change to it here is followed by
     * notifyDataSetChanged.
     */
    private final List<ReplyBean> replies = new ArrayList<>();
    /**
     * Number of the next page to request, with 0 meaning the first; it only advances when a page
     * brings replies, so after an empty page the same number is asked for again.
     */
    private int pageNo = 0;
    private RequestPresenter presenter;
    /**
     * List index of the reply whose like is in flight, or -1 when there is none; onDiggResult and
     * showError set it back to -1.
     */
    private int diggIndex = -1;

    private final ReplyAdapter.ReplyListener replyListener = new ReplyAdapter.ReplyListener() {
        @Override
        public void onReply(String replyPerson, String replyId, String replyName) {
            openPost(findReply(replyId));
        }

        @Override
        public void onThumbUp(TextView thumbUpView, int index, String replyId) {
            // The index comes from the adapter, so it is range-checked; an out-of-range index
            // still sends the request, and onDiggResult then skips the count update.
            ReplyBean reply = index >= 0 && index < replies.size() ? replies.get(index) : null;
            // A reply already marked "1" is not sent again; only a toast is shown.
            if (reply != null && "1".equals(reply.getIs_thumpup())) {
                ToastHelper.showToast("已经点赞过了");
                return;
            }
            diggIndex = index;
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            params.put("id", replyId);
            Map<String, String> request = new HashMap<>();
            // type and id are wrapped together by encodeUserData into the single data field.
            request.put("data", UserManager.encodeUserData(params));
            // Sent to getForumUrl, and showResult and showError compare against that same string
            // to route the answer.
            presenter.request(ApiHelper.getForumUrl("MyForum/Digg"), "", request);
        }

        @Override
        public void onReport(int position, String replyId) {
            openPost(findReply(replyId));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_replies);
        presenter = new RequestPresenter(this);
        initializationData();
    }

    @Override
    protected void initViews() {
        refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
        listView = (ListView) findView(R.id.lv_reply);

        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setBottomView(new BottomView(getActivity()));
        refreshLayout.setEnableRefresh(true);
        // Load-more stays off until showResult finds that the server counts more replies than are
        // listed.
        refreshLayout.setEnableLoadmore(false);

        adapter = new ReplyAdapter(getActivity(), replies, replyListener);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(final TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                // Resetting pageNo makes the next answer replace the list rather than append to
                // it.
                pageNo = 0;
                requestList();
            }

            @Override
            public void b(final TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
                // Keeps pageNo, so this asks for the page after the ones already shown.
                requestList();
            }
        });
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    protected void reload() {
        super.reload();
        showLoading();
        // Clearing here as well as in showResult empties the list even if the request then fails.
        replies.clear();
        pageNo = 0;
        requestList();
    }

    private void requestList() {
        Map<String, String> params = new HashMap<>();
        params.put("data", UserManager.getUserData());
        params.put("pno", pageNo + "");
        presenter.request(ApiHelper.getUrl("MyForum/MyReplyList"), "", params);
    }

    private ReplyBean findReply(String replyId) {
        for (ReplyBean reply : replies) {
            // A null id matches nothing, so the result is null and openPost does nothing.
            if (replyId != null && replyId.equals(reply.getId())) {
                return reply;
            }
        }
        return null;
    }

    private void openPost(ReplyBean reply) {
        if (reply == null || Helper.isEmpty(reply.getTargetid())) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("postid", reply.getTargetid());
        bundle.putInt("position", -1);
        NavigationHelper.slideActivity(getActivity(), PostInfoActivity.class, bundle, false);
    }

    @Override
    public void showResult(String url, String result) {
        // Digg answers return before finishLoading, so they never touch the refresh state or the
        // paging.
        if (url.equals(ApiHelper.getForumUrl("MyForum/Digg"))) {
            onDiggResult(result);
            return;
        }
        finishLoading();
        BaseResponseBean<List<ReplyBean>> responseBean = ApiHelper.parseReplyList(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            List<ReplyBean> list = responseBean.getData();
            // pageNo still holds the requested page here, so 0 marks a first-page answer.
            if (pageNo == 0) {
                replies.clear();
                adapter.notifyDataSetChanged();
            }
            if (Helper.isNotEmpty(list)) {
                pageNo++;
                replies.addAll(list);
            }
            if (Helper.isNotEmpty(replies)) {
                adapter.notifyDataSetChanged();
                showContentFrame();
            } else {
                showGlobalNoDataFrame(R.mipmap.iv_reply_empty, "");
            }
            // Load-more stays on while fewer replies are held than the server counts.
            if (replies.size() >= responseBean.getTotalcount() || Helper.isEmpty(list)) {
                // Example: with a total count of 25 and pages of 10, 25 replies are held after the
                // third page, so both switches go off; an empty page also turns them off, even
                // when fewer than the total are held.
                refreshLayout.setAutoLoadMore(false);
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
            showGlobalNoDataFrame(R.mipmap.iv_reply_empty, "");
        }
    }

    private void onDiggResult(String result) {
        BaseResponseBean responseBean = ApiHelper.parseResponse(result);
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
            if (diggIndex >= 0 && diggIndex < replies.size()) {
                ReplyBean reply = replies.get(diggIndex);
                // A count that is not a number is taken as 0, so it becomes "1"; a count of "7"
                // becomes "8".
                int count = 0;
                try {
                    count = Integer.parseInt(reply.getThumpupcount());
                } catch (NumberFormatException ignored) {
                }
                reply.setThumpupcount(String.valueOf(count + 1));
                // Marking it liked makes a second tap stop at the check in onThumbUp.
                reply.setIs_thumpup("1");
                adapter.notifyDataSetChanged();
            }
        } else if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
            ToastHelper.showToast(responseBean.getResultMessage());
        }
        // Cleared whatever the outcome, so an old index is not reused by a later answer.
        diggIndex = -1;
    }

    private void finishLoading() {
        // Called before showResult advances pageNo, so 0 means the answer was to a first-page
        // request: e() is called then, f() otherwise.
        if (pageNo == 0) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    @Override
    public void showError(String url) {
        if (url.equals(ApiHelper.getForumUrl("MyForum/Digg"))) {
                // A failed like only forgets the index; the list and the network-error frame are
                // left alone.
                diggIndex = -1;
            return;
        }
        showNetError();
        finishLoading();
    }

    @Override
    public void onGlobalErrorClick() {
        // Both global frames retry the same way, starting again from the first page.
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }
}
