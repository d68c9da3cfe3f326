/*
 * Shows the signed-in user's own posts as a paged list fetched from the MyForum/MyPostList
 * endpoint. requestList sends the shared pageNo, and the RequestPresenter answers through
 * showResult or showError. showResult merges each page into posts, the list the PostListAdapter
 * was built with. PostUpdateEvent messages only refresh like and reply counts in place, and the
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.RecommendPostBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.PostListAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.widget.BottomView;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPostsFragment extends AppFragment implements ResultView {

	private TwinklingRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private PostListAdapter adapter;
	private List<RecommendPostBean> posts = new ArrayList<>();
	private UserInfoBean userInfo;
	/**
	 * Index of the next page to request. It advances only when a page returns items, and a value
	 * of 0 marks the first page.
	 */
	private int pageNo = 0;
	private String requestUrl;
	private Map<String, String> params;
	private RequestPresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_boon_home);
		EventBus.getDefault().register(this);
		presenter = new RequestPresenter(this);
		Bundle bundle = getArguments();
		if (Helper.isNotNull(bundle)) {
			userInfo = (UserInfoBean) bundle.getSerializable("userinfo");
		}
		initializationData();
	}


	@Override
	protected void initViews() {
		refreshLayout = (TwinklingRefreshLayout) findView(R.id.refresh);
		recyclerView = (RecyclerView) findView(R.id.rv_boon);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		refreshLayout.setHeaderView(new RefreshView(getActivity()));
		refreshLayout.setBottomView(new BottomView(getActivity()));
		refreshLayout.setEnableRefresh(true);
		refreshLayout.setEnableLoadmore(false);

		adapter = new PostListAdapter(getActivity(), 3, posts, null);
		recyclerView.setAdapter(adapter);

		// Handler a resets pageNo only, so the old posts stay visible until showResult clears them
		// for page 0. Handler b requests the current pageNo.
		refreshLayout.setOnRefreshListener(new f() {
			@Override
			public void a(final TwinklingRefreshLayout refreshLayout) {
				super.a(refreshLayout);
				//下拉刷新
				pageNo = 0;
				requestList();
			}

			@Override
			public void b(final TwinklingRefreshLayout refreshLayout) {
				super.b(refreshLayout);
				requestList();
			}
		});
	}

	/**
	 * Copies the like and reply counts from the event into the post at its position and redraws
	 * that row. An out-of-range position throws, and the exception is caught and ignored.
	 */
	public void onEventMainThread(PostUpdateEvent event) {
		try {
			posts.get(event.getPosition()).setThumpupcount(event.getThumpupCount());
			posts.get(event.getPosition()).setReplycount(event.getReplyCount());
			adapter.notifyItemChanged(event.getPosition());
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		presenter.detach();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void reload() {
		super.reload();
		showLoading();
		posts.clear();
		pageNo = 0;
		requestList();
	}

	private void requestList() {
		requestUrl = ApiHelper.getUrl("MyForum/MyPostList");
		params = new HashMap<>();
		params.put("data", UserManager.getUserData());
		params.put("pno", pageNo + "");
		presenter.request(requestUrl, "", params);
	}

	@Override
	public void showResult(String url, String result) {
		// pageNo still holds the page just requested, so the first page calls e and later pages
		// call f.
		if (pageNo == 0) {
			refreshLayout.e();
		} else {
			refreshLayout.f();
		}
		BaseResponseBean<List<RecommendPostBean>> responseBean = ApiHelper.parsePostList(result);
		if (Helper.isNotNull(responseBean) && responseBean.isSuccess()) {
			List<RecommendPostBean> list = responseBean.getData();
			for (RecommendPostBean bean : list) {
				if (Helper.isEmpty(bean.getImglist())) {
					bean.setShow_type(1);
				}
			}
			// A successful first-page reply replaces the list even when it is empty, so refreshing
			// after the last post is gone shows the empty frame.
			if (pageNo == 0) {
				posts.clear();
				adapter.notifyDataSetChanged();
			}
			// An empty page leaves pageNo unchanged, so the next request asks for the same page
			// again.
			if (Helper.isNotEmpty(list)) {
				pageNo++;
			}
			posts.addAll(list);
			// Show type is set for every held post: 0 to 2 images gives 1, and 3 or more gives 2.
			if (Helper.isNotEmpty(posts)) {
				for (RecommendPostBean bean : posts) {
					if (Helper.isEmpty(bean.getImglist()) || bean.getImglist().size() < 3) {
						bean.setShow_type(1);
					} else {
						bean.setShow_type(2);
					}
				}
				adapter.notifyDataSetChanged();
				showContentFrame();
			} else {
				showGlobalNoDataFrame(R.mipmap.iv_post_empty, "");
			}
			// Load-more turns off once the held count equals the server's total or a page comes
			// back empty. With 30 of 30 held it stops; with 20 of 30 held it stays on.
			if (posts.size() == responseBean.getTotalcount() || Helper.isEmpty(responseBean.getData())) {
				refreshLayout.setAutoLoadMore(false);
				refreshLayout.setEnableLoadmore(false);
			} else {
				refreshLayout.setEnableLoadmore(true);
				refreshLayout.setAutoLoadMore(true);
			}
		} else {
			// A server message goes to UserManager and is shown as a toast before the empty frame
			// appears.
			if (Helper.isNotNull(responseBean) && Helper.isNotEmpty(responseBean.getResultMessage())) {
				UserManager.handleResultMessage(getActivity(), responseBean.getResultMessage());
				ToastHelper.showToast(responseBean.getResultMessage());
			}
			showEmptyState();
		}
	}

	@Override
	public void showError(String error) {
		// The error frame's click reaches onGlobalErrorClick, which reloads from page 0.
		showNetError();
		if (pageNo == 0) {
			refreshLayout.e();
		} else {
			refreshLayout.f();
		}
	}

	/**
	 * Also used by showResult when the reply is missing or unsuccessful.
	 */
	public void showEmptyState() {
		showGlobalNoDataFrame(R.mipmap.iv_post_empty, "");
		if (pageNo == 0) {
			refreshLayout.e();
		} else {
			refreshLayout.f();
		}
	}

	@Override
	public void onGlobalErrorClick() {
		reload();
	}

	@Override
	public void onGlobalNoDataClick() {
		reload();
	}
}
