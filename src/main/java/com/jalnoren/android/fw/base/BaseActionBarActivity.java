/*
 * Serves as the base for screens built on the support ActionBar. onCreate installs a shared base
 * layout, finds its container and content view, and sets up loading, error and content frames
 * whose visibility the show methods switch between. Layouts passed to any setContentView overload
 * are inserted into that container instead of replacing the window content, and findViewById falls
 * back to searching the content view. The back key, back presses, Up navigation and the back
 * controls on the custom title bars all end in the abstract doBack. A close broadcast, registered
 * for the activity's whole lifetime, finishes it, and launch extras choose the exit animation that
 * setBackAnim applies.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 项目基类,Activity基(ActionBar版本)
 */
public abstract class BaseActionBarActivity extends ActionBarActivity implements RepeatClick {
    /**
     * Tag for the log line written when onOptionsItemSelected drops a repeated tap.
     */
    private static final String        TAG                                           = BaseActionBarActivity.class.getSimpleName();
    /**
     * 关闭activity广播,事件Key
     */
    public static final String         BROADCAST_KEY_CLOSE_ACTIVITY                  = BaseApplication.getInstance().getPackageName() + ".CloseActivityReceiver";
    /**
     * Static, so one timestamp is shared by every instance of every subclass. It starts at 0, so
     * the first check after class load is never treated as a repeat.
     */
    private static long                lastClickTime;
    /**
     * 关闭activity 的广播
     */
    CloseActivityReceiver              closeReceiver;
    /**
     * 容器
     */
    GuideLayout                        container;
    /**
     * 内容布局
     */
    View                               contentFrame;
    /**
     * 默认加载中布局
     */
    FrameLayout                        globalLoadingFrame;
    /**
     * 默认错误布局
     */
    FrameLayout                        globalErrorFrame;
    /**
     * 全局错误，加载中ViewImpl
     */
    GlobalView                         globalViewImpl;
    /**
     * 接收activity传过来的参数值
     */
    String activityAnimType       = "";
    /**
     * 从本页返回上一页动画的进入动画ID
     */
    int                                backEnterAnim                                 = 0;
    /**
     * 从本页返回上一页动画的出去动画ID
     */
    int                                backExitAnim                                  = 0;
    
    
    /**
     * 数据初始化
     */
    public void initializationData(){
        // Runs the four hooks in a fixed order: parameters, action bar, views, then reload, so
        // reload can rely on initViews having run. onCreate does not call this; a subclass invokes
        // it itself, after its layout is set if initViews looks views up.
        getParams_2();
        initActionBar();
        initViews();
        reload();
    }
    
    /**
     * 获取参数值
     */
    protected void getParams_2() {}
    
    /**
     * 工具栏初始化(子类实现)
     */
    protected void initActionBar(){}
    
    /**
     * 视图初始化(子类实现)
     */
    protected abstract void initViews();
    
    
    /**
     * 数据初始化(子类实现)
     */
    protected void reload(){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. The receiver and animation extras are set up first, then the
        // base layout is installed. Container and contentFrame are looked up next, then
        // globalViewImpl is created and given its frames, and the content frame is shown last.
        // Each step needs the views or objects found by the steps before it.
        super.onCreate(savedInstanceState);
        // 1- 滑动后退插件化
        b.b(this);
        
        // 2- 滑动后退参数配置
        b.a(this)
                // 是否启用滑动后退功能
                .b(true)
                .a(0.2f)
                .b(0.5f)
                .c(0.8f)
                .a(true)
                .a(500)
                .a(new d() {
                    @Override
                            public void onScroll(float percent, int pixels) {
                    }
                    
                    @Override
                    public void onEdgeTouch() {
                    }
                    
                    @Override
                    public void onScrollToClose() {
                    }
                });

        // 2-注册activity关闭接收者
        registerCloseReceiver();
        // 0-获取activity间参数
        getAnimParams();

        //3-super.setContentView一下activity父布局
        super.setContentView(R.layout.activity_base);
        // The base layout was installed through super.setContentView because this class's own
        // overrides add into container, which is still null before this line. findViewById here
        // runs the override, but contentFrame is not yet assigned, so only the window is searched.
        container = (GuideLayout)findViewById(R.id.container);
        // 4-content布局
        contentFrame = findViewById(R.id.contentFrame);
        // 5-全局view处理实现类
        globalViewImpl = getGlobalViewImpl();
        // globalViewImpl must be assigned before initGlobalView hands it the two frames.
        // getGlobalViewImpl is overridable and is called here, during onCreate.
        initGlobalView();
        // 6-显示内容布局
        showContentFrame();
    }
    
    /**
     * 获取activity间参数
     */
    private void getAnimParams(){
        // Each extra is read only when its key is present. Missing keys keep the defaults: an
        // empty type and 0 for both animation ids. setBackAnim later passes those zeros to
        // overridePendingTransition, meaning no animation.
        Intent intent = getIntent();
        if(Helper.isNotNull(intent)){
            Bundle bundle = intent.getExtras();
            if(Helper.isNotNull(bundle)){
                if(bundle.containsKey("KEY_ACTIVITYANIMTYPE")){
                    // A key present with a null value leaves activityAnimType null. setBackAnim
                    // still works because it calls equals on the string literals, not on this
                    // field.
                    activityAnimType = bundle.getString("KEY_ACTIVITYANIMTYPE");
                }
                if(bundle.containsKey("KEY_BACKENTERANIM")){
                    backEnterAnim = bundle.getInt("KEY_BACKENTERANIM", 0);
                }
                if(bundle.containsKey("KEY_BACKEXITANIM")){
                    backExitAnim = bundle.getInt("KEY_BACKEXITANIM", 0);
                }
            }
        }
    }
    
    @Override
    protected void onPostCreate(Bundle state) {
        // The call on b after super.onPostCreate is paired with the calls made in onCreate and
        // onDestroy, each taking this activity.
        super.onPostCreate(state);
        // 1- 滑动后退插件化
        b.c(this);

    }
    
    @Override
    public View findViewById(int id) {
        // A miss in the window falls back to contentFrame when it is set. This is how views inside
        // a content view added through setContentFrame can still be found.
        View view = super.findViewById(id);
        return view == null && contentFrame != null ? contentFrame.findViewById(id) : view;
    }
    
    /**
     * 设置滑动后退是否启用
     *
     * @param swipeBackEnable
     */
    public void setSwipeBackEnable(boolean swipeBackEnable) {
        // Reconfigures the same per-activity object that onCreate configured, passing the new flag
        // to the call that onCreate gave true.
        b.a(this).b(swipeBackEnable);
    }
    
    /**
     * 注册activity接收事件
     */
    private void registerCloseReceiver() {
        // The action is the application package name plus a fixed suffix. Any broadcast with that
        // action finishes every activity of this type that is still registered, whichever screen
        // sent it.
        IntentFilter filter = new IntentFilter(
                BROADCAST_KEY_CLOSE_ACTIVITY);
        closeReceiver = new CloseActivityReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                // After finish, onDestroy runs and unregisters this receiver.
                finish();
            }
        };
        registerReceiver(closeReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        // The null check skips unregistering when closeReceiver was never assigned.
        super.onDestroy();
        // 1- 滑动后退插件化
        b.d(this);
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }

    }
    
    @Override
    public void onBackPressed() {
        // Passes -1 and a null event, so doBack implementations must handle the case where no key
        // event exists.
        doBack(-1, null);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press is consumed and sent to doBack with its real
        // key code. Held-key repeats (repeat count above 0) and all other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            doBack(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 点击android自带的返回键时的调用方法
     *
     * @param keyCode
     * @param event
     */
    protected abstract void doBack(int keyCode, KeyEvent event);
    
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same doBack path as the back key and returns true to mark the
        // event handled.
        doBack(-1, null);
        return true;
    }
    
    @Override
    public boolean isRepeatClick() {
        // A tap counts as a repeat when it comes more than 0 and under 300 ms after the last
        // accepted tap. A repeat does not update lastClickTime. Example: accepted at 1000, a tap
        // at 1200 gives 200, which is a repeat, and the stored time stays 1000. A tap at 1350
        // gives 350, which is accepted and stores 1350. A gap of exactly 0 ms, or a negative one,
        // is not a repeat.
        long currentTime = System.currentTimeMillis();

        if (0 < (currentTime - lastClickTime) && (currentTime - lastClickTime) < 300) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
    
    /**
     * 退出动画
     */
    public void setBackAnim(){
        // "slide" and "pushup" select the built-in pull animations. Any other value, including the
        // empty default, uses the ids from the extras, and 0 for either id means that side gets no
        // animation. Per the platform, this only takes effect when called right after finish or
        // startActivity.
        if ("slide".equals(activityAnimType)){
            overridePendingTransition(R.anim.pull_right_in,R.anim.pull_right_out);
        }else if ("pushup".equals(activityAnimType)){
            overridePendingTransition(R.anim.pull_bottom_in,R.anim.pull_bottom_out);
        }else {
            overridePendingTransition(backEnterAnim, backExitAnim);
        }
    }
    
    /**
     * 滑动后退时的处理(子类实现)
     * 
     * @param data
     */
    protected abstract void setResultForSwipeBack(Activity data);
    
    // ========================================activity原生方法重写_start========================================
    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload is routed into setContentFrame, so a subclass layout goes
        // inside container rather than replacing the base layout. ResourceHelper.loadLayout turns
        // the id into the view.
        setContentFrame(ResourceHelper.loadLayout(this, layoutResID));
    }
    
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The layout params argument is not passed on; the view goes to setContentFrame alone.
        setContentFrame(view);
    }
    
    @Override
    public void setContentView(View view) {
        setContentFrame(view);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 菜单栏选项重复点击处理
        if (!isRepeatClick()) {
            // The repeat check comes first. A non-repeated home item goes to the superclass, and
            // every other item goes to doOptionsItemSelected.
            if (item.getItemId() == android.R.id.home) {
                return super.onOptionsItemSelected(item);
            }
            return this.doOptionsItemSelected(item);
        } else {
            // A repeated tap is logged and reported as handled, so neither the superclass nor
            // doOptionsItemSelected sees it.
            Log.i(TAG, "isRepeatClick");
            return true;
        }
    }
    

    /**
     * 菜单栏选项处理
     *
     * @param item
     * @return
     */
    public boolean doOptionsItemSelected(MenuItem item){
        // By default every non-home item is reported as handled; subclasses override this to act
        // on their own menu ids.
        return true;
    }


    // ========================================activity原生方法重写_end========================================

    // ========================================loading/error/content框架_start========================================

    /**
     * 设置内容布局
     *
     * @param contentFrame
     */
    public void setContentFrame(View contentFrame) {
        // Replaces the reference used by the show methods and by the findViewById fallback, then
        // inserts the view at child index 0 of container, ahead of the children already there.
        // container must already be found by onCreate, otherwise this throws a
        // NullPointerException.
        this.contentFrame = contentFrame;
        container.addView(this.contentFrame, 0);
    }
    
    /**
     * 实现对loading_view和error_view操作的类，如果有自己定义需求可重写此方法，
     * 返回自己的GlobalView
     *
     * @return
     */
    protected GlobalView getGlobalViewImpl() {
        // Default GlobalView, built with this activity. Override it to supply another
        // implementation; onCreate calls it once.
        return new BaseGlobalViewImpl(this);
    }
    
    /**
     * 初始化loading/error/content框架
     */
    public void initGlobalView() {
        // Both frames come from the base layout installed in onCreate. globalViewImpl receives
        // them, and the show methods later ask it to fill in loading, error or no-data details.
        globalLoadingFrame = (FrameLayout)findViewById(R.id.globalLoadingFrame);
        globalErrorFrame = (FrameLayout)findViewById(R.id.globalErrorFrame);
        globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
    }
    
    /**
     * 1-1 显示content布局
     */
    public void showContentFrame() {
        // beforeShowContent runs before the visibility changes. After each show method exactly one
        // of the three frames is visible; here it is the content.
        globalViewImpl.beforeShowContent();
        contentFrame.setVisibility(View.VISIBLE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.GONE);
    }
    
    /**
     * 1-2 显示加载中布局
     * 
     * @param loadingInfo
     *            加载中布局显示的信息
     */
    public void showGlobalLoadingFrame(String loadingInfo) {
        // The loading text is handed over first, then only the loading frame is left visible.
        globalViewImpl.setLoadingInfo(loadingInfo);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setVisibility(View.GONE);
    }
    
    /**
     * 1-3 显示加载错误布局
     * 
     * @param errorResId
     *            错误布局显示的图标
     * @param errorInfo
     *            错误布局显示的信息
     */
    public void showGlobalErrorFrame(int errorResId, String errorInfo) {
        // The info is set before the swap. Each call installs a new click listener, replacing any
        // earlier one, so taps reach onGlobalErrorClick until showGlobalNoDataFrame replaces the
        // listener.
        globalViewImpl.setErrorInfo(errorResId, errorInfo);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobalErrorClick();
            }
        });
    }
    
    /**
     * 显示加载错误布局中点击时的处理
     */
    public abstract void onGlobalErrorClick();

    /**
     * 显示加载无数据布局
     *
     * @param errorResId
     *            错误布局显示的图标
     * @param errorInfo
     *            错误布局显示的信息
     */
    public void showGlobalNoDataFrame(int errorResId, String errorInfo) {
        // The no-data state reuses globalErrorFrame. Only the details set through setNoDataInfo
        // and the click target differ, so whichever of the two methods ran last decides whether a
        // tap calls onGlobalNoDataClick or onGlobalErrorClick.
        globalViewImpl.setNoDataInfo(errorResId, errorInfo);
        contentFrame.setVisibility(View.GONE);
        globalLoadingFrame.setVisibility(View.GONE);
        globalErrorFrame.setVisibility(View.VISIBLE);
        globalErrorFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGlobalNoDataClick();
            }
        });
    }

    /**
     * 显示无数据错误布局中点击时的处理
     */
    public abstract void onGlobalNoDataClick();

    /**
     * 显示新功能引导图
     *
     * @param key layout唯一标识
     * @param layout layout布局id
     */
    public void showGuideFrame(String key, View layout){
        // Delegates to container with the key naming this guide. The two other overloads pass a
        // drawable id instead of a view.
        container.init(key, layout);
    }

    /**
     * 显示新功能引导图
     *
     * @param key layout唯一标识
     * @param drawableId layout布局drawableId
     */
    public void showGuideFrame(String key, int drawableId){
        container.init(key, drawableId);
    }

    /**
     * 显示新功能引导图
     *
     * @param key layout唯一标识
     * @param drawableId layout布局drawableId
     */
    public void showGuideFrameWithBitmap(String key, int drawableId){
        container.initWithBitmap(key, drawableId);
    }

    // ========================================loading/error/content框架_end========================================

    // ============================================重写常用方法_Start============================================
    // 查找view
    public <T extends View> T findView(int viewId) {
        // Unchecked cast: the caller's target type is not verified here, so a mismatch surfaces as
        // a ClassCastException where the result is assigned. Uses the overridden findViewById,
        // including its contentFrame fallback.
        return (T) findViewById(viewId);
    }

    /**
     * 查找fragment
     * @param id
     * @param <T>
     * @return
     */
    public <T extends Fragment> T findFragmentById(int id) {
        // The same unchecked cast, over the support FragmentManager; the result is null when no
        // fragment has that id.
        return (T) getSupportFragmentManager().findFragmentById(id);
    }
    /**
     * 查找fragment
     * @param tag
     * @param <T>
     * @return
     */
    public <T extends Fragment> T findFragmentByTag(String tag) {
        // Lookup by tag, with the same cast and null result when nothing matches.
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * 获得v7包下ActionBar对象
     *
     * @return
     */
    public ActionBar getActionBarCompatV7() {
        // Returns whatever getSupportActionBar gives. hideActionBar, showActionBar and
        // setTitleCustomView call methods on it directly, so they need a theme that provides an
        // action bar.
        return getSupportActionBar();
    }

    /**
     * 获得v4包下FragmentManager对象
     *
     * @return
     */
    public FragmentManager getFragmentManagerCompatV4() {
        return getSupportFragmentManager();
    }
    // ============================================重写常用方法_End============================================



    // ============================================ActionBar常用设置Start============================================


    /**
     * 隐藏整个ActionBar
     */
    public void hideActionBar() {
        getActionBarCompatV7().hide();
    }

    /**
     * 显示整个ActionBar
     */
    public void showActionBar() {
        getActionBarCompatV7().show();
    }



    /**
     * 设置ActionBar属性,UP按钮+标题(可左右滑动退出)
     *
     * @param titleResourceId
     */
    public void setTitleAsUpAndSwipeBackEnable(int titleResourceId) {
        // Resolves the string resource, then falls to the String overload, which applies a length
        // limit of 12.
        setTitleAsUpAndSwipeBackEnable(getString(titleResourceId));
    }

    /**
     * 设置ActionBar属性,UP按钮+标题(可左右滑动退出)
     *
     * @param title
     */
    public void setTitleAsUpAndSwipeBackEnable(String title) {
        setTitleAsUpAndSwipeBackEnable(title, 12);
    }


    /**
     * 设置ActionBar属性,UP按钮+标题，根据标题限定最大长度(可左右滑动退出)
     *
     * @param title  标题
     * @param maxLen 标题的最大长度
     */
    public void setTitleAsUpAndSwipeBackEnable(final String title, final int maxLen) {

        // 从layout标签中实例化并设置自定义View到系统ActionBar上
        View customView = setTitleCustomView(R.layout.view_actionbar_titleasup);

        // Both the Up button and the title text call doBack, so tapping either behaves like the
        // back key. The title goes through Helper.cutStr with maxLen.
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_titleasup);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
        titleView.setText(Helper.cutStr(title, maxLen));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStrResId    标识文字(唯一标识进入的具体页面的文字)文字资源id
     * @param layoutId 最右侧文本资源layoutId
     */
    public void setIdentificationTextAsUpAndSwipeBackEnable(int identificationStrResId, int layoutId){
        // Resolves the identification text here; the layoutId argument is passed on unchanged.
        String title = getString(identificationStrResId);
        setIdentificationTextAsUpAndSwipeBackEnable(title, layoutId);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStr    标识文
     * @param layoutId 最右侧文本资源layoutId
     */
    public void setIdentificationTextAsUpAndSwipeBackEnable(String identificationStr, int layoutId){
        setIdentificationTextAsUpAndSwipeBackEnable(identificationStr, 12, layoutId);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStr    标识文
     * @param maxLen   标识文字的最大长度(唯一标识进入的具体页面的文字)
     * @param layoutId 最右侧文本资源layoutId
     */
    public void setIdentificationTextAsUpAndSwipeBackEnable(final String identificationStr, final int maxLen, int layoutId){
        // Same structure as setTitleAsUpAndSwipeBackEnable but on the identification layout. The
        // title text is set as given, without Helper.cutStr.
        View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup);
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
        titleView.setText(identificationStr);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        // The int overload of setText treats layoutId as a string resource id.
        // setIdentificationAsUpAndSwipeBackEnable uses the same argument as a background resource
        // instead.
        nextView.setText(layoutId);
    }

    public void setImageButton(int imageResId, int imageResId2, boolean isExit) {
        // Inflates the image-button bar and sets both images as backgrounds. No click listeners
        // are attached, so neither image calls doBack.
        View customView = setTitleCustomView(R.layout.view_actionbar_imagebutton);

        ImageButton imgBtn = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        imgBtn.setBackgroundResource(imageResId);
        ImageView imgBtn2 = (ImageView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        imgBtn2.setBackgroundResource(imageResId2);
    }

    public void setImageTextView(int imageResId, int resId, boolean isExit) {
        // Resolves the text resource, then uses the String overload.
        String str = getString(resId);
        setImageTextView(imageResId, str, isExit);
    }

    public void setImageTextView(int imageResId, String str, boolean isExit) {
        // The row and the image button both call doBack. The row is looked up through the
        // activity's findViewById after setTitleCustomView has installed the bar, while the other
        // views are looked up inside customView.
        View customView = setTitleCustomView(R.layout.view_actionbar_image_textview);

        ImageButton imgBtn = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        imgBtn.setBackgroundResource(imageResId);

        View v = findViewById(R.id.ll_navigationup_view_actionbar_identificationasup);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setText(str);
    }


    public void setImageTextView(int imageResId, int resId, int imageResId2, boolean isExit) {
        String str = getString(resId);
        setImageTextView(imageResId, str, imageResId2, isExit);
    }

    public void setImageTextView(int imageResId, String str, int imageResId2, boolean isExit) {
        // A variant with an extra image button on the right. That button only gets a background
        // and no listener.
        View customView = setTitleCustomView(R.layout.view_actionbar_image_textview_right);

        ImageButton imgBtn = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        imgBtn.setBackgroundResource(imageResId);

        View v = customView.findViewById(R.id.ll_navigationup_view_actionbar_identificationasup);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setText(str);

        ImageButton nextView2 = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_right);
        nextView2.setBackgroundResource(imageResId2);
    }


    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStrResId    标识文字(唯一标识进入的具体页面的文字)文字资源id
     * @param identificationStr1ResId    标识文字1(唯一标识进入的具体页面的文字)文字资源id
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableThree(int identificationStrResId, int identificationStr1ResId) {
        // Both ids are resolved before the String version builds the bar.
        String str = getString(identificationStrResId);
        String str1 = getString(identificationStr1ResId);
        setIdentificationTextAsUpAndSwipeBackEnableThree(str, str1);
    }


    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStr1    标识文字(唯一标识进入的具体页面的文字)文字
     * @param identificationStr2    标识文字1(唯一标识进入的具体页面的文字)文字
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableThree(String identificationStr1, String identificationStr2) {
        // The Up button and the first text both call doBack; the second text is shown as given,
        // with no listener.
        View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_three);
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
        titleView.setText(identificationStr1);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setText(identificationStr2);
    }


    /**
     * 设置ActionBar属性,UP按钮+标识性文字(两位置)
     *
     * @param identificationStrResId    标识文字(唯一标识进入的具体页面的文字)文字资源id
     * @param layoutId1 最右侧文本资源layoutId
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableTwo(int identificationStrResId, int layoutId1) {
        // Both ids are resolved through getString here, unlike
        // setIdentificationTextAsUpAndSwipeBackEnable, which passes its second id straight to
        // setText.
        String str = getString(identificationStrResId);
        String str1 = getString(layoutId1);
        setIdentificationTextAsUpAndSwipeBackEnableTwo(str, str1);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStr1    标识文字(唯一标识进入的具体页面的文字)文字
     * @param layoutId1 右侧明文文字
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableTwo(String identificationStr1, String layoutId1) {
        // Only the title view calls doBack; no Up button is looked up in this layout.
        View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_two);

        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
        titleView.setText(identificationStr1);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setText(layoutId1);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性图片(两位置)
     *
     * @param imageResId    标识文字(唯一标识进入的具体页面的文字)文字资源id
     * @param layoutId1 最右侧文本资源layoutId
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableFour(int imageResId, int layoutId1) {
        // Only the text id is resolved; the image id goes through unchanged.
        String str1 = getString(layoutId1);
        setIdentificationTextAsUpAndSwipeBackEnableFour(imageResId, str1);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param imageResId1    标识文字(唯一标识进入的具体页面的文字)文字
     * @param layoutId1 右侧明文文字
     */
    public void setIdentificationTextAsUpAndSwipeBackEnableFour(int imageResId1, String layoutId1) {
        // The image is set as a background. It and its surrounding row both call doBack, and the
        // right text is shown as given.
        View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup_four);

        final ImageButton iamge = (ImageButton) customView.findViewById(R.id.title_view_actionbar_identificationasup);
        iamge.setBackgroundResource(imageResId1);
        View v = customView.findViewById(R.id.ll_title_view_actionbar_identificationasup);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        iamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setText(layoutId1);
    }
    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStrResId    标识文字(唯一标识进入的具体页面的文字)文字资源id
     * @param layoutId 最右侧文本资源layoutId
     */
    public void setIdentificationAsUpAndSwipeBackEnable(int identificationStrResId, int layoutId){
        String title = getString(identificationStrResId);
        setIdentificationAsUpAndSwipeBackEnable(title, layoutId);
    }

    /**
     * 设置ActionBar属性,UP按钮+标识性文字
     *
     * @param identificationStr    标识文
     * @param layoutId 最右侧文本资源layoutId
     */
    public void setIdentificationAsUpAndSwipeBackEnable(String identificationStr, int layoutId){
        setIdentificationAsUpAndSwipeBackEnable(identificationStr, 12, layoutId);
    }

    /**
     * Uses the same identification layout as setIdentificationTextAsUpAndSwipeBackEnable. The
     * difference is the last step, where layoutId becomes the right view's background instead of
     * its text.
     */
    public void setIdentificationAsUpAndSwipeBackEnable(final String identificationStr, final int maxLen, int layoutId){

        View customView = setTitleCustomView(R.layout.view_actionbar_identificationasup);
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_identificationasup);
        titleView.setText(identificationStr);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView nextView = (TextView) customView.findViewById(R.id.btn_navigationup_view_actionbar_identificationasup_next);
        nextView.setBackgroundResource(layoutId);
    }

    public void setLogoTitle(int iconResourceId, int titleResourceId) {
        String title = getString(titleResourceId);
        setLogoTitle(iconResourceId, title);
    }

    public void setLogoTitle(int iconResourceId, String title) {
        setLogoTitle(iconResourceId, title, 12);
    }


    /**
     * 设置ActionBar属性(自定义icon，自定义标题)
     *
     * @param iconResourceId
     * @param title
     * @param maxLen
     */
    public void setLogoTitle(int iconResourceId, String title, int maxLen) {
        // Neither the logo nor the title gets a click listener, so this bar has no back control.
        // The title goes through Helper.cutStr with maxLen, which is 12 when reached from the
        // shorter overloads.
        View customView = setTitleCustomView(R.layout.view_actionbar_logotitle);

        ImageView logoView = (ImageView) customView.findViewById(R.id.logo_view_actionbar_logotitle);
        logoView.setBackgroundResource(iconResourceId);

        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_logotitle);
        titleView.setText(Helper.cutStr(title, maxLen));
    }

    /**
     * 设置ActionBar标题
     *
     * @param titleResourceId
     */
    public void setAppTitle(int titleResourceId) {
        // Always applies a title limit of 12.
        String title = getString(titleResourceId);
        setAppTitle(title, 12);
    }

    public void setAppTitle(String title, int maxLen) {
        View customView = setTitleCustomView(R.layout.view_actionbar_title);
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_title);
        titleView.setText(Helper.cutStr(title, maxLen));
    }

    /**
     * 设置自定义View到ActionBar
     *
     * @param customViewLayoutId 自定义View的layoutId
     * @return 自定义View
     */
    public View setTitleCustomView(final int customViewLayoutId) {
        // Turns off the home icon, title, logo and Up arrow so that only the custom view shows.
        ActionBar actionBar = getActionBarCompatV7();
        // 取消显示图标
        actionBar.setDisplayShowHomeEnabled(false);
        // 取消显示标题
        actionBar.setDisplayShowTitleEnabled(false);
        // 取消显示应用图标
        actionBar.setDisplayUseLogoEnabled(false);
        // 取消显示返回箭头
        actionBar.setDisplayHomeAsUpEnabled(false);

        // 解析自定义的ActionBar
        LayoutInflater inflater = getLayoutInflater();
        // A throwaway LinearLayout is passed as parent with attachToRoot false. The layout root's
        // layout attributes become LayoutParams without the view being attached anywhere;
        // setCustomView then installs it.
        View customView = inflater.inflate(customViewLayoutId, new LinearLayout(this), false);
        actionBar.setCustomView(customView);
        // 显示自定View布局
        actionBar.setDisplayShowCustomEnabled(true);
        // Each call replaces the custom view installed by any earlier title method. Callers look
        // up their controls inside the returned view.
        return customView;
    }


    public void setCommonActionBar(int titleResId, int iocn, int optResultId) {
        // Both string ids are resolved, and the icon id is passed through as a drawable id.
        setCommonActionBar(getString(titleResId), iocn, getString(optResultId));
    }
    public void setCommonActionBar(int titleResId, int iocn, String optResult) {
        setCommonActionBar(getString(titleResId), iocn, optResult);
    }


    public void setCompleteActionBar(int optResultId, boolean hasBackgroundColor) {
        // The resolved text is passed in the rightTitle position with leftTitle and optResult
        // null. The left text therefore falls back to the back label and the option text is empty.
        setCompleteActionBar(null, getString(optResultId), null, hasBackgroundColor);
    }

    public void setCompleteActionBar(String optResult, boolean hasBackgroundColor) {
        setCompleteActionBar(null, optResult, null, hasBackgroundColor);
    }

    public View setCompleteActionBar(int titleResId, int optResultId, boolean hasBackgroundColor) {
        // The title text lands in the rightTitle position and leftTitle is null, so the left side
        // shows the back label.
        return setCompleteActionBar(null, getString(titleResId), getString(optResultId), hasBackgroundColor);
    }

    public View setCompleteActionBar(String title, String optResult, boolean hasBackgroundColor) {
        return setCompleteActionBar(null, title, optResult, hasBackgroundColor);
    }

    /**
     * 公用actionbar
     *  @param titleResId
     * @param iconResId
     * @param optResultId*/
    public View setCompleteActionBar(int titleResId, int iconResId, int optResultId, boolean hasBackgroundColor) {
        // All three ids, the icon id included, are resolved with getString and passed in
        // leftTitle, rightTitle, optResult order.
        return setCompleteActionBar(getString(titleResId), getString(iconResId), getString(optResultId), hasBackgroundColor);
    }

    /**
     * 公用actionbar
     * @param leftTitle
     * @param rightTitle
     * @param optResult
     */
    public View setCompleteActionBar(String leftTitle, String rightTitle, String optResult, boolean hasBackgroundColor) {
        // The Up button and the left title both call doBack. The right title and option text get
        // no listeners here; callers can find them in the returned view.
        View customView = setTitleCustomView(R.layout.view_actionbar_titleup_option);
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_titleas_up);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
        // When Helper.isNotEmpty rejects leftTitle, the back label from R.string.fwtitle_back is
        // shown. The two texts below fall back to an empty string instead.
        titleView.setText(!Helper.isNotEmpty(leftTitle) ? getString(R.string.fwtitle_back) : leftTitle);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });

        TextView rightTitleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleas_up);
        rightTitleView.setText(!Helper.isNotEmpty(rightTitle) ? "" : rightTitle);

        TextView titleBtn = (TextView) customView.findViewById(R.id.optionbtn_view_actionbar_titleas_up);
        titleBtn.setText(!Helper.isNotEmpty(optResult) ? "" : optResult);

        return customView;
    }
    /**
     * 两按钮右边文字，没有图片
     * @param titleResId
     * @param optResultId
     */
    public void setCompleteActionBarTwo(int titleResId, int optResultId, int iconResId, boolean hasBackgroundColor) {
        // All three ids are resolved, then passed to the String version in the same order.
        setCompleteActionBarTwo(getString(titleResId), getString(optResultId), getString(iconResId), hasBackgroundColor);
    }
    /**
     * 两按钮
     *
     * @param title
     * @param optResult
     */
    public void setCompleteActionBarTwo(String title, String optResult, String iconTitle, boolean hasBackgroundColor) {
        // Like setCompleteActionBar but without an Up button: only the left title calls doBack.
        // The other two texts default to empty when Helper.isNotEmpty rejects them.
        View customView = setTitleCustomView(R.layout.view_actionbar_titleup_option_two);
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
        titleView.setText(!Helper.isNotEmpty(title) ? getString(R.string.fwtitle_back) : title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView titleBtn = (TextView) customView.findViewById(R.id.title_view_actionbar_titleas_up);
        titleBtn.setText(!Helper.isNotEmpty(optResult) ? "" : optResult);

        TextView cmdBtn = (TextView) customView.findViewById(R.id.optionbtn_view_actionbar_titleas_up);
        cmdBtn.setText(!Helper.isNotEmpty(iconTitle) ? "" : iconTitle);
    }

    /**
     * 公用actionbar
     * @param title
     * @param iocn
     * @param optResult */
    public void setCommonActionBar(String title, int iocn, String optResult) {
        // The Up button and the title call doBack; the option button gets its text, plus an
        // optional left icon.
        View customView = setTitleCustomView(R.layout.view_actionbar_titleup_optionbtn);
        ImageButton navigationUp = (ImageButton) customView.findViewById(R.id.btn_navigationup_view_actionbar_titleasup);
        navigationUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        TextView titleView = (TextView) customView.findViewById(R.id.title_view_actionbar_titleasup);
        // The title limit is fixed at 12 here, with no maxLen parameter.
        titleView.setText(Helper.cutStr(title, 12));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBack(-1, null);
            }
        });
        Button btn = (Button)customView.findViewById(R.id.optionbtn_view_actionbar_titleasup);
        // An id of 0 or below skips the icon, leaving a text-only button.
        if(iocn > 0){
            Drawable drawable = getResources().getDrawable(iocn);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would not be visible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn.setCompoundDrawables(drawable, null, null, null);
        }
        // The text is set whether or not an icon was applied.
        btn.setText(optResult);
    }

    // ============================================ActionBar常用设置End============================================

}
