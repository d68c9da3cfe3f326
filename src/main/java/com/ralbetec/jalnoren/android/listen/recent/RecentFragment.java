/*
 * Shows recently published audio in a list under a toolbar with back and play buttons. When the
 * page shows, the fragment asks RecentPresenter for the items. showRecentList copies them into
 * audioList, which the adapter renders. Playback state changes rewrite each item's state so that
 * only the current audio is marked. Tapping a row either opens the player for the audio already
 * loaded or starts the tapped one.
 */
package com.ralbetec.jalnoren.android.listen.recent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.c;
import com.ralbetec.jalnoren.android.audio.R;
import com.ralbetec.jalnoren.android.audio.Util.AudioAnalytics;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.Analytics;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayerHelper;
import com.ralbetec.jalnoren.core.service.audio.AudioStateHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class RecentFragment extends BaseAudioFragment implements RecentContract.RecentView {


	@BindView(R.id.recent_recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.recent_refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.common_main_toolbar_tv_left)
	TextView tv_left;
	@BindView(R.id.common_main_toolbar_tv_title)
	TextView tv_title;
	@BindView(R.id.common_main_toolbar_tv_right)
	TextView tv_right;
	@BindView(R.id.common_main_toolbar_iv_play)
	ImageView iv_play;


	/**
	 * Always the same list object, cleared and refilled in place; the adapter is constructed on it
	 * and item clicks read from it by position.
	 */
	private List<RecentItem> audioList = new ArrayList<>();

	private RecentAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.recent_fragment_main;
	}

	@Override
	protected String getPageName() {
		return "page_recent";
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState) {

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// The callback given here reloads the list without the loading screen.
		refreshLayout.a(new c() {
			@Override
			public void a_(j refreshlayout) {
				((RecentContract.Presenter) presenter).getRecentInfo(false,mediaController);
			}
		});
		setupToolbar();
	}

	/**
	 * Each view is null-checked before use; the left view becomes a back button that finishes the
	 * host activity.
	 */
	private void setupToolbar() {
		if (tv_right != null) {
			tv_right.setVisibility(View.GONE);
		}
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText("最新专区");
		}
		if (tv_left != null) {
			tv_left.setVisibility(View.VISIBLE);
			tv_left.setText("");
			Drawable drawable = ContextCompat.getDrawable(activity,
					R.drawable.replaceable_drawable_back);
			// setCompoundDrawables uses the drawable's own bounds, so without this the back icon
			// would not appear.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tv_left.setCompoundDrawables(drawable, null, null, null);
			tv_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsHelper.recordClick();
					activity.finish();
				}
			});
		}

		if (iv_play != null) {
			iv_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsHelper.recordClick();
					Analytics.getInstance().trackEvent(activity, AudioAnalytics.getString(R.string.audio_analyse_audio_page), "enter_into_play", "最新专区页_音频入口");
					AudioPlayerHelper.openPlayer(mediaController);
				}
			});

		}
	}

	@Override
	protected boolean isPlayerEnabled() {
		return false;
	}

	@Override
	protected void onFragmentShow() {
		// The play button is only refreshed when a controller exists, but the load below runs
		// either way and receives the controller even if null.
		if (mediaController != null) {
			AudioPlayerHelper.updatePlayButton(iv_play, mediaController.getPlaybackState());
		}

		((RecentContract.Presenter) presenter).getRecentInfo(true,mediaController);
	}

	@Override
	protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audio, boolean playStateChanged) {
		AudioStateHelper.updatePlayIcon(iv_play, state);
		// Items are rewritten only when the play state changed; otherwise just the toolbar icon is
		// updated.
		if (playStateChanged) {
			for (RecentItem item : audioList) {
				// Every item is reset first, so at most the items matching the current token keep
				// a state. For example, with three items where only the second matches and the
				// state is playing, they end as none, playing, none.
				item.setPlaybackState(PlaybackStateCompat.STATE_NONE);
				if (audio.getAudioToken().equals(item.getAudioToken())) {
					item.setPlaybackState(state.getState());
				}
			}
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	protected void onAudioChanged(AudioDetailBean audio, boolean audioTokenChanged) {

	}

	@Override
	protected void onPlayListLoaded(List playList) {

	}

	@Override
	protected void onPlayListChanged(List playList) {

	}

	protected RecentContract.Presenter newPresenter() {
		return new RecentPresenter();
	}

	@Override
	protected IPresenter createPresenter() {
		return newPresenter();
	}

	@Override
	public void showRecentList(List<RecentItem> list) {
		// Only a warning: a non-null list is still shown when offline.
		if(!NetworkUtils.isNetworkConnected(activity)){
			ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
		}
		// A null list leaves the current items and adapter untouched.
		if (list != null) {
			audioList.clear();
			audioList.addAll(list);

			// The adapter and layout manager are set up on the first list only; later lists go
			// through setNewData.
			if (adapter == null) {
				setupAdapter();
				recyclerView.setLayoutManager(new LinearLayoutManager(activity));
				recyclerView.setAdapter(adapter);

			} else {
				adapter.setNewData(audioList);
			}
			refreshLayout.e(200);
		}
	}

	@Override
	protected int getRefreshLayoutId() {
		return R.id.recent_refreshLayout;
	}

	private void setupAdapter() {
		// Uses the row layout recent_item_main and reads from audioList, the same list
		// showRecentList refills.
		adapter = new RecentAdapter(R.layout.recent_item_main, audioList);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				StatisticsHelper.recordItemClick();
				// position indexes audioList directly, which holds because the adapter shows that
				// list in the same order.
				RecentItem item = audioList.get(position);
				String curAuid = AudioProviderUtil.getCurrentAudioTaken(mediaController);
				// A match opens the player screen with continue_play set and does not restart the
				// audio; a null current token always starts the tapped item with its own play
				// queue.
				if (curAuid != null && curAuid.equals(item.getAudioToken())) {
					ArouterNavigator.getInstance().build("/audioplay/main")
							.withBoolean("continue_play", true).navigation();
				} else {
					playAudio(item.getAudioToken(), item.getBelongPlayQueue());
				}
			}
		});
	}

	@Override
	public void hideLoading() {

	}
}
