/*
 * Base activity that nests each subclass layout inside a shared base layout holding a guide
 * container and global loading and error panels, and switches which of them is visible. onCreate
 * must run first: it installs R.layout.activity_base, and only then can the overridden
 * setContentView methods put the subclass view into the container and make it the new
 * contentFrame. Each instance also reads transition settings from its launching intent and
 * finishes itself on a package-wide close broadcast. A static timestamp filters rapid repeat
 * clicks. Back handling, error-panel clicks and view setup are left to abstract hooks.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

public abstract class BaseFragmentActivity extends FragmentActivity implements RepeatClick {

    private static final String TAG = BaseFragmentActivity.class.getSimpleName();
    //  过度动画参数
    String activityAnimType = "";
    /**
     * Back transition resources read from the intent extras, 0 when the extra is absent;
     * setBackAnim uses them only when activityAnimType is neither slide nor pushup.
     */
    int backEnterAnim = 0;
    int backExitAnim = 0;
    //  内容的布局对象
    View contentFrame;
    //  全局提示视图
    FrameLayout globalLoadingFrame, globalErrorFrame;

    //  引導
    GuideLayout container;
    //  全局视图片视图样实现类
    GlobalView globalViewImpl;

    /**
     * Each instance registers its own receiver in onCreate and unregisters it in onDestroy.
     */
    CloseActivityReceiver closeReceiver;

    //  关闭本 Ac 广播key
    public static final String BROADCAST_KEY_CLOSE_ACTIVITY = BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";

    /**
     * Static, so one repeat-click window is shared by every instance of every subclass, not kept
     * per screen.
     */
    private static long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before any content is set, because window features can only be requested
        // before setContentView, and the base layout is installed further down.
        if (!hasTitle()) {
            // 设置无标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // 右滑 返回上一Activity效果处理
        b.b(this);
        b.a(this)
                .b(true)
                .a(0.2f)
                .b(0.5f)
                .c(0.8f)
                .a(true)
                .a(500)
                .a(new d() {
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

        // Registered before the layout is set, so from here until onDestroy a close broadcast
        // finishes this activity.
        registerCloseReceiver();
        // 获取自定义过度动画参数
        getAnimParams();

        // 避免子类 不调用 setContentView 方法
        super.setContentView(R.layout.activity_base);

        // 初始化相关容器
        container = (GuideLayout) findViewById(R.id.container);

        // Here contentFrame is the placeholder from activity_base, and showContentFrame below acts
        // on it. globalViewImpl must exist before initGlobalView hands it the panels, and
        // showContentFrame needs both.
        contentFrame = findViewById(R.id.contentFrame);

        // 实现全局视图片视图样
        globalViewImpl = getGlobalViewImpl();
        // 初始化相关容器
        initGlobalView();

        // 默认显示内容布局
        showContentFrame();
    }

    /**
     * 获取自定义过度动画参数
     */
    private void getAnimParams() {
        // A missing intent, missing extras or missing keys keep the defaults: an empty type and 0
        // for both animations.
        Intent intent = getIntent();
        if (Helper.isNotNull(intent)) {
            Bundle bundle = intent.getExtras();
            if (Helper.isNotNull(bundle)) {
                // 自定义过度动画分类
                if (bundle.containsKey("KEY_ACTIVITYANIMTYPE")) {
                    activityAnimType = bundle.getString("KEY_ACTIVITYANIMTYPE");
                }
                // 自定义返回过度动画参数
                if (bundle.containsKey("KEY_BACKENTERANIM")) {
                    backEnterAnim = bundle.getInt("KEY_BACKENTERANIM", 0);
                }
                if (bundle.containsKey("KEY_BACKEXITANIM")) {
                    backExitAnim = bundle.getInt("KEY_BACKEXITANIM", 0);
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 右滑 返回上一Activity效果处理
        b.c(this);
    }

    @Override
    public View findViewById(int id) {
        // When the window search finds nothing, the lookup is retried inside contentFrame.
        View resultView = super.findViewById(id);
        if (null == resultView && contentFrame != null) {
            resultView = contentFrame.findViewById(id);
        }
        return resultView;
    }

    /**
     * setSwipeBackEnable
     *
     * @param enable
     */
    public void setSwipeBackEnable(boolean enable) {
        b.a(this).b(enable);
    }


    /**
     * 注册 关闭广播
     */
    private void registerCloseReceiver() {
        // Any Intent whose action is BROADCAST_KEY_CLOSE_ACTIVITY finishes every instance that
        // currently has its receiver registered.
        IntentFilter closeFilter = new IntentFilter(BROADCAST_KEY_CLOSE_ACTIVITY);
        closeReceiver = new CloseActivityReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        b.d(this);

        // 注销广播
        if (null != closeReceiver) {
            unregisterReceiver(closeReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back callback reaches doBack with keyCode -1 and a null event, so
        // implementations must not dereference the event unconditionally.
        doBack(-1, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press reaches doBack and is consumed. Auto-repeat
        // events from a held key get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isRepeatClick() {
        // Example: an accepted click at 1000 ms stores 1000. A click at 1200 gives an interval of
        // 200, is reported as a repeat and leaves 1000 stored. A click at 1350 gives 350, is
        // accepted and stores 1350. An interval of 0 or less also counts as a new click.
        long current = System.currentTimeMillis();
        long clickInterval = current - lastClickTime;
        if ((0 < clickInterval) && (clickInterval < 300)) { // 时间间隔有效时，执行你要的操作
            return true;
        } else {
            lastClickTime = current;
        }
        return false;
    }

    /**
     * 设置自定义返回过度动画
     */
    public void setBackAnim() {
        // With any other type, including the empty default, backEnterAnim and backExitAnim are
        // used. When both are 0, that means no animation.
        if ("slide".equals(activityAnimType)) {
            // 实现右滑返回上一Activity效果
            overridePendingTransition(R.anim.pull_right_in, R.anim.pull_right_out);
        } else if ("pushup".equals(activityAnimType)) {
            overridePendingTransition(R.anim.pull_bottom_in, R.anim.pull_bottom_out);
        } else {
            overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // 解析视图
        View contentView = ResourceHelper.loadLayout(BaseFragmentActivity.this, layoutResID);
        // The inflated view goes under the container instead of replacing the base layout, so the
        // global panels stay in place.
        setContentFrame(contentView);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The given params are not forwarded; only the view goes to setContentFrame.
        setContentFrame(view);
    }

    @Override
    public void setContentView(View view) {
        setContentFrame(view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A click inside the repeat window is reported as handled without dispatching. Otherwise
        // home goes to the framework and every other item goes to doOptionsItemSelected.
        boolean result = true;
        // 避免重复点击
        if (!isRepeatClick()) {
            int itemId_ = item.getItemId();
            if (itemId_ == android.R.id.home) {
                result = super.onOptionsItemSelected(item);
            } else {
                result = doOptionsItemSelected(item);
            }
        } else {
            Log.i(TAG, "isRepeatClick");
        }
        return result;
    }

    /**
     * Called from {@link #onOptionsItemSelected(MenuItem)} for items other than home.
     */
    public boolean doOptionsItemSelected(MenuItem item) {
        // By default every item counts as handled; subclasses override this to act on their own
        // ids.
        return true;
    }

    /**
     * 设置内容布局
     *
     * @param contentView xml layout view
     */
    public void setContentFrame(View contentView) {
        contentFrame = contentView;
        // Inserted at index 0, below later children. An earlier content view is not removed, so
        // two calls leave both views in the container while contentFrame tracks only the newest.
        container.addView(contentFrame, 0);
    }

    /**
     * init the global view
     */
    public void initGlobalView() {
        // 加载全局进度进，和全局加载错误
        globalLoadingFrame = (FrameLayout) findViewById(R.id.globalLoadingFrame);
        globalErrorFrame = (FrameLayout) findViewById(R.id.globalErrorFrame);
        // Both panels come from activity_base. globalViewImpl gets them here and fills them
        // through the set*Info calls in the show methods.
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }

    /**
     * 显示内容视图，并且隐藏全局提示视图
     */
    public void showContentFrame() {
        // 执行内容显示前放回动作（执行，隐藏loading动画效果）
        globalViewImpl.beforeShowContent();
        // After each show method exactly one of the three frames is visible; this one brings back
        // the content.
        contentFrame.setVisibility(View.VISIBLE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载中提示视图，并且隐藏内容视图
     *
     * @param info
     */
    public void showGlobalLoadingFrame(String info) {
        // The text is set before the panel becomes visible, so the old text is not shown first.
        globalViewImpl.setLoadingInfo(info);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setVisibility(View.GONE);
    }

    /**
     * 显示全局加载错误提示视图，并且隐藏内容视图
     *
     * @param errorCode error code
     * @param errorMsg  error code describe
     */
    public void showGlobalErrorFrame(int errorCode, String errorMsg) {
        globalViewImpl.setErrorInfo(errorCode, errorMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);

        // Each call sets a new listener, so the panel's click goes to onGlobalErrorClick after
        // this method and to onGlobalNoDataClick after showGlobalNoDataFrame.
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }

    /**
     * 显示全局无数据视图，并且隐藏内容视图
     *
     * @param errorCode error code
     * @param errorMsg  error code describe
     */
    public void showGlobalNoDataFrame(int errorCode, String errorMsg) {
        globalViewImpl.setNoDataInfo(errorCode, errorMsg);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        // There is no separate no-data frame: the error panel is shown with no-data text and its
        // click is rebound.
        globalErrorFrame.setVisibility(View.VISIBLE);

        globalErrorFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onGlobalNoDataClick();
            }
        });
    }

    /**
     * 显示引导页
     *
     * @param info view info
     * @param v    view object
     */
    public void showGuideFrame(final String info, View v) {
        // The guide is handled by the same GuideLayout that holds the content view.
        container.init(info, v);
    }

    public void showGuideFrame(final String info, int id) {
        container.init(info, id);
    }

    public void showGuideFrameWithBitmap(final String info, int id) {
        container.initWithBitmap(info, id);
    }

    @Override
    public void setTitle(int titleId) {
        // The resolved string goes through the String overload, so resource titles are also cut to
        // 12.
        setTitle(getString(titleId));
    }


    public void setTitle(String title) {
        setTitle(title, 12);
    }

    public void setTitle(String title, int length) {
        // Helper.cutStr gets the length limit; setTitle(String) passes 12.
        String titleStr = Helper.cutStr(title, length);
        super.setTitle(titleStr);
    }

    /**
     * 是否带有标题
     *
     * @return
     */
    protected boolean hasTitle() {
        // Returning false makes onCreate request FEATURE_NO_TITLE before the base layout is set.
        return true;
    }

    /**
     * 获取全局视图片视图样实现类对象
     *
     * @return GlobalViewImpl
     */
    protected GlobalView getGlobalViewImpl() {
        // Called in onCreate before the subclass has set its content, so an override must not rely
        // on views or fields the subclass sets up later.
        return new BaseGlobalViewImpl(this);
    }

    /**
     * 初始化数据
     */
    public void initializationData() {
        // 获取传递的参数，为全局变量赋值
        getParams_2();

        // 初始化控件
        initViews();

        // 刷新
        reload();
    }

    /**
     * 刷新
     */
    protected void reload() {

    }

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 重载相关参数
     */
    protected void getParams_2() {

    }

    /**
     * onGlobalErrorClick
     */
    public abstract void onGlobalErrorClick();

    /**
     * onGlobalNoDataClick
     */
    public abstract void onGlobalNoDataClick();

    /**
     * 重载回退事件
     *
     * @param keyCode
     * @param event
     */
    protected abstract void doBack(int keyCode, KeyEvent event);

    /**
     * 右滑 返回上一Activity效果处理
     * <p>
     * setResultForSwipeBack
     */
    protected abstract void setResultForSwipeBack(Activity activity);


}
