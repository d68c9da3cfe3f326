/*
 * Checks TableScreenManager.shouldShowTableScreen against configs placed in AppConfigManager's
 * shared instance, which a helper builds from a version and a list of action codes. The checks
 * share singletons, so the version saved with saveVerId stays in force for every later config and
 * the order of the steps matters.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * When the server's table screen is shown: only with a config, at most two buttons of known
 * actions, and once per config version (the version is saved when the user closes it).
 */
@RunWith(RobolectricTestRunner.class)
public class TableScreenManagerTest {

    /**
     * Every button gets the same url as its first argument and its action code as its text, so
     * buttons differ only in their action code.
     */
    private static TableScreenButtonBean button(String action) {
        TableScreenButtonBean b = new TableScreenButtonBean();
        b.setActionCode(action);
        b.setButtonContent(action);
        b.setArg1("http://pages.example/a");
        return b;
    }

    /**
     * Replaces the whole app config, so each call discards the previous table screen.
     */
    private static void config(int verId, String... actions) {
        List<TableScreenButtonBean> buttons = new ArrayList<>();
        for (String a : actions) {
            buttons.add(button(a));
        }
        TableScreenConfigBean table = new TableScreenConfigBean();
        table.setVerID(verId);
        table.setButtonList(buttons);
        AppConfigBean bean = new AppConfigBean();
        bean.setTableScreenConfig(table);
        AppConfigManager.getInstance().setConfig(bean);
    }

    @Test
    public void showRules() {
        TableScreenManager manager = TableScreenManager.getInstance();
        // A config with no table screen gives false rather than an error.
        AppConfigManager.getInstance().setConfig(new AppConfigBean());
        assertFalse("no table screen in the config", manager.shouldShowTableScreen());

        config(5, "TargertInnerURL", "CloseDialog");
        assertTrue(manager.shouldShowTableScreen());
        // Saving 5 marks that version as shown, while version 6 below shows again.
        manager.saveVerId(5);
        assertFalse("this version was already shown", manager.shouldShowTableScreen());

        config(6, "TargertOutURL", "CloseDialog");
        assertTrue("a new version shows again", manager.shouldShowTableScreen());
        // Version 6 was never saved, so only the third button makes this config fail.
        config(6, "TargertInnerURL", "CloseDialog", "DownLoad");
        assertFalse("more than two buttons", manager.shouldShowTableScreen());
        // A single button with an action outside the known set is refused even though the button
        // count is fine.
        config(6, "OpenLottery");
        assertFalse("an unknown action", manager.shouldShowTableScreen());
    }
}
