/*
 * Shows a grid of app entries grouped by age level, loaded through the presenter and switched
 * either from a toolbar popup or by age events posted on the EventBus. showAgePages indexes the
 * returned pages by age level, picks the level to show (the one saved in preferences, else the
 * first page), copies that page's entries into the shared items list and hands the list to the
 * adapter. Clicking an album header expands or collapses it, and expandStates keeps each album's
 * state by album id so collapseItems can restore it after every reload or age switch. Outside the
 * special brand, a badge on the toolbar download icon follows APK download counts through a
 * listener that is added in initToolbar and removed in onDestroy.
 */
package com.ralbetec.jalnoren.android.appmain;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralbetec.jalnoren.android.appmain.bean.AgeCategoryBean;
import com.ralbetec.jalnoren.android.appmain.bean.AgePageBean;
import com.ralbetec.jalnoren.android.appmain.bean.AppMainItemBean;
import com.ralbetec.jalnoren.android.appmain.mvp.AppMainContract;
import com.ralbetec.jalnoren.android.appmain.mvp.AppMainPresenter;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadService;
import com.ralbetec.jalnoren.android.modulebase.config.ObjectUtils;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.android.modulebase.bean.IntHolder;
import com.ralbetec.jalnoren.android.modulebase.util.BrandUtils;
import com.ralbetec.jalnoren.android.modulebase.widget.SimpleDividerDecoration;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.Analytics;
import com.ralbetec.jalnoren.core.service.apk.ApkActionCallback;
import com.ralbetec.jalnoren.core.service.apk.ApkBadgeUtils;
import com.ralbetec.jalnoren.core.service.apk.ApkHelper;
import com.ralbetec.jalnoren.core.service.apk.anim.DownloadAnimator;
import com.ralbetec.jalnoren.core.service.apk.common.CommonDownloadBaseFragment;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.ToolbarUtils;
import com.ralbetec.jalnoren.core.service.util.activity.ActivityNavigator;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppMainFragment extends CommonDownloadBaseFragment implements AppMainContract.View2 {

    @BindView(R.id.appmain_ll_content)
    LinearLayout content;
    @BindView(R.id.appmain_recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.appmain_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recommend_toolbar)
    View toolbar;

    /**
     * Created only outside the special brand; for that brand both this and downloadCountListener
     * stay null.
     */
    private BadgeView badgeView;
    private DownloadService.DownloadCountListener downloadCountListener;

    private AppMainAdapter itemAdapter;
    /**
     * The one list the item adapter is built on, and the list that the span lookup and click
     * listeners index by position. It is cleared and refilled in place so those closures always
     * read current data.
     */
    private List<AppMainItemBean> items = new ArrayList<>();

    private TextView toolbarLeftText;
    private ImageView downloadIcon;
    /**
     * -1 means no level is known yet. It is restored in onCreate and saved again in onStop.
     */
    private int ageLevel = -1;
    private AgeCategoryBean ageCategory;
    private PopupWindow agePopup;
    private AgeChooseAdapter ageChooseAdapter;
    /**
     * Pages in response order, used by the age popup. The popup adapter is built once on this list
     * object, so the list is refilled rather than replaced.
     */
    private List<AgePageBean> agePageList;
    /**
     * The same pages keyed by age level. Entries are only put, never removed, so a level missing
     * from a later response keeps its earlier page.
     */
    private SparseArray<AgePageBean> agePages = new SparseArray<>();

    private boolean loadEnabled = true;

    /**
     * A stored 1 means expanded and 0 means collapsed; collapseItems reads a missing id as -1. The
     * map survives reloads and age switches and is cleared only in onDestroy.
     */
    private SparseIntArray expandStates = new SparseIntArray();
    // <app_album_id, is_expanded>

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads -1 when nothing was saved, so showAgePages then falls back to the first page.
        ageLevel = SharedPrefs.getInstance().getInt("last_show_age_level_app", -1);
    }

    @Override
    public void showAgePages(List<AgePageBean> data) {
        // The toast is only a notice; the data passed in is still processed.
        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
        }
        if (data == null || data.size() == 0) {//数据为空，无需处理
            if (refreshLayout != null) {
                refreshLayout.g();
            }
            return;
        }

        // Refilled in place because AgeChooseAdapter may already hold this list.
        if (agePageList == null) {
            agePageList = new ArrayList<>();
        } else {
            agePageList.clear();
        }

        agePageList.addAll(data);
        // If two pages share a level, the later one overwrites the earlier.
        for (AgePageBean ageBean : data) {
            AgeCategoryBean ageCategoryBean = ageBean.getAgeCategoryBean();
            agePages.put(ageCategoryBean.getAgeAgeLevel(), ageBean);
        }
        // Seeds album states only while the map is still empty, so toggles made by the user
        // survive later reloads.
        ensureExpandStates();

        // Keeps the current level if the response still has a page for it. Example: on a first
        // load with saved level 2 and pages for levels 1 and 3 only, ageCategory stays null here,
        // so the next block takes level 1 from the first page and overwrites ageLevel.
        if (ageLevel != -1 && agePages.get(ageLevel) != null) {
            ageCategory = agePages.get(ageLevel).getAgeCategoryBean();
        }
        if (ageCategory == null) {
            ageCategory = data.get(0).getAgeCategoryBean();
            ageLevel = ageCategory.getAgeAgeLevel();
        }

        updateAgeTitle(ageCategory);
        items.clear();
        // The items for the chosen level replace the list's contents in place.
        items.addAll(agePages.get(ageCategory.getAgeAgeLevel()).getAppMainItemBeanList());
        if (itemAdapter == null) {
            // Four columns. Together with the span lookup, item types 1 to 3 take a full row and
            // all other types share a row four at a time.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            itemAdapter = createAdapter(items);
            recyclerView.setAdapter(itemAdapter);
        } else {
            itemAdapter.setNewData(items);
        }
        // Runs after the new data is set so that album expansion follows the stored states.
        collapseItems();

        if (refreshLayout != null) {
            refreshLayout.g();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Saved so the next onCreate starts on the level that was last shown.
        SharedPrefs.getInstance().putInt("last_show_age_level_app", ageLevel);
    }

    /**
     * 创建实例
     */
    private AppMainAdapter createAdapter(final List<AppMainItemBean> items) {
        // Both listeners below read the items list captured here, which is the same list
        // showAgePages and switchAgeLevel refill.
        AppMainAdapter appMainAdapter = new AppMainAdapter(items);

        appMainAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                int spanSize;
                // Types 1, 2 and 3 fill all four columns. Types 4 and 5, like any other type, take
                // one column.
                switch (items.get(position).getItemType()) {
                    case 1:
                        spanSize = 4;
                        break;
                    case 2:
                        spanSize = 4;
                        break;
                    case 3:
                        spanSize = 4;
                        break;
                    case 4:
                        spanSize = 1;
                        break;
                    case 5:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = 1;
                }
                return spanSize;
            }
        });

        appMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                final AppMainItemBean bean = items.get(position);
                // An album header toggles its children and records the new state by album id, so
                // collapseItems can restore it after a reload.
                if (view.getId() == R.id.appmain_albun_header_rl_root) {
                    StatisticsHelper.onAlbumClick();
                    Analytics.getTracker().trackEvent(activity, "a006", "special-click", String.format("%1$s_%2$s", bean.getAppAlbumId(), bean.getAppAlbumName()));
                    if (bean.isExpanded()) {
                        adapter.collapse(position);
                        expandStates.put(bean.getAppAlbumId(), 0);
                    } else {
                        adapter.expand(position);
                        expandStates.put(bean.getAppAlbumId(), 1);

                        // After expanding, if the header sits at or past the last fully visible
                        // row, the list scrolls one item beyond it so the first child shows.
                        // Example: header at 10 with 9 fully visible scrolls to 11. The scroll is
                        // posted so it runs after the expand has changed the layout.
                        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            int lastPosition = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                            if (position >= lastPosition) {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recyclerView.smoothScrollToPosition(position + 1);
                                    }
                                });
                            }
                        }
                    }
                } else if (view.getId() == R.id.appmain_recommend_btn_app_uninstall || view.getId() == R.id.appmain_album_btn_app_uninstall) {
                    // The install or open button hands the action to ApkHelper; the callback
                    // reports whether the app was already installed.
                    ApkHelper.operateApp(activity, bean, new ApkActionCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResult(boolean isInstalled) {
                            if (null != bean) {
                                Analytics.getTracker().trackEvent(CommonApplication.getContext(), getString(R.string.appmain_app_click), "app_click", bean.getAppName());

                                // A download event is tracked only when the app was not installed.
                                if (!isInstalled) {
                                    Analytics.getTracker().trackEvent(CommonApplication.getContext(), getString(R.string.appmain_app_click), "app_download", bean.getAppName());
                                }

                                //若应用未安装且下载图标显示中则显示动画
                                if (!isInstalled && null != content && null != downloadIcon && downloadIcon.getVisibility() == View.VISIBLE) {
                                    ImageView icon = ((ViewGroup) view.getParent()).findViewById(R.id.appmain_iv_app_logo);
                                    DownloadAnimator.playDownloadAnimation(activity, content, icon, downloadIcon);
                                }
                            }
                        }
                    });
                } else if (view.getId() == R.id.appmain_recommend_app_ll_root || view.getId() == R.id.appmain_album_app_rl_root) {
                    StatisticsHelper.onAppClick();
                    // The special brand shows details through ApkHelper. Every other brand opens
                    // the detail screen using the app key and the page and position analytics
                    // fields.
                    if (BrandUtils.isSpecialBrand()) {
                        Analytics.getTracker().trackEvent(AppMainFragment.this.activity, "a016", "details_display", bean.getAppName());
                        ApkHelper.showAppDetail(activity, bean);
                    } else {
                        AppDetailParam detailParam = new AppDetailParam();
                        detailParam.setAppKey(bean.getAppKey());
                        detailParam.setOwnAnalysisPage(bean.getAppOwnAnalysisPage());
                        detailParam.setOwnAnalysisPosition4Page(bean.getAppOwnAnalysisPosition4Page());
                        ActivityNavigator.openAppDetail(detailParam);
                    }
                }
            }
        });
        return appMainAdapter;
    }


    protected AppMainContract.Presenter createPresenter() {
        return new AppMainPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appmain_fragment_main;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.appmain_refreshLayout;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; onEventMainThread is the receiving
        // method.
        EventBus.getDefault().register(this);
        ToolbarUtils.setup(toolbar);
        initToolbar();

        refreshLayout.b(true);
        refreshLayout.a(false);
        refreshLayout.c(false);
    }

    /**
     * Looks up the toolbar's children and wires their clicks. The download icon and its badge are
     * shown only outside the special brand.
     */
    private void initToolbar() {
        ToolbarUtils.setup(toolbar);
        toolbarLeftText = toolbar.findViewById(R.id.common_toolbar_tv_left);
        TextView title = toolbar.findViewById(R.id.common_toolbar_tv_title);
        ImageView iv_right = toolbar.findViewById(R.id.common_toolbar_iv_right);
        downloadIcon = toolbar.findViewById(R.id.common_toolbar_iv_right_download);

        if (toolbarLeftText != null) {
            // Kept invisible until updateAgeTitle supplies a category name. A tap opens the age
            // popup, or closes it if it is already showing.
            toolbarLeftText.setVisibility(View.INVISIBLE);
            toolbarLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onToolbarClick();
                    showAgePopup();
                }
            });
        }

        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText("宝宝学");
        }

        // For the special brand the download icon is hidden and no badge or count listener is
        // created.
        if (BrandUtils.isSpecialBrand()) {
            downloadIcon.setVisibility(View.GONE);
        } else {
            downloadIcon.setVisibility(View.VISIBLE);
            initDownloadBadge();
        }

        // Search needs a network connection. Without one only a toast is shown; otherwise the
        // search route is opened with the column count and front set to "app".
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsHelper.onToolbarClick();
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.common_no_net));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("column", ColumnConfigManager.getInstance().getDisplayColumnCount());
                    bundle.putString("front", "app");
                    ArouterNavigator.getInstance().build("/search/main").with(bundle).navigation();
                }
            }
        });

        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.onToolbarClick();
                Analytics.getTracker().trackEvent(activity, "b003", "download_manage_click", "宝宝学");
                ActivityNavigator.openDownloadManager();
            }
        });
    }

    /**
     * Sets the badge once now and again on every APK count change; other download types are
     * ignored. The listener is removed in onDestroy under the same brand check.
     */
    private void initDownloadBadge() {
        if (!BrandUtils.isSpecialBrand()) {
            badgeView = new BadgeView(activity, downloadIcon);
            ApkBadgeUtils.updateBadge(activity, badgeView);
            downloadCountListener = new DownloadService.DownloadCountListener() {
                @Override
                public void onCountChanged(DownloadInfo.Type type) {
                    if (type == DownloadInfo.Type.APK) {
                        ApkBadgeUtils.updateBadge(activity, badgeView);
                    }
                }
            };
            DownloadManager.getInstance().addDownloadCountChangeListener(downloadCountListener);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A pull to refresh reloads the pages with false, whereas loadData passes true.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a_(j refreshLayout) {
                ((AppMainContract.Presenter) presenter).loadAgePages(false);
            }
        });
    }

    @Override
    public void loadData() {
        ((AppMainContract.Presenter) presenter).loadAgePages(true);
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;//关闭懒加载
    }

    /**
     * A null category hides the left text entirely (GONE); otherwise the text is shown with the
     * category name.
     */
    public void updateAgeTitle(AgeCategoryBean categoryBean) {
        if (categoryBean == null) {
            if (toolbarLeftText != null) {
                toolbarLeftText.setVisibility(View.GONE);
            }
        } else {
            if (toolbarLeftText != null) {
                toolbarLeftText.setVisibility(View.VISIBLE);
                toolbarLeftText.setText(categoryBean.getAgeCategoryName());
            }
        }
    }

    /**
     * 接收年龄段变化事件
     */
    @Subscribe
    public void onEventMainThread(IntHolder event) {//更新年龄段显示
        // Once the user has picked a level in the popup, the saved flag stays true, so later
        // events are ignored.
        boolean isSelected = SharedPrefs.getInstance().getBoolean("age_level_app_is_selected", false);//年龄是否被手动切换过
        if (!isSelected) {//未手动切换时才跟随事件变化
            // ageLevel changes even before the adapter exists. The first showAgePages call then
            // shows the level carried by the event, provided the response contains that level.
            ageLevel = event.value;
            if (itemAdapter != null) {
                switchAgeLevel(ageLevel);
            }
        }
    }

    /**
     * 切换年龄段
     *
     * @param age 年龄段
     */
    private void switchAgeLevel(int age) {
        // Relies on ageCategory being set by showAgePages. The event path calls here only once
        // itemAdapter exists, and that is created in the same method.
        if (ageCategory.getAgeAgeLevel() == age)
            return;

        // A level with no page is ignored. Example: switching from level 1 to level 3 when a level
        // 3 page exists refills items, updates the title, reapplies stored album states, scrolls
        // to the top and tracks the switch.
        if (agePages.get(age) != null) {
            items.clear();
            items.addAll(agePages.get(age).getAppMainItemBeanList());
            ageCategory = agePages.get(age).getAgeCategoryBean();
            toolbarLeftText.setText(ageCategory.getAgeCategoryName());
            itemAdapter.setNewData(items);
            collapseItems();
            // Posted so the scroll runs after the new data has been laid out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
            Analytics.getTracker().trackEvent(activity, "a001", "Age paging-display", ageCategory.getAgeCategoryName());
        }
    }

    /**
     * Seeds the states only while the map is empty, normally on the first load with data. Every
     * album then starts with the expanded flag it arrived with.
     */
    private void ensureExpandStates() {
        if (expandStates.size() <= 0) {
            int size = agePages.size();
            for (int i = 0; i < size; i++) {
                AgePageBean agePageBean = agePages.valueAt(i);
                if (agePageBean.getAppMainItemBeanList() == null || agePageBean.getAppMainItemBeanList().isEmpty())
                    continue;
                for (AppMainItemBean appMainItemBean : agePageBean.getAppMainItemBeanList()) {
                    if (appMainItemBean.isExpanded()) {
                        expandStates.put(appMainItemBean.getAppAlbumId(), 1);
                    } else {
                        expandStates.put(appMainItemBean.getAppAlbumId(), 0);
                    }
                }
            }
        }
    }

    /**
     * Clears every item's expanded flag, then expands items with showType 0 unconditionally and
     * other items only when their stored state is 1; a missing state (-1) leaves the item
     * collapsed. Walking from the end means that rows inserted after position i do not shift the
     * positions still to be visited. A single notifyDataSetChanged runs only if at least one item
     * was expanded.
     */
    private void collapseItems() {
        boolean collapsed = false;
        for (int i = items.size() - 1; i >= 0; i--) {
            AppMainItemBean itemBean = items.get(i);
            itemBean.setExpanded(false);
            if (itemBean.getShowType() != 0) {
                int state = expandStates.get(itemBean.getAppAlbumId(), -1);
                if (state == 1) {
                    itemAdapter.expand(i, false, false);
                    collapsed = true;
                }
            } else {
                itemAdapter.expand(i, false, false);
                collapsed = true;
            }
        }

        if (collapsed)
            itemAdapter.notifyDataSetChanged();
    }

    /**
     * Works as a toggle. If the popup is showing it is dismissed and nothing more happens;
     * otherwise a new view and PopupWindow are built, while the adapter is reused.
     */
    private void showAgePopup() {
        if (!dismissAgePopup()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_age_list, null, false);
            RecyclerView recyclerView = contentView.findViewById(R.id.recommend_age_recyclerView);
            recyclerView.addItemDecoration(new SimpleDividerDecoration());
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            if (ageChooseAdapter == null) {
                // Created once on the agePageList object, which showAgePages refills in place.
                ageChooseAdapter = new AgeChooseAdapter(R.layout.popup_item_age_choose, agePageList);

                ageChooseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        StatisticsHelper.onAgeClick();
                        AgePageBean item = agePageList.get(position);
                        if (item != null && item.getAgeCategoryBean() != null) {
                            AgeCategoryBean ageCategoryBean = item.getAgeCategoryBean();
                            // Only the first two positions send their own tracking events.
                            if (position == 0) {//低龄
                                Analytics.getTracker().trackEvent(AppMainFragment.this.activity, "a015", "age_cliclk2", "低龄_" + ageCategoryBean.getAgeCategoryName());
                            } else if (position == 1) {//中龄
                                Analytics.getTracker().trackEvent(AppMainFragment.this.activity, "a016", "age_cliclk3", "中龄_" + ageCategoryBean.getAgeCategoryName());
                            }

                            toolbarLeftText.setText(ageCategoryBean.getAgeCategoryName());
                            ageLevel = ageCategoryBean.getAgeAgeLevel();

                            // Saving this flag makes onEventMainThread ignore later age events.
                            SharedPrefs.getInstance().putBoolean("age_level_app_is_selected", true);
                            // switchAgeLevel compares against ageCategory, not ageLevel, so
                            // assigning ageLevel first does not stop the switch.
                            switchAgeLevel(ageLevel);
                        }
                        // The popup closes even when the tapped item has no category.
                        agePopup.dismiss();
                    }
                });
            }

            recyclerView.setAdapter(ageChooseAdapter);

            agePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            agePopup.setTouchable(true);
            agePopup.setOutsideTouchable(true);
            agePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            // Dropped 10 dp below the left toolbar text.
            agePopup.showAsDropDown(toolbarLeftText, 0, DensityUtils.dp2px(10));

            agePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * Returns true only when it actually closed a popup that was showing.
     */
    private boolean dismissAgePopup() {
        boolean haveDismiss = false;
        if (ObjectUtils.isNotNull(agePopup) && agePopup.isShowing()) {
            agePopup.dismiss();
            haveDismiss = true;
        }
        return haveDismiss;
    }

    class AgeChooseAdapter extends BaseQuickAdapter<AgePageBean, BaseViewHolder> {

        /**
         * Three icons, indexed by row in pickAgeIcon.
         */
        private int[] ages = new int[]{
                R.drawable.pop_age_icon1,
                R.drawable.pop_age_icon2,
                R.drawable.pop_age_icon3
        };

        public AgeChooseAdapter(int layoutResId, @Nullable List<AgePageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AgePageBean item) {
            helper.setText(R.id.recommend_age_name, item.getAgeCategoryBean().getAgeCategoryName());
            int icon = pickAgeIcon(helper);
            helper.setImageResource(R.id.recommend_age_icon, icon);
            helper.addOnClickListener(R.id.recommend_age_item);
        }

        /**
         * 根据条目位置选择图标
         *
         * @param helper BaseViewHolder
         * @return 年龄图标
         */
        private int pickAgeIcon(BaseViewHolder helper) {
            // Rows 0 to 2 get their matching icon. Any later row gets a random one of the three,
            // so its icon can change each time it is rebound; for example, row 4 gets the icon at
            // a random index from 0 to 2.
            int position = helper.getLayoutPosition();
            if (position >= 0 && position < 3) {
                return ages[position];
            } else {
                int index = new Random().nextInt(3);
                return ages[index];
            }
        }
    }

    @Override
    public void showErr(NetworkError errorMessage) {
        // Makes the same refresh layout call that showAgePages makes on both of its exits.
        super.showErr(errorMessage);
        if (refreshLayout != null) {
            refreshLayout.g();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes setup in reverse: clears album states, unregisters from the EventBus, releases
        // the adapter's downloaders and removes the count listener under the same brand check used
        // when it was added.
        expandStates.clear();
        EventBus.getDefault().unregister(this);
        if (itemAdapter != null) {
            itemAdapter.releaseDownloaders();
        }

        //解除监听
        if (!BrandUtils.isSpecialBrand()) {
            DownloadManager.getInstance().removeDownloadCountChangeListener(downloadCountListener);
        }
        super.onDestroy();
    }

    @Override
    protected void refreshAdapter() {
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }
}
