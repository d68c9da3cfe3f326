/*
 * Exercises SearchHistoryStore backed by a SharedPreferences file of the Robolectric application,
 * and each test starts from an emptied history.
 */
package com.ralbetec.jalnoren.android.search.main.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search history keeps the newest word first, a word searched again moves to the front
 * instead of standing twice, and only the newest ten are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {

    private SearchHistoryStore store;

    @Before
    public void setUp() {
        store = new SearchHistoryStore(RuntimeEnvironment.application.getSharedPreferences("search_history_test", Context.MODE_PRIVATE));
        // The history is cleared before each test because the preferences name is reused, and
        // leftover words would shift the expected order and count.
        store.clearHistory();
    }

    @Test
    public void newestFirstWithoutRepeats() {
        store.addHistoryWord("熊猫");
        store.addHistoryWord("小猪");
        // The padded repeat is trimmed and matched to the earlier entry, which moves to the front;
        // the blank word is not stored, which leaves two words.
        store.addHistoryWord(" 熊猫 ");
        store.addHistoryWord("   ");
        assertArrayEquals(new String[]{"熊猫", "小猪"}, store.getHistoryWords());
    }

    @Test
    public void keepsOnlyTheNewestWords() {
        for (int i = 1; i <= 12; i++) {
            store.addHistoryWord("w" + i);
        }
        String[] words = store.getHistoryWords();
        assertEquals(SearchHistoryStore.MAX_WORDS, words.length);
        assertEquals("w12", words[0]);
        // Twelve words against a limit of ten: w12 down to w3 remain, and w1 and w2 are dropped as
        // the oldest.
        assertEquals("w3", words[words.length - 1]);
        store.clearHistory();
        assertEquals(0, store.getHistoryWords().length);
    }
}
