package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.text.format.DateFormat;

import com.ralbetec.jalnoren.core.service.setting.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The parents' play limits: the night sleep window runs across midnight (now inside it blocks at
 * once, before it the block comes at its start), and the watch-time budget counts what was
 * watched against the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPoliciesTest {

    private static final int MINUTE = 60 * 1000;
    private static final int DAY_MINUTES = 24 * 60;

    private final List<Integer> interrupts = new ArrayList<>();
    private SettingManager settings;
    private int nowMinutes;

    @Before
    public void setUp() {
        settings = SettingManager.getInstance();
        settings.setSleepUnlocked(false);
        settings.setCanSleepNight(true);
        String now = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();
        nowMinutes = Integer.parseInt(now.substring(0, 2)) * 60 + Integer.parseInt(now.substring(3));
    }

    private static String clock(int minutes) {
        int m = ((minutes % DAY_MINUTES) + DAY_MINUTES) % DAY_MINUTES;
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    private int nightPolicyTime(int startMinutes, int endMinutes) {
        assumeTrue(endMinutes < startMinutes); // the window crosses midnight
        settings.setSleepNightSleepTime(clock(startMinutes));
        settings.setSleepNightRiseTime(clock(endMinutes));
        NightSleepPolicy policy = new NightSleepPolicy(interrupts::add);
        return policy.getPolicyTime();
    }

    @Test
    public void nightWindowAcrossMidnightBlocksInsideAndWaitsOutside() {
        // after midnight, before the rise time: inside the window
        if (nowMinutes + 120 < DAY_MINUTES) {
            assertTrue(nightPolicyTime(nowMinutes + 120, nowMinutes + 60) <= 0);
        }
        // after the sleep time, before midnight: inside the window
        if (nowMinutes >= 120) {
            assertTrue(nightPolicyTime(nowMinutes - 60, nowMinutes - 120) <= 0);
        }
        // between rise and sleep time: blocked when the sleep time comes, an hour from now
        if (nowMinutes >= 60 && nowMinutes + 60 < DAY_MINUTES) {
            int wait = nightPolicyTime(nowMinutes + 60, nowMinutes - 60);
            assertTrue(Math.abs(wait - 60 * MINUTE) <= 2 * MINUTE);
        }
        settings.setCanSleepNight(false);
        assertEquals(Integer.MAX_VALUE, new NightSleepPolicy(interrupts::add).getPolicyTime());

        new NightSleepPolicy(interrupts::add).onInterrupt();
        assertEquals(Integer.valueOf(1), interrupts.get(0));
    }

    @Test
    public void watchTimeCountsAgainstTheLimit() {
        settings.setWatchTime(30 * MINUTE);
        settings.setWatchedTime(10 * MINUTE);
        WatchTimeController controller = new WatchTimeController(interrupts::add);
        assertEquals(20 * MINUTE, controller.getRemainingTime());

        controller.onWatchTimeAdded(5 * MINUTE);
        assertEquals(15 * MINUTE, settings.getWatchedTime());
        assertEquals(15 * MINUTE, controller.getRemainingTime());

        // past the limit nothing more is stored, and nothing is left
        controller.onWatchTimeAdded(20 * MINUTE);
        assertEquals(15 * MINUTE, settings.getWatchedTime());

        settings.setWatchTime(0);
        assertEquals(Integer.MAX_VALUE, controller.getRemainingTime());

        controller.interrupt();
        assertEquals(Integer.valueOf(0), interrupts.get(0));
    }
}
