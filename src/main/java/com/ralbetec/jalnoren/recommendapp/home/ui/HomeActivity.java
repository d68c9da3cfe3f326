/*
 * Builds the home screen's tabs and pages from the column config and keeps them in sync. loadData
 * gets the config, at once or after a fetch, and hands its column list to showColumns. showColumns
 * creates a page for every known column by reflection (createPage), builds a custom tab view per
 * page, picks the start tab and sets up the BabyStudy animation. The listeners set in initViews
 * mirror selection between tab bar and pager, and markTab and showIcon restyle a tab whenever its
 * state changes. Column i, page i, tab i and studyIndex share one index.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.home.exitrecomm.ExitRecommManager;
import com.ralbetec.jalnoren.recommendapp.home.anim.BabyStudyAnimControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen: a bottom tab bar and a pager with one page per column of the server's column
 * config (AppConfigManager), in the config's order. Each column code has its page class
 * ({@link #COLUMN_PAGES}); a column whose page is not in the build, or whose code is unknown,
 * gets no tab. The tabs show the column's name and icons (selected / not selected), a new-tip dot
 * (ColumnConfigManager) and, on the BabyStudy tab, its icon animation (BabyStudyAnimControl).
 * Back shows the exit recommendation (ExitRecommManager) when there is one; otherwise a second
 * back within two seconds leaves. The int extra "page" selects that tab at start.
 */
public class HomeActivity extends BaseActivity {

    private static final String TAG = "HomeActivity";

    public static final String EXTRA_PAGE = "page";

    public static final String COLUMN_BABY_SEE = "BabySee";
    public static final String COLUMN_BABY_STUDY = "BabyStudy";
    public static final String COLUMN_BABY_LISTEN = "BabyListen";
    public static final String COLUMN_OFFLINE = "OffLine";
    public static final String COLUMN_MINE = "Mine";

    /** Column code -> class name of its page (a support Fragment). */
    static final Map<String, String> COLUMN_PAGES = new LinkedHashMap<>();

    /**
     * The exit recommendation, reached by name: it downloads apps through the apk module, and the
     * home screen runs also while that module is out of the build.
     */

    static {
        // The insertion order here does not set the tab order; the config's order does.
        COLUMN_PAGES.put(COLUMN_BABY_SEE, "com.ralbetec.jalnoren.android.mainvideo.MainFragment");
        COLUMN_PAGES.put(COLUMN_BABY_STUDY, "com.ralbetec.jalnoren.android.appmain.AppMainFragment");
        COLUMN_PAGES.put(COLUMN_BABY_LISTEN, "com.ralbetec.jalnoren.android.listen.main.ListenFragment");
        COLUMN_PAGES.put(COLUMN_OFFLINE, "com.ralbetec.jalnoren.android.downloadmanager.VideoDownloadVideoFragment");
        COLUMN_PAGES.put(COLUMN_MINE, "com.ralbetec.jalnoren.recommendapp.newaccount.fragment.HomeMineFragment");
    }

    TabLayout mainTabLayout;
    ViewPager mainViewPager;
    RelativeLayout mainRLRoot;
    View mainBottomLine;

    /**
     * columns and pages stay parallel: only columns whose page could be created are kept, so index
     * i of both is tab i.
     */
    private final List<ColumnConfigBean> columns = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();
    private BabyStudyAnimControl studyAnim;
    /**
     * Tab index of the BabyStudy column, or -1 when the config has none.
     */
    private int studyIndex = -1;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackTime;

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_home;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The two listeners call each other. The guards here and in onPageSelected (pager
                // already on this page, tab already selected) stop the loop after one round.
                if (mainViewPager.getCurrentItem() != tab.getPosition()) {
                    // false jumps without the swipe animation.
                    mainViewPager.setCurrentItem(tab.getPosition(), false);
                }
                markTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                markTab(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = mainTabLayout.getTabAt(position);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (AppConfigManager.getInstance().hasColumnConfig()) {
            showColumns(AppConfigManager.getInstance().getConfig().getColumnConfig());
            return;
        }
        // no config yet (first start, or the splash's fetch has not answered): ask for it
        AppConfigManager.getInstance().loadAppConfig(new AppConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(AppConfigBean config) {
                // A late answer is ignored when the screen is closing or already has pages, so the
                // tabs are never built twice from two answers.
                if (!isFinishing() && pages.isEmpty() && config.getColumnConfig() != null) {
                    showColumns(config.getColumnConfig());
                }
            }

            @Override
            public void onConfigFailed(String message) {
                // Without a config the screen stays without tabs; nothing is retried here.
                Log.w(TAG, "no column config: " + message);
            }
        });
    }

    /** Builds the tabs and pages of the columns whose page is in the build. */
    void showColumns(List<ColumnConfigBean> config) {
        columns.clear();
        pages.clear();
        // Everything is cleared first, so calling this again rebuilds from scratch.
        mainTabLayout.removeAllTabs();
        for (ColumnConfigBean column : config) {
            // A column whose code has no page or whose class is missing is left out entirely, name
            // and tab included.
            Fragment page = createPage(column.getColumnActionCode());
            if (page != null) {
                columns.add(column);
                pages.add(page);
            }
        }
        // Keeps every page alive: with 5 pages the limit is 5, more than the 4 neighbours any page
        // can have. An empty list still uses the minimum of 1.
        mainViewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        mainViewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), pages));

        LayoutInflater inflater = LayoutInflater.from(this);
        studyIndex = -1;
        for (int i = 0; i < columns.size(); i++) {
            ColumnConfigBean column = columns.get(i);
            View tabView = inflater.inflate(R.layout.main_tab_item, mainTabLayout, false);
            ((TextView) tabView.findViewById(R.id.main_tab_tv_name)).setText(column.getColumnName());
            // The tip dot starts as the manager decides; selecting the tab later hides it and
            // records it as shown.
            tabView.findViewById(R.id.main_tab_v_tip).setVisibility(
                    ColumnConfigManager.getInstance().shouldShowTip(column) ? View.VISIBLE : View.GONE);
            TabLayout.Tab tab = mainTabLayout.newTab().setCustomView(tabView).setTag(column);
            // Added unselected; the start tab is selected only after all tabs exist.
            mainTabLayout.addTab(tab, false);
            showIcon(tab, false);
            if (COLUMN_BABY_STUDY.equals(column.getColumnActionCode())) {
                // Because tabs are added in column order, i is also the tab's position.
                studyIndex = i;
            }
        }
        if (studyIndex >= 0) {
            View studyTab = mainTabLayout.getTabAt(studyIndex).getCustomView();
            // The animation works on the BabyStudy tab's icon and container and is registered as a
            // lifecycle observer of this activity.
            studyAnim = new BabyStudyAnimControl(this,
                    (ImageView) studyTab.findViewById(R.id.main_tab_iv_icon),
                    (RelativeLayout) studyTab.findViewById(R.id.main_tab_rl_container),
                    studyIndex);
            getLifecycle().addObserver(studyAnim);
        }

        int start = getIntent() == null ? 0 : getIntent().getIntExtra(EXTRA_PAGE, 0);
        // An out-of-range extra falls back to the first tab: "page" 7 with 4 pages opens tab 0.
        if (start < 0 || start >= pages.size()) {
            start = 0;
        }
        if (!pages.isEmpty()) {
            mainViewPager.setCurrentItem(start, false);
            TabLayout.Tab first = mainTabLayout.getTabAt(start);
            if (first != null) {
                // select() runs onTabSelected, which moves the pager and restyles the tab.
                first.select();
                markTab(first, true);
            }
        }
        // The animation runs only while its tab is not selected, so it starts here only when
        // another tab opens first.
        if (studyAnim != null && start != studyIndex) {
            studyAnim.start();
        }
    }

    /** The page of a column code, or null when the code is unknown or its page is not in the build. */
    static Fragment createPage(String code) {
        String className = COLUMN_PAGES.get(code);
        if (className == null) {
            Log.w(TAG, "column " + code + ": no page for this code");
            return null;
        }
        try {
            // Reflection finds the page class by name at run time; newInstance needs an accessible
            // no-argument constructor.
            Object page = Class.forName(className).newInstance();
            if (page instanceof Fragment) {
                return (Fragment) page;
            }
            Log.w(TAG, "column " + code + ": " + className + " is no fragment");
        } catch (Throwable e) {
            Log.w(TAG, "column " + code + ": " + className + " is not in the build (" + e + ")");
        }
        return null;
    }

    private void markTab(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.main_tab_tv_name)).setTextColor(ContextCompat.getColor(this,
                selected ? R.color.main_tab_text_selected : R.color.main_tab_text));
        showIcon(tab, selected);
        // Only selection clears the tip, and only once: a visible dot is hidden and reported to
        // ColumnConfigManager with the column's code.
        Object tag = tab.getTag();
        if (selected && tag instanceof ColumnConfigBean) {
            ColumnConfigBean column = (ColumnConfigBean) tag;
            View tip = view.findViewById(R.id.main_tab_v_tip);
            if (tip.getVisibility() == View.VISIBLE) {
                tip.setVisibility(View.GONE);
                ColumnConfigManager.getInstance().markTipShown(column.getColumnActionCode());
            }
            // Selecting the BabyStudy tab stops its animation; leaving it starts the animation
            // again.
            if (studyAnim != null) {
                if (tab.getPosition() == studyIndex) {
                    studyAnim.stop();
                }
            }
        } else if (!selected && studyAnim != null && tab.getPosition() == studyIndex) {
            studyAnim.start();
        }
    }

    private void showIcon(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        Object tag = tab.getTag();
        // Tabs without a column tag or custom view are ignored, and no image load starts while the
        // activity is finishing.
        if (view == null || !(tag instanceof ColumnConfigBean) || isFinishing()) {
            return;
        }
        ColumnConfigBean column = (ColumnConfigBean) tag;
        ImageView icon = (ImageView) view.findViewById(R.id.main_tab_iv_icon);
        int placeholder = selected ? R.drawable.main_tab_icon_selected : R.drawable.main_tab_icon_default;
        String url = selected ? column.getColumSelectedIcon() : column.getColumIcon();
        // No icon URL means the bundled drawable. Otherwise that drawable shows while loading and
        // again if the load fails.
        if (TextUtils.isEmpty(url)) {
            icon.setImageResource(placeholder);
        } else {
            Glide.with(this).load(url).placeholder(placeholder).error(placeholder).into(icon);
        }
    }

    /**
     * Asks the server for the app config again (its columns and channels); handler receives an
     * empty message 0 when it arrived, 1 when it failed.
     */
    public void requestChannel(final Handler handler) {
        AppConfigManager.getInstance().loadAppConfig(new AppConfigManager.ConfigCallback() {
            @Override
            public void onConfigLoaded(AppConfigBean config) {
                // A null handler still refreshes the config, just without any reply.
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onConfigFailed(String message) {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * An app was installed, replaced or removed: the exit recommendation drops the apps that are
     * installed now and the tab tips are shown again as the column config says.
     */
    public void onPackageChanged() {
        ExitRecommManager.getInstance().preloadImages();
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            // The selected tab is skipped, so its tip stays hidden. Tab i reads columns.get(i),
            // which relies on tabs and columns sharing indices.
            if (tab != null && tab.getCustomView() != null && !tab.isSelected()) {
                tab.getCustomView().findViewById(R.id.main_tab_v_tip).setVisibility(
                        ColumnConfigManager.getInstance().shouldShowTip(columns.get(i)) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A true result ends the press there; the exit hint and timer are untouched.
        if (ExitRecommManager.getInstance().showDialog(getSupportFragmentManager())) {
            return;
        }
        long now = System.currentTimeMillis();
        // A press at 10.0 s shows the hint. Another at 11.5 s (1.5 s later) finishes the activity,
        // while one at 12.5 s shows the hint again and restarts the two-second window.
        if (now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(this, R.string.main_home_exit_hint, Toast.LENGTH_SHORT).show();
        } else {
            finish();
        }
    }

    private static class PageAdapter extends FragmentPagerAdapter {

        private final List<Fragment> pages;

        PageAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            // The adapter keeps its own unmodifiable copy, so the next showColumns clearing pages
            // cannot change what an existing adapter reports.
            this.pages = Collections.unmodifiableList(new ArrayList<>(pages));
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
