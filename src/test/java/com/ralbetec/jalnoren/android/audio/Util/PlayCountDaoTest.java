/*
 * Saves audio play counts through AudioPlayCountHelper and reads them back with PlayCountDao to
 * check how records merge and clear. A record is keyed by audio id and day: a second save for the
 * same pair replaces the first, while another day or another audio adds a row. The second test
 * points the upload code at a local server through a system property, runs the audio and video
 * uploads, and checks that a record saved after an upload started is still stored once that upload
 * has finished.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ralbetec.jalnoren.android.mainvideo.video.VideoPlayCountBean;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.bean.VideoPlayCountDbUtil;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PlayDataUploader;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayCountDaoTest {

    @Test
    public void aPlayIsKeptOncePerAudioAndDayUntilTheCountsAreCleared() {
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14"));
        // Same audio and day as the save before, now with play time 30, so it replaces that record
        // rather than adding one.
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14").setPlaytime(30));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-15"));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(8).setAlbumId(1).setCreatetime("2026-12-14"));

        // Three rows: audio 7 on the first day, audio 7 on the second day, and audio 8.
        assertEquals(3, PlayCountDao.findAll().size());
        // The lookup uses only the audio id and day; 30 shows the later save won.
        assertEquals(30, PlayCountDao.findPlayCount(new AudioPlayCountBean().setAudioId(7).setCreatetime("2026-12-14")).getPlaytime());

        PlayCountDao.deleteAll();
        assertEquals(0, PlayCountDao.findAll().size());
    }

    /** The stand-in server takes the uploads; a play saved while an upload is on its way stays for the next one. */
    @Test
    public void aPlaySavedDuringTheUploadIsKeptForTheNext() throws Exception {
        // Set before any upload reads it and cleared in the finally block, so other tests do not
        // see it.
        System.setProperty("jalnoren.server", server.StandInServer.start());
        try {
            AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14"));
            AudioCacheSync.uploadPlayCounts();
            // Saved after the upload call, so it must not be removed with the record that upload
            // sent.
            AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(8).setAlbumId(1).setCreatetime("2026-12-14"));
            VideoPlayCountDbUtil.saveReplacing(new VideoPlayCountBean(1, 7, 1, 30, "2026-12-14", "", "", 0, 0, 0, 0, 0));
            PlayDataUploader.uploadCacheInfo();
            VideoPlayCountDbUtil.saveReplacing(new VideoPlayCountBean(1, 8, 1, 30, "2026-12-14", "", "", 0, 0, 0, 0, 0));
            // Waits at most 100 × 100 ms = 10 s, while either table still holds two rows, for both
            // uploads to finish.
            for (int i = 0; i < 100 && (PlayCountDao.findAll().size() == 2 || VideoPlayCountDbUtil.findAll().size() == 2); i++) {
                Thread.sleep(100);
            }
        } finally {
            // Stops the server even when an upload or the wait throws.
            server.StandInServer.stop();
            System.clearProperty("jalnoren.server");
        }
        List<AudioPlayCountBean> left = PlayCountDao.findAll();
        // Only the record saved after the upload began remains.
        assertEquals(1, left.size());
        assertEquals(8, left.get(0).getAudioId());
        List<VideoPlayCountBean> videoLeft = VideoPlayCountDbUtil.findAll();
        assertEquals(1, videoLeft.size());
        assertEquals(8, videoLeft.get(0).getVideoId());
    }
}
