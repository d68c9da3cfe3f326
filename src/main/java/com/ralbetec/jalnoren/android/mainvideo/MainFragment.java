/*
 * Hosts the home video screen: a tab strip and view pager of column pages whose set depends on a
 * selected age level, plus a toolbar with an age picker, search and an audio play button.
 * showRecommendList receives the age groups from the presenter, fills the per-level column map and
 * the picker list, then calls loadColumns to rebuild pages and tabs for one level. The age popup,
 * the first-run guide and the saved "is_show_age_guide" flag work together: until the guide is
 * dismissed the popup cannot be closed by tapping outside it. The chosen level is saved in onStop
 * and reused on the next load.
 */
package com.ralbetec.jalnoren.android.mainvideo;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnoren.aiolos.Aiolos;
import com.ralbetec.jalnoren.android.mainvideo.album.AlbumFragment;
import com.ralbetec.jalnoren.android.mainvideo.column.ColumnBean;
import com.ralbetec.jalnoren.android.mainvideo.column.ColumnContract;
import com.ralbetec.jalnoren.android.mainvideo.column.ColumnPresenter;
import com.ralbetec.jalnoren.android.mainvideo.recommend.AgeGuideView;
import com.ralbetec.jalnoren.android.mainvideo.recommend.RedHintManager;
import com.ralbetec.jalnoren.android.mainvideo.recommend.RecommendFragment;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendMediaItemBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.android.mainvideo.util.RefreshEvent;
import com.ralbetec.jalnoren.android.modulebase.manager.checker.ConditionChecker;
import com.ralbetec.jalnoren.android.modulebase.manager.flag.FlagManager;
import com.ralbetec.jalnoren.android.modulebase.config.ObjectUtils;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.widget.SimpleDividerDecoration;
import com.ralbetec.jalnoren.android.modulebase.widget.guide.GuideBuilder;
import com.ralbetec.jalnoren.android.modulebase.widget.guide.GuideController;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenManager;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.audio.PlayStateViewUtils;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.ToolbarUtils;
import com.ralbetec.jalnoren.core.service.widget.CustomIndicatorTabLayout;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

public class MainFragment extends BaseAudioFragment implements ColumnContract.ColumnView<List<ColumnBean>> {
    /**
     * Page fragments and tab titles, kept in matching order; loadColumns refills both and the
     * pager adapter reads these same lists.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * 专辑id与专辑下标的map
     */
    private SparseIntArray columnPositions = new SparseIntArray();
    private RecommendFragment recommendFragment;
    @BindView(R.id.recommend_top_tabLayout)
    CustomIndicatorTabLayout recommendTopTabLayout;
    @BindView(R.id.recommend_top_viewpager)
    ViewPager recommendTopViewpager;
    @BindView(R.id.recommend_toolbar)
    View toolbar;
    @BindView(R.id.common_toolbar_iv_play)
    ImageView iv_play;

    private TextView leftTitleView;
    /**
     * 缓存离开fragment的各个专辑fragment
     */
    private WeakHashMap<Integer, Fragment> albumFragmentCache = new WeakHashMap<>();

    /**
     * 第一次tab是默认选中的，不进行统计点击操作
     */
    private boolean isFirstTabSelection = true;
    /**
     * Columns of the currently selected age level; tab positions index into this list, so it must
     * match the tabs built by loadColumns.
     */
    private List<ColumnBean> columns;
    private PopupWindow agePopup;
    private boolean ageClickTracked = false;
    /**
     * Created on the first popup and reused; later popups only give it the current age groups
     * again.
     */
    private AgeAdapter ageAdapter;
    private GuideController guideController;
    private AgeGuideView recommendGuide;
    // 3：空闲状态下切换页面，6：拖动或按栏目id跳转切换页面
    int pageScrollMode = 3;
    private TopRecommendAdapter topAdapter;
    /**
     * -1 until loadColumns runs; afterwards it holds the age level whose columns are on screen.
     */
    private int selectedAgeLevel = -1;
    /**
     * Maps an age level to its column list, filled by showRecommendList and read by loadColumns.
     */
    private SparseArray<List<ColumnBean>> columnsByAgeLevel = new SparseArray<>();
    /**
     * One picker entry per server age group: type holds the group id, style the age level and
     * title the group name.
     */
    private List<RecommendMediaItemBean> ageGroups = new ArrayList<>();

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    protected ColumnContract.Presenter<List<ColumnBean>> createPresenter() {
        return new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mainvideo_fragment_main;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.media_refreshLayout;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        ToolbarUtils.init(toolbar);
        if(savedInstanceState!=null){
            // Restores the titles saved by onSaveInstanceState under the same "title" key.
            titles=savedInstanceState.getStringArrayList("title");
        }
        initToolbar();
    }


    @Override
    protected void initListener() {
        recommendTopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab tap or setCurrentItem leaves the mode at 3 and counts as a tab switch; a
                // drag sets it to 6 first, so the same page change counts as an item selection.
                if (pageScrollMode == 3) {
                    StatisticsHelper.onTabSwitch();
                } else if (pageScrollMode == 6) {
                    StatisticsHelper.onItemSelect();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The mode goes back to 3 only when scrolling settles at idle, so a jump from
                // selectColumnById keeps mode 6 until then.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    pageScrollMode = 6;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    pageScrollMode = 3;
                }
            }
        });
        recommendTopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first selection comes from setupWithViewPager, not the user, so it is not
                // tracked; every later one records a total count and the target column's name.
                if (!isFirstTabSelection) {
                    //频道切换总次数
                    AnalyticsTracker.getInstance().track(activity, "V001", "home_page", "栏目切换总次数");
                    //切换到具体频道点击次数
                    AnalyticsTracker.getInstance().track(activity, "V001", "home_page", "切换到" + columns.get(tab.getPosition()).getName());
                }
                isFirstTabSelection = false;
                recommendTopViewpager.setCurrentItem(tab.getPosition());
                // Selecting a tab marks its column's hint as shown and hides that tab's red dot,
                // so loadColumns will not show the dot again for that column.
                if (!RedHintManager.getInstance().isHintShown(columns.get(tab.getPosition()).getID())) {
                    RedHintManager.getInstance().markHintShown(columns.get(tab.getPosition()).getID());
                    View view = tab.getCustomView();
                    if (view != null) {
                        ((ImageView) view.findViewById(R.id.recommend_iv_tab_red)).setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initToolbar() {
        // Kept as a field because the popup is anchored to it and the guide targets it; it stays
        // invisible until setAgeTitle gives it a title.
        leftTitleView = (TextView) toolbar.findViewById(R.id.common_toolbar_tv_left);
        TextView titleView = (TextView) toolbar.findViewById(R.id.common_toolbar_tv_title);
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.common_toolbar_iv_right);

        if (leftTitleView != null) {
            leftTitleView.setVisibility(View.INVISIBLE);
            leftTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onButtonClick();
                    // Before the guide is done a tap only opens the popup, never closes it; after
                    // it, a tap toggles the popup.
                    if (!SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
                        //未引导前，不能点击空白透明消失
                        if (agePopup == null || !agePopup.isShowing()) {
                            showAgePopup();
                        }
                    } else {
                        //引导完成后，在标题处点击可以显示/消失年龄段选择列表
                        if (agePopup != null && agePopup.isShowing()) {
                            //弹出框显示中
                            agePopup.dismiss();//重复点击消失
                        } else {
                            showAgePopup();
                        }
                    }
                }
            });
        }

        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("小熊乐园");

        }
        if (imageView != null) {
            imageView.setImageResource(R.drawable.common_ic_search_white);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.onButtonClick();
                    // Search is ignored while the age popup is open, and needs a network
                    // connection before it navigates with the display column count and a "video"
                    // front value.
                    if (agePopup == null || !agePopup.isShowing()) {
                        AnalyticsTracker.getInstance().track(activity, "V001", "home_page", "搜索");
                        if (!NetworkUtils.isConnected(activity)) {
                            ToastUtils.show(activity, activity.getString(R.string.common_no_net));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("column", ColumnConfigManager.getInstance().getDisplayColumnCount());
                            bundle.putString("front", "video");
                            ArouterNavigator.getInstance().build("/search/main").with(bundle).navigation();
                        }

                    }
                }
            });
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // 栏目、推荐数据
        ((ColumnContract.Presenter) presenter).loadColumns(true);
    }

    @Override
    protected boolean isLoadOnCreate() {
        return false;
    }


    @Override
    public void showRecommendList(List<RecommendServerBean.RecommendListBean> list) {
        Log.e("asd", ": showData " + list);
        ageGroups.clear();
        for(RecommendServerBean.RecommendListBean recommendListBean : list){
            // A later entry with the same age level replaces an earlier one's column list.
            columnsByAgeLevel.put(recommendListBean.getAgeLevel(), recommendListBean.getColumnList());

            RecommendMediaItemBean recommendMediaItemBean = new RecommendMediaItemBean();
            recommendMediaItemBean.setType(recommendListBean.getAgeGroupID());//年龄段
            recommendMediaItemBean.setStyle(recommendListBean.getAgeLevel());//年龄品级
            recommendMediaItemBean.setTitle(recommendListBean.getAgeGroupName());
            ageGroups.add(recommendMediaItemBean);
        }
        // -1 means no level was saved. The first entry's level is used then, and also when the
        // saved level is not one of the server's levels, so the list must not be empty.
        int saveLevel = SharedPrefs.getInstance().getInt("last_show_age_level", -1);
        // Example: saved level 2 with server levels 1, 2 and 3 loads level 2; saved level 5 falls
        // back to the first entry's level.
        if(saveLevel == -1 || columnsByAgeLevel.get(saveLevel) == null){
            loadColumns(list.get(0).getAgeLevel());
        } else {
            loadColumns(saveLevel);
        }

        // Looks up the picker title whose style equals the level just loaded; if none matches, the
        // title view keeps its previous text and visibility.
        for(RecommendMediaItemBean recommendMediaItemBean : ageGroups){
            if(recommendMediaItemBean.getStyle() == this.selectedAgeLevel){
                setAgeTitle(recommendMediaItemBean.getTitle());
                break;
            }
        }
        //第一次进入
        if (!SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
            leftTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAgePopup();
                }
            }, 300);
        }
    }

    /**
     * Rebuilds the pager and tabs for one age level; columnsByAgeLevel must already hold that
     * level, as columns.size() is read directly. Position, fragment and title collections are
     * cleared first, so calling it again replaces the pages rather than adding to them.
     */
    private void loadColumns(int ageLevel){
        this.selectedAgeLevel = ageLevel;
        columns = columnsByAgeLevel.get(ageLevel);
        columnPositions.clear();
        fragments.clear();
        titles.clear();
        for (int i = 0; i < columns.size(); i++) {
            ColumnBean bean = columns.get(i);
            // Records column id to tab position for selectColumnById; e.g. the column at index 2
            // with id 57 maps 57 to 2.
            columnPositions.append(bean.getID(), i);
            titles.add(bean.getName());

            // Only one RecommendFragment exists; later loads reuse it and pass the new level
            // through changeAge instead of new arguments.
            if (bean.getIsRecommend() == 1) {
                // 推荐栏目
                //推荐fragment只需要初始化一次，所以已经赋值过的，不需要再次重新赋值
                if (recommendFragment == null) {
                    recommendFragment = new RecommendFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("column-bean", bean);
                    recommendFragment.setArguments(bundle);
                    recommendFragment.setTargetFragment(this, 0);
                } else {
                    recommendFragment.changeAge(ageLevel);
                }
                fragments.add(recommendFragment);
            } else {
                // 专辑栏目
                AlbumFragment albumFragment = (AlbumFragment) albumFragmentCache.get(i);
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("column-bean", bean);
                    albumFragment.setArguments(bundle);
                    albumFragment.setTargetFragment(this, 0);
                } else {
                    //获取到的fragment应该和需求展示的fragment相同，否则可能发生针对错误的fragment进行操作行为
                    //比如离开当前列表再进入，期间栏目数量进行增减。位置下标校验
                    if (albumFragment.getColumnBean().getID() != bean.getID()) {
                        albumFragment.setColumn(bean);
                    }
                }
                fragments.add(albumFragment);
                //更新缓存
                albumFragmentCache.put(i, albumFragment);
            }
        }
        // A new adapter is made on every load, so the pager and tab layout always reflect the
        // freshly cleared lists.
        topAdapter = new TopRecommendAdapter(getContext(), getFragmentManager(), fragments, titles);
        recommendTopViewpager.setAdapter(topAdapter);
        recommendTopTabLayout.setupWithViewPager(recommendTopViewpager);
        // The offscreen limit equals the page count, so every column page stays alive while
        // switching tabs.
        recommendTopViewpager.setOffscreenPageLimit(fragments.size());
        List<Integer> tabWidth = new ArrayList<>();
        // Replaces each tab with a custom view; the red dot shows only for columns flagged for a
        // first-time hint whose hint has not been marked shown.
        for (int i = 0; i < recommendTopTabLayout.getTabCount(); i++) {
            View view = topAdapter.createTabView(i);
            ImageView red = (ImageView) view.findViewById(R.id.recommend_iv_tab_red);
            if (columns.get(i).getIsRedHint4First() == 1) {
                if (!RedHintManager.getInstance().isHintShown(columns.get(i).getID())) {
                    red.setVisibility(View.VISIBLE);
                }
            }
            // The measured width of each custom view is collected in tab order and handed to the
            // tab layout to size its tabs.
            tabWidth.add(ScreenUtils.getViewWidth(view));
            recommendTopTabLayout.getTabAt(i).setCustomView(view);
        }
        //设置tab的宽度
        recommendTopTabLayout.setTabWidthList(tabWidth);
        recommendTopTabLayout.requestLayout();
        recommendTopViewpager.setCurrentItem(0);
    }

    /**
     * A negative id goes to the first page without changing the mode; otherwise the mode is set to
     * 6 so the change is tracked as an item selection. An id missing from columnPositions gets 0
     * from SparseIntArray.get, which also lands on the first page.
     */
    public void selectColumnById(int id) {
        if (id < 0) {
            recommendTopViewpager.setCurrentItem(0);
        } else {
            pageScrollMode = 6;
            recommendTopViewpager.setCurrentItem(columnPositions.get(id));
        }
    }


    @Override
    protected String getAudioPageType() {
        return "page_only_monitor_play";
    }

    @Override
    protected void refreshPlayState() {
        if (mediaController != null) {
            AudioPlayHelper.updatePlayButton(iv_play, mediaController.getPlaybackState());
        }
    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isUpdate) {
        PlayStateViewUtils.refresh(iv_play, state);
    }

    @Override
    protected void onAudioDetailChanged(AudioDetailBean audioDetailBean, boolean isPlaying) {
    }

    @Override
    protected void onPlayListChanged(List playItemList) {

    }

    @Override
    protected void onPlayListAppended(List playItemList) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("title", titles);
    }

    private void setAgeTitle(String title) {
        if (leftTitleView != null) {
            leftTitleView.setVisibility(View.VISIBLE);
            leftTitleView.setText(title);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only levels above 0 are saved, so -1 (nothing loaded yet) never overwrites the stored
        // level.
        if(selectedAgeLevel > 0){
            SharedPrefs.getInstance().putInt("last_show_age_level", this.selectedAgeLevel);
        }
    }

    public int getSelectedAgeLevel(){
        return this.selectedAgeLevel;
    }

    /**
     * Opens the age picker as a full-screen popup below the title; if a popup is already showing
     * it is dismissed instead and nothing new opens. Nothing happens when the activity is gone or
     * closing.
     */
    private void showAgePopup() {
        if (getActivity() == null
                || getActivity().isDestroyed()
                || getActivity().isFinishing()) {
            return;
        }
        if (dismissAgePopup()) {
            return;
        }
        // A new content view is inflated on each call and the adapter is attached to its fresh
        // RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.popupwindow_age_list, null, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recommend_age_recyclerView);
        recyclerView.addItemDecoration(new SimpleDividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        if (ageAdapter == null) {
            ageAdapter = new AgeAdapter(R.layout.popup_item_age_choose, this.ageGroups);
            ageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    StatisticsHelper.onItemSelect();
                    RecommendMediaItemBean bean = ageGroups.get(position);
                    // The age-bucket event, positions 0 to 2, is sent at most once per fragment
                    // instance; before the guide is done the chosen title is also passed to Aiolos
                    // under "bag".
                    if (!ageClickTracked) {
                        if (position == 0) {
                            AnalyticsTracker.getInstance().track(activity, "V002", "age_cliclk", "低龄");
                        } else if (position == 1) {
                            AnalyticsTracker.getInstance().track(activity, "V002", "age_cliclk", "中龄");
                        } else if (position == 2) {
                            AnalyticsTracker.getInstance().track(activity, "V002", "age_cliclk", "高龄");
                        }
                        if (!SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
                            Aiolos.getInstance().setCS("bag", bean.getTitle());
                        }
                        ageClickTracked = true;
                    }
                    // These events are sent on every pick, but only for the first two positions.
                    if (position == 0) {
                        AnalyticsTracker.getInstance().track(activity, "V017", "age_cliclk2", "低龄_" + bean.getTitle());
                    } else if (position == 1) {
                        AnalyticsTracker.getInstance().track(activity, "V018", "age_cliclk3", "中龄_" + bean.getTitle());
                    }
                    leftTitleView.setText(bean.getTitle());
                    // Picking an age rebuilds pages and tabs for that entry's level (its style)
                    // before closing the popup.
                    loadColumns(bean.getStyle());
                    setAgeTitle(bean.getTitle());
                    agePopup.dismiss();
                }
            });
        } else {
            ageAdapter.setNewData(this.ageGroups);
        }

        recyclerView.setAdapter(ageAdapter);

        view.findViewById(R.id.pop_age_bg_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the list closes the popup only after the guide is done; before
                // that, it replays the guide animation.
                if (SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
                    MainFragment.this.dismissAgePopup();
                } else {
                    if (recommendGuide != null) {
                        recommendGuide.startAnimation();
                    }
                }
            }
        });
        View ll_root = view.findViewById(R.id.ll_root);
        // -2 is WRAP_CONTENT for the list, while the popup itself uses -1, MATCH_PARENT, to cover
        // the screen and catch outside taps.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        // On API 24 and above the list gets a top margin of the title's y position plus its height
        // plus 10 dp; below that only the 10 dp left margin is set.
        if (Build.VERSION.SDK_INT >= 24) {
            layoutParams.topMargin = (int) (leftTitleView.getY() + leftTitleView.getHeight() + DensityUtils.dp2px(10));
        }

        layoutParams.leftMargin = DensityUtils.dp2px(10);
        ll_root.setLayoutParams(layoutParams);
        agePopup = new PopupWindow(view, -1, -1);

        // Closing the popup also closes the guide, if one was built.
        agePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (guideController != null) {
                    guideController.dismiss();
                }
            }
        });

        try {
            agePopup.showAsDropDown(leftTitleView, 0, DensityUtils.dp2px(10));
            // On first run the guide is shown 200 ms after the popup, posted on the title view.
            if (!SharedPrefs.getInstance().getBoolean("is_show_age_guide")) {
                leftTitleView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showGuide();
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the highlight guide around the age title, keeping the AgeGuideView in
     * recommendGuide so the popup background can replay its animation.
     */
    private void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        recommendGuide = new AgeGuideView();
        builder.setTargetView(leftTitleView)
                .setAlpha(200).setCorner(70)
                .setPadding(DensityUtils.dp2px(3))
                .setOverlayTarget(false)
                .setOutsideTouchable(true);
        builder.setGuideListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            // The guide counts as done only when it is dismissed: then the flag is saved, a
            // RefreshEvent is posted and the table screen dialog may open if the flag manager is
            // off, the condition checker is not satisfied and the network is connected.
            @Override
            public void onDismissed() {
                EventBus.getDefault().post(new RefreshEvent());
                SharedPrefs.getInstance().putBoolean("is_show_age_guide", true);
                recommendGuide.stopAnimation();

                //引导消失后，满足条件时显示插屏
                if (!FlagManager.getInstance().isEnabled()) {
                    if (!ConditionChecker.getInstance().isSatisfied(activity)) {
                        if (NetworkUtils.isConnected(activity)) {
                            showTableScreenDialog();
                        }
                    }
                }
            }
        });
        builder.addGuideView(recommendGuide);
        guideController = builder.build();
        guideController.setShouldCheckLocation(false);
        guideController.show(activity);
    }

    private void showTableScreenDialog() {
        TableScreenManager.getInstance().show(activity.getSupportFragmentManager());
    }

    /**
     * Binds each age group to a row with its title and an icon, and registers the row for child
     * clicks so the popup's item listener fires.
     */
    class AgeAdapter extends BaseQuickAdapter<RecommendMediaItemBean, BaseViewHolder> {
        private int[] icons = new int[]{R.drawable.pop_age_icon1, R.drawable.pop_age_icon2, R.drawable.pop_age_icon3,};

        public AgeAdapter(int layoutResId, @Nullable List<RecommendMediaItemBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecommendMediaItemBean item) {
            helper.setText(R.id.recommend_age_name, item.getTitle());
            int icon = getIconRes(helper);
            helper.setImageResource(R.id.recommend_age_icon, icon);
            helper.addOnClickListener(R.id.recommend_age_item);
        }

        /**
         * Rows 0 to 2 get their own icon in order; any other position, including -1, gets a random
         * one of the three.
         */
        private int getIconRes(BaseViewHolder helper) {
            int res;
            if (helper.getLayoutPosition() >= 0 && helper.getLayoutPosition() < icons.length) {
                res = icons[helper.getLayoutPosition()];
            } else {
                Random random = new Random();
                int x = random.nextInt(icons.length);
                res = icons[x];
            }
            return res;
        }
    }

    @Override
    public void onDestroy() {
        // Drops cached album fragments so a new view of this fragment does not reuse them.
        albumFragmentCache.clear();
        super.onDestroy();
    }

    @OnClick(R.id.common_toolbar_iv_play)
    void turnToAudioPlay() {
        StatisticsHelper.onButtonClick();
        AnalyticsTracker.getInstance().track(activity, StringResUtils.getString(R.string.recommend_analyse_audio_page),
                "enter_into_play" , "宝宝看页_音频入口");
        AudioPlayHelper.openPlayPage(mediaController);
    }

    /**
     * Returns true only when it closed a popup that was showing; showAgePopup uses this to turn a
     * second open into a close.
     */
    private boolean dismissAgePopup() {
        if (ObjectUtils.isNotNull(agePopup)) {
            if (agePopup.isShowing()) {
                agePopup.dismiss();
                return true;
            }
        }

        return false;
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // A RefreshEvent is posted on error as well as after the guide ends.
        EventBus.getDefault().post(new RefreshEvent());
    }
}
