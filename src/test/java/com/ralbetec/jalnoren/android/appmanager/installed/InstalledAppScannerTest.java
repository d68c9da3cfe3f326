/*
 * Registers fake packages with Robolectric's shadow package manager and checks which of them reach
 * the app manager's installed list. The first test calls InstalledAppScanner directly; the other
 * two open AppManagerActivity under the app's own Application class, find its InstalledFragment
 * and drive it through a cancelled uninstall and a reload. The helper that opens the screen also
 * keeps its controller in a field, so the teardown can end the activity's lifecycle after each
 * test.
 */
package com.ralbetec.jalnoren.android.appmanager.installed;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralbetec.jalnoren.android.appmanager.AppManagerActivity;
import com.ralbetec.jalnoren.android.appmanager.AppManagerBean;
import com.ralbetec.jalnoren.android.appmanager.R;
import com.ralbetec.jalnoren.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.jalnoren.core.service.apk.BaseApkBean;
import com.ralbetec.jalnoren.core.service.apk.ProtectedPackages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app manager's installed tab lists the maker's other apps only: never this app itself (the
 * protected packages, which it must not offer to uninstall), nor the named companion apps, nor
 * anyone else's apps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstalledAppScannerTest {

    /**
     * Null in tests that open no screen; installedTabWithOneApp sets it and closeScreen reads it.
     */
    private org.robolectric.android.controller.ActivityController<AppManagerActivity> screen;

    @Test
    public void listsOnlyTheMakersOtherApps() {
        Application app = RuntimeEnvironment.getApplication();
        // The only package expected in the list; the other three installs must each be filtered
        // out.
        install(app, "com.ralbetec.kids.draw");
        install(app, "com.ralbetec.jalnoren.babysongfm");
        install(app, "com.other.kids.game");
        // Installing the app's own package exercises the rule that it never lists itself.
        install(app, app.getPackageName());

        List<String> listed = new ArrayList<>();
        for (AppManagerBean bean : InstalledAppScanner.getInstalledApps(app)) {
            listed.add(bean.getPname());
        }

        // A size of 1 shows the three other packages were dropped, not merely listed after the
        // first.
        assertEquals(1, listed.size());
        assertEquals("com.ralbetec.kids.draw", listed.get(0));
        // Checks whatever ProtectedPackages returns, not only the app's own package name.
        for (String protectedPackage : ProtectedPackages.getProtectedPackages(app)) {
            assertFalse(listed.contains(protectedPackage));
        }
    }

    /** The system uninstall dialog is cancelled: the app is still installed and keeps its row. */
    @Test
    @Config(application = com.ralbetec.jalnoren.recommendapp.base.AppApplication.class)
    public void cancelledUninstallKeepsTheRow() {
        InstalledFragment page = installedTabWithOneApp();
        android.support.v7.widget.RecyclerView list = page.getView().findViewById(R.id.appmanager_rv_app);
        // With a single row, this finds that row's check box and selects its app before uninstall
        // is pressed.
        list.findViewById(R.id.appmanager_iv_check).performClick();
        page.getView().findViewById(R.id.appmanager_tv_uninstall).performClick();

        // The cancelled result is delivered by hand with no data, as the closed system dialog
        // would return it.
        page.onActivityResult(10, Activity.RESULT_CANCELED, null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The apps' states are worked out off the main thread: they are there while the main looper waits. */
    @Test
    @Config(application = com.ralbetec.jalnoren.recommendapp.base.AppApplication.class)
    public void statesRefreshOffTheMainThread() throws InterruptedException {
        InstalledFragment page = installedTabWithOneApp();
        page.loadData();
        android.support.v7.widget.RecyclerView list = page.getView().findViewById(R.id.appmanager_rv_app);
        AppManagerBean bean = ((InstalledAdapter) list.getAdapter()).getData().get(0);
        // Polls for at most 100 × 20 ms = 2 s without idling the main looper, so the state can
        // only change from another thread.
        for (int i = 0; i < 100 && bean.getAppDownloadState() != BaseApkBean.STATE_INSTALLED; i++) {
            Thread.sleep(20);
        }
        assertEquals(BaseApkBean.STATE_INSTALLED, bean.getAppDownloadState());
    }

    /** The screen is closed, so its page leaves the shared package and download listeners. */
    @After
    public void closeScreen() {
        if (screen != null) {
            // Follows the lifecycle order pause, stop, destroy that the controller expects.
            screen.pause().stop().destroy();
        }
    }

    private InstalledFragment installedTabWithOneApp() {
        // The package must be installed and its AppInfoBean saved before the activity is built, so
        // the page finds both when it loads.
        install(RuntimeEnvironment.getApplication(), "com.ralbetec.kids.draw");
        AppInfoBean info = new AppInfoBean();
        info.setAppKey("com.ralbetec.kids.draw");
        info.save();
        screen = Robolectric.buildActivity(AppManagerActivity.class).setup();
        AppManagerActivity activity = screen.get();
        // Runs the work posted during setup, so the fragments are attached before they are
        // searched.
        ShadowLooper.idleMainLooper();
        InstalledFragment page = null;
        // Keeps the last InstalledFragment found; with none, page stays null and the caller fails
        // on it.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            page = f instanceof InstalledFragment ? (InstalledFragment) f : page;
        }
        return page;
    }

    /**
     * Builds the smallest PackageInfo the shadow accepts, with the package name set on it and on
     * its ApplicationInfo.
     */
    private static void install(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
