/*
 * Robolectric tests that run AppActionUtil.updateState three times on one search result while the
 * world around it changes: first with nothing known, then with a finished download task, then with
 * the package installed. A separate test checks how JalnoRenAppRespBean's natural order places the
 * two states. The steps of the first test must stay in this order, because each assertion builds
 * on the task or package added before it.
 */
package com.ralbetec.jalnoren.recommendapp.newui.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.newsearch.searchresult.NewSearchResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download button of the newui screens shows what the device and the download manager say:
 * "download" (1) for an unknown app, "install" (4) with full progress once its apk is downloaded,
 * "open" (5) once the app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActionStateTest {

    /**
     * The same value is used as the bean's key, as the first argument of the finished task and as
     * the installed package name, so all three steps refer to one app.
     */
    static final String PACKAGE = "com.kids.state.demo";

    @Test
    public void buttonFollowsDownloadAndInstall() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager();
        NewSearchResultBean app = new NewSearchResultBean();
        app.setKey(PACKAGE);
        app.setName("Demo");

        // Nothing has been added to the manager or the package manager yet, so the expected state
        // is 1.
        AppActionUtil.updateState(manager, app);
        assertEquals(1, app.getAppDownloadState());

        // Records the task as already finished, so no transfer runs, and the very next update can
        // report state 4 with progress 100.
        manager.addFinishedTask(PACKAGE, "Demo", "", "/tmp/" + PACKAGE + ".apk", 2048);
        AppActionUtil.updateState(manager, app);
        assertEquals(4, app.getAppDownloadState());
        assertEquals(100, app.getAppDownloadProgress());

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // Installs the package through Robolectric's shadow package manager, so the package
        // manager queried under the test sees PACKAGE as installed. The finished task is still in
        // the manager, so getting 5 shows that the installed check takes priority over the
        // finished download.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        AppActionUtil.updateState(manager, app);
        assertEquals(5, app.getAppDownloadState());
    }

    @Test
    public void appsInStateFiveSortFirst() {
        List<JalnoRenAppRespBean> apps = new ArrayList<>();
        // The list is built with state 1 first and state 5 second, so a sort that kept the input
        // order would fail the assertion below.
        for (int state : new int[] {1, 5}) {
            JalnoRenAppRespBean app = new JalnoRenAppRespBean();
            app.setState(state);
            apps.add(app);
        }
        // Collections.sort uses the beans' own compareTo, so JalnoRenAppRespBean must stay
        // Comparable for this line to compile.
        Collections.sort(apps);
        assertEquals(5, apps.get(0).getState());
    }
}
