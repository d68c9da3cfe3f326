/*
 * Puts a null guard in front of PlayCountDao, which stores the row that the upload later reads.
 */
package com.ralbetec.jalnoren.android.audio.Util;

import com.ralbetec.jalnoren.android.mainvideo.audio.AudioPlayCountBean;

/**
 * Records one play of an audio (or of a video's sound track) for the next upload of the play
 * counts (AudioCacheSync.uploadPlayCounts).
 */
public class AudioPlayCountHelper {

    public static void saveAudioPlayCount(AudioPlayCountBean bean) {
        // A null bean is dropped silently, so nothing is stored.
        if (bean == null) {
            return;
        }
        PlayCountDao.savePlayCount(bean);
    }
}
