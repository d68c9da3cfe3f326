/*
 * Shows server details for the apps listed in AppApplication.updateList and drives their update
 * downloads. lazyLoad sends the app ids as JSON through RequestPresenter, and showResult passes
 * the reply to onUpdateListLoaded. That method parses it, copies each app's existing DownloadTask
 * state into the bean, and builds the adapter. Row actions arrive at itemActionListener, which
 * adds, stops or re-adds tasks in the shared DownloadManager and sets per-row integer states.
 * Package events remove the matching row and its task.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.FileHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.PackageHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.lidroid.xutils.exception.DbException;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;
import com.ralbetec.jalnoren.recommendapp.base.DownloadBaseFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppIdBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;
import com.ralbetec.jalnoren.recommendapp.common.AppPaths;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadTask;
import com.ralbetec.jalnoren.recommendapp.home.adapter.UpdateAppAdapter;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用更新fragment
 *
 */
public class UpdateDetailFragment extends DownloadBaseFragment implements ResultView
{

	/** Android控件_列表 **/
	private ListView appListView;
	/** 应用更新列表适配器 **/
	private UpdateAppAdapter updateAdapter;
	/** 应用更新列表数据源 **/
	private List<JalnoRenAppRespBean> appList;
	/** 下载管理器 **/
	private DownloadManager downloadManager;
	/** 网络请求类 **/
	private RequestPresenter presenter;

	/** 应用操作事件接口 **/
	private AppItemListener itemActionListener = new AppItemListener()
	{
		/**
		 * 安装应用，安装包无效时删除并重置状态
		 */
		@Override
		public void onInstall(int position, JalnoRenAppRespBean app)
		{
			// The apk path and the validity check both use the app name, the same name given to
			// addTask.
			String apkPath = AppPaths.basePath + "recommendApp" + File.separator + app.getApp_name() + ".apk";
			if (ApiHelper.isApkValid(app.getApp_name()))
			{
				PackageHelper.installNormal(activity, apkPath);
			}
			else
			{
				FileHelper.deleteFile(apkPath);
				// After deleting the file, setItemState sets state 1; unlike updateItemState, it
				// overwrites any current state.
				setItemState(position, 1, false);
				ToastHelper.showToast("安装包出错，请重新下载！");
			}
		}

		/**
		 * 加入更新队列
		 * */
		@Override
		public void onDownload(int position, JalnoRenAppRespBean app, ImageView iv)
		{
			HashMap<String, String> map = new HashMap<>();
			map.put("appname", app.getApp_name());
			MobclickAgent.onEvent(activity, "A023", map);
			// Marks the row as state 2 before queueing; updateItemState leaves rows in state 4 or
			// 5 untouched.
			updateItemState(position, 2, false);
			// The task is keyed by the app key and uses the logo URL with PRE_IMAGE_URL in front;
			// the row position is passed last.
			downloadManager.addTask(AppApplication.PRE_IMAGE_URL + app.getApp_logo(), app.getApp_key(), app.getApp_download(), app.getApp_name(), "", position);
		}

		/**
		 * 暂停下载
		 * */
		@Override
		public void onPauseDownload(int position, JalnoRenAppRespBean app)
		{
			updateItemState(position, 3, false);
			// The task is looked up by the same app key addTask was given.
			DownloadTask task = downloadManager.getTask(app.getApp_key());
			try
			{
				downloadManager.stopTask(task);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * 重新下载
		 * */
		@Override
		public void onRetryDownload(int position, JalnoRenAppRespBean app)
		{
			updateItemState(position, 2, false);
			downloadManager.addTask(AppApplication.PRE_IMAGE_URL + app.getApp_logo(), app.getApp_key(), app.getApp_download(), app.getApp_name(), "", position);
		}

		/**
		 * 停止下载
		 * */
		@Override
		public void onStopDownload(int position, JalnoRenAppRespBean app)
		{
			updateItemState(position, 3, false);
			DownloadTask task = downloadManager.getTask(app.getApp_key());
			try
			{
				downloadManager.stopTask(task);
			}
			catch (DbException e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * 直接打开应用
		 * */
		@Override
		public void onOpen(JalnoRenAppRespBean app)
		{
			PackageHelper.lanuchAppFromPackage(activity, app.getApp_key());
		}

		@Override
		public void onItemClick(int position)
		{

		}

		@Override
		public void onItemLongClick(int position)
		{

		}

		/**
		 * 下载完成，更新对应条目状态
		 */
		@Override
		public void onDownloadSuccess(DownloadTask task)
		{
			// Finds the row by download URL rather than a stored position, so the row is still
			// found after earlier rows have been removed.
			int index = indexOfDownloadUrl(task.getDownloadUrl());
			// A URL with no matching row gives -1 and is skipped.
			if (index < appList.size() && index >= 0)
			{
				updateItemState(index, 4, true);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_app_update);
		bindActivity();
		initializationData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Redraws the rows on return so they show state changes made while the fragment was
		// hidden.
		if (updateAdapter != null)
			updateAdapter.notifyDataSetChanged();
	}

	private void bindActivity()
	{
		// Shares the manager held by DownloadService, so tasks started elsewhere are visible here.
		downloadManager = DownloadService.getDownloadManager();
		presenter = new RequestPresenter(this);
	}

	@Override
	public void onDestroy()
	{
		// Detaches the presenter before the fragment goes away.
		presenter.detach();
		super.onDestroy();
	}

	@Override
	protected void initViews()
	{
		appListView = (ListView) findView(R.id.lv_app);
	}

	@Override
	protected void lazyLoad()
	{
		super.lazyLoad();
		// The error and no-data taps also call lazyLoad, which makes it the retry path.
		showLoading();
		requestUpdateList();
	}

	/**
	 * 请求更新列表
	 * */
	private void requestUpdateList()
	{
        // With no queued updates, the no-data frame is shown and no request is sent.
        if (Helper.isEmpty(AppApplication.updateList))
        {
            showGlobalNoDataFrame(R.mipmap.iv_update_empty, "");
        }
        else
        {
            String url = ApiHelper.buildUrl("Daquan/get_app_by_appid");

            List<AppIdBean> appIds = new ArrayList<AppIdBean>();
            for (int i = 0, count = AppApplication.updateList.size(); i < count; i++)
            {
                // Only app ids are sent, as a JSON array under the key "string".
                appIds.add(new AppIdBean(AppApplication.updateList.get(i).getApp_id()));
            }
            Map<String, String> param = new HashMap<>();
            param.put("string", JsonHelper.toJson(appIds));
            presenter.request(url, this.getClass().getSimpleName() + "_GET_APP_BY_APPID", param);
        }
	}

	/**
	 * 请求更新列表，请求结果
	 * */
	@Override
	public void showResult(String requestUrl, String response)
	{
		// The URL is rebuilt the same way as in requestUpdateList, so replies for any other URL
		// are ignored.
		if (requestUrl.equals(ApiHelper.buildUrl("Daquan/get_app_by_appid")))
		{
			onUpdateListLoaded(response);
		}
	}

	@Override
	public void showError(String requestUrl)
	{
		if (requestUrl.equals(ApiHelper.buildUrl("Daquan/get_app_by_appid")))
		{
			showNetError();
		}
	}

	@Override
	public void onGlobalErrorClick()
	{
		lazyLoad();
	}

	@Override
	public void onGlobalNoDataClick()
	{
		lazyLoad();
	}

	/**
	 * 应用更新列表加载完毕
	 */
	private void onUpdateListLoaded(String result)
	{
		BaseRespBean<List<JalnoRenAppRespBean>> respBean = ApiHelper.parseAppListResp(result);
		// A null bean, an unsuccessful response or an empty data list are all shown as a network
		// error.
		if (Helper.isNotNull(respBean) && respBean.isSuccess() && Helper.isNotEmpty(respBean.getData()))
		{
			// Each successful load replaces the list and builds a new adapter around it.
			appList = respBean.getData();
			syncDownloadStates();
			updateAdapter = new UpdateAppAdapter(activity, appList, itemActionListener);
			appListView.setAdapter(updateAdapter);
			showContentFrame();
		}
		else
		{
			showNetError();
		}
	}

	/**
	 * 同步下载状态
	 */
	private void syncDownloadStates()
	{
		for (int i = 0, count = appList.size(); i < count; i++)
		{
			JalnoRenAppRespBean app = appList.get(i);
			DownloadTask task = downloadManager.getTask(app.getApp_key());
			if (Helper.isNotNull(task))
			{
				// WAITING maps to 6, STARTED and LOADING to 2, FAILURE and CANCELLED to 3, SUCCESS
				// to 4. Other states, or no task at all, keep the server's value.
				switch (task.getState())
				{
					case WAITING:
						app.setState(6);
						break;
					case STARTED:
					case LOADING:
						app.setState(2);
						break;
					case FAILURE:
					case CANCELLED:
						app.setState(3);
						break;
					case SUCCESS:
						app.setState(4);
						break;
				}
			}
		}
	}

	@Override
	protected void onPackageEvent(String action, String packageName)
	{
		removeUpdatedApp(packageName);
	}

	private void removeUpdatedApp(String packageName)
	{
		if (Helper.isNotEmpty(appList))
		{
			for (Iterator<JalnoRenAppRespBean> iterator = appList.iterator(); iterator.hasNext(); )
			{
				JalnoRenAppRespBean app = iterator.next();
				// Matches when the package name ends with the app key, e.g. app key com.a.b
				// matches package com.a.b.
				if (Helper.isNotEmpty(packageName) && packageName.endsWith(app.getApp_key()))
				{
					DownloadTask task = downloadManager.getTask(app.getApp_key());
					if (Helper.isNotNull(task))
					{
						downloadManager.removeTask(task);
					}
					// Removing through the iterator keeps the loop valid; only the first match is
					// handled, then the loop breaks.
					iterator.remove();
					updateAdapter.notifyDataSetChanged();
					if (appList.size() <= 0)
					{
						showGlobalNoDataFrame(R.mipmap.iv_update_empty, "");
					}
					break;
				}
			}
		}
	}

	@Override
	protected void onPackageEvent(String packageName)
	{
		// Both package event overloads share the same removal.
		removeUpdatedApp(packageName);
	}

	private int indexOfDownloadUrl(String downloadUrl)
	{
		int index = -1;
		if (Helper.isNotEmpty(appList))
		{
			for (int i = 0; i < appList.size(); i++)
			{
				JalnoRenAppRespBean app = appList.get(i);
				if (Helper.isNotNull(app) && downloadUrl.equals(app.getApp_download()))
				{
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * 更改app在list中的状态并刷新适配器
	 */
	private void setItemState(int position, int state, boolean resetProgress)
	{
		if (Helper.isNotNull(appList) && appList.size() > position)
		{
			JalnoRenAppRespBean app = appList.get(position);
			if (Helper.isNotNull(app) && Helper.isNotNull(app))
			{
				app.setState(state);
				// resetProgress true sets progress to 0; false keeps the current value.
				app.setProgress(resetProgress ? 0 : app.getProgress());
				updateAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 更改app在list中的状态并刷新适配器，状态为4或5的条目不变
	 */
	private void updateItemState(int position, int state, boolean resetProgress)
	{
		if (Helper.isNotNull(appList) && appList.size() > position)
		{
			JalnoRenAppRespBean app = appList.get(position);
			if (Helper.isNotNull(app))
			{
				// Rows already in state 4 or 5 are never changed here. For example, a row at 4
				// asked for 2 stays at 4, while a row at 3 asked for 4 becomes 4.
				if (state == 4 && (app.getState() != 5 && app.getState() != 4))
				{
					app.setState(state);
					app.setProgress(resetProgress ? 0 : app.getProgress());
				}
				if (app.getState() != 5 && app.getState() != 4)
				{
					app.setState(state);
					app.setProgress(resetProgress ? 0 : app.getProgress());
				}
				updateAdapter.notifyDataSetChanged();
			}
		}
	}

}
