package com.ralbetec.jalnoren.android.downloadmanager.mvp;

import android.content.Context;

import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.jalnoren.android.listen.audio.cache.AudioCacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the offline centre's cached-audio page: one per audio kept whole in the play cache,
 * most recently played first. A row's position is the audio id (the key the page uses to move or
 * delete the cache entry).
 */
public class AudioCacheProvider {

    public List<DownloadItem> getAudioDownloadData(Context context) {
        List<DownloadItem> items = new ArrayList<>();
        int order = 0;
        for (AudioCacheBean cache : AudioCacheManager.loadAllCaches()) {
            DownloadItem item = new DownloadItem();
            item.setPosition(cache.getAudioId());
            item.setBaseUrl(AudioDownloadProvider.TOKEN_PREFIX);
            item.setTitle(cache.getAudioName());
            item.setImage(cache.getAudioImage());
            item.setThumbnail(cache.getAudioImage());
            File file = cache.getAudioCachePath() == null ? null : new File(cache.getAudioCachePath());
            item.setSize(cache.getAudioSize() > 0 ? cache.getAudioSize() : (file != null ? file.length() : 0L));
            item.setFilePath(cache.getAudioCachePath());
            item.setSavePath(cache.getAudioCachePath());
            item.setProgress(100);
            item.setSortOrder(order++);
            items.add(item);
        }
        return items;
    }
}
