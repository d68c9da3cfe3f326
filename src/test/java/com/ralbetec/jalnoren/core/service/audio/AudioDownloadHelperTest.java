/*
 * Starts a real album-track download through AudioDownloadHelper and polls the download database
 * until the track's row is finished. The server started before each test serves the file under
 * base. Storage statistics are registered first so the engine's free-space check passes. The wait
 * loop runs main-looper tasks every round, so work posted there can move forward.
 */
package com.ralbetec.jalnoren.core.service.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.download.mg.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.listen.albumdetail.AlbumAudioItem;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * A track's download as the album page starts it (its download icon): AudioDownloadHelper hands it
 * to DownloadManager and the native engine, which fetch it from the server stand-in and store its
 * row under the track's name and url.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioDownloadHelperTest {

    /**
     * Base url of the server, used to build the track's content url and compared with the stored
     * download url.
     */
    private String base;

    @Before
    public void startServer() {
        // a device with 1 GiB free where the downloads go (the engine fails a start at 200 MiB or less)
        File storage = Environment.getExternalStorageDirectory();
        // Climbs from the external storage directory to the nearest directory that exists, and
        // registers the stats there.
        while (!storage.exists()) {
            storage = storage.getParentFile();
        }
        // The arguments are total, free and available blocks: half the device is free, and all of
        // that is available.
        ShadowStatFs.registerStats(storage, 2 * 262144, 262144, 262144);
        base = server.StandInServer.start();
    }

    @After
    public void stopServer() {
        server.StandInServer.stop();
    }

    @Test
    public void albumTrackIsStoredUnderItsNameAndUrl() throws Exception {
        AlbumAudioItem item = new AlbumAudioItem();
        item.setAudioId(50101);
        item.setAudioName("拍手歌");
        item.setContentUrl(base + "/files/audio/50101.mp3");
        // The fourth argument names the source page and the third is null; the call returns before
        // the file is fetched, hence the polling below.
        AudioDownloadHelper.download(RuntimeEnvironment.getApplication(), item, null, "album");

        // The download service is looked up by its route so that its database can be queried
        // directly.
        DownloadServicePresenter downloads = (DownloadServicePresenter) ArouterNavigator.getInstance().build("/download/impl").navigation();
        DownloadInfo stored = null;
        // Twenty seconds at most; the test fails on the first round after the deadline.
        long end = System.currentTimeMillis() + 20000;
        while (stored == null || stored.getState() != DownloadState.FINISHED) {
            assertTrue("timed out waiting for the download", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // Looked up through the audioId column by track id; it stays null until the row
            // exists, which keeps the loop going.
            stored = downloads.getDb().selector(DownloadInfo.class).where("audioId", "=", "50101").findFirst();
        }
        assertEquals("拍手歌", stored.getAudioName());
        assertEquals(base + "/files/audio/50101.mp3", stored.getDownloadUrl());
        // The saved path must name a non-empty file, which shows the bytes were written.
        assertTrue(new File(stored.getFileSavePath()).length() > 0);
    }
}
