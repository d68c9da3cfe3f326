package com.ralbetec.jalnoren.core.service.audio.provider;

import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.record.AudioRecordManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the player gets its audio: the pages that supply audio (IAudioProvider) register here by
 * notify(), and their metadata and queues are looked up by audio token and by queue type. A queue
 * not known yet is asked of the page it belongs to; without such a page the last audio played
 * makes a queue of one.
 */
public class AudioProvider {

    public interface QueueCallback {
        void onQueue(List<MediaMetadataCompat> queue);
    }

    private static final AudioProvider INSTANCE = new AudioProvider();

    private final Map<String, IAudioProvider> providersByPage = new HashMap<>();
    private final Map<String, MediaMetadataCompat> musicByToken = new HashMap<>();
    private final Map<String, List<MediaMetadataCompat>> queuesByType = new HashMap<>();

    public static AudioProvider getInstance() {
        return INSTANCE;
    }

    /** Takes in (again) everything the provider holds now. */
    public synchronized void notify(IAudioProvider provider) {
        if (provider == null) {
            return;
        }
        if (provider.getPageInfo() != null) {
            providersByPage.put(provider.getPageInfo(), provider);
        }
        if (provider.getMusicByAudioTokenMap() != null) {
            musicByToken.putAll(provider.getMusicByAudioTokenMap());
        }
        if (provider.getMusicListByQueueTypeMap() != null) {
            for (Map.Entry<String, List<MediaMetadataCompat>> entry : provider.getMusicListByQueueTypeMap().entrySet()) {
                queuesByType.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    public synchronized MediaMetadataCompat getMusic(String audioToken) {
        return audioToken == null ? null : musicByToken.get(audioToken);
    }

    /** The queue of that type if known, else an empty list. */
    public synchronized List<MediaMetadataCompat> getMusicList(String queueType) {
        List<MediaMetadataCompat> queue = queueType == null ? null : queuesByType.get(queueType);
        return queue == null ? Collections.<MediaMetadataCompat>emptyList() : new ArrayList<>(queue);
    }

    /** Hands over the queue of that type, asking its page to load it first when it is not known. */
    public void loadMusicList(final String queueType, final QueueCallback callback) {
        List<MediaMetadataCompat> known = getMusicList(queueType);
        if (!known.isEmpty()) {
            callback.onQueue(known);
            return;
        }
        IAudioProvider provider = findProvider(queueType);
        if (provider != null) {
            provider.getMusicList(queueType, new IAudioProvider.Callback() {
                @Override
                public void ready() {
                    callback.onQueue(getMusicList(queueType));
                }
            });
            return;
        }
        List<MediaMetadataCompat> single = new ArrayList<>();
        AudioDetailBean last = AudioRecordManager.getInstance().getLastPlayAudio();
        if (last != null) {
            MediaMetadataCompat metadata = AudioProviderUtil.createMediaMetadataCompat(last);
            single.add(metadata);
            synchronized (this) {
                musicByToken.put(last.getAudioToken(), metadata);
            }
        }
        callback.onQueue(single);
    }

    private synchronized IAudioProvider findProvider(String queueType) {
        if (TextUtils.isEmpty(queueType)) {
            return null;
        }
        try {
            AudioBelongPlayQueueBean queue = new Gson().fromJson(queueType, AudioBelongPlayQueueBean.class);
            return queue == null || queue.getAudioBelongPage() == null ? null : providersByPage.get(queue.getAudioBelongPage());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
