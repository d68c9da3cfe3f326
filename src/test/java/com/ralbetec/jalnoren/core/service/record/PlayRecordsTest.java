/*
 * Checks two play-record stores: PlayRecordManager keeps a playback position per audio token and
 * knows which token was saved last, while AudioRecordDao stores one row per album, audio id and
 * page and finds it again by all three. AudioRecordManager reports the played audio whose record
 * carries the largest second argument to saveRecord. Both tests run under Robolectric with the
 * app's BaseApplication.
 */
package com.ralbetec.jalnoren.core.service.record;

import com.ralbetec.jalnoren.core.BaseApplication;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Play records: where each audio stopped and which was last (SharedPreferences), and which audios
 * were played per album and page, the last one first (SQLite).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PlayRecordsTest {

    /**
     * Builds an audio whose name and url follow its id, so a row read back can be matched by name;
     * the page goes into the source type, which is the third key that findRecord matches on.
     */
    private static AudioDetailBean audio(int id, long albumId, String page) {
        AudioDetailBean bean = new AudioDetailBean();
        bean.setAudioId(id);
        bean.setAudioAlbumId(albumId);
        bean.setAudioName("audio " + id);
        bean.setAudioContentUrl("http://media.example/audio/" + id + ".mp3");
        bean.setAudioSourceType(page);
        return bean;
    }

    @Test
    public void positionsAreKeptPerAudioAndTheLastOneIsKnown() {
        PlayRecordManager records = PlayRecordManager.getInstance();
        // Before any save the last position reads 0; after that it follows whichever token was
        // saved most recently, so saving "a" again moves it back from "b" to "a".
        assertEquals(0L, records.getLastPosition());
        records.savePosition("a", 15000L);
        records.savePosition("b", 42000L);
        assertEquals(42000L, records.getLastPosition());
        records.savePosition("a", 18000L);
        assertEquals("a", records.getLastAudioToken());
        assertEquals(18000L, records.getLastPosition());
        assertEquals(42000L, records.getPosition("b"));
        // A token that was never saved reads 0 rather than failing.
        assertEquals(0L, records.getPosition("never"));
    }

    @Test
    public void playedAudiosAreFoundByAlbumAudioAndPage() {
        assertNull(AudioRecordDao.findLast());
        AudioRecordDao.saveRecord(audio(1, 7L, "page_home_column"), 1000L);
        AudioRecordDao.saveRecord(audio(2, 7L, "page_home_column"), 3000L);
        AudioRecordDao.saveRecord(audio(3, 8L, "page_recent"), 2000L);

        assertEquals("audio 1", AudioRecordDao.findRecord(7L, 1, "page_home_column").getAudioName());
        // A record is found only when album, audio id and page all match: the same audio under
        // another page, or under another album, gives null.
        assertNull(AudioRecordDao.findRecord(7L, 1, "page_recent"));
        assertNull(AudioRecordDao.findRecord(8L, 1, "page_home_column"));
        // Audio 2 is the last one although audio 3 was saved after it: the last play goes by the
        // second argument of saveRecord (3000 beats 2000 and 1000), not by the order of the calls.
        assertEquals(2, AudioRecordManager.getInstance().getLastPlayAudio().getAudioId());

        // playing audio 1 again replaces its row and makes it the last one
        AudioRecordDao.saveRecord(audio(1, 7L, "page_home_column"), 5000L);
        // Its new value 5000 is now the largest of the three, so audio 1 is reported.
        assertEquals(1, AudioRecordManager.getInstance().getLastPlayAudio().getAudioId());
    }
}
