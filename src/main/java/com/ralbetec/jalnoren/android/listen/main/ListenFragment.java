/*
 * Shows age-grouped audio lists in a six-column grid and lets the user switch age group from a
 * toolbar popup. The presenter delivers a map from age level to group to showAges. The fragment
 * keeps that map, picks the group for the stored ageLevel or else the first entry, and copies that
 * group's items into the shared items list that the grid adapter reads. ageLevel is restored from
 * preferences in onCreate and saved in onStop. It changes through a popup choice or an IntHolder
 * event, and both go through switchAge. Toolbar buttons open search, toggle playback and send
 * analytics events.
 */
package com.ralbetec.jalnoren.android.listen.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.ralbetec.jalnoren.android.audio.Util.AgeLevelUtil;
import com.ralbetec.jalnoren.android.listen.R;
import com.ralbetec.jalnoren.android.listen.R2;
import com.ralbetec.jalnoren.android.listen.main.decoration.MainItemDecoration;
import com.ralbetec.jalnoren.android.modulebase.config.ObjectUtils;
import com.ralbetec.jalnoren.android.modulebase.config.SharedPrefs;
import com.ralbetec.jalnoren.android.modulebase.bean.IntHolder;
import com.ralbetec.jalnoren.android.modulebase.util.StringResUtils;
import com.ralbetec.jalnoren.android.modulebase.widget.SimpleDividerDecoration;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.jalnoren.core.service.audio.AudioIconHelper;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayHelper;
import com.ralbetec.jalnoren.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.service.util.ToolbarHelper;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListenFragment extends BaseAudioFragment implements ListenContract.ListenView {
    /**
     * Created on the first non-empty showAges; later loads only call setNewData. A non-null
     * adapter also tells onEventMainThread that currentSection is already set.
     */
    private ListenAdapter adapter;
    /**
     * One list object is shared by the grid adapter and by the span and click callbacks, so it is
     * cleared and refilled in place, never replaced. Positions passed to the callbacks index into
     * it.
     */
    private List<ListenItem> items = new ArrayList<>();
    /**
     * Age level to group, as built by ListenPresenter.convertResponse; replaced as a whole on each
     * non-empty load.
     */
    private Map<Integer, ListenGroup> sections = new HashMap<>();
    /**
     * Group whose items are shown. Its getTotalCount holds its age-level key, which is why code
     * compares it with ageLevel.
     */
    private ListenGroup currentSection;

    @BindView(R2.id.listen_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.listen_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.listen_toolbar)
    View toolbar;
    @BindView(R2.id.common_toolbar_iv_play)
    ImageView iv_play;
    /**
     * Recreated on every opening; kept so that a second tap can dismiss it.
     */
    private PopupWindow agePopup;

    private TextView leftText;
    /**
     * Built once, on the first popup, from the sections values present at that time.
     */
    private AgeAdapter ageAdapter;
    /**
     * -1 means no level has been chosen; showAges then falls back to the first group and stores
     * that group's level here.
     */
    private int ageLevel = -1;//默认状态（首次进入）

    @Override
    protected IPresenter getPresenter() {
        // Returns a fresh presenter from createPresenter, so overriding createPresenter changes
        // the presenter used.
        return createPresenter();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the level saved by this page, then the shared level key, then -1 when neither
        // was stored.
        ageLevel = SharedPrefs.getInstance().getInt
                ("last_show_age_level_listen",
                        SharedPrefs.getInstance().getInt("last_show_age_level", -1));
        // Resets and then sets the global age level so that it matches the restored value.
        AgeLevelUtil.reset();
        AgeLevelUtil.setAgeLevel(ageLevel);
    }

    @Override
    public void onStop() {
        super.onStop();
        //当界面消失时，用户已经选完年纪，更新ageLevel对应的值（默认状态也更新）
        SharedPrefs.getInstance().putInt("last_show_age_level_listen", ageLevel);
        // Re-applies the level after saving, using the same reset-then-set pair as onCreate and
        // switchAge.
        AgeLevelUtil.reset();
        AgeLevelUtil.setAgeLevel(ageLevel);
    }


    @Override
    public void showAges(Map<Integer, ListenGroup> sections) {
        // Only a warning: the method goes on and shows whatever data it was given.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.showToast(context, context.getString(R.string.common_no_net));
        }
        // A null map arrives when convertResponse skipped building one, for a failed or
        // cache-tagged response. In that case the page keeps its current content and only calls
        // e(200).
        if (sections == null || sections.size() == 0) {
            refreshLayout.e(200);
            return;
        }
        this.sections = sections;
        if (ageLevel != -1 && this.sections.get(ageLevel) != null) {//能取到当前ageLevel 以此为标准
            currentSection = this.sections.get(ageLevel);
        }
        if (currentSection == null) {//取不到时取第一个
            // Falls back to whichever group the map's iterator yields first and records its level,
            // so later clicks, events and onStop use it. For example, with ageLevel -1 and groups
            // keyed 1 and 2, ageLevel becomes the key of that first group.
            currentSection = this.sections.entrySet().iterator().next().getValue();
            ageLevel = currentSection.getTotalCount();
        }
        updateLeftText(currentSection);
        items.clear();
        // Copies into the existing list instead of assigning, because the adapter and its
        // callbacks hold this same list object.
        items.addAll(currentSection.getItems());
        // The grid is set up only on the first load; running addItemDecoration again on later
        // loads would stack a second decoration.
        if (adapter == null) {
            initAdapter();
            // Six spans per row; the span lookup in initAdapter decides how many spans each item
            // takes.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 6));
            recyclerView.addItemDecoration(new MainItemDecoration());
            recyclerView.setAdapter(adapter);

        } else {//构造新的items，adapter刷新
            adapter.setNewData(items);
        }

        refreshLayout.e(200);


    }

    /**
     * Hides the toolbar age label when no group is known, otherwise shows the group title. Does
     * nothing until initToolbar has found the label.
     */
    public void updateLeftText(ListenGroup section) {
        if (section == null) {
            if (leftText != null)
                leftText.setVisibility(View.GONE);
        } else {
            if (leftText != null) {
                leftText.setVisibility(View.VISIBLE);
                leftText.setText(section.getTitle());
            }
        }
    }

    private void initAdapter() {
        adapter = new ListenAdapter(items);
        // Span sizes follow the item types built in ListenPresenter. Recommend types 1 and 2 and
        // elite albums (type 5) take 2 of 6 spans, so three fit in a row. The separator (3), elite
        // header (4) and elite footer (6) take the full row. Any other type takes 1.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                int itemType = items.get(i).getItemType();
                int spanSize = 1;
                switch (itemType) {
                    case 1:
                    case 2:
                        spanSize = 2;
                        break;
                    case 5:
                        spanSize = 2;
                        break;
                    case 3:
                    case 4:
                    case 6:
                        spanSize = 6;
                        break;
                }
                return spanSize;
            }
        });
        // Handles clicks on child views the adapter registered; i indexes the shared items list.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                ListenItem item = items.get(i);

                //音频各个位置点击时候
                if (ageLevel == 1) {
                    // Analytics are sent only for levels 1 and 2, using the description the
                    // presenter gave the item as the label.
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page1", item.getDescription());
                } else if (ageLevel == 2) {
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page2", item.getDescription());
                }
                //点击更多
                if (view.getId() == R.id.listen_tv_more) {
                    // For the 'more' view, the item's flag and url carry what addEliteItems stored
                    // for a header: the elite group ID and its name. Both are forwarded together
                    // with a fixed request path.
                    StatisticsHelper.trackMoreClick();
                    Bundle args = new Bundle();
                    args.putInt("module_id", item.getFlag());
                    args.putString("module_name", item.getUrl());
                    args.putString("request_url", "Audio/AlbumList4Elite");
                    ArouterNavigator.getInstance().build("/audio/moduledetail").withBundle(args).navigate();

                } else if (view.getId() == R.id.listen_rl_root || view.getId() == R.id.listen_iv_recommend) {
                    StatisticsHelper.trackItemClick(context);
                    // Types 1 and 5 carry an album ID and open album detail, with the item's extra
                    // (for example "推荐位2") as source_area. Type 2 opens the video record page;
                    // other types do nothing.
                    if (item.getItemType() == 1 ||
                            item.getItemType() == 5) {
                        Bundle args = new Bundle(16);
                        args.putInt("album_id", item.getId());
                        args.putString("source_area", item.getExtra());
                        ArouterNavigator.getInstance().build("/audio/albumdetail").withBundle(args).navigate();
                    } else if (item.getItemType() == 2) {
                        Bundle args = new Bundle(16);
                        args.putBoolean("fromAudio", true);
                        ArouterNavigator.getInstance().build("/videorecord/main").withBundle(args).navigate();
                    }
                }


            }
        });
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.listen_refreshLayout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so IntHolder events reach
        // onEventMainThread for the whole time in between.
        EventBus.getDefault().register(this);
        ToolbarHelper.adjust(toolbar);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The callback reloads with showLoading false, so the current content stays and no loading
        // or error view is shown.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.c() {
            @Override
            public void a_(j refreshLayout) {
                (((ListenContract.Presenter) presenter)).loadAges(false);
            }
        });
        // Finds leftText, which updateLeftText, showAgePopup and switchAge depend on.
        initToolbar();
    }

    private void initToolbar() {
        leftText = (TextView) toolbar.findViewById(R.id.common_toolbar_tv_left);
        TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_tv_title);
        ImageView right = (ImageView) toolbar.findViewById(R.id.common_toolbar_iv_right);
        if (leftText != null) {
            // Stays invisible until showAges has a group title to put in it.
            leftText.setVisibility(View.INVISIBLE);
            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.trackToolbarClick();
                    showAgePopup();
                }
            });
        }
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText("宝宝听");
        }
        // right is used without a null check, unlike leftText and title, so the toolbar layout
        // must contain it.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackToolbarClick();

                if (ageLevel == 1) {
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page1", "搜索入口");
                } else if (ageLevel == 2) {
                    AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page2", "搜索入口");
                }


                // Search opens only with a network, while the analytics event above is sent either
                // way.
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.showToast(context, context.getString(R.string.common_no_net));
                } else {
                    Bundle args = new Bundle();
                    // Passes the configured display column count on to the search page.
                    args.putInt("column", ColumnConfigManager.getInstance().getDisplayColumnCount());
                    args.putString("front", "video");//不同的传不同的值-UI看效果
                    ArouterNavigator.getInstance().build("/search/main").withBundle(args).navigate();
                }

            }
        });
    }

    /**
     * 点击年龄选择按钮，显示年龄列表
     */
    private void showAgePopup() {
        if (hideAgePopup()) {//关闭重复点击时弹窗进行消失
            return;
        }

        // The content view and popup are rebuilt on every opening, but the age adapter is reused
        // across openings.
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.popupwindow_age_list, null, false);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recommend_age_recyclerView);
        recyclerView.addItemDecoration(new SimpleDividerDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (ageAdapter == null) {
            // Its rows copy sections.values() as they are now; the click handler still looks the
            // chosen level up in the current sections map.
            ageAdapter = new AgeAdapter(R.layout.popup_item_age_choose, sections);
            ageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    //点击年龄选择时
                    StatisticsHelper.trackAgeSelect();
                    // The row's group gives its level through getTotalCount. If that level is
                    // absent from sections, the label and selection stay unchanged and the popup
                    // just closes.
                    int ageLevel = ((ListenGroup) baseQuickAdapter.getItem(i)).getTotalCount();
                    ListenGroup newSection = sections.get(ageLevel);
                    if (newSection != null) {
                        leftText.setText(newSection.getTitle());

                        //当用户手点选择整个年龄之后，更新ageLevel对应的值（默认状态也更新） 已经选择过
                        ListenFragment.this.ageLevel = newSection.getTotalCount();
                        // Records a manual choice; from then on onEventMainThread ignores pushed
                        // levels.
                        SharedPrefs.getInstance().putBoolean("age_level_listen_is_selected", true);
                        // switchAge does nothing when this level is already the one shown.
                        switchAge(ListenFragment.this.ageLevel);


                        if (ListenFragment.this.ageLevel == 1) {
                            // Only levels 1 and 2 send an age-click event, tagged with the title
                            // of the group now shown.
                            AnalyticsTracker.getInstance().trackEvent(context, "V043", "age_click4",
                                    "低龄_" + currentSection.getTitle());
                        } else if (ListenFragment.this.ageLevel == 2) {
                            AnalyticsTracker.getInstance().trackEvent(context, "V044", "age_click5",
                                    "中龄_" + currentSection.getTitle());
                        }
                    }
                    // The popup is dismissed whether or not the choice was applied.
                    agePopup.dismiss();
                }
            });

        }

        recyclerView.setAdapter(ageAdapter);
        // Focusable and touchable outside, so a touch outside the popup closes it.
        agePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        agePopup.setTouchable(true);
        agePopup.setOutsideTouchable(true);
        //设置去掉视图背景
        agePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Drops down below the age label, offset 10dp lower.
        agePopup.showAsDropDown(leftText, 0, DensityUtils.dp2px(10));
        agePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Before the first load (adapter still null), the pushed level is only stored, and showAges
     * uses it when data arrives.
     */
    @Subscribe
    public void onEventMainThread(IntHolder startLevel) {
        //只有用户手点选择整个年龄之后，才不更新ageLevel对应的值 没有选择过
        if (!SharedPrefs.getInstance().getBoolean("age_level_listen_is_selected", false)) {
            ageLevel = startLevel.value;
            if (adapter != null) {
                switchAge(ageLevel);
            }
        }
    }

    /**
     * Shows the group for ageLevel only when it differs from the shown group and exists in
     * sections. For example, showing level 1 with groups 1 and 2 loaded, a request for 2 replaces
     * the items with group 2's and scrolls to the top. Data must already be loaded, because
     * currentSection and adapter are used unchecked. AgeLevelUtil receives the field, which both
     * callers set to the same value first.
     */
    private void switchAge(int ageLevel) {
        if (currentSection.getTotalCount() != ageLevel &&
                sections.get(ageLevel) != null) {
            AgeLevelUtil.reset();
            AgeLevelUtil.setAgeLevel(this.ageLevel);
            currentSection = sections.get(ageLevel);
            items.clear();
            items.addAll(sections.get(ageLevel).getItems());
            currentSection = sections.get(ageLevel);
            leftText.setText(currentSection.getTitle());
            adapter.setNewData(items);
            // Posted so that the scroll runs after the new data has been handed to the grid.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
    }

    /**
     * 隐藏年龄列表
     */
    private boolean hideAgePopup() {
        // Returns true only when it closed a popup that was showing, which lets showAgePopup treat
        // a repeat tap as a close.
        if (ObjectUtils.isNotNull(agePopup) && agePopup.isShowing()) {
            agePopup.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Rows of the age popup, one per group, each with a title, an icon and a click target handled
     * by the fragment's listener.
     */
    class AgeAdapter extends BaseQuickAdapter<ListenGroup, BaseViewHolder> {
        private int[] iconRes = {
                R.drawable.pop_age_icon1,
                R.drawable.pop_age_icon2,
                R.drawable.pop_age_icon3,
        };

        //这样就需要在构造adapter的时候实现传入集合 此外还需要注意mData变化对于这个sections的影响
        public AgeAdapter(int layoutResId, @Nullable Map<Integer, ListenGroup> data) {
            // Row order is the iteration order of the map's values, copied into a new list.
            super(layoutResId, new ArrayList<ListenGroup>(data.values()));
        }

        @Override
        protected void convert(BaseViewHolder helper, ListenGroup item) {
            helper.setText(R.id.recommend_age_name, item.getTitle());
            int i = pickIcon(helper);
            helper.setImageResource(R.id.recommend_age_icon, i);
            helper.addOnClickListener(R.id.recommend_age_item);
        }

        /**
         * Rows 0 to 2 get the three icons in order. Any other position, including -1 for a holder
         * not yet laid out, gets one of the three at random.
         */
        private int pickIcon(final BaseViewHolder helper) {
            int result;

            int index = helper.getLayoutPosition();
            if (index >= 0 && index < 3) {
                result = iconRes[index];
            } else {
                Random random = new Random();
                result = iconRes[random.nextInt(3)];
            }
            return result;
        }
    }

    protected ListenContract.Presenter createPresenter() {
        return new ListenPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listen_fragment_main;
    }

    @Override
    public void loadData() {
        // The first load shows the loading view and, on failure, the error view; reloads from the
        // refresh callback pass false.
        super.loadData();
        (((ListenContract.Presenter) presenter)).loadAges(true);
    }

    @Override
    protected String getPageTag() {
        return "page_only_monitor_play";
    }

    /**
     * 更新播放按钮
     */
    @Override
    protected void updatePlayState() {
        // With no media controller yet, the icon keeps its current state.
        if (mediaController != null) {
            AudioPlayHelper.updatePlayIcon(iv_play, mediaController.getPlaybackState());
        }
    }

    @Override
    protected void onPlaylistLoaded(List<AudioDetailBean> playlist) {

    }

    @Override
    protected void onPlaylistUpdated(List<AudioDetailBean> playlist) {

    }

    @Override
    protected boolean isAutoPlayEnabled() {
        return false;
    }

    /**
     * 更新playpausebutton
     *
     * @param state
     * @param playingAudio
     * @param shouldStartActivity
     */
    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean playingAudio, boolean shouldStartActivity) {
        // Sets iv_play from the new state, as updatePlayState does through AudioPlayHelper.
        AudioIconHelper.updatePlayIcon(iv_play, state);
    }

    @Override
    protected void onAudioChanged(AudioDetailBean audio, boolean shouldStartActivity) {

    }

    /**
     * Bound through ListenFragment_ViewBinding. Sends a page event, a level-specific event for
     * levels 1 and 2, and an enter-into-play event, then toggles playback on the media controller.
     */
    @OnClick({R2.id.common_toolbar_iv_play})
    void turnToAudioPlay() {
        StatisticsHelper.trackToolbarClick();

        AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(),
                StringResUtils.getString(R.string.listen_analyse_audio_page),//页面
                "audio_page1",
                "音频入口"); //元素

        if (ageLevel == 1) {
            AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page1", "音频入口");
        } else if (ageLevel == 2) {
            AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "V032", "audio_page2", "音频入口");
        }


        AnalyticsTracker.getInstance().trackEvent(context,
                "V032",//事件
                "enter_into_play",//Key
                "宝宝听页_音频入口");


        AudioPlayHelper.togglePlay(mediaController);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
