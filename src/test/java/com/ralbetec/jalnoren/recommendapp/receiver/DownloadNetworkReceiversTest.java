package com.ralbetec.jalnoren.recommendapp.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ralbetec.jalnoren.android.mainvideo.video.download.NetworkChangedForDownload;
import com.ralbetec.jalnoren.android.mainvideo.video.download.NetworkReceiverRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Once the app is up, a connectivity change reaches both download receivers: the one of the video
 * and audio downloads (registered by the application) and the one of the app downloads (the
 * manifest's).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadNetworkReceiversTest {

    @Test
    public void connectivityChangeReachesBothDownloadReceivers() throws Exception {
        // the app starts in a new process: the registrar's once-per-process flag starts unset
        Field registered = NetworkReceiverRegistrar.class.getDeclaredField("registered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        RuntimeEnvironment.getApplication().onCreate();

        List<Class<?>> receivers = new ArrayList<>();
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION))) {
            receivers.add(receiver.getClass());
        }
        assertTrue(receivers.toString(), receivers.contains(NetworkChangedForDownload.class));
        assertTrue(receivers.toString(), receivers.contains(NetworkChangeReceiver.class));
    }
}
