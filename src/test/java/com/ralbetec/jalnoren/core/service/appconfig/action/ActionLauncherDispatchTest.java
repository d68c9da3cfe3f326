/*
 * Drives TableScreenManager.handleButtonClick with one button per action code and reads the
 * activity Robolectric recorded as started, to see where ActionLauncher sends each action. setUp
 * installs a config with table version 3 and a connected mobile network, then empties the
 * started-activity queue so each click's intent is the next one read. Actions that need the
 * parent's confirmation start nothing on click; confirm presses the latest dialog's confirm button
 * and reads what follows. The download case checks the DownloadManager shadow instead of an
 * intent.
 */
package com.ralbetec.jalnoren.core.service.appconfig.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenButtonBean;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenConfigBean;
import com.ralbetec.jalnoren.core.service.appconfig.tablescreen.TableScreenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

/**
 * A table screen button runs its action through ActionLauncher: a page in the app's WebView, the
 * browser, the video player, and - once the parent confirms - the parent-control screen or an APK
 * download through the system download manager.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionLauncherDispatchTest {

    private Application app;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is reported, so any action that checks connectivity sees a
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        TableScreenConfigBean table = new TableScreenConfigBean();
        table.setVerID(3);
        table.setButtonList(new ArrayList<TableScreenButtonBean>());
        AppConfigBean config = new AppConfigBean();
        config.setTableScreenConfig(table);
        // An empty button list under version 3 is enough, because click only reads this version
        // back after each button.
        AppConfigManager.getInstance().setConfig(config);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Drains every queued start so the first click's intent cannot be mistaken for an earlier
        // one.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the application started before the test
        }
    }

    /** Shows a table screen and clicks its button with the action and arguments. */
    private Intent click(String action, String... args) {
        // A plain DialogFragment is shown under the tag TableScreenDialog and passed as the
        // screen; pending transactions run so it is showing before the click.
        DialogFragment screen = new DialogFragment();
        screen.show(activity.getSupportFragmentManager(), "TableScreenDialog");
        activity.getSupportFragmentManager().executePendingTransactions();
        TableScreenButtonBean button = new TableScreenButtonBean();
        button.setActionCode(action);
        // Missing arguments become empty strings, never null, so every action receives three
        // strings.
        button.setArg1(args.length > 0 ? args[0] : "");
        button.setArg2(args.length > 1 ? args[1] : "");
        button.setArg3(args.length > 2 ? args[2] : "");
        TableScreenManager.getInstance().handleButtonClick(screen, button);
        // Runs posted main-looper work so everything the click scheduled has happened before the
        // version and the started activity are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the click saves the shown version", 3, TableScreenManager.getInstance().getVerId());
        // Null when the action started no activity, as for the actions that wait for confirmation.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Presses confirm on the newest dialog, which has to be the one the last click opened.
        dialog.findViewById(R.id.common_confirm_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachActionReachesItsTarget() {
        // The first argument is handed on as the url extra of the WebViewActivity intent.
        Intent web = click("TargertInnerURL", "http://pages.example/about");
        assertEquals("com.ralbetec.jalnoren.android.listen.audio.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://pages.example/about", web.getStringExtra("url"));

        Intent browser = click("TargertOutURL", "http://pages.example/out");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://pages.example/out"), browser.getData());

        // The arguments are strings on the button but arrive as int extras, so 12 and 34 are
        // parsed into topic_id and video_id.
        Intent play = click("PlayVideoAblum", "12", "34");
        assertEquals("com.ralbetec.jalnoren.android.mainvideo.videoplay.VideoPlayActivity", play.getComponent().getClassName());
        assertEquals(12, play.getIntExtra("topic_id", 0));
        assertEquals(34, play.getIntExtra("video_id", 0));

        assertNull("parent control waits for the parent's confirmation", click("SleepSetting"));
        // Confirming is what starts ParentControlActivity.
        Intent control = confirm();
        assertEquals("com.ralbetec.jalnoren.android.mainvideo.setting.ParentControlActivity", control.getComponent().getClassName());

        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The url is the first argument and the name the third, with the second left empty.
        assertNull(click("DownLoad", "http://files.example/puzzle.apk", "", "宝宝拼图"));
        assertEquals("nothing is downloaded before the confirmation", 0, shadowOf(dm).getRequestCount());
        confirm();
        // Exactly one request reaches the download manager, and only after the confirmation.
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = null;
        // The request id is not known in advance, so the first few ids are probed until one of
        // them holds a request.
        for (long id = 0; id < 3 && request == null; id++) {
            request = shadowOf(dm).getRequest(id);
        }
        assertNotNull(request);
        assertEquals(Uri.parse("http://files.example/puzzle.apk"), shadowOf(request).getUri());
    }
}
