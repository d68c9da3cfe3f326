/*
 * Static helpers that turn the AudioProvider's track metadata into MediaSession queue items and
 * search such queues. loadQueueItems asks the provider for a list, copies it and shuffles it if
 * asked, then passes it to convertToQueue. convertToQueue wraps each non-null track through
 * describe and numbers it, and the finished queue goes to the caller's QueueCallback. The lookups
 * scan a queue linearly and answer -1 or false for null input, so they can run before any queue
 * exists. No state is kept between calls.
 */
package com.ralbetec.jalnoren.android.audio;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds and searches play queues. A queue item's media id is the audio token; its description's
 * extras hold the full metadata bundle, and its queue id is its position in the loaded list.
 */
public class QueueHelper {

    /** Receives a loaded queue. */
    public interface QueueCallback {
        /**
         * Receives the queue with its ids already assigned; the queue is empty when the provider
         * returned no non-null tracks.
         */
        void onLoaded(List<MediaSessionCompat.QueueItem> queue);
    }

    /** Index of the item with that queue id, or -1. */
    public static int getIndexByQueueId(List<MediaSessionCompat.QueueItem> queue, long queueId) {
        // A null queue means nothing is loaded yet, and it is reported as not found rather than
        // thrown.
        if (queue == null) {
            return -1;
        }
        // Returns the first match. Queues built by convertToQueue number their items 0, 1, 2 in
        // order, so there the id and the index agree, but the scan still holds for a reordered or
        // trimmed queue.
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getQueueId() == queueId) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the item with that media id (audio token), or -1. */
    public static int getIndexByMediaId(List<MediaSessionCompat.QueueItem> queue, String mediaId) {
        // A null queue or id yields -1. Calling equals on mediaId also keeps an item whose media
        // id is null from matching.
        if (queue == null || mediaId == null) {
            return -1;
        }
        for (int i = 0; i < queue.size(); i++) {
            MediaDescriptionCompat description = queue.get(i).getDescription();
            if (description != null && mediaId.equals(description.getMediaId())) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isIndexPlayable(int index, List<MediaSessionCompat.QueueItem> queue) {
        // Checks bounds only: for a queue of 3 items, 0 to 2 pass while -1 and 3 fail.
        return queue != null && index >= 0 && index < queue.size();
    }

    /**
     * Loads the queue of that type from the provider and hands it over as queue items, in random
     * order when shuffle is set.
     */
    public static void loadQueueItems(String queueType, final boolean shuffle, AudioProvider audioProvider,
                                      final QueueCallback callback) {
        // The queue is delivered only through callback.onLoaded, never as a return value, so
        // callers must act on it there.
        audioProvider.loadMusicList(queueType, new AudioProvider.QueueCallback() {
            @Override
            public void onQueue(List<MediaMetadataCompat> tracks) {
                // Copying means the shuffle reorders only this list, not the one the provider
                // handed over.
                List<MediaMetadataCompat> ordered = new ArrayList<>(tracks);
                if (shuffle) {
                    Collections.shuffle(ordered);
                }
                // Ids are assigned after shuffling, so queue id 0 is the first track of the
                // shuffled order, not of the provider's list.
                callback.onLoaded(convertToQueue(ordered));
            }
        });
    }

    /** One queue item per track, numbered from 0. */
    public static List<MediaSessionCompat.QueueItem> convertToQueue(List<MediaMetadataCompat> tracks) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        // The id grows only when an item is added, so skipped nulls leave no gaps: tracks [A,
        // null, B] get ids 0 and 1.
        long id = 0;
        for (MediaMetadataCompat track : tracks) {
            if (track == null) {
                continue;
            }
            queue.add(new MediaSessionCompat.QueueItem(describe(track), id++));
        }
        return queue;
    }

    private static MediaDescriptionCompat describe(MediaMetadataCompat track) {
        // The whole metadata bundle goes into the extras, so a queue item still carries every
        // field and not just the three copied here.
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder()
                .setMediaId(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .setTitle(track.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .setSubtitle(track.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE))
                .setExtras(track.getBundle());
        String icon = track.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI);
        // Missing or empty strings leave the URI unset instead of parsing an empty one; the media
        // URI below follows the same rule.
        if (!TextUtils.isEmpty(icon)) {
            builder.setIconUri(android.net.Uri.parse(icon));
        }
        String url = track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        if (!TextUtils.isEmpty(url)) {
            builder.setMediaUri(android.net.Uri.parse(url));
        }
        return builder.build();
    }
}
