/*
 * Robolectric tests that start the splash screen under chosen stored settings and read where its
 * page will go from the "className" argument of the fragment in the splash container. Each test
 * first empties the settings file and has the SettingManager singleton reload it, so no earlier
 * test's values carry over. The splash helper loads the activity class by name, marks whether it
 * is the task root before any lifecycle call, and runs it through setup. If the class cannot be
 * loaded, the assumption skips the test instead of failing it.
 */
package com.ralbetec.jalnoren.recommendapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash: which splash a start gets from the settings (the normal one opens home; a timed lock
 * or a reached play-count limit keeps the splash; forcing the normal splash overrides the lock),
 * and when a return from the background shows it again (only after the background interval). A
 * start from the music notification while music plays goes to the player and the splash closes.
 * SplashActivity is reached by name: it needs the video and audio modules in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    /**
     * Kept as strings: SPLASH is loaded reflectively and HOME is only compared with the fragment's
     * "className" argument.
     */
    private static final String SPLASH = "com.ralbetec.jalnoren.recommendapp.SplashActivity";
    private static final String HOME = "com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity";

    /**
     * The preferences file SettingManager reads; tests write settings here with commit before
     * starting the splash.
     */
    private SharedPreferences settings;

    @Before
    public void setUp() {
        settings = RuntimeEnvironment.getApplication()
                .getSharedPreferences(SettingManager.PREFS_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the reload on the next line already sees the empty file.
        settings.edit().clear().commit();
        // Reloads the singleton's cached values, which would otherwise keep whatever an earlier
        // test stored.
        SettingManager.getInstance().refresh();
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> splash(boolean taskRoot) {
        // Starts the splash with no intent.
        return splash(taskRoot, null);
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> splash(boolean taskRoot, Intent intent) {
        Class<? extends Activity> type;
        try {
            // The cast is unchecked; a class that is not an Activity would fail later, at
            // buildActivity or setup.
            type = (Class<? extends Activity>) Class.forName(SPLASH);
        } catch (ClassNotFoundException e) {
            type = null;
        }
        // A failed assumption marks the test skipped rather than failed.
        assumeTrue("SplashActivity is not in the build", type != null);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Set before setup so onCreate already sees it; false is the state the background-return
        // test needs.
        shadowOf(controller.get()).setIsTaskRoot(taskRoot);
        return controller.setup();
    }

    /** The class the splash page will open, or null when it opens nothing (or is not shown). */
    private static String target(Activity activity) {
        // Assumes the splash is a FragmentActivity; any other Activity throws ClassCastException
        // here.
        Fragment page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.splash_fl_container);
        if (page == null) {
            return null;
        }
        Bundle args = page.getArguments();
        return args == null ? null : args.getString("className");
    }

    @Test
    public void splashTypeFromSettings() {
        // With the settings empty, the splash page must target HomeActivity.
        assertEquals("normal start opens home", HOME, target(splash(true).get()));

        // Start and end are both 00:00, and the test expects that window to contain the current
        // moment.
        settings.edit().putBoolean(SettingManager.KEY_TIMED_LOCK, true)
                .putString(SettingManager.KEY_LOCK_START, "00:00")
                .putString(SettingManager.KEY_LOCK_END, "00:00").commit();
        assertNull("inside the timed lock the splash opens nothing", target(splash(true).get()));

        // The lock stays on, so this checks that the forced flag wins over it.
        settings.edit().putBoolean(SettingManager.KEY_NORMAL_SPLASH_FORCED, true).commit();
        assertEquals("a forced normal splash overrides the lock", HOME, target(splash(true).get()));

        // The count (3) equals the limit (3) under mode 1, and the forced flag is still set, so a
        // reached limit outranks the forced normal splash.
        settings.edit().putInt(SettingManager.KEY_WATCH_LIMIT_MODE, 1)
                .putInt(SettingManager.KEY_PLAY_COUNT_LIMIT, 3)
                .putInt(SettingManager.KEY_PLAY_COUNT, 3).commit();
        assertNull("a reached play-count limit keeps the splash", target(splash(true).get()));
    }

    @Test
    public void backgroundReturnInterval() {
        // The screen the splash is expected to return to once it has been shown.
        AppApplication.lastActivity = "com.example.LastScreen";

        // One minute away is expected to fall inside the interval, so the splash finishes at once
        // and holds no page.
        AppApplication.outTime = System.currentTimeMillis() - 60 * 1000;
        Activity early = splash(false).get();
        assertTrue("back within the interval: no splash", early.isFinishing());
        assertNull(target(early));

        // Six minutes away is expected to exceed it, so the interval lies somewhere between one
        // and six minutes.
        AppApplication.outTime = System.currentTimeMillis() - 6 * 60 * 1000;
        Activity late = splash(false).get();
        assertFalse("back after the interval: the splash shows", late.isFinishing());
        assertNotNull(target(late));
        assertEquals("and then returns to the last screen", "com.example.LastScreen", target(late));
    }

    @Test
    public void notificationStartWhileMusicPlaysClosesTheSplash() {
        // Robolectric's AudioManager shadow reports music as playing, the condition for the
        // notification start.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setIsMusicActive(true);
        // The "from-notify" extra marks a start from the music notification.
        Activity activity = splash(true, new Intent().putExtra("from-notify", true)).get();
        assertTrue("the player opens and the splash closes", activity.isFinishing());
        assertNull(target(activity));
    }
}
