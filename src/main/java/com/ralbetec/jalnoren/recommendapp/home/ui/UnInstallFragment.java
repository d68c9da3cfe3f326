/*
 * Lists the installed apps, lets the user sort them through a popup menu, and uninstalls the
 * checked ones one at a time. The list comes from AdHelper.getInstalledApps. It is ordered by
 * writing sortMode into every bean and then calling Collections.sort. A tap on the uninstall bar
 * queues the checked package names in selectedPackages, and startUninstall opens the system delete
 * screen for the first one with request code 10. onActivityResult rescans the installed apps,
 * drops the row if the package is gone, and starts the next queued package. A
 * PackageChangeReceiver listener, added in onStart and cleared in onDestroy, reloads the list when
 * the install list changes.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.AppListCallback;
import com.ralbetec.jalnoren.recommendapp.callback.PackageChangeListener;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.home.adapter.InstallAppAdapter;
import com.ralbetec.jalnoren.recommendapp.receiver.PackageChangeReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卸载应用
 * 
 */
public class UnInstallFragment extends AppNetFragment implements View.OnClickListener, AppListCallback
{

	/** Android上下文对象 **/
	private Activity hostActivity;
	/** Android控件_安装应用列表 **/
	private ListView appListView;
	/** 已安装应用列表的适配器 **/
	private InstallAppAdapter appAdapter;
	/** 应用列表集合 **/
	private List<AppInfoBean> appList = new ArrayList<AppInfoBean>();
	/** Android总控件_弹出菜单 **/
	private PopupWindow sortPopup;

	/** 排序方式：使用频率 **/
	private int sortMode = 3;
	/** 排序列表上次选中状态 **/
	private int lastSortId;

	/** Android控件_列表排序textView **/
	private TextView sortLabel;
	/** Android控件_列表排序箭头 **/
	private ImageView sortArrow;
	/** Android控件_总内存消耗 **/
	private TextView totalSizeText;
	/** Android控件_卸载键 **/
	private RelativeLayout uninstallLayout;
	/** Android控件_列表排序 **/
	private TextView arrayModeText;
	/** Android控件_递增递减图标 **/
	private ImageView arrayModeIcon;
	/**
	 * Package names waiting to be uninstalled, rebuilt on every uninstall tap; onActivityResult
	 * removes the head and starts the next.
	 */
	private List<String> selectedPackages;
	/**
	 * Package whose delete screen is open; onActivityResult reads the package from here rather
	 * than from the result intent.
	 */
	private String pendingPackage;

	/** 安装应用列表监听 **/
	private PackageChangeListener packageChangeListener = new PackageChangeListener()
	{
		@Override
		public void onInstallListChanged()
		{
			// The reload touches the adapter and views, so it is posted to the UI thread whatever
			// thread calls the listener.
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					reloadAppList();
				}
			});
		}

		@Override
		public void onPackageChanged(String pkgName)
		{
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_install);
		hostActivity = getActivity();
		initializationData();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Registered here and removed through clearInstallListener in onDestroy.
		PackageChangeReceiver.addListener(packageChangeListener);
	}

	@Override
	protected void initViews()
	{
		appListView = (ListView) findView(R.id.lv_app);

		//待卸载包名列表初始化
		selectedPackages = new ArrayList<String>();

		//头部控件初始化
		sortLabel = (TextView) findView(R.id.tv_check_sort);
		//内存消耗
		totalSizeText = (TextView) findView(R.id.tv_totalsize);
		uninstallLayout = (RelativeLayout) findView(R.id.rl_uninstall);
		arrayModeText = (TextView) findView(R.id.tv_arraymode);
		arrayModeIcon = (ImageView) findView(R.id.iv_arraymode);
		sortArrow = (ImageView) findView(R.id.iv_sort_arrow);

		//初始化监听
		uninstallLayout.setOnClickListener(this);
		sortLabel.setOnClickListener(this);
		arrayModeText.setOnClickListener(this);
		sortArrow.setOnClickListener(this);
		arrayModeIcon.setOnClickListener(this);

		// Empty footer row 53dp tall, leaving blank space after the last app entry.
		View v = new View(getActivity());
		v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ResourceHelper.Dp2Px(53)));
		appListView.addFooterView(v);
	}

	@Override
	protected void reload()
	{
		super.reload();
		showLoading();
	}

	@Override
	protected void lazyLoad()
	{
		refreshAppList();
	}

	/**
	 * 刷新应用列表
	 */
	private void refreshAppList()
	{
		// 安装应用数据源设置
		appList.clear();
		// Clear plus addAll keeps the same list instance the adapter already holds, so
		// notifyDataSetChanged is enough on later refreshes.
		appList.addAll(AdHelper.getInstalledApps(hostActivity));

		// 显示数据或无数据
		if (Helper.isEmpty(appList))
		{
			showGlobalNoDataFrame(R.mipmap.iv_jalnoren_empty, "");
		}
		else
		{
			showContentFrame();
		}

		for (AppInfoBean app : appList)
		{
			// Collections.sort uses the beans' own compareTo, so each bean must carry the current
			// sortMode before sorting.
			app.setSortMode(sortMode);
		}

		Collections.sort(appList);

		//初始化卸载界面
		if (Helper.isNull(appAdapter))
		{
			appAdapter = new InstallAppAdapter(hostActivity, appList, R.layout.item_install_app, this);
			appListView.setAdapter(appAdapter);
		}
		else
		{
			appAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表条目排序方式点击
	 */
	private void setSortType(int id)
	{
		// Picking the entry that is already active does nothing; lastSortId remembers the last id
		// applied.
		if (id != lastSortId)
		{
			switch (id)
			{
				case R.id.tv_frequence:
					MobclickAgent.onEvent(hostActivity, "A013");
					// Each menu entry maps to a positive mode: frequency 3, size 2, age 1.
					sortMode = 3;
					sortLabel.setText(R.string.rb_frequence);
					break;
				case R.id.tv_size:
					MobclickAgent.onEvent(hostActivity, "A014");
					sortMode = 2;
					sortLabel.setText(R.string.rb_size);
					break;
				case R.id.tv_age:
					MobclickAgent.onEvent(hostActivity, "A015");
					sortMode = 1;
					sortLabel.setText(R.string.rb_age);
					break;
				default:
					// An unknown id returns without resorting and without updating lastSortId.
					return;
			}
			// A new mode is always positive, so the direction icon is reset to the one onClick
			// shows for sortMode > 0.
			arrayModeIcon.setImageResource(R.mipmap.iv_arraymode);
			sortAppList();
			lastSortId = id;
		}
	}

	/**
	 * 应用列表排序
	 */
	private void sortAppList()
	{
		for (AppInfoBean app : appList)
		{
			app.setSortMode(sortMode);
		}

		Collections.sort(appList);

		if (Helper.isNotNull(appAdapter))
			appAdapter.notifyDataSetChanged();

		try
		{
			// Scrolls back to the first row after a resort; any exception here is swallowed.
			appListView.setSelection(0);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onItemChecked(boolean isSelected, long size)
	{
	}

	@Override
	public void onGlobalErrorClick()
	{

	}

	@Override
	public void onGlobalNoDataClick()
	{

	}

	@Override
	public void onDestroy()
	{

		super.onDestroy();
		PackageChangeReceiver.clearInstallListener();
	}

	protected void reloadAppList()
	{
		// Wraps refreshAppList so an exception raised during a listener-driven reload is
		// swallowed.
		try
		{
			refreshAppList();
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			//点击排序弹出菜单
			case R.id.tv_check_sort:
			case R.id.iv_sort_arrow:
				// A second tap while the popup is open only closes it, because dismissSortPopup
				// returns true when it dismissed one.
				if (!dismissSortPopup())
				{
					//弹窗界面加载及初始化
					View view = ResourceHelper.loadLayout(getActivity(), R.layout.item_app_sort);
					// -2 is WRAP_CONTENT for both sizes; true makes the popup focusable.
					sortPopup = new PopupWindow(view, -2, -2, true);
					sortPopup.setTouchable(true);
					sortPopup.setOutsideTouchable(true);
					// Gives the popup a non-null background, which outside-touch dismissal needs
					// on older platforms.
					sortPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
					//弹出菜单位置
					sortPopup.showAsDropDown(sortLabel, -ResourceHelper.Dp2Px(5), -ResourceHelper.Dp2Px(10));

					TextView frequenceText = (TextView) view.findViewById(R.id.tv_frequence);
					TextView sizeText = (TextView) view.findViewById(R.id.tv_size);
					TextView ageText = (TextView) view.findViewById(R.id.tv_age);

					// The popup items route back to this onClick, where the tv_frequence, tv_size
					// and tv_age cases apply the sort and close the popup.
					frequenceText.setOnClickListener(this);
					sizeText.setOnClickListener(this);
					ageText.setOnClickListener(this);

					//箭头点击事件
					sortArrow.setImageResource(R.mipmap.iv_sort_arrowdown);
					// Whatever closes the popup, the arrow turns back to the right-pointing icon.
					sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							sortArrow.setImageResource(R.mipmap.iv_sort_arrowright);
						}
					});
				}
				break;
			//列表排序点击
			case R.id.tv_arraymode:
			case R.id.iv_arraymode:
				//将排序方向取反并排序
				sortMode = sortMode * (-1);
				if (sortMode > 0)
				{
					arrayModeIcon.setImageResource(R.mipmap.iv_arraymode);
				}
				else
				{
					arrayModeIcon.setImageResource(R.mipmap.iv_arraymodeup);
				}
				sortAppList();
				break;
			//卸载
			case R.id.rl_uninstall:
				MobclickAgent.onEvent(hostActivity, "A020");
				// The queue is rebuilt from the checked beans on each tap, so entries from an
				// earlier run do not linger.
				if (!selectedPackages.isEmpty())
				{
					selectedPackages.clear();
				}
				if (Helper.isNotEmpty(appList))
				{
					for (int i = 0; i < appList.size(); i++)
					{
						if (appList.get(i).isIs_check())
						{
							selectedPackages.add(appList.get(i).getPname());
						}
					}
				}
				if (Helper.isNotEmpty(selectedPackages))
				{
					// Only the first package is started here; the rest are chained from
					// onActivityResult.
					startUninstall(selectedPackages.get(0));
				}
				else
				{
					ToastHelper.showLongToast("请您先选中要卸载的应用。");
				}
				break;
			case R.id.tv_frequence:
			case R.id.tv_size:
			case R.id.tv_age:
				setSortType(v.getId());
				dismissSortPopup();
				break;
		}
	}

	/**
	 * 关闭排序弹出框，正在显示时返回true
	 */
	private boolean dismissSortPopup()
	{
		if (Helper.isNotNull(sortPopup) && sortPopup.isShowing())
		{
			sortPopup.dismiss();
			return true;
		}
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			// 10 is the request code startUninstall uses.
			if (requestCode == 10)
			{

				// The result code is ignored. Whether the app is gone is decided by rescanning, so
				// a cancelled dialog leaves the row in place.
				if (isNotInstalled(pendingPackage))
				{
					int index = -1;
					for (int i = 0; i < appList.size(); i++)
					{
						AppInfoBean appInfo = appList.get(i);
						if (pendingPackage.equals(appInfo.getPname()))
						{
							index = i;
							break;
						}
					}
					// 移除卸载的应用
					if (Helper.isNotNull(appAdapter))
					{
						// A row is removed only when the package was found, e.g. a match at index
						// 4 removes that entry.
						if (index >= 0)
							appList.remove(index);
					}
					appAdapter.notifyDataSetChanged();
					if (Helper.isEmpty(appList))
					{
						showGlobalNoDataFrame(R.mipmap.iv_jalnoren_empty, "");
					}
					else
					{
						showContentFrame();
					}
				}

				// The finished package leaves the queue whether or not it was removed. For
				// example, queue [a, b, c] becomes [b, c] and b is started.
				selectedPackages.remove(pendingPackage);
				if (Helper.isNotEmpty(selectedPackages))
				{
					startUninstall(selectedPackages.get(0));
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	private boolean isNotInstalled(String packageName)
	{
		boolean isNotExist = true;
		// A fresh scan held in a local list that shadows the field.
		List<AppInfoBean> appList = AdHelper.getInstalledApps(hostActivity);
		if (Helper.isNotEmpty(appList))
		{
			for (int i = 0; i < appList.size(); i++)
			{
				// There is no break, so every entry is checked; any match makes the result false.
				if (packageName.equals(appList.get(i).getPname()))
				{
					isNotExist = false;
				}
			}
		}
		return isNotExist;
	}

	private void startUninstall(String packageName)
	{
		StringBuilder sb = new StringBuilder(32);
		sb.append("package:").append(packageName);
		// ACTION_DELETE with a package: URI, e.g. "package:" followed by the package name.
		Intent intent = new Intent((Intent.ACTION_DELETE), Uri.parse(sb.toString()));
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Set before the launch so onActivityResult knows which package the result belongs to.
		pendingPackage = packageName;
		startActivityForResult(intent, 10);
	}

}
