/*
 * Builds or opens an app-store link for a package, checking in a fixed order: the device brand,
 * then whether PACKAGENAME_AmazonMarket is installed, then PACKAGENAME_AndroidMarket.
 * getMarketPath only returns the string. launchMarket follows the same order through
 * NavigationHelper, or through launchLenovoMarket for the brand case; that method opens the store
 * deep link only when the store has a running task.
 */
package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

/**
 * 描述：市场相关的Helper类
 */
public class MarketHelper {

	/** Android官方的Market包名 */
	public static final String PACKAGENAME_AndroidMarket = "com.android.vending";
	/** 亚马逊市场的包名 */
	public static final String PACKAGENAME_AmazonMarket = "com.amazon.venezia";


	/**
	 * 获得相应的市场路径
	 * 优先顺序：1. Lenovo 2.Amazon 3.Google Play
	 * @param marketUrl 通用路径
	 * @param packageName 对应的包名
	 * @param activity
	 * @return 市场路径，都不满足时返回通用路径
	 */
	public static String getMarketPath(String marketUrl,String packageName,Activity activity) {
		// The brand check wins even if no store is installed, and there is no try here, so a null
		// packageName throws on trim.
		if (DeviceHelper.isBrand("LENOVO")) {
			marketUrl = "leapp://ptn/appinfo.do?service=ptn&packagename=" + packageName.trim();
		} else if (com.jalnoren.android.fw.helper.ApplicationHelper.isAppInstalled(activity, MarketHelper.PACKAGENAME_AmazonMarket)) {
			marketUrl = "http://www.amazon.com/gp/mas/dl/android?p="+ packageName.trim();
		} else if (com.jalnoren.android.fw.helper.ApplicationHelper.isAppInstalled(activity, MarketHelper.PACKAGENAME_AndroidMarket)) {
			marketUrl = "market://details?id="+ packageName.trim();
		}
		// If no branch matched, the caller's marketUrl comes back unchanged.
		return marketUrl;
	}


	/**
	 * 打开各种市场
	 * @param url 市场对应的路径
	 * @param packageName 要跳转页面的包名
	 * @param activity
	 */
	public static void launchMarket(String url, String packageName, Activity activity) {
		// Any exception below lands in the catch and falls back to url, including a
		// NullPointerException from trimming a null packageName.
		try {
			// 如果是联想设备的话
			if (DeviceHelper.isBrand("LENOVO")) {
				launchLenovoMarket(packageName, activity);
			} else if (com.jalnoren.android.fw.helper.ApplicationHelper.isAppInstalled(activity, MarketHelper.PACKAGENAME_AmazonMarket)) { // 检查Amazon是否安装
				// 调用Amazon的Market打开指定APP的下载界面
				String amazonMarketUrl = "http://www.amazon.com/gp/mas/dl/android?p="+ packageName.trim();
				NavigationHelper.downApkWithBrowse(amazonMarketUrl, activity);
			} else {
				// 调用Google打开指定APP的下载界面
				String googleMarketUrl = "market://details?id="+ packageName.trim();
				// Reached whenever the Amazon store is absent, without the
				// PACKAGENAME_AndroidMarket install check that getMarketPath makes.
				NavigationHelper.downApkWithBrowse(googleMarketUrl, activity);
			}
		} catch (Exception e) {
			// If Helper.isNotEmpty rejects url, the failure is dropped silently.
			if (Helper.isNotEmpty(url)) {
				NavigationHelper.downApkWithBrowse(url, activity);
			}
		}
	}

	/**
	 * 联想设备中Lenovo Market处理
	 */
	private static void launchLenovoMarket(String packageName, final Activity activity) {
		//取得activity管理器
		ActivityManager manager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);

		//状态变量，记住是否有Lenovo的App Shop在运行
		boolean isRunning = false;

		//取得正在运行的任务
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(500);

		// 循环获得正在运行的包名列表
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// Compares the package of each task's base activity against both store names, and the
			// first match ends the scan.
			ComponentName taskTopActivity = task.baseActivity;
			// 如果是Lenovo的App Shop
			if ("com.lenovo.leos.appstore.pad".equals(taskTopActivity.getPackageName()) || "com.lenovo.leos.appstore".equals(taskTopActivity.getPackageName())) {
				isRunning = true;
				break;
			}
		}

		//如果Lenovo的App Shop已经运行的话
		if (isRunning) {
			Uri uri = Uri.parse("leapp://ptn/appinfo.do?service=ptn&packagename=" + packageName.trim());
			Intent updateLenovoMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(updateLenovoMarketIntent);
		} else {
			//否则显示打开Lenovo的App Shop（屏幕下方）
			activity.runOnUiThread(new Runnable() {
				// Posted through runOnUiThread so the toast shows on the main thread even when the
				// caller is on another thread.
				public void run() {
							Toast.makeText(activity,getInfoByLanguage(),Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * 根据语言获取提示信息
	 */
	private static String getInfoByLanguage() {
		String message = "Please open Lenovo Market.";
		// 获取当前使用语言
		String language = java.util.Locale.getDefault().getLanguage();
		// getLanguage gives only the language code, so every zh variant, such as zh-TW, gets the
		// Chinese text, and any other language keeps the English default.
		if (language.equals("zh")) {
			message = "请先打开乐商店。";
		} else if (language.equals("ja")) {
			message = "レノボショップを開いてください。";
		}
		return message;
	}

}
