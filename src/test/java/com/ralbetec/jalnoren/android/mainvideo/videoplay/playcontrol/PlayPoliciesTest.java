/*
 * Checks NightSleepPolicy and DaySleepPolicy through getPolicyTime, the milliseconds until the
 * policy blocks play: zero or less when it blocks now, and Integer.MAX_VALUE when it never will.
 * It also checks WatchTimeController through getRemainingTime and onWatchTimeAdded, all reading
 * their settings from SettingManager. The clock is moved by replacing the default time zone, which
 * is restored after each test. Each policy reports a fixed code through its callback: 1 for night,
 * 2 for day, 0 for watch time.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.core.service.setting.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The parents' play limits: the night sleep window runs across midnight (now inside it blocks at
 * once, before it the block comes at its start), the day rest window blocks inside it and waits
 * for today's or tomorrow's start outside it, and the watch-time budget counts what was watched
 * against the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPoliciesTest {

    private static final int MINUTE = 60 * 1000;
    private static final int DAY = 24 * 60 * MINUTE;
    private static final TimeZone ZONE = TimeZone.getDefault();

    private final List<Integer> interrupts = new ArrayList<>();
    private SettingManager settings;

    @Before
    public void setUp() {
        settings = SettingManager.getInstance();
        // An unlocked state makes the sleep windows never block, so it is reset before every test,
        // including after the test that sets it.
        settings.setSleepUnlocked(false);
    }

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /**
     * The device clock reads hh:mm (and 30 s) now: the local time the policies read follows the
     * default zone, as the JVM's clock cannot be set.
     */
    static void clockAt(String hhmm) {
        // Minutes since midnight in milliseconds: 12:30 gives (12 * 60 + 30) * 60000 = 45,000,000.
        int target = (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3))) * MINUTE;
        // floorMod keeps the UTC time of day between 0 and DAY - 1. The offset target - utcOfDay,
        // plus 30 s, then makes local time read hh:mm:30, so a call made near a minute boundary
        // still reads the intended minute.
        long utcOfDay = Math.floorMod(System.currentTimeMillis(), (long) DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (target - utcOfDay) + 30 * 1000, "device"));
    }

    private int nightPolicyTimeAt(String now) {
        clockAt(now);
        return new NightSleepPolicy(interrupts::add).getPolicyTime();
    }

    private int dayPolicyTimeAt(String now) {
        clockAt(now);
        return new DaySleepPolicy(interrupts::add).getPolicyTime();
    }

    @Test
    public void nightWindowAcrossMidnightBlocksInsideAndWaitsOutside() {
        settings.setCanSleepNight(true);
        settings.setSleepNightSleepTime("21:00");
        settings.setSleepNightRiseTime("07:00");
        // inside the window, before and after midnight
        assertTrue(nightPolicyTimeAt("23:00") <= 0);
        assertTrue(nightPolicyTimeAt("02:00") <= 0);
        // after the rise time: blocked when the sleep time comes
        assertEquals(60 * MINUTE, nightPolicyTimeAt("20:00"));

        settings.setCanSleepNight(false);
        assertEquals(Integer.MAX_VALUE, nightPolicyTimeAt("23:00"));

        new NightSleepPolicy(interrupts::add).onInterrupt();
        assertEquals(Integer.valueOf(1), interrupts.get(0));
    }

    @Test
    public void dayRestBlocksInsideItsWindowAndWaitsForTheNextStart() {
        settings.setCanSleepDay(true);
        settings.setSleepDaySleepTime("12:30");
        settings.setSleepDayRiseTime("14:00");
        assertEquals(30 * MINUTE, dayPolicyTimeAt("12:00"));
        assertTrue(dayPolicyTimeAt("13:00") <= 0);
        // past the rise time: tomorrow's 12:30
        assertEquals(DAY - 150 * MINUTE, dayPolicyTimeAt("15:00"));

        // a parent unlocked the sleep times
        settings.setSleepUnlocked(true);
        assertEquals(Integer.MAX_VALUE, dayPolicyTimeAt("13:00"));

        new DaySleepPolicy(interrupts::add).onInterrupt();
        assertEquals(Integer.valueOf(2), interrupts.get(0));
    }

    @Test
    public void watchTimeCountsAgainstTheLimit() {
        settings.setWatchTime(30 * MINUTE);
        settings.setWatchedTime(10 * MINUTE);
        WatchTimeController controller = new WatchTimeController(interrupts::add);
        // The limit of 30 minutes minus the 10 already watched.
        assertEquals(20 * MINUTE, controller.getRemainingTime());

        controller.onWatchTimeAdded(5 * MINUTE);
        assertEquals(15 * MINUTE, settings.getWatchedTime());
        assertEquals(15 * MINUTE, controller.getRemainingTime());

        // past the limit nothing more is stored, and nothing is left
        controller.onWatchTimeAdded(20 * MINUTE);
        assertEquals(15 * MINUTE, settings.getWatchedTime());

        settings.setWatchTime(0);
        // A limit of 0 means no limit, so the remaining time reads Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, controller.getRemainingTime());

        controller.interrupt();
        assertEquals(Integer.valueOf(0), interrupts.get(0));
    }
}
