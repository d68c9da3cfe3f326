package com.ralbetec.jalnoren.core.service.audio.provider;

import android.support.v4.media.MediaMetadataCompat;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.Map;

/**
 * A page that supplies audio to the player: it keeps the metadata of its audios by token and its
 * play queues by queue type (the AudioBelongPlayQueueBean JSON), hands them to {@link AudioProvider}
 * with notifyAudioProvider(), and loads a queue again on request.
 */
public interface IAudioProvider extends IProvider {

    interface Callback {
        /** The requested queue is in the provider's maps now. */
        void ready();
    }

    /** Name of the page, the same as AudioBelongPlayQueueBean.audioBelongPage of its queues. */
    String getPageInfo();

    Map<String, MediaMetadataCompat> getMusicByAudioTokenMap();

    Map<String, List<MediaMetadataCompat>> getMusicListByQueueTypeMap();

    void notifyAudioProvider();

    void getMusicList(String queueType, Callback callback);
}
