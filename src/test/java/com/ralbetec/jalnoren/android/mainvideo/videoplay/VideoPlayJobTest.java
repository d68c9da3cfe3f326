package com.ralbetec.jalnoren.android.mainvideo.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The video job: the player screen opened for an album as the BabySee tab opens it gets the album
 * and the play URL from the server, plays the first episode, and moves on to the next one when
 * that one ends.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayJobTest {

    @BeforeClass
    public static void startServer() {
        System.setProperty("jalnoren.server", server.StandInServer.start());
    }

    @AfterClass
    public static void stopServer() {
        server.StandInServer.stop();
        System.clearProperty("jalnoren.server");
    }

    @Test
    public void playsTheFirstEpisodeThenTheNext() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        onWifi(app);

        // as BaseColumnFragment.openVideoPlayFromColumn opens an album of the column 儿歌
        Intent intent = new Intent(app, VideoPlayActivity.class)
                .putExtra("page", "recommend")
                .putExtra("is_off_line_page", false)
                .putExtra("topic_id", 101)
                .putExtra("column_id", 1)
                .putExtra("album_name", "小星星儿歌")
                .putExtra("can_play_next", false);
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.video_tv_video_player_name);

        assertTrue(runUntil(() -> activity.isVideoPlaying(), 15000));
        assertEquals("第1集  小星星", name.getText().toString());

        // the episode lasts 30 s on the player's clock
        assertTrue(runUntil(() -> name.getText().toString().startsWith("第2集"), 30000));
        assertEquals("第2集  两只老虎", name.getText().toString());
        assertTrue(runUntil(() -> activity.isVideoPlaying(), 15000));
    }

    @Test
    public void anEpisodeWithNoCacheRecordIsNotTakenForACachedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = onWifi(app);
        VideoPlayActivity activity = playAlbum(app);

        activity.playerListener.playVideoByCache(activity.playerListener.getCurrentVideo());
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.video_tv_video_player_screen).performClick();
        // with no copy on the device and no network, the screen button says so
        assertEquals(activity.getString(R.string.video_failed_on_no_net),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void onMobileDataWithDownloadsAllowedTheVideoPlaysWithoutAsking() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the settings of this test's app (an earlier test may have made the instance)
        SettingManager.getInstance().refresh();
        SettingManager.getInstance().setCan4GOnDownloadWholeApp(true);
        playAlbum(app);
    }

    /** Opens the album 小星星儿歌 and waits until its first episode plays. */
    private static VideoPlayActivity playAlbum(Context app) throws InterruptedException {
        Intent intent = new Intent(app, VideoPlayActivity.class)
                .putExtra("page", "recommend")
                .putExtra("topic_id", 101)
                .putExtra("album_name", "小星星儿歌");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        assertTrue(runUntil(() -> activity.isVideoPlaying(), 15000));
        return activity;
    }

    private static ConnectivityManager onWifi(Context app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return cm;
    }

    /** Runs the main looper (its clock some 20 times faster than real) until the condition holds. */
    private static boolean runUntil(BooleanSupplier condition, long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
