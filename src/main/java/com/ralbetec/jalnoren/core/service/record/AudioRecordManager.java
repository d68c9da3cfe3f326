/*
 * A process-wide singleton that passes calls on to AudioRecordDao. It adds only the timestamp: the
 * current wall-clock time in milliseconds.
 */
package com.ralbetec.jalnoren.core.service.record;

import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;

/** The record of audios played (see {@link AudioRecordDao}): the player saves, pages read. */
public class AudioRecordManager {

    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** Records that the audio is being played now. */
    public void saveRecord(AudioDetailBean audio) {
        // The time is taken here at the moment of the call, so a caller cannot supply its own.
        AudioRecordDao.saveRecord(audio, System.currentTimeMillis());
    }

    public AudioDetailBean getLastPlayAudio() {
        return AudioRecordDao.findLast();
    }
}
