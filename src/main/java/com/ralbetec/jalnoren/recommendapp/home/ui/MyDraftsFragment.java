/*
 * Lists the current user's saved drafts from the local LitePal database in sorted order, switching
 * between the list and an empty message. initViews reruns on every onResume and rebuilds the
 * adapter from a fresh query, so changes made elsewhere show on return. The host activity drives
 * edit mode through refreshAdapter. The adapter calls the empty listener when the last draft is
 * gone, which hides the list and the host's right button.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.home.adapter.DraftAdapter;

import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyDraftsFragment extends AppFragment implements View.OnClickListener {
	private RecyclerView recyclerView;
	private DraftAdapter adapter;
	private List<DraftBean> drafts;
	private UserInfoBean userInfo;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mydraft);
	}

	@Override
	public void onResume() {
		super.onResume();
		initializationData();
	}

	@Override
	protected void initViews() {
		recyclerView = (RecyclerView) findView(R.id.rv_draft);
		emptyView = (TextView) findView(R.id.tv_nodata);

		userInfo = UserManager.getUserInfo();
		if (Helper.isNotNull(userInfo)) {
			// Queries by the user's uid, with associated models loaded eagerly.
			drafts = DataSupport.where("uid = ?", "" + userInfo.getUid()).find(DraftBean.class, true);
			// Sorted by DraftBean's own compareTo order.
			Collections.sort(drafts);
		}
		// A null result, when no user is signed in, and an empty result both show the empty
		// message instead of the list.
		if (Helper.isNotNull(drafts)) {
			if (drafts.size() > 0) {
				recyclerView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			} else {
				recyclerView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		adapter = new DraftAdapter(getActivity(), drafts);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The adapter calls this once deleting leaves no drafts.
		adapter.setOnDraftsEmptyListener(new DraftAdapter.OnDraftsEmptyListener() {
			@Override
			public void onEmpty() {
				showEmptyView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	public void showEmptyView() {
		recyclerView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		// Reaches into the host's layout to hide its tv_right button, so the host must contain
		// that view, as MyDraftsActivity's layout does.
		getActivity().findViewById(R.id.tv_right).setVisibility(View.GONE);
	}

	/**
	 * Called from the host's right-button click; notifyDataSetChanged redraws every row in the new
	 * mode.
	 */
	public void refreshAdapter() {
		adapter.toggleEditMode();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGlobalErrorClick() {

	}

	@Override
	public void onGlobalNoDataClick() {

	}
}
