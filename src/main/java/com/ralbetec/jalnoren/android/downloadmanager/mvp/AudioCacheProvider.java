/*
 * Builds the cached-audio page from the play cache and, in the same pass, registers the player
 * queue for it. For each cache record it fills a DownloadItem and an AudioDetailBean from the same
 * fields, so row i and queue entry i always describe the same audio. Each metadata is stored under
 * its row's full url in byToken, and the whole list goes under TOKEN_PREFIX in byQueue. The audio
 * provider is notified once, after the loop.
 */
package com.ralbetec.jalnoren.android.downloadmanager.mvp;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayLauncher;
import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the offline centre's cached-audio page: one per audio kept whole in the play cache,
 * most recently played first. A row's position is the audio id (the key the page uses to move or
 * delete the cache entry). The rows also go to the player (AudioProvider) as the page's queue
 * ("audio_", what the page plays a row in), each by its token "audio_" + id.
 */
public class AudioCacheProvider extends AudioPlayLauncher.PageAudioProvider {

    /** The cached-audio page, as the play page knows it. */
    static final String PAGE_CACHE = "page_cache";

    /**
     * Registers under PAGE_CACHE, the same name set below as source type and page on every
     * metadata.
     */
    public AudioCacheProvider() {
        super(PAGE_CACHE);
    }

    public List<DownloadItem> getAudioDownloadData(Context context) {
        List<DownloadItem> items = new ArrayList<>();
        List<MediaMetadataCompat> queue = new ArrayList<>();
        int order = 0;
        for (AudioCacheBean cache : AudioCacheManager.loadAllCaches()) {
            DownloadItem item = new DownloadItem();
            item.setPosition(cache.getAudioId());
            item.setBaseUrl(AudioDownloadProvider.TOKEN_PREFIX);
            item.setTitle(cache.getAudioName());
            item.setImage(cache.getAudioImage());
            item.setThumbnail(cache.getAudioImage());
            File file = cache.getAudioCachePath() == null ? null : new File(cache.getAudioCachePath());
            // Uses the stored size when it is positive, else the cached file's length; a null path
            // or a missing file gives 0, as File.length does. For example, a stored size of 0 with
            // a 3145728-byte file shows 3145728.
            item.setSize(cache.getAudioSize() > 0 ? cache.getAudioSize() : (file != null ? file.length() : 0L));
            item.setFilePath(cache.getAudioCachePath());
            item.setSavePath(cache.getAudioCachePath());
            // A cache entry is whole, so every row shows as complete.
            item.setProgress(100);
            item.setSortOrder(order++);
            items.add(item);
            AudioDetailBean audio = new AudioDetailBean();
            audio.setAudioId(cache.getAudioId());
            audio.setAudioName(cache.getAudioName());
            audio.setAudioImage(cache.getAudioImage());
            audio.setAudioPlayLen(cache.getAudioPlayLen());
            audio.setNetUsage(2);
            audio.setAudioSourceType(PAGE_CACHE);
            audio.setAudioBelongPage(PAGE_CACHE);
            MediaMetadataCompat metadata = AudioProviderUtil.createMediaMetadataCompat(audio);
            byToken.put(item.getFullUrl(), metadata);
            queue.add(metadata);
        }
        // Replaces the page's queue on every call, in the same order as the returned rows.
        byQueue.put(AudioDownloadProvider.TOKEN_PREFIX, queue);
        notifyAudioProvider();
        return items;
    }
}
