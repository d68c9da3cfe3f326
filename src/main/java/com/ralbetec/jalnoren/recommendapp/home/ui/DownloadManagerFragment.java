/*
 * Lists download tasks held by the shared DownloadManager from DownloadService, with buttons to
 * delete all and to pause or resume all. initViews copies the manager's list into the local tasks
 * list, and reload builds a DownloadListAdapter over that same list. Because of this, every
 * removal must update both the manager and tasks and then notify the adapter. The adapter reports
 * state changes through downloadCallback, which recomputes the pause/start label, and per-row
 * deletes arrive through taskActionListener. A package event carrying a download id drops the
 * matching task.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.callback.ActionCallback;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadCallback;
import com.ralbetec.jalnoren.recommendapp.callback.TaskActionListener;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.DownloadListAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class DownloadManagerFragment extends DownloadBaseFragment implements View.OnClickListener {
	private ListView listView;
	private DownloadListAdapter adapter;
	private DrawableCenterTextView deleteButton, downloadButton;
	private DownloadManager downloadManager;
	/**
	 * Local copy that the adapter renders; it is kept in step with the manager by hand on each
	 * removal.
	 */
	private List<DownloadTask> tasks = new ArrayList<DownloadTask>();
	/**
	 * Tracks the tv_download toggle: true means the button currently offers "pause all", false
	 * means "start all".
	 */
	private boolean downloading = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_download_manager);
		initializationData();
	}
	
	@Override
	protected void initViews() {
		downloadManager = DownloadService.getManager();
		// Clearing before addAll keeps a repeated initViews from duplicating entries.
		tasks.clear();
		tasks.addAll(downloadManager.getDownloadList());
		listView = (ListView) findView(R.id.lv_download_manager);
		downloadButton = (DrawableCenterTextView) findView(R.id.tv_download);
		deleteButton = (DrawableCenterTextView) findView(R.id.tv_delete);
		downloadButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		View footerView = new View(getActivity());
		// An empty 53dp footer adds blank space below the last row of the list.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,ResourceHelper.Dp2Px(53.0F)));
		listView.addFooterView(footerView);
	}
	
	@Override
	protected void reload() {
		// A new adapter is built on each reload over the shared tasks list, with both callbacks
		// and the manager passed in.
		adapter = new DownloadListAdapter(getActivity(), tasks, taskActionListener, downloadManager, downloadCallback);
		listView.setAdapter(adapter);
		updateEmptyView();
	}

	@Override
	public void onGlobalErrorClick() {}

	@Override
	public void onGlobalNoDataClick() {}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPackageEvent(String pkgName) {}
	
	@Override
	protected void onPackageEvent(String pkgName, String downloadId) {
		// findTask may return null, in which case the manager is left alone. The local remove,
		// adapter refresh and empty check still run either way.
		DownloadTask task = downloadManager.findTask(downloadId);
		if(Helper.isNotNull(task)){
			downloadManager.remove(task);
		}
		tasks.remove(task);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}
	
	private void updateEmptyView(){
		try {
			// The empty frame with a blank message is shown once no tasks remain; nothing here
			// hides it again. Any exception thrown while showing it is swallowed.
			if(Helper.isEmpty(tasks)){
				showGlobalNoDataFrame(R.mipmap.iv_download_empty, "");
			}
		} catch (Exception e) {}
	}
	
	/**
	 * The label shows "start all" only when every task is FAILURE, CANCELLED or SUCCESS, and an
	 * empty list counts as all startable. The first task in any other state ends the loop.
	 * Example: SUCCESS then LOADING gives canAllStart false, so downloading becomes true and the
	 * label reads "pause all".
	 */
	private void updateDownloadButton() {
		boolean canAllStart = true;
		for (DownloadTask task : tasks) {
			if (task.getState() == HttpHandler.State.FAILURE
					|| task.getState() == HttpHandler.State.CANCELLED
					|| task.getState() == HttpHandler.State.SUCCESS) {
			} else {
				canAllStart = false;
				break;
			}
		}
		if (canAllStart) {
			downloadButton.setText(R.string.action_all_start);
			downloading = false;
		} else {
			downloading = true;
			downloadButton.setText(R.string.action_all_pause);
		}
	}
	
	private DownloadCallback downloadCallback = new DownloadCallback() {
		@Override
		public void onDownloadStateChanged() {
			updateDownloadButton();
		}
	};
	
	private TaskActionListener taskActionListener = new TaskActionListener() {
		@Override
		public void onDeleteClick(final DownloadTask task) {
			// The dialog's confirm removes the task from the manager and from tasks, then
			// refreshes the list and the empty state; cancel does nothing.
			new ConfirmDialog(getActivity(),
					getString(R.string.text_download_task_cancel_btn),
					getString(R.string.text_download_task_delete_btn),
					getString(R.string.text_download_task_delete),
					new ConfirmCallback() {
						@Override
						public void confirmClick() {
							downloadManager.remove(task);
							tasks.remove(task);
							adapter.notifyDataSetChanged();
							updateEmptyView();
						}
						@Override
						public void cancelClick() {}
					}, true, true, false, false, 0.86f).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_delete:
			new ConfirmDialog(getActivity(),
					"取消",
					"确认",
					"删除全部下载？",
					new ConfirmCallback() {
						@Override
						public void confirmClick() {
							// Confirming clears the manager and the local list together, so the
							// adapter and the empty frame see no tasks.
							downloadManager.removeAll();
							tasks.clear();
							adapter.notifyDataSetChanged();
							updateEmptyView();
						}
						@Override
						public void cancelClick() {}
					}, true, true, false, false, 0.86f).show();
			break;
		case R.id.tv_download:
			// Nothing happens when the manager has no tasks. Pausing runs at once, but resuming
			// first goes through AppUtils.showResumeConfirm and only changes the flag and label in
			// onConfirm.
			if (downloadManager.getCount() > 0) {
				if (downloading) {
					downloadManager.pauseAll();
					downloading = false;
					downloadButton.setText(R.string.action_all_start);
					adapter.notifyDataSetChanged();
				} else {
					AppUtils.showResumeConfirm(getActivity(), new ActionCallback() {
						@Override
						public void onConfirm() {
							downloadManager.resumeAll();
							downloading = true;
							downloadButton.setText(R.string.action_all_pause);
							adapter.notifyDataSetChanged();
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

}
