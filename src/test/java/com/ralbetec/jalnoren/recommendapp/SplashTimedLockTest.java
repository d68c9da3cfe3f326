/*
 * Robolectric tests that set the device time of day, store a timed lock window, launch
 * SplashActivity from a launcher intent, and then check whether it keeps its skip view hidden or
 * starts HomeActivity. The wall clock cannot be moved, so clockAt sets a default time zone whose
 * offset makes the local time read the wanted hour and minute; restoreClock puts the original zone
 * back after each test. A local server is started once for the whole class, and its address is
 * published in the jalnoren.server system property.
 */
package com.ralbetec.jalnoren.recommendapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.recommendapp.home.ui.HomeActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The launcher's splash with the timed lock on (21:00 to 07:00, across midnight): inside the lock
 * window it stays, with no skip and no way on to the home screen; outside it, it counts down and
 * opens the home screen. A window inside one day (13:00 to 15:00) locks only inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTimedLockTest {

    /**
     * Captured when the class loads, before any test replaces the default zone.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    @BeforeClass
    public static void startServer() {
        // Runs before any test, so the address is set before the first activity starts.
        System.setProperty("jalnoren.server", server.StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** The device clock reads hh:mm now (the default zone carries it; the JVM clock cannot be set). */
    private static void clockAt(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        long target = (hour * 60 + minute) * 60 * 1000L;
        // The offset moves local time from the UTC time of day (now mod one day) to the target,
        // plus 30 s. Example: at 08:15:00 UTC the remainder is 29,700,000 ms; 23:30 is 84,600,000
        // ms, so the offset is 54,930,000 ms and local time reads 23:30:30. Because the offset
        // stays under one day in size, it fits in an int, and it may be negative.
        TimeZone.setDefault(new SimpleTimeZone((int) (target - Math.floorMod(System.currentTimeMillis(), day)) + 30 * 1000, "device"));
    }

    private static View launch() {
        // The default window crosses midnight.
        return launch("21:00", "07:00");
    }

    private static View launch(String lockStart, String lockEnd) {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(SettingManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(SettingManager.KEY_TIMED_LOCK, true)
                .putString(SettingManager.KEY_LOCK_START, lockStart)
                .putString(SettingManager.KEY_LOCK_END, lockEnd).commit();
        // The window is committed first, so this reload picks it up before the splash reads it.
        SettingManager.getInstance().refresh();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Advances the main looper five seconds so that tasks the splash posts within that time
        // run, which is the time the countdown has to reach home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return splash.findViewById(R.id.splash_tv_skip);
    }

    @Test
    public void insideTheLockWindowTheSplashStays() {
        // 23:30 is after 21:00, inside the window that crosses midnight.
        clockAt(23, 30);
        View skip = launch();
        assertEquals(View.GONE, skip.getVisibility());
        // No activity was started, so the home screen was never opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void outsideTheLockWindowTheSplashGoesHome() {
        // 10:00 lies between 07:00 and 21:00, outside the lock.
        clockAt(10, 0);
        launch();
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beforeAnAfternoonLockWindowTheSplashGoesHome() {
        // 10:00 comes before the 13:00 start, so a window within one day does not lock yet.
        clockAt(10, 0);
        launch("13:00", "15:00");
        assertEquals(HomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
