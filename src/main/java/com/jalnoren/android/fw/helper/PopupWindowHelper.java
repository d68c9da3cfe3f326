package com.jalnoren.android.fw.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口相关的Helper类
 */
public class PopupWindowHelper {

	/**
	 * 创建一个弹出窗口<br>
	 * 
	 * @param activity
	 *            窗口对应的主Activity
	 * @param resource
	 *            主界面对应的资源文件ID
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity activity, int resource) {
		// Defaults are wrap_content for both sizes, with touchable, outsideTouchable and focusable
		// all set to true.
		return PopupWindowHelper.createPopupWindow(activity, resource, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, true,
				true);
	}

	/**
	 * 创建一个弹出窗口<br>
	 * 
	 * @param activity
	 *            窗口对应的主Activity
	 * @param resource
	 *            主界面对应的资源文件ID
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity activity, int resource, int width, int height) {
		// Note the argument order: width and height come before the three flags.
		return PopupWindowHelper.createPopupWindow(activity, resource, width, height, true, true, true);
	}

	/**
	 * 创建一个弹出窗口<br>
	 * 
	 * @param activity
	 *            窗口对应的主Activity
	 * @param resource
	 *            主界面对应的资源文件ID
	 * @param touchable
	 *            设置是否可以触摸
	 * @param outsideTouchable
	 *            设置是否可以触摸其他位置
	 * @param focusable
	 *            设置是否获得焦点
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(Activity activity, int resource, int width, int height, boolean touchable, boolean outsideTouchable,
			boolean focusable) {
		// Because the root is null, layout params on the layout file's root are ignored. The size
		// comes only from width and height.
		View view = activity.getLayoutInflater().inflate(resource, null);
		// Focusable can only be set through the constructor here, and it cannot be changed
		// afterward within this method.
		PopupWindow window = new PopupWindow(view, width, height, focusable);

		window.setTouchable(touchable);
		window.setOutsideTouchable(outsideTouchable);
		return window;
	}

	/**
	 * 创建一个弹出窗口<br>
	 * 
	 * @param view
	 *            主界面View
	 * @param width
	 *            窗口宽度
	 * @param height
	 *            窗口高度
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(View view, int width, int height) {
		return PopupWindowHelper.createPopupWindow(view, width, height, true, true, true);
	}

	/**
	 * 创建一个弹出窗口<br>
	 * 
	 * @param view
	 *            主界面View
	 * @param width
	 *            窗口宽度
	 * @param height
	 *            窗口高度
	 * @param touchable
	 *            设置是否可以触摸
	 * @param outsideTouchable
	 *            设置是否可以触摸其他位置
	 * @param focusable
	 *            设置是否获得焦点
	 * @return PopupWindow
	 */
	public static PopupWindow createPopupWindow(View view, int width, int height, boolean touchable, boolean outsideTouchable, boolean focusable) {
		// The view is used as-is. It is attached to the popup only when the window is shown.
		PopupWindow window = new PopupWindow(view, width, height, focusable);

		window.setTouchable(touchable);
		window.setOutsideTouchable(outsideTouchable);
		return window;
	}

}
