/*
 * Drives one app row's download button through its states, using a local HTTP server started once
 * for the class and published to the app as a system property. Each test inflates a row, binds a
 * controller to an app record whose download URL points at that server, and stands in for a tap by
 * calling ApkHelper.operateApp. Downloads finish on other threads and report on the main looper,
 * so waitFor polls the button text while idling that looper. The controller is kept in a field so
 * the @After step can release it even when a test fails.
 */
package com.ralbetec.jalnoren.android.appmain;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;

import com.ralbetec.jalnoren.android.appmain.bean.AppMainItemBean;
import com.ralbetec.jalnoren.core.service.apk.ApkHelper;
import com.ralbetec.jalnoren.core.service.apk.ApkInstaller;
import com.ralbetec.jalnoren.core.service.apk.BaseAppController;
import com.ralbetec.jalnoren.core.service.widget.progressbar.SmallAppDownloadProgressBar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download button of an app row on the BabyStudy page (the adapter's AppController) follows the
 * app from the server stand-in: 下载, a tap downloads the APK, 安装 hands it to the platform
 * installer, and once the package is installed 打开. A download that fails offers 继续 (retry).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadButtonTest {

    private static String base;
    private BaseAppController controller;

    @BeforeClass
    public static void startServer() {
        base = server.StandInServer.start();
        // Published under this key for the code under test to read; stopServer clears it so later
        // test classes do not see it.
        System.setProperty("jalnoren.server", base);
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }

    /** As the adapter's releaseDownloaders: the row stops listening, which ends the package receiver. */
    @After
    public void releaseRow() {
        // Null when a test failed before boundButton ran.
        if (controller != null) {
            controller.release();
        }
    }

    @Test
    public void downloadInstallOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = onWifi();
        AppMainItemBean bean = storeApp("com.ralbetec.kids.draw", "宝宝画画");
        SmallAppDownloadProgressBar button = boundButton(app, bean);
        // Before any tap, the bound button shows the download label.
        assertEquals("下载", button.getText());

        // First tap: with the Wi-Fi and storage state from onWifi in place, this starts the APK
        // download.
        ApkHelper.operateApp(activity, bean, null);
        // waitFor returns whatever the button shows at the deadline, so a timeout fails showing
        // the actual label.
        assertEquals("安装", waitFor(button, "安装"));

        // Second tap, with the APK on disk: it hands the file to the installer as an activity
        // intent recorded on the application.
        ApkHelper.operateApp(activity, bean, null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals(ApkInstaller.APK_MIME_TYPE, installer.getType());

        // Robolectric's package manager is told the package is now present, and the
        // ACTION_PACKAGE_ADDED broadcast with a package: URI is what the row's receiver reacts to.
        PackageInfo info = new PackageInfo();
        info.packageName = bean.getAppKey();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = bean.getAppKey();
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + bean.getAppKey())));
        // Broadcasts are delivered on the main looper, so it must be idled before the label can
        // change.
        ShadowLooper.idleMainLooper();
        assertEquals("打开", button.getText());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = onWifi();
        // the stand-in has no APK for this app: its download gets 404
        AppMainItemBean bean = storeApp("com.ralbetec.kids.words", "宝宝识字");
        SmallAppDownloadProgressBar button = boundButton(app, bean);

        ApkHelper.operateApp(activity, bean, null);
        assertEquals("继续", waitFor(button, "继续"));
    }

    /** A device on Wi-Fi whose storage reports the space of the disk the files are on, as Android's does. */
    private static Activity onWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers storage stats for the root, external storage and the files directory, the
        // paths a free-space check may query.
        for (File f : new File[]{new File("/"), Environment.getExternalStorageDirectory(), app.getFilesDir()}) {
            File disk = f;
            // Walks up to the nearest existing ancestor, because File reports 0 total and free
            // space for a path that does not exist.
            while (disk != null && !disk.exists()) {
                disk = disk.getParentFile();
            }
            if (disk != null) {
                // Byte counts become block counts and are clamped to Integer.MAX_VALUE because
                // registerStats takes ints; a disk with more blocks than that reports the maximum.
                int block = ShadowStatFs.BLOCK_SIZE;
                // The stats are keyed by f itself, the path that will be queried, but measured on
                // its existing ancestor.
                ShadowStatFs.registerStats(f, (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / block),
                        (int) Math.min(Integer.MAX_VALUE, disk.getFreeSpace() / block),
                        (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / block));
            }
        }
        // Makes a connected Wi-Fi network the active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // The returned activity is the context each tap passes to operateApp.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AppMainItemBean storeApp(String key, String name) {
        AppMainItemBean bean = new AppMainItemBean();
        bean.setAppKey(key);
        bean.setAppName(name);
        bean.setAppSize("0.01M");
        // The download URL is derived from the package name, so each app maps to its own path on
        // the server.
        bean.setAppDownloadUrl(base + "/files/apk/" + key + ".apk");
        return bean;
    }

    /** An album row of the page with its controller bound to the app, as the adapter binds it. */
    private SmallAppDownloadProgressBar boundButton(Context context, AppMainItemBean bean) {
        View row = LayoutInflater.from(context).inflate(R.layout.appmain_item_app_of_album, null);
        // The empty adapter exists only as the enclosing instance that the inner
        // AlbumAppController class needs.
        AppMainAdapter adapter = new AppMainAdapter(new ArrayList<AppMainItemBean>());
        controller = adapter.new AlbumAppController(row, context, true);
        controller.bind(bean);
        // Looked up in the same row after bind, so the test reads the view the controller updates.
        return (SmallAppDownloadProgressBar) row.findViewById(R.id.appmain_album_btn_app_uninstall);
    }

    /** Lets the download run until the button shows text (at most 15 s); returns what it shows. */
    private static String waitFor(SmallAppDownloadProgressBar button, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // Each round idles the main looper to deliver posted updates, then sleeps 50 ms so the
        // download threads can progress. The loop ends on a match or after 15 s.
        while (!text.equals(button.getText()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return button.getText();
    }
}
