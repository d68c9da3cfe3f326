/*
 * Builds a QueueManager around the AudioProvider singleton and a listener that ignores every
 * callback, then loads queues of media ids and checks where the current item moves. Each test
 * starts from a fresh manager, and the position changes only through the calls under test.
 */
package com.ralbetec.jalnoren.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.ralbetec.jalnoren.core.service.audio.provider.AudioProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's queue: next and previous wrap around, "in order" moves on after a track, "repeat
 * one" stays on a track that played to its end (but moves on after a failure), "random" stays
 * inside the queue, and an empty queue moves nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueManagerTest {

    private QueueManager queueManager;

    @Before
    public void setUp() {
        queueManager = new QueueManager(AudioProvider.getInstance(), RuntimeEnvironment.application.getResources(),
                new QueueManager.QueueListener() {
                    @Override
                    public void onIndexChanged(int index) {
                    }

                    @Override
                    public void onQueueChanged(String albumId, List<MediaSessionCompat.QueueItem> queue) {
                    }

                    @Override
                    public void onMetadataChanged(MediaMetadataCompat metadata) {
                    }

                    @Override
                    public void onQueueEmpty() {
                    }
                });
    }

    /**
     * Each token becomes a QueueItem whose media id is the token and whose queue id is its index.
     * The first token is passed as the item to start on, or null for an empty queue.
     */
    private void load(String... tokens) {
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (int i = 0; i < tokens.length; i++) {
            queue.add(new MediaSessionCompat.QueueItem(new MediaDescriptionCompat.Builder().setMediaId(tokens[i]).build(), i));
        }
        queueManager.onQueueLoaded("album", queue, tokens.length > 0 ? tokens[0] : null);
    }

    /**
     * Only for non-empty queues: getCurrentQueueItem returns null on an empty one, which the
     * empty-queue tests check directly instead.
     */
    private String current() {
        return queueManager.getCurrentQueueItem().getDescription().getMediaId();
    }

    @Test
    public void nextAndPreviousWrapAround() {
        load("a", "b", "c");
        assertEquals("a", current());
        // From the first item, previous wraps to the last: a to c.
        assertTrue(queueManager.skipPrevious());
        assertEquals("c", current());
        // Moving by 1 from the last item wraps to index 0, and the next move steps to b.
        assertTrue(queueManager.moveQueueIndex(1));
        assertEquals("a", current());
        assertTrue(queueManager.moveQueueIndex(1));
        assertEquals("b", current());
        assertTrue(queueManager.skipToQueueItemByMediaId("c"));
        assertEquals("c", current());
        // An id that is not in the queue returns false and leaves the position on c.
        assertFalse(queueManager.skipToQueueItemByMediaId("x"));
        assertEquals("c", current());
    }

    @Test
    public void playModesAfterATrack() {
        load("a", "b", "c");
        // Mode 0 moves on after a track that ended: a to b.
        queueManager.setRepeatMode(0);
        assertTrue(queueManager.onSongCompleted(MusicService.COMPLETED_REASON_END));
        assertEquals("b", current());

        queueManager.setRepeatMode(1);
        // Mode 1 keeps b after a normal end, but an error ends the repeat and moves on to c.
        assertTrue(queueManager.onSongCompleted(MusicService.COMPLETED_REASON_END));
        assertEquals("b", current());
        assertTrue(queueManager.onSongCompleted(MusicService.COMPLETED_REASON_ERROR));
        assertEquals("c", current());

        queueManager.setRepeatMode(2);
        // Mode 2 picks by chance, so 20 rounds check that every pick stays among the three loaded
        // ids.
        for (int i = 0; i < 20; i++) {
            assertTrue(queueManager.onSongCompleted(MusicService.COMPLETED_REASON_END));
            assertTrue(current().matches("[abc]"));
        }
    }

    @Test
    public void emptyQueueMovesNowhere() {
        load();
        // With no items, both a completed track and a move return false.
        assertFalse(queueManager.onSongCompleted(MusicService.COMPLETED_REASON_END));
        assertFalse(queueManager.moveQueueIndex(1));
        assertEquals(null, queueManager.getCurrentQueueItem());
    }

    @Test
    public void randomPreviousOnEmptyQueueMovesNowhere() {
        load();
        // In random mode, skipPrevious on an empty queue also returns false and leaves no current
        // item.
        queueManager.setRepeatMode(2);
        assertFalse(queueManager.skipPrevious());
        assertEquals(null, queueManager.getCurrentQueueItem());
    }
}
