/*
 * Saves four plays through AudioPlayCountHelper and reads them back through PlayCountDao. Saves
 * for the same audio id and day must collapse into one row, a different day or audio id adds a
 * row, and deleteAll empties the store. The counts assume the store starts empty.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PlayCountDaoTest {

    @Test
    public void aPlayIsKeptOncePerAudioAndDayUntilTheCountsAreCleared() {
        // The first two saves share audio 7 and a day, and the second adds a play time of 30; the
        // third changes the day and the fourth the audio id.
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14"));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-14").setPlaytime(30));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(7).setAlbumId(1).setCreatetime("2026-12-15"));
        AudioPlayCountHelper.saveAudioPlayCount(new AudioPlayCountBean().setAudioId(8).setAlbumId(1).setCreatetime("2026-12-14"));

        // Three rows, because the repeated audio-and-day pair was stored once.
        assertEquals(3, PlayCountDao.findAll().size());
        // The kept row for audio 7 on that day carries 30, the play time of the later save.
        assertEquals(30, PlayCountDao.findPlayCount(new AudioPlayCountBean().setAudioId(7).setCreatetime("2026-12-14")).getPlaytime());

        PlayCountDao.deleteAll();
        assertEquals(0, PlayCountDao.findAll().size());
    }
}
