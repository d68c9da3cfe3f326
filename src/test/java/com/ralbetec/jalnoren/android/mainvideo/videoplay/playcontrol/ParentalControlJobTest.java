/*
 * Sets a 10-minute watch limit and a 12:30 to 14:00 day rest window in SettingManager, and moves
 * the local clock with PlayPoliciesTest.clockAt. It builds a VideoPlayerManager with the
 * watch-time, night, day and network policies, each reporting into one list of stop codes.
 * Advancing the main looper then shows which stop fired and when: 3 at each start and connection
 * change, 0 for the watch limit and 2 for the day window. The default time zone is restored after
 * the test because clockAt changes it for the whole JVM.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralbetec.jalnoren.android.videocore.VideoPlayerManager;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * The job: the parents set a 10-minute watch limit and a day rest window, and the player the video
 * page builds (its policies registered as the page registers them) stops it: the network check
 * at every start and on a connection change, the watch-time stop once 10 minutes are played,
 * and the rest window at once when play starts inside it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalControlJobTest {

    private static final int MINUTE = 60 * 1000;
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    @Test
    public void playerStopsForTheNetworkTheWatchLimitAndTheRestWindow() {
        SettingManager settings = SettingManager.getInstance();
        settings.setWatchTime(10 * MINUTE);
        settings.setWatchedDuration(0);
        settings.setSleepUnlocked(false);
        settings.setCanSleepDay(true);
        settings.setSleepDaySleepTime("12:30");
        settings.setSleepDayRiseTime("14:00");
        // 11:00 is before the 12:30 window, so during the first run only the start check and the
        // watch limit can stop play.
        PlayPoliciesTest.clockAt("11:00");

        final List<Integer> stops = new ArrayList<>();
        VideoPlayerManager player = new VideoPlayerManager(RuntimeEnvironment.getApplication(), null);
        player.addInterceptors(new WatchTimeController(stops::add));
        player.addInterceptors(new NightSleepPolicy(stops::add));
        player.addInterceptors(new DaySleepPolicy(stops::add));
        player.setNetworkInterceptor(new NetworkPolicy(stops::add));

        // the engine reports playing: the network is checked at once
        player.onPlayStateChanged(true, 3);
        // 9 minutes stay under the 10-minute limit, so only the start's 3 has been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(Arrays.asList(3), stops);
        // the connection changes while playing
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(3, 3), stops);
        // the limit passes: the played time is counted before the page is told
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Arrays.asList(3, 3, 0), stops);
        assertEquals(10 * MINUTE, settings.getWatchedTime());

        // the page pauses; later, inside the rest window, play starts again with a new budget
        player.onPlayStateChanged(false, 3);
        settings.setWatchedDuration(0);
        PlayPoliciesTest.clockAt("12:40");
        stops.clear();
        // 12:40 lies inside the 12:30 to 14:00 window, so the day policy fires on this start and
        // its 2 is recorded before the start's 3.
        player.onPlayStateChanged(true, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2, 3), stops);
    }
}
