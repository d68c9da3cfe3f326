package com.ralbetec.jalnoren.android.mainvideo.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.ad.bean.AdParamBean;
import com.ralbetec.jalnoren.android.ad.interfaces.CommonDialogInterface;
import com.ralbetec.jalnoren.android.ad.manager.AdManagerInterface;
import com.ralbetec.jalnoren.android.ad.mvp.AdPresenter;
import com.ralbetec.jalnoren.android.ad.mvp.AdView;
import com.ralbetec.jalnoren.android.ad.timer.TimerManagerInterface;
import com.ralbetec.jalnoren.android.ad.util.CommonDialogUtil;
import com.ralbetec.jalnoren.android.developer.util.DeveloperHelper;
import com.ralbetec.jalnoren.android.mainvideo.BannerViewPager;
import com.ralbetec.jalnoren.android.mainvideo.BaseColumnFragment;
import com.ralbetec.jalnoren.android.mainvideo.MainFragment;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.MediaBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendMediaItemBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendSelfMediaBean;
import com.ralbetec.jalnoren.android.mainvideo.util.RefreshEvent;
import com.ralbetec.jalnoren.android.mainvideo.util.SelfMediaCloseHelper;
import com.ralbetec.jalnoren.android.modulebase.bean.IntHolder;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.ApiException;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.apk.AppActionCallback;
import com.ralbetec.jalnoren.core.service.apk.ApkHelper;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.ResourceBean;
import com.ralbetec.jalnoren.core.service.appconfig.ResourceConfigBean;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.util.AppDetailHelper;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityNavigator;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.util.LogUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;
import com.ralbetec.jalnoren.core.viewpager.BaseViewPagerAdapter;
import com.ralbetec.jalnoren.core.viewpager.ViewPagerHolder;
import com.ralbetec.jalnoren.core.viewpager.ViewPagerHolderCreator;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 推荐列表 Fragment
 */
public class RecommendFragment extends BaseColumnFragment implements AdView, RecommendContract.View
{


	/**
	 * Looked up in initViews, so both views are null before then; refreshView checks recyclerView
	 * and the list and error paths check refreshLayout before use.
	 */
	RecyclerView recyclerView;
	SmartRefreshLayout refreshLayout;
	/**
	 * 当前展示年龄段的所有节目列表（不包含头部轮播图）
	 */
	private List<MediaBean> currentMediaList;//当前展示年龄段的所有节目
	/**
	 * 头部View
	 */
	private View bannerView2;//不同展示年龄段 bannerView 是不一样的
	/**
	 * Twenty spans per row; showVisibleAd reads its last visible position on every scroll and
	 * returns early while this is still null.
	 */
	private GridLayoutManager gridLayoutManager;
	/**
	 * 轮询管理类
	 */
	private Disposable shuffleDisposable;
	/**
	 * 当前选中的展示年龄段
	 */
	private RecommendMediaItemBean selectedRecommendMediaItemBean;
	/**
	 * 所有展示年龄段
	 */
	private List<RecommendMediaItemBean> recommendMediaItemBeanList;
	/**
	 * 多有展示年龄段的头部轮播图数据
	 */
	private SparseArray<List<MediaBean>> allHeadBannerMediaList = new SparseArray<>();//所有的head_banner媒资列表
	/**
	 * 所有展示年龄段的除去头部数据的节目
	 */
	private SparseArray<List<MediaBean>> allContentMediaList = new SparseArray<>();//除去beadBanner之外的数据
	/**
	 * Created in refreshView on the first load or on an age switch; a plain reload reuses it and
	 * swaps its header and data instead.
	 */
	private RecommendAdapter adapter;
	/**
	 * 头部轮播图
	 */
	private BannerViewPager bannerViewPager;
	/**
	 * 广告类管理类
	 */
	private AdManagerInterface adManagerInterface;
	/**
	 * Ad request parameters, rebuilt by each initAds call.
	 */
	private AdParamBean.Builder builder;
	/**
	 * initAds creates a new presenter on every call, and releaseAds detaches only the one
	 * currently held here.
	 */
	private AdPresenter mAdPresenter;
	private int adInsertPos = -1;//广告插入的位置下标
	private int lastPlayingPos = -1;//最后一个可见条目的位置下标
	
	@Override
	protected IPresenter createPresenter()
	{
		// Delegates to a separate factory so a subclass can supply another
		// RecommendContract.Presenter; the casts to that interface elsewhere in this class rely on
		// it.
		return createRecommendPresenter();
	}

	protected RecommendContract.Presenter createRecommendPresenter()
	{
		return new RecommendPresenter();
	}

	@Override
	protected void initListeners()
	{
		// Pull-to-refresh reloads with the arguments (false, true), the reverse of the initial
		// load in loadData.
		refreshLayout.a(new com.scwang.smartrefresh.layout.c.c(){
			@Override
			public void a_(j refreshLayout)
			{
				((RecommendContract.Presenter) presenter).loadRecommendData(false, true);
			}
		});
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.recommend_fragment_recommend;
	}

	@Override
	protected void initViews(View view, Bundle savedInstanceState)
	{
		recyclerView = rootView.findViewById(R.id.recommend_recyclerView);
		refreshLayout = rootView.findViewById(R.id.recommend_refreshLayout);
		refreshLayout.b(true);
		refreshLayout.a(false);
		refreshLayout.c(false);
		gridLayoutManager = new GridLayoutManager(context, 20);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.addItemDecoration(new GridItemDecoration());
		// Every scroll re-runs showVisibleAd, so an ad row that comes into view is reported to the
		// ad manager without any other trigger.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

				showVisibleAd();
			}
		});
	}

	@Override
	public void loadData()
	{
		((RecommendContract.Presenter) presenter).loadRecommendData(true, false);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void showRecommendList(List<RecommendMediaItemBean> recommendMediaItemBeanList)
	{
		// Stored before the empty check, so changeAge later iterates whatever list arrived last,
		// even an empty one.
		this.recommendMediaItemBeanList = recommendMediaItemBeanList;
		//提示网络不可用
		if (!NetworkUtils.isConnected(context))
		{
			// Only a warning; processing goes on whether or not the network is connected.
			ToastUtils.showToast(context, context.getString(R.string.common_no_net));
		}
		LogUtils.d("gg", "showData: " + recommendMediaItemBeanList);
		//停止轮询
		stopShuffling();
		// A null or empty list leaves the maps, selection and adapter untouched; only the refresh
		// layout call, image preloading and the delayed event below still run.
		if (null==recommendMediaItemBeanList||recommendMediaItemBeanList.size()<1)
		{
			//没有显示的年龄段
		}else
		{
			// Both maps are cleared before repartitioning so age levels absent from the new data
			// leave no stale entries.
			resetMediaLists();
			//最后一次显示的年龄段
			int lastShowAgeLevel = SharedPrefs.getInstance().getInt("last_show_age_level", -1);
			//确保此次初始时显示的是上次的位置
			if (null!=selectedRecommendMediaItemBean)
			{
				// An existing selection is kept when a group with the same style is still present,
				// and the ad index is taken from that new group. Example: selected style 2 against
				// new styles [1, 2, 3] keeps style 2 and sets adInsertPos to the new style-2
				// group's count.
				int sltId = selectedRecommendMediaItemBean.getStyle();
				boolean find = false;
				for (RecommendMediaItemBean temp : recommendMediaItemBeanList)
				{
					if (temp.getStyle()==sltId)
					{
						find = true;
						//保存广告插入位置下标值
						adInsertPos = temp.getCount();
						break;
					}
				}
				// With no match the first group is selected instead, e.g. a previous style 3
				// against new styles [1, 2] selects style 1.
				if (!find)
				{
					//选中的年龄段不再存在，选为第一个
					selectedRecommendMediaItemBean = recommendMediaItemBeanList.get(0);
					//保存广告插入位置下标值
					adInsertPos = selectedRecommendMediaItemBean.getCount();
				}
			}else
			{
				//第一次初始化
				if (-1==lastShowAgeLevel)
				{
					//第一次启动
					selectedRecommendMediaItemBean = recommendMediaItemBeanList.get(0);
				}else
				{
					//根据上次的 age 加载
					selectedRecommendMediaItemBean = findGroupById(recommendMediaItemBeanList, lastShowAgeLevel);
				}
				//保存广告插入位置下标值
				adInsertPos = selectedRecommendMediaItemBean.getCount();
			}
			//一次性划分好数据
			for (RecommendMediaItemBean eachGroup : recommendMediaItemBeanList)
			{
				// Each group is partitioned once here so age switches only look up the maps by
				// style; groups sharing a style overwrite each other and the later one wins.
				int key = eachGroup.getStyle();
				List<MediaBean> mediaBeanList = eachGroup.getMediaList();
				// A group with a null media list is treated as empty, so both maps get empty lists
				// for its age level.
				if (mediaBeanList == null){
					mediaBeanList = new ArrayList<>();
				}
				if(mediaBeanList != null){
					List<MediaBean> valueMediaContentList = new ArrayList<>();//除去轮播图数据列表
					List<MediaBean> valueMediaHeadList = new ArrayList<>();//头部轮播图数据列表
					for (MediaBean eachMedia : mediaBeanList){
						// Type 0 marks header banner media, whose name is blanked to a single
						// space; every other type, including the type-100 ad inserted later, goes
						// to the content list.
						if (eachMedia.getItemType() == 0){
							//头部
							eachMedia.setName(" ");
							valueMediaHeadList.add(eachMedia);//放入头部轮播图数据列表
						}else{
							valueMediaContentList.add(eachMedia);
						}
					}
					// The content list stored here is the instance refreshView later assigns to
					// currentMediaList, so an ad inserted through that field also appears in this
					// map.
					allContentMediaList.put(key, valueMediaContentList);
					allHeadBannerMediaList.put(key, valueMediaHeadList);
				}
			}
			//刷新
			refreshView(selectedRecommendMediaItemBean.getStyle(),false);
		}
		//刷新列表，结束
		if (null!=refreshLayout)
		{
			refreshLayout.g();
		}
		//预加载启动广告图片
		preloadLaunchImages();
		// Half a second after the list is handled, a RefreshEvent is posted on the default
		// EventBus from the main thread, giving subscribers a delayed signal that the recommend
		// data was shown.
		Observable.timer(500, TimeUnit.MILLISECONDS)
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<Long>(){
				@Override
				public void onSubscribe(@NonNull Disposable disposable)
				{

				}

				@Override
				public void onNext(@NonNull Long aLong)
				{
					org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent());
				}

				@Override
				public void onError(@NonNull Throwable e)
				{

				}

				@Override
				public void onComplete()
				{

				}
			});
	}

	private void initAds()
	{
		// Called from refreshView whenever adInsertPos is set; this fragment is passed as the
		// AdView, so the callbacks below such as onAdLoad and getAdManagerInterfaceSuccess receive
		// the results.
		mAdPresenter = new AdPresenter(context, this);
		builder = new AdParamBean.Builder();
		builder.setAppName(context.getResources().getString(R.string.replaceable_string_app_name))
			.setPlaceId(DeveloperHelper.getDefault().isShowDebugAdData() ? 178 : 179).setCount(1);
		// A failing request is only printed, leaving the list without an ad.
		try
		{
			mAdPresenter.loadNativeAd(builder.build());
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void releaseAds()
	{
		if (null!=mAdPresenter)
		{
			// Does nothing when no ad has been requested yet.
			mAdPresenter.detachView();
		}
	}

	/**
	 * 预加载启动广告的背景图和按钮图
	 */
	private void preloadLaunchImages()
	{
		AppConfigBean appConfigBean = AppConfigManager.getInstance().getAppConfig();
		ResourceConfigBean resourceConfigBean = null;
		// Launch images are preloaded only when a config exists and the manager reports it
		// available.
		if (null!=appConfigBean&&AppConfigManager.getInstance().isConfigAvailable())
		{
			resourceConfigBean = appConfigBean.getResourceConfig();
		}
		if (resourceConfigBean != null && resourceConfigBean.getLaunchAdvertBgImage_1440() != null)
		{
			for (ResourceBean eachAdvertBg : resourceConfigBean.getLaunchAdvertBgImage_1440())
			{
				// The application context is used so each preload request is not tied to this
				// fragment's lifecycle.
				Glide.with(context.getApplicationContext()).load(eachAdvertBg.getUrl()).preload();
			}
			// Button images are checked only inside the background-image branch, so they are
			// skipped when the background list is null.
			if (resourceConfigBean.getLaunchAdvertButtonImage_2x() != null)
			{
				for (ResourceBean eachAdvertButtonBg : resourceConfigBean.getLaunchAdvertButtonImage_2x())
				{
					Glide.with(context.getApplicationContext()).load(eachAdvertButtonBg.getUrl()).preload();
				}
			}
		}
	}

	private RecommendMediaItemBean findGroupById(List<RecommendMediaItemBean> recommendMediaItemBeanList, int lastShowAgeLevel)
	{
		// Returns the first group whose style equals the saved level and falls back to the first
		// group; callers pass a non-empty list.
		for (RecommendMediaItemBean eachItem : recommendMediaItemBeanList)
		{
			if (eachItem.getStyle()==lastShowAgeLevel)
			{
				return eachItem;
			}
		}
		return recommendMediaItemBeanList.get(0);
	}

	/**
	 * 开始轮询
	 */
	private void startShuffling()
	{
		// Does nothing until a paging banner exists, and the stored disposable keeps a second
		// interval from starting while one is running, since onResume, touch-up and refreshView
		// all call this.
		if (bannerViewPager!=null&&null==shuffleDisposable)
		{
			Observable.interval(5,TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<Long>(){
					@Override
					public void onSubscribe(@NonNull Disposable d)
					{
						// Stored as soon as the subscription starts; this is the handle
						// stopShuffling disposes.
						shuffleDisposable = d;
					}
					
					@Override
					public void onNext(@NonNull Long aLong)
					{
						if (bannerViewPager != null && allHeadBannerMediaList != null && allHeadBannerMediaList.size() > 1){
							// Advances one page per tick; the pager's large virtual page count
							// lets the index keep growing while the adapter maps each position
							// back with a modulo.
							int currentIndex = bannerViewPager.getCurrentItem() + 1;
							bannerViewPager.setCurrentItem(currentIndex);
						}
					}

					@Override
					public void onError(@NonNull Throwable e)
					{
						
					}

					@Override
					public void onComplete()
					{
						
					}
				});
		}
	}

	/**
	 * 停止轮询
	 */
	private void stopShuffling()
	{
		LogUtils.d("gg","stopShuffling: ");
		if (null!=shuffleDisposable&&!shuffleDisposable.isDisposed())
		{
			// Clearing the field after disposing lets the next startShuffling call subscribe
			// again.
			shuffleDisposable.dispose();
			shuffleDisposable = null;
		}
	}

	/**
	 * 切换年龄段
	 *
	 * @param groupId 　小年龄段
	 */
	private void refreshView(int groupId, boolean scrollToTop)
	{
		// scrollToTop true (an age switch) builds a new adapter and header and posts an IntHolder
		// age event; false (a data reload) reuses the adapter and swaps header and data in place.
		// Both paths restart the banner timer and request an ad when adInsertPos is not -1.
		LogUtils.d("gg", "refreshView: " + groupId + ", force=" + scrollToTop);
		//切换数据源之前，停止轮询
		stopShuffling();
		//当前年龄段的节目列表
		currentMediaList = allContentMediaList.get(groupId);
		//刷新列表
		if (null == adapter || scrollToTop)
		{
			// createItemView may assign a new bannerViewPager, which is why the timer is stopped
			// first and restarted only after the new header exists.
			bannerView2 = createItemView(allHeadBannerMediaList.get(groupId));
			adapter = createAdapter();
			//添加banner
			adapter.addHeaderView(bannerView2);
			// The adapter is still created when the RecyclerView has not been found; it just is
			// not attached.
			if (null != recyclerView)
			{
				recyclerView.setAdapter(adapter);
			}
		} else
		{
			// The old header is removed before the new one is added so only one banner header is
			// present.
			adapter.removeHeaderView(bannerView2);
			bannerView2 = createItemView(allHeadBannerMediaList.get(groupId));
			//添加banner
			adapter.addHeaderView(bannerView2);
			//替换
			adapter.setNewData(allContentMediaList.get(groupId));
		}
		//开始轮询
		startShuffling();
		// Only age switches notify other components through the event; a plain reload does not.
		if (scrollToTop)
		{
			//发送年龄段切换事件
			org.greenrobot.eventbus.EventBus.getDefault().post(new IntHolder(groupId));
		}
		//广告
		if (-1!=adInsertPos)
		{
			// Every refresh with an insertion index starts a fresh ad request.
			initAds();
		}
	}

	@NonNull
	private View createItemView(@NonNull List<MediaBean> bannerData)
	{
		// Type 0 covers an empty banner list. The first item's recommendStyle picks the layout: 1
		// gives the paging banner, while 2 or any other value gives the fixed tiles view. Example:
		// an empty list yields the tiles view with no tile filled.
		int bannerType = 0;
		if (bannerData.size()!=0)
		{
			bannerType = bannerData.get(0).getRecommendStyle();
		}
		// 两种头部轮播图样式
		return bannerType == 1 ? createBannerView(bannerData) : (bannerType == 2 ? createBannerItemsView(bannerData) : createBannerItemsView(bannerData));
	}

	@NonNull
	private View createBannerView(List<MediaBean> list)
	{
		// The pager gets its own copy of the list, but page clicks still read the shared header
		// map.
		final List<MediaBean> headMediaList = new ArrayList<>(list);
		View headBanner = LayoutInflater.from(context).inflate(R.layout.recommend_layout_banner, recyclerView, false);
		bannerViewPager = headBanner.findViewById(R.id.recommend_banner_view_pager);
		bannerViewPager.setPageMargin(15);
		bannerViewPager.setPageTransformer(false, new MyPageTransformer());
		// The offscreen page limit equals the number of real banner items.
		bannerViewPager.setOffscreenPageLimit(headMediaList.size());
		BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(headMediaList);
		ViewGroup.LayoutParams params2 = bannerViewPager.getLayoutParams();
		//banner 高度为屏幕宽度的 1/2.5
		params2.height = (int) ((ScreenUtils.getScreenWidth(context) / 2.5));
		bannerViewPager.setLayoutParams(params2);
		bannerViewPager.setAdapter(bannerPagerAdapter);
		// Pausing the timer while a finger is down keeps an automatic page change from competing
		// with a manual swipe; lifting the finger restarts it.
		bannerViewPager.setOnViewPagerTouchEventListener(new BannerViewPager.ViewPagerTouchListener(){
			@Override
			public void onTouchDown()
			{
				stopShuffling();
			}

			@Override
			public void onTouchUp()
			{
				startShuffling();
			}
		});
		return headBanner;
	}

	@NonNull
	private View createBannerItemsView(List<MediaBean> list)
	{
		// The layout has three fixed tile slots, filled from the list in order.
		View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_banner, recyclerView, false);
		final RequestOptions bannerMediumOptions = new RequestOptions()
			.placeholder(R.drawable.replaceable_drawable_elite_album_default)
			.error(R.drawable.replaceable_drawable_elite_album_default);
		// A fourth item reaches the default case and returns the view at once, so only the first
		// three items are shown.
		for (int i = 0;i < list.size();i++)
		{
			ImageView iv_banner_img;
			TextView tvBannerNo;
			ImageView ivTag;
			final MediaBean mediaBean = list.get(i);
			switch (i)
			{
				case 0:
					iv_banner_img = view.findViewById(R.id.recommend_iv_banner_img1);
					tvBannerNo = view.findViewById(R.id.recommend_tv_banner_no1);
					ivTag = view.findViewById(R.id.recommend_iv_tag1);
					break;
				case 1:
					iv_banner_img = view.findViewById(R.id.recommend_iv_banner_img2);
					tvBannerNo = view.findViewById(R.id.recommend_tv_banner_no2);
					ivTag = view.findViewById(R.id.recommend_iv_tag2);
					break;
				case 2:
					iv_banner_img = view.findViewById(R.id.recommend_iv_banner_img3);
					tvBannerNo = view.findViewById(R.id.recommend_tv_banner_no3);
					ivTag = view.findViewById(R.id.recommend_iv_tag3);
					break;
				default:
					return view;
			}
			//部分banner 下标显示
			if (TextUtils.isEmpty(list.get(i).getSerialInfo()))
			{
				tvBannerNo.setVisibility(View.GONE);
			} else
			{
				tvBannerNo.setVisibility(View.VISIBLE);
				tvBannerNo.setText(list.get(i).getSerialInfo());
			}
			// The image load is skipped when the host activity is already destroyed.
			if (!activity.isDestroyed())
			{
				Glide.with(context)
					.load(mediaBean.getImg())
					.apply(bannerMediumOptions)
					.into(iv_banner_img);
			}
			Drawable drawable = null;
			// Flags 1, 2 and 3 select the new, hot and recommend tag images; any other flag hides
			// the tag.
			switch (mediaBean.getFlag())
			{
				case 1:
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_new_large);
					break;
				case 2:
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_hot_large);
					break;
				case 3:
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_recommend_large);
					break;
				default:
					break;
			}
			if (drawable != null)
			{
				ivTag.setVisibility(View.VISIBLE);
				ivTag.setImageDrawable(drawable);
			} else
			{
				ivTag.setVisibility(View.GONE);
			}
			// A tile click records a statistic, opens playback through openVideoPlayWithTag with
			// the tile's extra as tag and the current age label, then logs the home-click event
			// with that extra.
			iv_banner_img.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v)
				{
					StatisticsHelper.recordClick();
					//设置打开视频播放界面带的参数
					openVideoPlayWithTag(getColumnBean().getName(), mediaBean.getExtra(), getColumnBean().getID(), mediaBean.getTopicID(), mediaBean.getName(), 0, getAgeLabel(), 0);
					//局部title埋点
					openMediaItem(mediaBean);
				}
			});
		}
		return view;
	}

	private void resetMediaLists()
	{
		// Each map is recreated if null and otherwise cleared in place.
		if (null == allContentMediaList)
		{
			allContentMediaList = new SparseArray<>();
		} else
		{
			allContentMediaList.clear();
		}
		if (null == allHeadBannerMediaList)
		{
			allHeadBannerMediaList = new SparseArray<>();
		} else
		{
			allHeadBannerMediaList.clear();
		}
	}

	private RecommendAdapter createAdapter()
	{
		final RecommendAdapter recommendAdapter;
		// The adapter is built on currentMediaList, so refreshView sets that field before calling
		// this.
		recommendAdapter = new RecommendAdapter(currentMediaList);
		recommendAdapter.setOnItemClickListener(
			new BaseQuickAdapter.OnItemClickListener()
			{
				@Override
				public void onItemClick(BaseQuickAdapter adapter, View view, int position)
				{
					StatisticsHelper.recordClick();
					try
					{

						// The item is looked up in the content map for the selected style, the
						// same list as currentMediaList, so positions shifted by an inserted ad
						// match the adapter.
						final List<MediaBean> groupMediaBeanList = allContentMediaList.get(selectedRecommendMediaItemBean.getStyle());
						final MediaBean mediaBean = groupMediaBeanList.get(position);
						// Only type 1 is handled here. Fixed labels for recent playback, cache or
						// offline viewing, and downloads route to their own screens after a click
						// event with the name as value; other type-1 items open the player. Items
						// of other types do nothing on a plain click.
						if (mediaBean.getItemType() == 1)
						{
							if ("最近播放".equals(mediaBean.getName()))
							{
								trackHomeClick(mediaBean,mediaBean.getName());
								ArouterNavigator.getInstance().build("/videorecord/main").navigation();
								return;
							} else if ("缓存中心".equals(mediaBean.getName()) || "离线观看".equals(mediaBean.getName()))
							{
								trackHomeClick(mediaBean,mediaBean.getName());
								ArouterNavigator.getInstance().build("/videocache/main").navigation();
								return;
							} else if ("我的下载".equals(mediaBean.getName()))
							{
								trackHomeClick(mediaBean,mediaBean.getName());
								ArouterNavigator.getInstance().build("/videodownload/main").navigation();
								return;
							} else
							{
								openMediaItem(mediaBean);
								openVideoPlay(mediaBean, getColumnBean().getName(), getColumnBean().getID());
								return;
							}
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		);
		recommendAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
			{
				// A click on the uninstall button is left out of the click statistic; every other
				// child click counts.
				if (R.id.recommend_btn_app_uninstall != view.getId())
				{
					StatisticsHelper.recordClick();
				}
				// Child clicks index currentMediaList directly by adapter position.
				MediaBean mediaBean = currentMediaList.get(position);
				if (R.id.recommend_tv_album_more== view.getId())
				{
					((MainFragment) RecommendFragment.this.getTargetFragment()).selectColumnById(mediaBean.getColumnID());
				}else if (R.id.recommend_iv_native_banner== view.getId())
				{
					//banner
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					// handleSelfMedia runs before downloadOrOpenApp; the download event is skipped
					// when the bean is set to open its app detail page instead.
					if (null!=recommendSelfMediaBean)
					{

						ApkHelper.handleSelfMedia(context, recommendSelfMediaBean, null);
						ApkHelper.downloadOrOpenApp(context, recommendSelfMediaBean, new AppActionCallback(){
							@Override
							public void onClick()
							{
								//点击banner
								AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(), "a017", "app-banner-click", "位置id_" + recommendSelfMediaBean.getSelfMediaSeat() + "_" + recommendSelfMediaBean.getAppName());
							}

							@Override
							public void onDownload(boolean success)
							{
								if (!recommendSelfMediaBean.isUseTurnToAppDetail()){
									AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(), "a018", "app-banner-download",  "位置id_" + recommendSelfMediaBean.getSelfMediaSeat()  + "_" + recommendSelfMediaBean.getAppName());
								}
							}
						});
					}
				}else if (R.id.recommend_btn_app_uninstall== view.getId())
				{
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					if (null!=recommendSelfMediaBean)
					{
						ApkHelper.downloadOrOpenApp(context,recommendSelfMediaBean,new AppActionCallback()
						{
							@Override
							public void onClick()
							{

							}

							@Override
							public void onDownload(boolean success)
							{
								AnalyticsTracker.getInstance().recordEvent(CommonApplication.getContext(), "a019", "app-subject-download", "位置id_" + recommendSelfMediaBean.getSelfMediaSeat()  + "_" + recommendSelfMediaBean.getAppName());
							}
						});
					}
				}else if (R.id.recommend_app_ll_root== view.getId())
				{
					//内部应用
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					if (null!=recommendSelfMediaBean)
					{
						// With inner detail pages enabled, a details event is recorded and the
						// in-app detail page opens; otherwise an AppDetailParam is filled from the
						// same bean and the detail screen is started.
						if (AppDetailHelper.isInnerDetailEnabled()){//应用内部单页
							AnalyticsTracker.getInstance().recordEvent(context, "a016", "details_display", recommendSelfMediaBean.getAppName());
							ApkHelper.openAppDetail(context, recommendSelfMediaBean);
							return;
						}
						AppDetailParam appDetailParam = new AppDetailParam();
						appDetailParam.setAppKey(recommendSelfMediaBean.getAppKey());
						appDetailParam.setOwnAnalysisPage(recommendSelfMediaBean.getAppOwnAnalysisPage());
						appDetailParam.setOwnAnalysisPosition4Page(recommendSelfMediaBean.getAppOwnAnalysisPosition4Page());
						appDetailParam.setSelfMediaId(recommendSelfMediaBean.getSelfMediaSeat());
						ActivityNavigator.startAppDetail(appDetailParam);
					}
				}else if (R.id.recommend_iv_app_topic_close== view.getId())
				{
					//应用专辑关闭
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					final View viewAppTopic = view;
					SelfMediaCloseHelper.showCloseMenu(viewAppTopic, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							//去掉多少项
							int count = 4;
							// Removing the same index five times drops the closed card and the
							// four items after it, because each removal shifts later items up.
							// Example: position 6 in a 20-item list removes the items first at 6
							// to 10, leaving 15.
							adapter.remove(position);//关闭自己
							//记录关闭
							SelfMediaCloseHelper.recordClosed(selectedRecommendMediaItemBean.getStyle(),recommendSelfMediaBean.getSelfMediaId());
							for (int i = 1; i <= count; i++) {
								adapter.remove(position);//向下推 起到隐藏数据的作用
							}
							AnalyticsTracker.getInstance().recordEvent(context, "b001", "close_click", recommendSelfMediaBean.getSelfMediaSeat() + "_应用专辑");
						}
					});
				}else if (R.id.recommend_iv_app_topic_2_close== view.getId())
				{
					//应用专辑关闭
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					final View viewAppTopic = view;
					SelfMediaCloseHelper.showCloseMenu(viewAppTopic, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							//去掉多少项
							int count = 4;
							// Same five-item removal as the first topic card, recorded under the
							// selected age style.
							adapter.remove(position);//关闭自己
							//记录关闭
							SelfMediaCloseHelper.recordClosed(selectedRecommendMediaItemBean.getStyle(),recommendSelfMediaBean.getSelfMediaId());
							for (int i = 1; i <= count; i++) {
								adapter.remove(position);//向下推 起到隐藏数据的作用
							}
							AnalyticsTracker.getInstance().recordEvent(context, "b001", "close_click", recommendSelfMediaBean.getSelfMediaSeat() + "_应用专辑");
						}
					});
				}else if (R.id.recommend_iv_scroll_banner_close== view.getId())
				{
					//应用轮播图关闭
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					final View viewAppTopic = view;
					SelfMediaCloseHelper.showCloseMenu(viewAppTopic, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// Only the scroll banner row itself is removed; the event label uses
							// the app name the adapter reports for the scroll banner.
							adapter.remove(position);//关闭自己
							//记录关闭
							SelfMediaCloseHelper.recordClosed(selectedRecommendMediaItemBean.getStyle(),recommendSelfMediaBean.getSelfMediaId());
							AnalyticsTracker.getInstance().recordEvent(context, "b001", "close_click", "轮播横幅_" + recommendSelfMediaBean.getSelfMediaSeat() + "_" + recommendAdapter.getScrollBannerAppName());
						}
					});

				}else if (R.id.recommend_iv_native_banner_close== view.getId())
				{
					//单个横幅关闭
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					final View viewAppTopic = view;
					SelfMediaCloseHelper.showCloseMenu(viewAppTopic, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// Only the single banner row is removed, and the close is recorded
							// under the selected age style.
							adapter.remove(position);//关闭自己
							//记录关闭
							SelfMediaCloseHelper.recordClosed(selectedRecommendMediaItemBean.getStyle(),recommendSelfMediaBean.getSelfMediaId());
							AnalyticsTracker.getInstance().recordEvent(context, "b001", "close_click", "单个横幅" + "_" + recommendSelfMediaBean.getSelfMediaSeat() + "_" + recommendSelfMediaBean.getAppName());
						}
					});

				}else if (R.id.recommend_iv_ad_close== view.getId())
				{
					//广告关闭
					RecommendSelfMediaBean recommendSelfMediaBean = mediaBean.getRecommendSelfMediaBean();
					final View viewAppTopic = view;
					SelfMediaCloseHelper.showCloseMenu(viewAppTopic, new View.OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// Only the ad row is removed; its close is recorded with the
							// self-media bean that onAdLoad attached to it.
							adapter.remove(position);//关闭自己
							//记录关闭
							SelfMediaCloseHelper.recordClosed(selectedRecommendMediaItemBean.getStyle(),recommendSelfMediaBean.getSelfMediaId());
							AnalyticsTracker.getInstance().recordEvent(context, "b001", "close_click", recommendSelfMediaBean.getSelfMediaSeat() + "_广告");
						}
					});

				}else
				{
					// Types 3 and 5 open the player with the item's extra as tag; type 100 is an
					// inserted ad and reacts only after it has been exposed.
					int itemType = mediaBean.getItemType();
					//局部title埋点
					openMediaItem(mediaBean);
					if (itemType == 3)
					{
						//设置打开视频播放界面带的参数
						openVideoPlayWithTag(getColumnBean().getName(), mediaBean.getExtra(), getColumnBean().getID(), mediaBean.getTopicID(), mediaBean.getName(), 0, getAgeLabel(), 0);
						return;
					} else if (itemType == 5){
						//设置打开视频播放界面带的参数
						openVideoPlayWithTag(getColumnBean().getName(), mediaBean.getExtra(), getColumnBean().getID(), mediaBean.getTopicID(), mediaBean.getName(), 0, getAgeLabel(), 0);
						return;
					} else if (itemType == 100)
					{
						final AdBean adBean = mediaBean.getAdBean();
						if (null!=adBean)
						{
							if (adBean.isExposed()){
								// Platform 1000 only notifies the ad listener. Platform 1002 also
								// passes the clicked view to the ad manager, and for type-2 ads
								// that need download confirmation a dialog asks first. Any other
								// platform just notifies the listener.
								switch (adBean.getPlatform()){
									case 1000:
										adBean.getAdListener().onAdClick();
										break;
									case 1002:
										if (2 == adBean.getType()){
											if (adBean.isDownloadConfirm()){
												String adName = adBean.getName();
												String content;
												if (!TextUtils.isEmpty(adName)) {
													content = "确认下载\"" + adName + "\"应用?";
												} else {
													content = "确认下载该应用?";
												}
												CommonDialogUtil.showDialog(context, content, new CommonDialogInterface() {
													@Override
													public void onConfirm() {
														// Runs only after the user confirms; cancelling
														// drops the click entirely.
														adManagerInterface.clickView(adBean, view);
														adBean.getAdListener().onAdClick();
													}
													@Override
													public void onCancel() {
													}
												});
											}else{
												adManagerInterface.clickView(adBean, view);
												adBean.getAdListener().onAdClick();
											}
										}else{
											adManagerInterface.clickView(adBean, view);
											adBean.getAdListener().onAdClick();
										}
										break;
									default:
										adBean.getAdListener().onAdClick();
										break;
								}
							}
						}
					}
				}
			}
		});
		return recommendAdapter;
	}

	@Override
	public void showErr(ApiException apiException)
	{
		// After the base error handling, the refresh layout gets the same call as on the success
		// path.
		super.showErr(apiException);
		if (null!=refreshLayout)
		{
			refreshLayout.g();
		}
	}

	public void changeAge(int ageLevel)
	{
		// Ignored before any group has been selected or when the requested level is already shown.
		LogUtils.d("gg", "changeAge: " + ageLevel);
		if (null == selectedRecommendMediaItemBean)
		{
			return;
		}
		if (selectedRecommendMediaItemBean.getStyle() == ageLevel)
		{
			return;
		}
		//广告
		if (null!=currentMediaList)
		{
			// The ad inserted for the old group is removed first, but only when the item at
			// adInsertPos is type 100. Example: adInsertPos 8 in a 12-item list with an ad at 8
			// leaves 11 items.
			if (-1 != adInsertPos)
			{
				//只移除已插入的广告条目
				if (adInsertPos < currentMediaList.size() && currentMediaList.get(adInsertPos).getItemType() == 100)
				{
					currentMediaList.remove(adInsertPos);
				}
			}
		}
		// Detaches the old ad presenter; refreshView then requests a new ad for the new group.
		releaseAds();
		//改变选中的当前阶段
		for (RecommendMediaItemBean eachGroup : recommendMediaItemBeanList)
		{
			// There is no break, so with duplicate styles the last match wins; an unknown level
			// keeps the current group, which is still rebuilt below.
			if (eachGroup.getStyle() == ageLevel)
			{
				selectedRecommendMediaItemBean=eachGroup;
			}
		}
		//广告插入位置下标值
		adInsertPos = selectedRecommendMediaItemBean.getCount();
		// Passing true rebuilds the adapter and posts the age-change event.
		refreshView(selectedRecommendMediaItemBean.getStyle(),true);
	}

	/**
	 * 打点
	 */
	private void openMediaItem(@NonNull MediaBean mediaBean)
	{
		// Tracks the item using its extra as the value.
		trackHomeClick(mediaBean,mediaBean.getExtra());
	}

	private void trackHomeClick(@NonNull MediaBean mediaBean,String extra)
	{
		// Style 2 and 3 map to the middle and older labels; any other style keeps the young label
		// but its own number, and no selection gives age 1. Example: style 3 with extra "abc"
		// records home_click3 with the older label followed by abc.
		String trach = "低龄";
		int age = 1;
		if (null!=selectedRecommendMediaItemBean)
		{
			age = selectedRecommendMediaItemBean.getStyle();
			if (age == 2)
			{
				trach = "中龄";
			}else if (age == 3)
			{
				trach = "高龄";
			}
		}
		AnalyticsTracker
			.getInstance()
			.recordEvent(context, "V003", "home_click"+age,trach+extra);
	}
	private void openVideoPlay(@NonNull MediaBean mediaBean, String page, int column)
	{
		// The album always starts at index 0 with next-item playback turned off and the offline
		// flag false.
		final String age = getAgeLabel();
		Bundle b = new Bundle(16);
		b.putString("page", page);
		b.putBoolean("is_off_line_page", false);//不是离线观看
		b.putString("tag", mediaBean.getExtra());
		b.putInt("column_id", column);
		b.putInt("topic_id", mediaBean.getTopicID());
		b.putString("age", age);
		b.putString("album_name", mediaBean.getName());
		// Names containing the sleep keyword set the blue-light filter flag, and a long toast
		// explains it when the user's filter setting is off.
		if (!TextUtils.isEmpty(mediaBean.getName()) && mediaBean.getName().contains("哄睡"))
		{
			//哄睡类专辑
			b.putBoolean("blue_filter", true);//开启蓝光过滤
			if (!SettingManager.getInstance().isBlueFilterEnabled())
			{
				ToastUtils.showToast(context, "防蓝光模式，帮助更好睡眠", Toast.LENGTH_LONG);
			}
		}
		b.putInt("no", 0);
		b.putBoolean("can_play_next", false);//不能播放下一个
		ArouterNavigator.getInstance()
			.build("/videoplay/main")
			.with(b)
			.navigation();
	}

	@NonNull
	private String getAgeLabel()
	{
		// Same style-to-label mapping as trackHomeClick, returning the young label when nothing is
		// selected.
		String age = "低龄";
		int ageId = 1;
		if (null!=selectedRecommendMediaItemBean)
		{
			ageId = selectedRecommendMediaItemBean.getStyle();
			if (ageId == 2)
			{
				age = "中龄";
			}else if (ageId == 3)
			{
				age = "高龄";
			}
		}
		return age;
	}

	//停止轮询
	@Override
	public void onPause()
	{
		// Stops the banner interval while the fragment is paused so the carousel does not advance
		// off screen.
		super.onPause();
		//停止轮询
		stopShuffling();
	}

	//开始轮询
	@Override
	public void onResume()
	{
		// Restarting does nothing when no paging banner has been built.
		super.onResume();
		//开始轮询
		startShuffling();
	}

	@Override
	public void getAdConfigSuccess()
	{

	}

	@Override
	public void getAdConfigFailed(String msg)
	{

	}

	@Override
	public void getAdManagerInterfaceSuccess(int adType, AdManagerInterface adManagerInterface)
	{
		// Used by ad clicks and by showVisibleAd, which skips reporting while this is still null.
		this.adManagerInterface = adManagerInterface;
	}

	@Override
	public void getAdManagerInterfaceFailed(int adType, String msg)
	{

	}
	@Override
	public void onAdInit(int i, TimerManagerInterface timerManagerInterface)
	{

	}

	@Override
	public void onAdLoad(List<AdBean> list)
	{
		// Only the first ad is used, and only when the index is no larger than the list size; an
		// index equal to the size appends. Example: 10 items with adInsertPos 10 put the ad last.
		if (!list.isEmpty()&&null!=currentMediaList&&adInsertPos<=currentMediaList.size())
		{
			AdBean adBean = list.get(0);
			MediaBean mediaBean = new MediaBean();
			// The ad item carries the selected group's self-media bean, which the ad close handler
			// reads when the ad is dismissed.
			mediaBean.setRecommendSelfMediaBean(selectedRecommendMediaItemBean.getSelfMedia());
			mediaBean.setItemType(100);
			mediaBean.setAdBean(adBean);
			currentMediaList.add(adInsertPos,mediaBean);//广告可能插入到结尾
			// After the full refresh the visible-ad check runs at once, so an ad already on screen
			// is reported without waiting for a scroll.
			adapter.notifyDataSetChanged();
			showVisibleAd();
		}
	}

	@Override
	public void onAdShow(int i)
	{

	}

	@Override
	public void onAdShow(int i, AdParamBean adParamBean)
	{

	}

	@Override
	public void onAdDismiss(int i)
	{

	}

	@Override
	public void onAdFailed(int i)
	{

	}

	@Override
	public void onAdClick(int i,int i1)
	{

	}

	@Override
	public void onAdTimeOut(int i)
	{

	}

	@Override
	public void onAdAnalyse(int adPlatform, String adType, int status, String action, String msg)
	{
		// Only status 4 is recorded: G033 for load with action and message joined, or G034 for
		// failed with the action as label; everything else is dropped.
		switch (adType)
		{
			case "load":
				switch (status)
				{
					case 4:
						AnalyticsTracker.getInstance().recordEvent(context, "G033", "load", action + msg);
						break;
					default:
						break;
				}
				break;
			case "failed":
				switch (status)
				{
					case 4:
						AnalyticsTracker.getInstance().recordEvent(context, "G034", action, msg);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onAdAnalyse(String s, int i, String s1, Throwable throwable)
	{

	}

	@Override
	public boolean isAuthorizedNetwork()
	{
		SettingManager setting = SettingManager.getInstance();
		// Any of the four mobile-data permissions, for playback or download and permanent or
		// one-time, counts as authorized.
		return setting.isPlayWithMobileData()||setting.isDownloadWithMobileData()||setting.isPlayWithMobileDataOnce()||setting.isDownloadWithMobileDataOnce();
	}

	@Override
	public void onAccountClick()
	{

	}

	@Override
	public void onAccountDetachView()
	{

	}
	private void showVisibleAd()
	{
		if (null==gridLayoutManager)
		{
			return;
		}
		// The last visible position is handed over whatever its item type; the ad manager receives
		// that row's view each time.
		lastPlayingPos = gridLayoutManager.findLastVisibleItemPosition();
		if (lastPlayingPos>=0)
		{
			View viewByPosition = gridLayoutManager.findViewByPosition(lastPlayingPos);
			if (null!=viewByPosition)
			{
				if (null!=adManagerInterface)
				{
					adManagerInterface.showView(viewByPosition);
				}
			}
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		//广告相关
		releaseAds();
		// The adapter is released only if one was ever created.
		if (adapter!=null)
		{
			adapter.release();
		}
	}

	private class BannerPagerAdapter extends BaseViewPagerAdapter<MediaBean> {
		public BannerPagerAdapter(List<MediaBean> list) {
			super(list, new ViewPagerHolderCreator() {
				@Override
				public ViewPagerHolder createViewHolder() {
					return new BannerItemHolder();
				}
			});
		}
		@Override
		public int getCount() {
			// With one item or none the pager is static; with two or more it reports 32767 pages
			// so swiping seems endless, each position mapped back by modulo. Example: with 3 items
			// position 32766 shows item 0 and position 4 shows item 1.
			if(dataList.size() <= 1){
				return dataList.size();
			}else {
				return 32767;
			}
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// convertView is always passed as null here, so each instantiation creates a new
			// holder and view.
			View v = createPageView(position, null, container);
			container.addView(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StatisticsHelper.recordClick();
					try {
						// The click resolves its item from the header map of the selected style,
						// not this adapter's copied list, using the same modulo as binding.
						final List<MediaBean> headMediaList = allHeadBannerMediaList.get(selectedRecommendMediaItemBean.getStyle());
						final MediaBean imgInfo = headMediaList.get(position % headMediaList.size());
						//banner id埋点
						openMediaItem(imgInfo);
						//打开视频播放界面
						openVideoPlay(imgInfo, getColumnBean().getName(), getColumnBean().getID());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return v;
		}
		private View createPageView(int position, View convertView, ViewGroup parent) {
			ViewPagerHolder holder;
			if (convertView == null) {
				holder = holderCreator.createViewHolder();
				convertView = holder.createView(parent.getContext());
				//设置标记
				convertView.setTag(com.ralbetec.jalnoren.core.R.id.common_view_pager_item_tag, holder);
			} else {
				holder = (ViewPagerHolder) convertView.getTag(com.ralbetec.jalnoren.core.R.id.common_view_pager_item_tag);
			}
			// Binding is skipped for an empty data list, which also avoids a modulo by zero.
			if (holder != null && dataList != null && dataList.size() > 0) {
				holder.onBind(parent.getContext(), position, dataList.get(position % dataList.size()));
			}
			return convertView;
		}
	}

	/**
	 * Holds the views of one page; createView must run before onBind because it assigns both image
	 * fields.
	 */
	private static class BannerItemHolder implements ViewPagerHolder<MediaBean>
	{
		private ImageView imageView;
		private ImageView tagView;
		/**
		 * The same default album image serves as placeholder and error image.
		 */
		private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.replaceable_drawable_elite_album_default)
			.error(R.drawable.replaceable_drawable_elite_album_default);
		@Override
		public View createView(Context context)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.recommend_item_banner_img,null);
			imageView = view.findViewById(R.id.recommend_banner_img);
			tagView = view.findViewById(R.id.recommend_iv_tag);
			return view;
		}

		@Override
		public void onBind(Context context, int realPosition, MediaBean info)
		{
			//设置图片
			Glide.with(context)
				.load(info.getImg())
				.apply(requestOptions)
				.into(imageView);
			Drawable drawable = null;
			switch (info.getFlag()) {
				case 1://新作
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_new_large);
					break;
				case 2://热门
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_hot_large);
					break;
				case 3://推荐
					drawable = ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_tag_recommend_large);
					break;
			}
			if (drawable != null) {
				//图片不为空
				tagView.setVisibility(View.VISIBLE);
				tagView.setImageDrawable(drawable);
			} else {
				//图片为空
				tagView.setVisibility(View.GONE);
			}
		}
	}
}
