/*
 * Robolectric tests of how the app reacts to connectivity changes. Each test first resets static
 * fields by reflection: the registrar's flag, the state receiver's last time and the network
 * manager's instance. This makes each test behave as if it ran in a new process, whatever ran
 * before it. The tests then call onCreate or onReceive directly with a CONNECTIVITY_ACTION intent
 * that carries no extras. Only the shadowed ConnectivityManager's state changes between calls, so
 * that state is what the receivers must act on.
 */
package com.ralbetec.jalnoren.recommendapp.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.net.NetworkStateReceiver;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.mainvideo.video.download.NetworkChangedForDownload;
import com.ralbetec.jalnoren.android.mainvideo.video.download.NetworkReceiverRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Once the app is up, a connectivity change reaches both download receivers: the one of the video
 * and audio downloads (registered by the application) and the one of the app downloads (the
 * manifest's). Wi-Fi coming back while mobile data stays connected resumes the downloads that
 * mobile data interrupted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkReceiversTest {

    @Test
    public void connectivityChangeReachesBothDownloadReceivers() throws Exception {
        // the app starts in a new process: the registrar's once-per-process flag starts unset
        Field registered = NetworkReceiverRegistrar.class.getDeclaredField("registered");
        // Passing null as the target works only because the field is static. Clearing it before
        // onCreate keeps the result independent of any earlier test having set it.
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        // onCreate is called by hand after the reset, so the application's registration code runs
        // against the cleared flag.
        RuntimeEnvironment.getApplication().onCreate();

        List<Class<?>> receivers = new ArrayList<>();
        // Collects the classes of the receivers the shadow application matches to this action. The
        // test compares classes because the receiver instances are created outside the test.
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            receivers.add(receiver.getClass());
        }
        // receivers.toString() is the failure message, so a failing run lists what was actually
        // found.
        assertTrue(receivers.toString(), receivers.contains(NetworkChangedForDownload.class));
        assertTrue(receivers.toString(), receivers.contains(NetworkChangeReceiver.class));
    }

    @Test
    public void connectSoonAfterADisconnectReachesTheRoutingObservers() throws Exception {
        // a new process: no broadcast handled yet, and the network manager made for this app
        Field last = NetworkStateReceiver.class.getDeclaredField("m_lasttime");
        last.setAccessible(true);
        // With the last-handled time set to 0, the first onReceive below sees no earlier
        // broadcast, as in a new process.
        last.setLong(null, 0L);
        Field manager = NetworkManager.class.getDeclaredField("m_instance");
        manager.setAccessible(true);
        // Clears the static singleton, so the CreateInstance call below is made with this test's
        // application.
        manager.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        NetworkManager.CreateInstance(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        // A null active network stands for the disconnect. The Wi-Fi connect that follows comes
        // straight after it with no delay, which is the timing the test name refers to.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkStateReceiver.getInstance().onReceive(app, change);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkStateReceiver.getInstance().onReceive(app, change);
        // NETWORK_TYPE_STR is read from the instance that getInstance returns. It must reflect the
        // second, connected broadcast, not the earlier disconnect.
        assertEquals(NetworkManager.NETWORK_WIFI, NetworkManager.getInstance().NETWORK_TYPE_STR);
    }

    @Test
    public void wifiBackWithMobileDataStillOnResumesInterruptedDownloads() throws Exception {
        // a video download that mobile data interrupted: stopped, marked to resume
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/9301.mp4");
        DownloadManager.getInstance().addVideoDownloadFromAction("9301", "小星星", "", "", 1, "1",
                file.getPath(), 0L, DownloadState.STOPPED);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfoBySourceId("9301");
        // The download address is on the loopback interface, so a resumed transfer never leaves
        // the machine.
        info.setDownloadUrl("http://127.0.0.1:9/9301.mp4");
        // This flag is the test's signal. The loop below waits for it to be cleared.
        info.setNeedResumeDown(true);
        DownloadManager.getInstance().updateVideoDownloadInfo(info);
        assertEquals(DownloadState.STOPPED, info.getState());

        // Wi-Fi connects while mobile data stays connected
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes Robolectric's default networks, so only the two added below exist: Wi-Fi (id 1)
        // and mobile (id 2), both connected.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The receiver is created directly rather than registered, so only its onReceive logic is
        // under test.
        NetworkChangedForDownload receiver = new NetworkChangedForDownload();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver.onReceive(RuntimeEnvironment.getApplication(), change); // the sticky one on registering
        // Both calls pass the same intent and the same network state. The second one stands for
        // the real change that follows the registration broadcast.
        receiver.onReceive(RuntimeEnvironment.getApplication(), change);

        // Polls for at most 5 s of real time. Each pass advances the main looper by 500 ms of
        // simulated time and then sleeps 20 ms, so work on other threads can progress. That gives
        // at most 250 passes and up to 125 s of looper time, and the loop stops as soon as the
        // flag is cleared.
        long end = System.currentTimeMillis() + 5000;
        while (info.isNeedResumeDown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Only the cleared flag is checked; the download's state and the transfer itself are not.
        assertTrue("the interrupted download is resumed", !info.isNeedResumeDown());
    }
}
