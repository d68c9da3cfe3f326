/*
 * Base activity that wraps each subclass's layout in a shared frame. onCreate sets
 * R.layout.activity_base, and the overridden setContentView methods send the subclass's view into
 * the GuideLayout container through setContentFrame; findViewById also searches that view. The
 * show methods switch visibility between the content, the global loading frame and the global
 * error frame, and hand text and images to the GlobalView from getGlobalViewImpl. The activity
 * also finishes itself on a package-scoped close broadcast, reads back-transition settings from
 * intent extras for setBackAnim, filters rapid menu taps through a static timestamp, and routes
 * back presses to the abstract doBack.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.broadcastreceiver.CloseActivityReceiver;
import com.jalnoren.android.fw.click.RepeatClick;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.wiget.GuideLayout;
import com.jude.swipbackhelper.b;
import com.jude.swipbackhelper.d;

/**
 * activity基类
 * 
 */
public abstract class BaseActivity extends Activity implements RepeatClick {

	/** activity简要名称 */
	private static final String TAG = BaseActivity.class.getSimpleName();

	// 跳转动画分类标识 默认标识
	String activityAnimType = "";

	// 跳转动画分类标识 返回动画属性 进入属性
	int backEnterAnim = 0;
	/**
	 * Both transition ids stay 0 unless the launching intent carries KEY_BACKENTERANIM or
	 * KEY_BACKEXITANIM; with 0 for both, setBackAnim's last branch asks for no animation.
	 */
	int backExitAnim = 0;
    
    /** 关闭activity的广播 */
	public static final String BROADCAST_KEY_CLOSE_ACTIVITY = BaseApplication
			.getInstance().getPackageName() + ".CloseActivityReceiver";

	/**
	 * Registered in onCreate and unregistered in onDestroy; BROADCAST_KEY_CLOSE_ACTIVITY is built
	 * during class initialization from BaseApplication.getInstance(), so that instance must exist
	 * before this class is first used.
	 */
	CloseActivityReceiver closeReceiver;

	// 整个布局
	GuideLayout container;

	// 内容部分
	View contentFrame;

	/**
	 * Created once in onCreate by getGlobalViewImpl. Every show method dereferences it, so those
	 * methods work only after onCreate.
	 */
	GlobalView globalViewImpl;
	
	// 整体加载
	FrameLayout globalLoadingFrame;
	
	// 整体出错
	FrameLayout globalErrorFrame;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Order matters here. The window feature is requested before any content is set. The base
		// layout goes through super.setContentView, because this class's own overrides would pass
		// it to setContentFrame while container is still null. The global frames are looked up
		// only after that layout exists.
		super.onCreate(savedInstanceState); // 注意调用父类方法

		// 去掉Activity的标题栏
		if (!hasTitle()) { 
			// requestWindowFeature must run before content is added to the window; hasTitle
			// defaults to true, so the title bar stays unless a subclass overrides it.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		// 滑动关闭当前Activity
		b.b(this);
		b.a(this)
				// 可以通过以下方法修改SwipeBackLayout的属性
				.b(true)
				// enable or disable gesture when swipeBackLayout start
				.a(0.2f)// set SwipeBackLayout triggering sliding close
						// threshold value. this represent Screen Percentage
						// (0~1)
				.b(0.5f)// set SwipeBackLayout triggering scroll to top
				// threshold. this represent Screen Percentage (0~1)
				.c(0.8f)// sensitivity of the SwipeBackLayout [0~1].
						// sensitivity more smaller, sliding is more sensitive
				.a(true)// enable or disable PullToBack
				.a(500).a(new d() {
					@Override
					public void onScroll(float percent, int px) {
					}

					@Override
					public void onEdgeTouch() {
					}

					@Override
					public void onScrollToClose() {
					}
				});
		
		// 注册一个关闭activity的广播
		registerCloseReceiver();

		// 获取传过来的系统动画参数
		getAnimParams();

		// 设置整体内容
		super.setContentView(R.layout.activity_base);
		
		// 初始化容器
		container = (GuideLayout) this.findViewById(R.id.container);
		// 初始化内容部分
		contentFrame = this.findViewById(R.id.contentFrame);
		
		// 初始化不同全局状态下的VIEW
		globalViewImpl = getGlobalViewImpl();
		// 初始化整个全局View
		initGlobalView();
		
		// 设置内容可见
		showContentFrame();

	}

	/**
	 * 获取来自上个页面的参数
	 */
	private void getAnimParams() {
		// A missing intent, missing extras or a missing key leaves the field defaults ("" and 0),
		// so a plain launch falls through to setBackAnim's last branch.
		Intent intent = getIntent();
		if (Helper.isNotNull(intent)) {
			Bundle bundle = intent.getExtras();
			if (Helper.isNotNull(bundle)) {
				if (bundle.containsKey("KEY_ACTIVITYANIMTYPE")) {
					activityAnimType = bundle
							.getString("KEY_ACTIVITYANIMTYPE");
				}
				if (bundle.containsKey("KEY_BACKENTERANIM")) {
					backEnterAnim = bundle
							.getInt("KEY_BACKENTERANIM", 0);
				}
				if (bundle.containsKey("KEY_BACKEXITANIM")) {
					backExitAnim = bundle
							.getInt("KEY_BACKEXITANIM", 0);
				}
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		b.c(this);
	}

	@Override
	public View findViewById(int id) {
		// The window is searched first and contentFrame only on a miss; while onCreate has not yet
		// assigned contentFrame, only the window result is returned.
		View view = super.findViewById(id);
		if (view == null && contentFrame != null) {
			view = contentFrame.findViewById(id);
		}
		return view;
	}

	public void setSwipeBackEnable(boolean enable) {
		// Repeats the first setter of the onCreate chain, using the caller's flag in place of
		// true.
		b.a(this).b(enable);
	}

	/**
	 * 初始化关闭activity的广播
	 */
	private void registerCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
		// Any broadcast with this action finishes the activity; because the action string is
		// static, one broadcast closes every instance that has registered and not yet been
		// destroyed.
		closeReceiver = new CloseActivityReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseActivity.this.finish();
			}
		};
		registerReceiver(closeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		b.d(this);
		if (closeReceiver != null) {
			unregisterReceiver(closeReceiver);
		}
	}

	@Override
	public void onBackPressed() {

		// This path reaches doBack with keyCode -1 and a null event, so doBack implementations
		// must not dereference the event.
		doBack(-1, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Only the first down event of the back key goes to doBack and is reported as consumed;
		// auto-repeats from a held key and all other keys get the default handling.
		boolean isBack = false;
		//导航器上的返回键
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
		    doBack(keyCode, event);
		    isBack = true;
		}
		else 
		{
		    isBack = super.onKeyDown(keyCode, event);
		}
		return isBack;
	}

	/**
	 * 点击按钮，返回键按下皆调用此方法
	 * @param keyCode
	 * @param event
	 */
	protected abstract void doBack(int keyCode, KeyEvent event);
	
	/*
	 * ***********************************判断处理**********************************
	 * ***********
	 */

	private static long lastClickTime;

	@Override
	public boolean isRepeatClick() {
		// lastClickTime is static, so the 300 ms window is shared by all instances of this class.
		long currentTime = System.currentTimeMillis();
		long result = currentTime - lastClickTime;
		// Example: an accepted click at 1000 ms, then another at 1200 gives 200 < 300, so it is a
		// repeat and lastClickTime stays 1000; a click at 1350 gives 350, so it is accepted and
		// stored. A difference of 0 or less also counts as a new click.
		if (0 < result && result < 300) {
			return true;
		} else {
			lastClickTime = currentTime;
			return false;
		}
	}

	/**
	 * The two named types use fixed framework-resource pairs; any other value, including the ""
	 * default, uses the ids from the intent. overridePendingTransition applies to the transition
	 * pending at call time, so call this right after finish or startActivity.
	 */
	public void setBackAnim() {
		if ("slide".equals(activityAnimType)) {
			this.overridePendingTransition(R.anim.pull_right_in,
					R.anim.pull_right_out);
		} else if ("pushup"
				.equals(activityAnimType)) {
			this.overridePendingTransition(R.anim.pull_bottom_in,
					R.anim.pull_bottom_out);
		} else {
			this.overridePendingTransition(backEnterAnim, backExitAnim);
		}
	}

	/*
	 * *****************************调用系统VIEW*************************************
	 * ******
	 */		
	
	@Override
	public void setContentView(int layoutResID) { 
		// 传入资源ID 加载布局
		setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
	}

	/**
	 * params is not used; the view is added to container as is.
	 */
	@Override
	public void setContentView(View v,
			android.view.ViewGroup.LayoutParams params) {
		// 系统接收传入的View和LayoutParams
		setContentFrame(v);
	}

	@Override
	public void setContentView(View view) {
		setContentFrame(view);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		boolean flag = false;
		// A repeated tap inside the window is logged and swallowed by returning true. Otherwise
		// the home/up item goes to the framework handler and every other item goes to
		// doOptionsItemSelected.
		if (!isRepeatClick()) {
			if (item.getItemId() == android.R.id.home) {
				flag = super.onOptionsItemSelected(item);
			} else {
				flag = doOptionsItemSelected(item);
			}

		} else {
			Log.i(TAG, "isRepeatClick");
			flag = true;
		}

		return flag;
	}
	
	public boolean doOptionsItemSelected(MenuItem item) 
	{
	    // The default reports every item as handled; subclasses override this to act on their own
	    // ids.
	    return true;
	}
	
	/*
	 * ****************************View显示部分************************************
	 * *******
	 */

	/**
	 * 设置主要显示的内容
	 * @param contentFrame
	 */
	public void setContentFrame(View contentFrame) {
		this.contentFrame = contentFrame;
		// The field is replaced and the new view is inserted at index 0 of container, so it draws
		// beneath any later children of container. Calls are valid only after onCreate has set
		// container.
		container.addView(this.contentFrame, 0);
	}

	/**
	 * 初始化整体透视图
	 */
	public void initGlobalView() 
	{
	    // Both frames are found by id in the base layout, so this must run after activity_base is
	    // set, and globalViewImpl must already be assigned.
	    globalLoadingFrame = (FrameLayout) this.findViewById(R.id.globalLoadingFrame);
	    globalErrorFrame = (FrameLayout) this.findViewById(R.id.globalErrorFrame);
		globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
	}

	/**
	 * 显示整体Activity的有用信息
	 */
	public void showContentFrame() 
	{
		// Each show method leaves exactly one of the three frames visible; here the GlobalView's
		// beforeShowContent hook runs before the switch.
		globalViewImpl.beforeShowContent();
		contentFrame.setVisibility(View.VISIBLE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.GONE);
	}

	/**
	 * 显示整体Activity的Loading
	 */
	public void showGlobalLoadingFrame(String string) 
	{
	    // The loading text goes to the GlobalView before the loading frame is made visible.
	    globalViewImpl.setLoadingInfo(string);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setVisibility(View.GONE);
	}

	/**
	 * 显示整体Activity加载出错的提示和点击事件
	 */
	public void showGlobalErrorFrame(int backgroundId, String errorDes) {

		//设置GlobalError属性
		globalViewImpl.setErrorInfo(backgroundId, errorDes);
		// The listener is set again on every call and replaces the previous one, so clicks reach
		// onGlobalErrorClick until the no-data method sets its own listener.
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.VISIBLE);
		//设置点击事件
		globalErrorFrame.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onGlobalErrorClick();
			} 
		});
	}
	
	/**
	 * 当错误视图被点击时调用
	 */
	public abstract void onGlobalErrorClick();

	/**
	 * 显示整体Activity没有数据的提示和点击事件
	 */
	public void showGlobalNoDataFrame(int resourceId, String noDataDes) {

		//设置GlobalNoData属性
		globalViewImpl.setNoDataInfo(resourceId, noDataDes);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		// The no-data state reuses globalErrorFrame, with content from setNoDataInfo and a
		// listener for onGlobalNoDataClick. Whichever of the error or no-data methods ran last
		// decides which callback a click reaches.
		globalErrorFrame.setVisibility(View.VISIBLE);

		globalErrorFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onGlobalNoDataClick();
			}

		});
	}

	/**
	 * 当没有数据被按下时调用
	 */
	public abstract void onGlobalNoDataClick();

	/*
	 * ********************************显示引导部分***********************************
	 * ***********
	 */

	public void showGuideFrame(String guideKey, View guideView) {
		// All three guide methods pass their key and view or resource to the GuideLayout
		// container, so they need onCreate to have run.
		container.init(guideKey, guideView);
	}

	public void showGuideFrame(String guideKey, int resId) {
		container.init(guideKey, resId);
	}
	
	public void showGuideFrameWithBitmap(String guideKey, int resId) {
		container.initWithBitmap(guideKey, resId);
	}

	/*
	 * **********************************标题显示部分*********************************
	 * *************
	 */

	@Override
	public void setTitle(int titleId) {

		String title = getString(titleId);
		setTitle(title);
	}

	public void setTitle(String title) {
		// The int and one-argument forms both end in setTitle(String, int): the title goes through
		// Helper.cutStr with a limit of 12 before the framework title is set.
		setTitle(title, 12);
	}

	public void setTitle(String title, int maxLenth) {

		super.setTitle(Helper.cutStr(title, maxLenth));
	}

	/**
	 * Read once in onCreate before content is set; returning false removes the window title bar.
	 */
	protected boolean hasTitle() {
		return true;
	}
	
	/*
	 * ********************************加载数据部分***********************************
	 * ***********
	 */

	/**
	 * 用不同的GlobalView
	 * @return
	 */
	protected GlobalView getGlobalViewImpl() {
		// Factory called once from onCreate; override it to supply a different GlobalView.
		return new BaseGlobalViewImpl(this);
	}
	
	/*
	 * ****************************子类扩展部分***************************************
	 * *********
	 */

	/**
	 * 目的:统一接口 加载数据的子函数
	 */
	public void initializationData() {
		// Runs the hooks in a fixed order: parameters, then views, then data. Nothing in this
		// class calls it. getParams_2 and reload do nothing by default, while initViews is
		// required.
		getParams_2();
		initViews();
		reload();
	}

	/**
	 * 获取之前获得过一次的参数
	 */
	protected void getParams_2() {
		
	}

	// 初始化活动的视图 将和视图有关的实例变量初始化
	protected abstract void initViews();
	// 加载数据
	protected void reload() {
		
	}

	protected abstract void setResultForSwipeBack(Activity activity);
}
