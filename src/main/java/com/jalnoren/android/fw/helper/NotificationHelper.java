package com.jalnoren.android.fw.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.jalnoren.android.fw.base.BaseApplication;

/**
 * 系统通知栏帮助类
 */
public class NotificationHelper {

	/** 默认的通知ID */
	private static int NOTIFICATION_DEFAULT_ID = createIntTag();

	/**
	 * 显示默认通知消息
	 * 
	 * @param context
	 *            上下文语境
	 * @param icon
	 *            图标资源ID
	 * @param tickerText
	 *            显示文字资源ID
	 * @param contentTitle
	 *            标题资源ID
	 * @param contentText
	 *            文字资源ID
	 * @param contentView
	 *            RemoteViews
	 * @param contentIntent
	 *            PendingIntent
	 */
	public static void showDefaultNotification(Context context, int icon, int tickerText, int contentTitle, int contentText,
			RemoteViews contentView, PendingIntent contentIntent) {
		// Id 0 is passed so that showNotification swaps in NOTIFICATION_DEFAULT_ID.
		NotificationHelper.showNotification(context, 0, icon, tickerText, contentTitle, contentText, contentView, contentIntent);
	}

	/**
	 * 显示默认通知消息
	 * 
	 * @param context
	 *            上下文语境
	 * @param icon
	 *            图标资源ID
	 * @param tickerText
	 *            显示文字
	 * @param contentTitle
	 *            标题
	 * @param contentText
	 *            文字
	 * @param contentView
	 *            RemoteViews
	 * @param contentIntent
	 *            PendingIntent
	 */
	public static void showDefaultNotification(Context context, int icon, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
			RemoteViews contentView, PendingIntent contentIntent) {
		NotificationHelper.showNotification(context, 0, icon, tickerText, contentTitle, contentText, contentView, contentIntent);
	}

	/**
	 * 显示通知消息
	 * 
	 * @param context
	 *            上下文语境
	 * @param id
	 *            通知ID
	 * @param icon
	 *            图标资源ID
	 * @param tickerText
	 *            显示文字资源ID
	 * @param contentTitle
	 *            标题资源ID
	 * @param contentText
	 *            文字资源ID
	 * @param contentView
	 *            RemoteViews
	 * @param contentIntent
	 *            PendingIntent
	 */
	public static void showNotification(Context context, int id, int icon, int tickerText, int contentTitle, int contentText, RemoteViews contentView,
			PendingIntent contentIntent) {

		// Each int must be a valid string resource id, because getText throws
		// Resources.NotFoundException otherwise.
		NotificationHelper.showNotification(context, id, icon, context.getText(tickerText), context.getText(contentTitle), context.getText(contentText),
				contentView, contentIntent);
	}

	/**
	 * 显示通知消息<br>
	 * 参数可以分别为null，忽略通知的部分组件
	 * 
	 * @param context
	 *            上下文语境
	 * @param id
	 *            通知ID
	 * @param icon
	 *            图标资源ID
	 * @param tickerText
	 *            显示文字
	 * @param contentTitle
	 *            标题
	 * @param contentText
	 *            文字
	 * @param contentView
	 *            RemoteViews
	 * @param contentIntent
	 *            PendingIntent
	 */
	public static void showNotification(Context context, int id, int icon, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
			RemoteViews contentView, PendingIntent contentIntent) {
		NotificationHelper.showNotification(context, id, icon, tickerText, contentTitle, contentText, contentView, contentIntent, true);
	}

	/**
	 * 显示通知消息<br>
	 * 参数可以分别为null，忽略通知的部分组件
	 * 
	 * @param context
	 *            上下文语境
	 * @param id
	 *            通知ID
	 * @param icon
	 *            图标资源ID
	 * @param tickerText
	 *            显示文字
	 * @param contentTitle
	 *            标题
	 * @param contentText
	 *            文字
	 * @param contentView
	 *            RemoteViews
	 * @param contentIntent
	 *            PendingIntent
	 * @param forceCancel
	 *            强制先取消相同ID的通知消息
	 */
	public static void showNotification(Context context, int id, int icon, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText,
			RemoteViews contentView, PendingIntent contentIntent, boolean forceCancel) {
		// Id 0 is reserved for the default id, so a caller cannot post under a literal 0. The
		// default id is computed once, when the class loads, so it differs between process runs. A
		// notification posted in an earlier run cannot be cancelled through the default id later.
		if (0 == id) {
			id = NotificationHelper.NOTIFICATION_DEFAULT_ID;
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first makes the notification get posted fresh instead of updating an existing
		// one with the same id.
		if (forceCancel) {
			//如果存在已经显示的id,消失
			manager.cancel(id);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// Tapping the notification removes it.
		builder.setAutoCancel(true);
		builder.setTicker(tickerText);
		builder.setContentTitle(contentTitle);
		builder.setContentText(contentText);
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(icon);
		builder.setWhen(System.currentTimeMillis());
		//创建通知
		Notification notification = builder.build();
		// A given contentView replaces the standard layout after build(), so the title and text
		// set above are not shown in it.
		if (Helper.isNotNull(contentView)) {
			notification.contentView = contentView;
		}
		manager.notify(id, notification);
	}

	/**
	 * 显示通知消息
	 * 
	 * @param context
	 *            上下文语境
	 * @param id
	 *            通知ID
	 * @param notification
	 *            通知
	 * @param forceCancel
	 *            强制先取消相同ID的通知消息
	 */
	public static void showNotification(Context context, int id, Notification notification, boolean forceCancel) {
		if (0 == id) {
			id = NotificationHelper.NOTIFICATION_DEFAULT_ID;
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (forceCancel) {
			manager.cancel(id);
		}
		manager.notify(id, notification);
	}

	/**
	 * 清除掉所有通知
	 */
	public static void clearNotification() {
		// The application instance is used, so no Context is needed. This removes every
		// notification this app has posted.
		NotificationManager notificationManager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
	}

	/**
	 * 取消默认发出的通知
	 * 
	 * @param context
	 *            上下文语境
	 */
	public static void cancelDefaultNotification(Context context) {
		NotificationHelper.cancelNotification(context, 0);
	}

	/**
	 * 取消发出的通知<br>
	 * 如果id值为0的话，取消默认通知
	 * 
	 * @param context
	 *            上下文语境
	 * @param id
	 *            通知ID
	 */
	public static void cancelNotification(Context context, int id) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Maps 0 the same way showNotification does, so cancelDefaultNotification reaches the
		// default id.
		manager.cancel(0 == id ? NotificationHelper.NOTIFICATION_DEFAULT_ID : id);
	}

	/**
	 * 根据当前线程时间创建一个TAG，出错时返回-1
	 */
	public static int createIntTag() {
		int result = -1;
		try {
			// This is CPU time used by the current thread, not wall-clock time. The modulo keeps
			// it within int range, for example 3000 ms gives 3000. A thread with under 1 ms of CPU
			// time yields 0.
			result = Long.valueOf((SystemClock.currentThreadTimeMillis() % Integer.MAX_VALUE)).intValue();
			return result;
		} catch (Exception exp) {
			return result;
		}
	}

}
