/*
 * Keeps the search history as one comma-joined string under a single SharedPreferences key and
 * rebuilds the word list from it on every read. addHistoryWord reads the current words through
 * getHistoryWords, puts the new word in front and writes the joined result back through
 * saveHistoryWords, so every change rewrites the whole string. getInstance shares one instance,
 * built lazily from the application context.
 */
package com.ralbetec.jalnoren.android.search.main.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbetec.jalnoren.core.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history: words searched, newest first, without repeats and at most
 * {@link #MAX_WORDS}, kept as one comma-joined string in SharedPreferences.
 */
public class SearchHistoryStore {

    public static final int MAX_WORDS = 10;
    private static final String PREFS = "search_history";
    private static final String KEY_WORDS = "history_words";

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SearchHistoryStore instance;

    private final SharedPreferences prefs;

    /**
     * Package-private, so code in this package can supply its own SharedPreferences; getInstance
     * uses the app's private "search_history" file.
     */
    SearchHistoryStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static SearchHistoryStore getInstance() {
        if (instance == null) {
            synchronized (SearchHistoryStore.class) {
                if (instance == null) {
                    instance = new SearchHistoryStore(BaseApplication.getContext()
                            .getSharedPreferences(PREFS, Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    /** The words, newest first; an empty array when there are none. */
    public String[] getHistoryWords() {
        String joined = prefs.getString(KEY_WORDS, "");
        if (TextUtils.isEmpty(joined)) {
            return new String[0];
        }
        List<String> words = new ArrayList<>();
        // Pieces left empty by doubled or leading commas are skipped, e.g. "a,,b" gives [a, b];
        // kept pieces are not trimmed.
        for (String word : joined.split(",")) {
            if (!word.trim().isEmpty()) {
                words.add(word);
            }
        }
        return words.toArray(new String[0]);
    }

    /** Replaces the history with these comma-joined words (as the hot-word page shows them). */
    public void saveHistoryWords(String joinedWords) {
        // apply writes in the background. Null is stored as the empty string, which
        // getHistoryWords reads back as no words.
        prefs.edit().putString(KEY_WORDS, joinedWords == null ? "" : joinedWords).apply();
    }

    /**
     * Puts the word first: a word searched before moves to the front instead of standing twice, and
     * the oldest words beyond {@link #MAX_WORDS} are dropped. Commas, which separate the stored
     * words, are taken out of the word; a blank word is not kept.
     */
    public void addHistoryWord(String word) {
        if (word == null) {
            return;
        }
        String clean = word.replace(",", " ").trim();
        if (clean.isEmpty()) {
            return;
        }
        List<String> words = new ArrayList<>();
        words.add(clean);
        // Example with MAX_WORDS 10: history [b, a, c] plus "a" gives [a, b, c]. With ten old
        // words and a new one, only nine old words fit after the new one, so the oldest is
        // dropped.
        for (String old : getHistoryWords()) {
            if (!old.equals(clean) && words.size() < MAX_WORDS) {
                words.add(old);
            }
        }
        saveHistoryWords(TextUtils.join(",", words));
    }

    public void clearHistory() {
        // With the key gone, getHistoryWords falls back to "" and returns an empty array.
        prefs.edit().remove(KEY_WORDS).apply();
    }
}
