/*
 * Gives the fragment a single FrameLayout holder, created in onCreate and returned from
 * onCreateView, so the subclass can supply its content later through setContentView.
 * setContentView stores the content view, builds the GlobalView, inflates the framework loading
 * and error layouts, stacks content, loading and error inside the holder, and shows the content;
 * the show methods then toggle which of the three is visible. onDestroyView detaches the holder
 * from its parent, so the same instance can be returned the next time the view is created.
 */
package com.jalnoren.android.fw.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.android.fw.BaseGlobalViewImpl;
import com.jalnoren.android.fw.GlobalView;
import com.jalnoren.android.fw.R;
import com.jalnoren.android.fw.helper.ResourceHelper;

/**
 * fragment的基类
 */
public abstract class BaseFragment extends Fragment {

	/** 类简要名称 */
	private static final String TAG = BaseFragment.class.getSimpleName();

	// 整体内容
	View contentFrame;

	/**
	 * Created once per fragment instance and returned by onCreateView each time the view is
	 * created, so it outlives each view cycle.
	 */
	ViewGroup holderFrame;
	
	/**
	 * Assigned only in setContentView, so every show method needs setContentView to have run
	 * first.
	 */
	GlobalView globalViewImpl;

	// 整体加载
	FrameLayout globalLoadingFrame;

	// 整体出错
	FrameLayout globalErrorFrame;

	/** 上层activity对象 */
	protected Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the activity stored in onAttach, which the fragment lifecycle calls before
		// onCreate.
		holderFrame = new FrameLayout(activity);
	}

	/*************************************************** 布局设置调用 *************************************************************/

	public void setContentView(int layoutResID) {
		setContentView(ResourceHelper.loadLayout(getActivity(), layoutResID));
	}

	public void setContentView(View view) {
		this.contentFrame = view;
		// The content must be stored before initGlobalView, which adds it to the holder, and the
		// GlobalView must exist before initGlobalView hands it the frames.
		globalViewImpl = getGlobalViewImpl();
		// 初始化整个全局View
		initGlobalView();

		// 设置内容可见
		showContentFrame();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the holder whether or not setContentView has run yet; the content is added to it
		// later.
		return holderFrame;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
	}

	/**
	 * fragment视图销毁时，将holderFrame从父布局中移除
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Without detaching, returning the same holder from the next onCreateView would fail
		// because a view can have only one parent.
		if (holderFrame != null) {
			ViewGroup parent = (ViewGroup) holderFrame.getParent();
			if (parent != null) {
				parent.removeView(holderFrame);
			}
		}
	}

	/************************** View 设置部分 ****************************************** */

	/**
	 * 初始化整体View
	 */
	public void initGlobalView() {
		LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
		globalLoadingFrame = (FrameLayout) layoutInflater.inflate(
				R.layout.view_globalloading_fw, null);
		globalErrorFrame = (FrameLayout) layoutInflater.inflate(
				R.layout.view_globalerror_fw, null);
		// The add order puts loading and error over the content when they are visible. If
		// holderFrame is null, the frames are still created and passed to the GlobalView but are
		// never attached.
		if (holderFrame != null) {
			holderFrame.addView(contentFrame);
			holderFrame.addView(globalLoadingFrame);
			holderFrame.addView(globalErrorFrame);
		}
		
		globalViewImpl.initGlobalView(globalLoadingFrame, globalErrorFrame);
	}

	/**
	 * 显示整体的有用信息
	 */
	public void showContentFrame() {
		// Builds the frames lazily if they do not exist yet; contentFrame and globalViewImpl still
		// come only from setContentView.
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		globalViewImpl.beforeShowContent();
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.GONE);
		contentFrame.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示整体的loading 界面
	 */
	public void showGlobalLoadingFrame(String info) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		
		//设置GlobalLoading的属性
		globalViewImpl.setLoadingInfo(info);
		globalLoadingFrame.setVisibility(View.VISIBLE);
		globalErrorFrame.setVisibility(View.GONE);
		contentFrame.setVisibility(View.GONE);
	}

	/**
	 * 显示整体的错误页面和相关的点击事件
	 */
	public void showGlobalErrorFrame(int resourceId, String errorInfo) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		
		//设置GlobalError属性
		globalViewImpl.setErrorInfo(resourceId, errorInfo);
		// Reattaching the listener on each call lets the last of the error or no-data methods
		// decide which callback a click on the shared frame reaches.
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		globalErrorFrame.setVisibility(View.VISIBLE);
		//设置点击事件
		globalErrorFrame.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onGlobalErrorClick();
			}

		});
	}
	
	/**
	 * 当错误视图被点击时调用
	 */
	public abstract void onGlobalErrorClick();

	/**
	 * 显示整体没有数据时的界面和相关的点击事件
	 */
	public void showGlobalNoDataFrame(int resourceId, String noDataInfo) {
		if (globalLoadingFrame == null || globalErrorFrame == null) {
			initGlobalView();
		}
		
		//设置GlobalNoData属性
		globalViewImpl.setNoDataInfo(resourceId, noDataInfo);
		contentFrame.setVisibility(View.GONE);
		globalLoadingFrame.setVisibility(View.GONE);
		// The no-data state reuses globalErrorFrame, with different content from setNoDataInfo.
		globalErrorFrame.setVisibility(View.VISIBLE);

		globalErrorFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGlobalNoDataClick();
			}
		});
	}

	/**
	 * 当不存在数据是被按下时调用
	 */
	public abstract void onGlobalNoDataClick();

	public <T extends View> T findView(int id) {
		// Searches only the content view, not the loading or error frames, and needs
		// setContentView to have run.
		return contentFrame.findViewById(id);
	}

	protected GlobalView getGlobalViewImpl()
	{
	    // Override to supply a different GlobalView; it is created anew on each setContentView
	    // call.
	    return new BaseGlobalViewImpl(getActivity());
	}
	
	/************************** 子类调用部分 ****************************************** */

	/**
	 * 目的:初始化加载数据 加载数据的子函数
	 */
	public void initializationData() {
		// Runs parameters, views, then data in that order; getParams and reload do nothing by
		// default, and initViews is required.
		getParams();
		initViews();
		reload();
	}

	/**
	 * 获取之前获得过一次的参数
	 */
	protected void getParams() {

	}

	protected abstract void initViews();
	
	protected void reload()
	{
		
	}
}
