package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.column.ColumnConfigBean;
import com.ralbetec.jalnoren.recommendapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The home tabs come from the server's column config: one per column, in its order, for the
 * columns whose page is in the build; a column with an unknown code gets no tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Test
    public void tabsFromColumnConfig() {
        String json = "{\"ColumnConfig\":["
                + "{\"ColumnActionCode\":\"Mine\",\"ColumnName\":\"我\"},"
                + "{\"ColumnActionCode\":\"Unknown\",\"ColumnName\":\"未知\"},"
                + "{\"ColumnActionCode\":\"BabySee\",\"ColumnName\":\"宝宝看\"},"
                + "{\"ColumnActionCode\":\"BabyStudy\",\"ColumnName\":\"宝宝学\"}]}";
        AppConfigBean config = new Gson().fromJson(json, AppConfigBean.class);
        AppConfigManager.getInstance().setConfig(config);

        List<String> expected = new ArrayList<>();
        for (ColumnConfigBean column : config.getColumnConfig()) {
            String page = HomeActivity.COLUMN_PAGES.get(column.getColumnActionCode());
            if (page != null && inBuild(page)) {
                expected.add(column.getColumnName());
            }
        }

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < home.mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = home.mainTabLayout.getTabAt(i);
            tabs.add(((TextView) tab.getCustomView().findViewById(R.id.main_tab_tv_name)).getText().toString());
        }
        assertEquals(expected, tabs);
        assertEquals(expected.size(), home.mainViewPager.getAdapter() == null ? 0 : home.mainViewPager.getAdapter().getCount());
    }

    private static boolean inBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
