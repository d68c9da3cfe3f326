/*
 * Holds a media-session playback queue and a cursor into it, and tells a QueueListener when the
 * queue, the index or the metadata changes. loadQueue keeps the current list when the same album
 * id comes back and the requested media id is found in it. Otherwise it asks QueueHelper for a new
 * list, and onQueueLoaded swaps that list in. Both paths end in updateMetadata, which turns the
 * current item into metadata or reports an empty queue. Navigation goes through the skip methods,
 * moveQueueIndex, onSongCompleted and skipPrevious, whose branches depend on the int set by
 * setRepeatMode. Only updateQueueIndex calls onIndexChanged; moveQueueIndex and the random picks
 * change queueIndex without notifying.
 */
package com.ralbetec.jalnoren.android.audio;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;
import com.ralbetec.jalnoren.core.service.audio.provider.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.ralbetec.jalnoren.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 播放列表管理类
 */
public class QueueManager {
    public interface QueueListener {
        void onIndexChanged(int index);

        void onQueueChanged(String albumId, List<MediaSessionCompat.QueueItem> queue);

        void onMetadataChanged(MediaMetadataCompat metadata);

        void onQueueEmpty();
    }

    private AudioProvider audioProvider;
    private List<MediaSessionCompat.QueueItem> queue;//播放列表数据
    private int queueIndex;//当前播放列表的index
    /**
     * Holds the album id last passed to updateCurrentMediaId; loadQueue compares against it to
     * decide whether the current queue can be reused.
     */
    private String currentMediaId = "";//当前播放列表的albumId
    private QueueListener listener;
    private Resources resources;

    /**
     * Chooses the branch in onSongCompleted and skipPrevious; a value outside 0 to 3 leaves the
     * index unchanged and those methods return true.
     */
    private int repeatMode = 0;

    public QueueManager(@NonNull AudioProvider audioProvider, @NonNull Resources resources, @NonNull QueueListener listener) {
        this.audioProvider = audioProvider;
        this.listener = listener;
        this.resources = resources;
        // The list is synchronized only until onQueueLoaded replaces it with whatever list the
        // loader delivered.
        queue = Collections.synchronizedList(new ArrayList<MediaSessionCompat.QueueItem>());
        queueIndex = 0;
    }

    /**
     * An out-of-range index, including -1 from a failed QueueHelper lookup, is ignored without
     * calling the listener; callers turn that case into false through index >= 0.
     */
    private void updateQueueIndex(int index) {
        if (index >= 0 && index < queue.size()) {
            queueIndex = index;
            listener.onIndexChanged(queueIndex);
        }
    }

    //跳转到指定唯一ID（queueId）的音频
    public boolean skipToQueueItemId(long queueId) {
        int index = QueueHelper.getIndexByQueueId(queue, queueId);
        updateQueueIndex(index);
        return index >= 0;
    }

    //跳转到指定mediaId的音频
    public boolean skipToQueueItemByMediaId(String mediaId) {
        int index = QueueHelper.getIndexByMediaId(queue, mediaId);
        updateQueueIndex(index);
        return index >= 0;
    }

    //根据当前的index跳转到当前播放列表中其他的音频
    public boolean moveQueueIndex(int amount) {
        if (queue.size() <= 0) {
            //当前的列表为空 则不支持
            return false;
        }

        // Worked example with 5 items: from index 4 with amount 1, 5 % 5 gives 0, so playback
        // wraps to the first item. From index 0 with amount -1 the result is -1, so it jumps to 4.
        // Any negative result goes to the last item, so from 1 with amount -3 it lands on 4, not
        // 3.
        int tmpIndex = queueIndex + amount;
        if (tmpIndex < 0) {
            //实现循环播放  如果超出范围 跳转到第一个和最后一个进行循环
            //跳到最后一个位置
            tmpIndex = queue.size() - 1;
        } else {
            tmpIndex %= queue.size();
        }

        // If QueueHelper rejects the new index, queueIndex keeps its old value and false is
        // returned.
        if (!QueueHelper.isIndexPlayable(tmpIndex, queue)) {
            LogUtils.d("asd", "Cannot increment queue index by " + amount + ". Current=" + queueIndex + " queue length=" + queue.size());
            return false;
        }

        queueIndex = tmpIndex;
        return true;
    }

    public MediaSessionCompat.QueueItem getCurrentQueueItem() {
        // Returns null whenever QueueHelper rejects the current index, for example on an empty
        // queue.
        if (!QueueHelper.isIndexPlayable(queueIndex, queue)) {
            return null;
        }
        return queue.get(queueIndex);
    }

    //加载播放列表
    public void loadQueue(final String albumId, final boolean shuffle, final String mediaId, final QueueHelper.QueueCallback callback) {

        // updateCurrentMediaId runs first because it also records albumId. The skip is tried only
        // when the album is the same as last time.
        boolean hasSkipSuccess = updateCurrentMediaId(albumId, mediaId) ? skipToQueueItemByMediaId(mediaId) : false;
        // With shuffle set, the queue is always reloaded, even for the same album and a found
        // media id.
        if (hasSkipSuccess && !shuffle) {
            //如果跳转成功 则直接回调，或则根据播放策略由外界请求重新加载
            callback.onLoaded(null);//回调 当前没有数据
            //然后 更新metaData
            updateMetadata();

        } else {
            // Inside the loader callback the queue is swapped and the listener notified first,
            // then the caller's callback gets the new list, then metadata is built, so the
            // metadata comes from the new queue.
            QueueHelper.loadQueueItems(albumId, shuffle, audioProvider, new QueueHelper.QueueCallback() {
                @Override
                public void onLoaded(List<MediaSessionCompat.QueueItem> newQueue) {
                    onQueueLoaded(albumId, newQueue, mediaId);
                    callback.onLoaded(newQueue);

                    //更新metaData
                    updateMetadata();
                }
            });
        }
    }

    //记录当前的albumId，与之前相同时返回true
    public boolean updateCurrentMediaId(@NonNull String albumId, @NonNull String mediaId) {
        // A different album id is stored and false is returned; the same id returns true and
        // changes nothing.
        if (!currentMediaId.equals(albumId)) {
            currentMediaId = "" + albumId;
            return false;
        }
        return true;
    }

    //当播放列表加载完成
    protected void onQueueLoaded(String albumId, List<MediaSessionCompat.QueueItem> newQueue, String mediaId) {
        queue = newQueue;
        // A null mediaId starts at index 0. An id that is not found gives -1, which Math.max also
        // turns into 0, the first item.
        int index = 0;
        if (mediaId != null) {
            index = QueueHelper.getIndexByMediaId(queue, mediaId);
        }

        queueIndex = Math.max(index, 0);
        listener.onQueueChanged(albumId, newQueue);
    }


    //更新metadata
    public void updateMetadata() {
        LogUtils.d("asd", "QueueManager: updateMetadata");
        MediaSessionCompat.QueueItem currentMusic = getCurrentQueueItem();

        // When the conversion yields no bean, the listener hears onQueueEmpty instead of getting
        // metadata.
        AudioDetailBean detailBean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(currentMusic);
        if (detailBean == null) {
            listener.onQueueEmpty();//当前播放列表为空
            return;
        } else {
            MediaMetadataCompat metadata = AudioProviderUtil.createMediaMetadataCompat(detailBean);
            listener.onMetadataChanged(metadata);

        }


    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    //当歌曲完成的时候 列表的 index应该 跳到下一首
    public boolean onSongCompleted(int completedReason) {
        boolean result = true;
        // A null or empty queue returns false and leaves the index alone.
        if (queue == null || queue.size() == 0) {
            return false;
        } else {
            switch (repeatMode) {
                case 0:
                    result = moveQueueIndex(1);
                    break;
                case 1:
                    //completedReason为9时不移动index
                    if (completedReason != 9) {
                        result = moveQueueIndex(1);
                    }
                    break;
                case 2:
                    //随机选取一首
                    queueIndex = new Random().nextInt(queue.size());
                    break;
                case 3:
                    result = moveQueueIndex(1);
                    break;
            }
        }
        return result;
    }

    public boolean skipPrevious() {
        boolean result = true;
        switch (repeatMode) {
            case 0:
                //跳转到上一首
                result = moveQueueIndex(-1);
                break;
            case 1:
                //跳转到上一首
                result = moveQueueIndex(-1);
                break;
            case 2:
                //随机选取一首
                if (queue.size() <= 0) {
                    return false;
                }
                queueIndex = new Random().nextInt(queue.size());
                break;
            case 3:
                //跳转到上一首
                result = moveQueueIndex(-1);
                break;
        }
        return result;

    }
}
