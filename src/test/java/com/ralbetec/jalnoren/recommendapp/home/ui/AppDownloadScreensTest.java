/*
 * Checks two download screens against the DownloadManager handed out by DownloadService. The first
 * test records a finished task for one package, installs another in the package manager, gives the
 * topic screen its topic through the static TopicListActivity.topicBean before building it, and
 * presses pause-all; the finished task must still count as downloaded. The second test opens both
 * app manager screens and shows that a new finished task updates the open screen's button. It then
 * destroys both screens, adds another task, and expects neither button's text to change.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.TopicBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.newappmanager.NewAppManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app store's download screens: a topic's "pause all" and the app managers' download lists. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadScreensTest {

    @Test
    public void pauseAllOnATopicKeepsADownloadedApk() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager();
        File apk = File.createTempFile("topic", ".apk");
        // The finished task points at a real temporary file and takes its length as the size.
        manager.addFinishedTask("com.kids.topic.done", "Done", "", apk.getPath(), apk.length());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.kids.topic.installed";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // With this package installed, the topic holds one downloaded app and one installed app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        List<JalnoRenAppRespBean> apps = new ArrayList<>();
        for (String key : new String[] {"com.kids.topic.done", "com.kids.topic.installed"}) {
            JalnoRenAppRespBean app = new JalnoRenAppRespBean();
            app.setApp_key(key);
            app.setApp_name(key);
            app.setItemType(7);
            apps.add(app);
        }
        TopicBean topic = new TopicBean();
        topic.setTopic_name("Topic");
        topic.setApp_list(apps);
        // The screen gets its topic through this static field, which is set before the activity is
        // built.
        TopicListActivity.topicBean = topic;

        TopicListActivity activity = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        Button pauseAll = activity.findViewById(R.id.iv_download_all);
        // The button must be in its pause-all state before the click.
        assertEquals(activity.getString(R.string.action_all_pause), pauseAll.getText().toString());
        pauseAll.performClick();

        // Pausing all must leave the finished task counted as downloaded.
        assertTrue(manager.isDownloaded("com.kids.topic.done"));
    }

    @Test
    public void closedDownloadListsGetNoMoreUpdates() throws Exception {
        DownloadManager manager = DownloadService.getDownloadManager();
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = (TextView) controller.get().findViewById(R.id.tv_download);
        // Writes a marker text, so any later change proves the screen reacted to the manager.
        button.setText("open");
        manager.addFinishedTask("com.kids.list.open", "Open", "", "/tmp/open.apk", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Adding the finished task reset the open screen's button to the start-all text.
        assertEquals(controller.get().getString(R.string.action_all_start), button.getText().toString());
        // the new app manager lists that task
        ActivityController<NewAppManagerActivity> newController = Robolectric.buildActivity(NewAppManagerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TextView newButton = newController.get().findViewById(R.id.tv_download);

        // Both screens are torn down before the next task, so any listener they registered must no
        // longer act.
        controller.pause().stop().destroy();
        newController.pause().stop().destroy();
        button.setText("closed");
        newButton.setText("closed");
        manager.addFinishedTask("com.kids.list.done", "Done", "", "/tmp/done.apk", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The markers are unchanged, so the destroyed screens got no update.
        assertEquals("closed", button.getText().toString());
        assertEquals("closed", newButton.getText().toString());
    }
}
