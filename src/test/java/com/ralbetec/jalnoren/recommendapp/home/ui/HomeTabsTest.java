/*
 * Checks that HomeActivity builds its tabs from the column config that AppConfigManager holds.
 * Before each test, the app's media browser services are created and registered for binding. Also
 * before each test, every known code in HomeActivity.COLUMN_PAGES is pointed at the empty Page
 * fragment, and the offline column is pointed at a class name the build lacks. After each test the
 * saved map is put back. The test then reads the tab labels and the pager's page count.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.recommendapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tabs come from the server's column config: one per column, in the config's order; a
 * column with an unknown code, or whose page is not in the build, gets no tab. The pages are
 * plain fragments here (the column codes are pointed at them for the test).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * The app's media browser services are created as Android would, so the listen pages that
     * connect to one get its binder.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void bindMediaServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_SERVICES fills info.services from the manifest; when the manifest declares none, the
        // array is null and there is nothing to bind.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo si : info.services) {
            Class<?> cls;
            try {
                // A declared service whose class is not on the test classpath is skipped rather
                // than failing the setup.
                cls = Class.forName(si.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Only MediaBrowserServiceCompat subclasses are bound here; other declared services
            // are left alone.
            if (!MediaBrowserServiceCompat.class.isAssignableFrom(cls)) {
                continue;
            }
            ComponentName cn = new ComponentName(app, si.name);
            // The action plus the explicit component matches the intent a MediaBrowserCompat binds
            // with, so a later bindService with an equal intent hits this entry.
            Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(cn);
            // create() runs onCreate before onBind is asked for the binder; the unchecked cast
            // holds because of the subclass check above.
            Service service = Robolectric.buildService((Class<? extends Service>) cls, bind).create().get();
            // Registers the service's binder so a bind with this intent connects straight to the
            // created service.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, service.onBind(bind));
        }
    }

    /** A page standing for a column's page in this test. */
    public static class Page extends Fragment {
    }

    /**
     * Copy of COLUMN_PAGES taken before the test edits it. The insertion order is kept so
     * restore() puts the same entries back.
     */
    private final Map<String, String> saved = new LinkedHashMap<>();

    @Before
    public void pointColumnsAtTestPages() {
        saved.putAll(HomeActivity.COLUMN_PAGES);
        // Iterates the copy, so only codes that already had a page are repointed at Page.
        for (String code : saved.keySet()) {
            HomeActivity.COLUMN_PAGES.put(code, Page.class.getName());
        }
        // Runs after the loop on purpose. If the offline code is a known key, the loop would
        // otherwise reset it to Page and the column would get a tab.
        HomeActivity.COLUMN_PAGES.put(HomeActivity.COLUMN_OFFLINE, "com.example.NotInTheBuild");
    }

    @After
    public void restore() {
        // Clearing first removes the offline entry added above when it was not part of the
        // original map.
        HomeActivity.COLUMN_PAGES.clear();
        HomeActivity.COLUMN_PAGES.putAll(saved);
    }

    @Test
    public void tabsFromColumnConfig() {
        // Five columns: Mine, BabySee and BabyStudy map to Page. Unknown has no page entry, and
        // OffLine points at a missing class, so neither gets a tab. That leaves 我, 宝宝看, 宝宝学 in
        // config order.
        String json = "{\"ColumnConfig\":["
                + "{\"ColumnActionCode\":\"Mine\",\"ColumnName\":\"我\"},"
                + "{\"ColumnActionCode\":\"Unknown\",\"ColumnName\":\"未知\"},"
                + "{\"ColumnActionCode\":\"OffLine\",\"ColumnName\":\"离线\"},"
                + "{\"ColumnActionCode\":\"BabySee\",\"ColumnName\":\"宝宝看\"},"
                + "{\"ColumnActionCode\":\"BabyStudy\",\"ColumnName\":\"宝宝学\"}]}";
        // Set before the activity is built, so its creation during setup() reads this config.
        AppConfigManager.getInstance().setConfig(new Gson().fromJson(json, AppConfigBean.class));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < home.mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = home.mainTabLayout.getTabAt(i);
            // The label lives in the tab's custom view, in main_tab_tv_name, not in the tab's own
            // text.
            tabs.add(((TextView) tab.getCustomView().findViewById(R.id.main_tab_tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("我", "宝宝看", "宝宝学"), tabs);
        // One pager page per tab, so the count matches the three labels.
        assertEquals(3, home.mainViewPager.getAdapter().getCount());
    }
}
