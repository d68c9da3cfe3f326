/*
 * Gives AppCompatActivity the same back-key, close-broadcast, transition-extras and repeat-click
 * handling as BaseActivity, but without the wrapping layout or the global loading and error
 * frames, so subclasses set their content directly. onCreate registers the receiver that finishes
 * the activity on the package-scoped broadcast and reads the extras that setBackAnim uses later;
 * onDestroy unregisters the receiver. The toolbar methods are hooks for subclasses to override or
 * call.
 */
package com.jalnoren.android.fw.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.broadcastreceiver.CloseActivityReceiver;
import com.jalnoren.android.fw.click.RepeatClick;
import com.jalnoren.android.fw.helper.Helper;
import com.jude.swipbackhelper.b;
import com.jude.swipbackhelper.d;

/**
 * activity基类
 * 
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements RepeatClick {

	/** activity简要名称 */
	private static final String TAG = BaseAppCompatActivity.class.getSimpleName();

	// 跳转动画分类标识 默认标识
	String activityAnimType = "";

	// 跳转动画分类标识 返回动画属性 进入属性
	int backEnterAnim = 0;
	/**
	 * Both ids stay 0 unless the launching intent supplies them; 0 for both makes setBackAnim's
	 * last branch request no animation.
	 */
	int backExitAnim = 0;
    
    /** 关闭activity的广播 */
	public static final String BROADCAST_KEY_CLOSE_ACTIVITY = BaseApplication
			.getInstance().getPackageName() + ".CloseActivityReceiver";

	/**
	 * Registered in onCreate and unregistered in onDestroy; the action string needs
	 * BaseApplication.getInstance() to be available when this class is initialized.
	 */
	CloseActivityReceiver closeReceiver;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState); // 注意调用父类方法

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

	}

    /** 是否支持toolbar */
    public boolean hasToolBar()
    {
        // Subclasses return true to opt into toolbar handling; the default opts out.
        return false;
    }
    
    /** 创建自定义toolbar */
    public void onCreateCustomToolBar(Toolbar toolBar)
    {
        // Clears the toolbar's start and end content insets so custom views can sit flush with its
        // edges; overriders should call this or set the insets themselves.
        toolBar.setContentInsetsRelative(0, 0);
    }
	
	/**
	 * 获取来自上个页面的参数
	 */
	private void getAnimParams() {
		// Missing intent, extras or key leaves the defaults ("" and 0), which sends setBackAnim to
		// its last branch.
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
		// One broadcast with this action finishes every instance that has registered and not yet
		// been destroyed.
		closeReceiver = new CloseActivityReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BaseAppCompatActivity.this.finish();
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

		// doBack receives keyCode -1 and a null event on this path, so implementations must handle
		// a null event.
		doBack(-1, null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// Only the first down event of the back key is sent to doBack and consumed; held-key
		// repeats and other keys go to the default handler.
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
		// This static timestamp belongs to this class alone, so taps in a BaseActivity do not
		// count here. Example: an accepted tap at 5000 ms and another at 5250 gives 250 < 300, so
		// it is a repeat; a tap at 5400 gives 400, so it is accepted and becomes the new
		// reference.
		long currentTime = System.currentTimeMillis();
		long result = currentTime - lastClickTime;
		if (0 < result && result < 300) {
			return true;
		} else {
			lastClickTime = currentTime;
			return false;
		}
	}

	/**
	 * The named types use fixed resource pairs, and any other value uses the intent's ids; call it
	 * right after finish or startActivity so it applies to that pending transition.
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

	/*************************************************
	 * 调用系统VIEW
	 ***********************************************/

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		boolean flag = false;
		// Repeated taps are logged and reported as handled without reaching any handler; home/up
		// goes to the framework and every other item to doOptionsItemSelected.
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
	    // The default reports every item as handled.
	    return true;
	}

	/*********************************************
	 * 标题显示部分
	 *******************************************/

	public void setTitle(String title) {
		// Titles pass through Helper.cutStr with a limit of 12 before reaching the framework.
		setTitle(title, 12);
	}

	public void setTitle(String title, int maxLenth) {

		super.setTitle(Helper.cutStr(title, maxLenth));
	}

	/**
	 * Unlike in BaseActivity, onCreate here does not consult this value.
	 */
	protected boolean hasTitle() {
		return true;
	}

    /**
     * ***************************************** 子类扩展部分****************************************
     * ******
     */

    /**
     * 目的:统一接口加载数据的子函数
     */
    public void initializationData() {
        // The order is fixed: parameters, then views, then data; nothing in this class calls it.
        getParams_2();
        initViews();
        reload();
    }

    /**
     * 获取之前获得过一次的参数 (在调用initViews、reload之前调用)
     */
    protected void getParams_2() {
        
    }

    // 初始化活动的视图 将和视图有关的实例变量初始化
    protected abstract void initViews();

    // 加载数据
    protected void reload() {
        
    }
}
