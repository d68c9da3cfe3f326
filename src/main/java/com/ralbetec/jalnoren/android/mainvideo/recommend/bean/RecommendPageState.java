/*
 * Mutable, public-field state for one recommend page: maps keyed by index hold ids, titles and
 * images, beside count, index and selected-index counters that reset() puts back to their start
 * values.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import java.util.HashMap;
import java.util.Map;

public class RecommendPageState {

    public Map<Integer, Integer> indexToId = new HashMap<>();
    public Map<Integer, String> titleByIndex = new HashMap<>();
    public Map<Integer, String> imageByIndex = new HashMap<>();
    public int count;
    public int index;
    /**
     * The constructor leaves this at 0; only reset() sets it to -1.
     */
    public int selectedIndex;

    public RecommendPageState() {
    }

    // titleByIndex is left as it is
    public void reset() {
        indexToId.clear();
        imageByIndex.clear();
        index = 0;
        selectedIndex = -1;
        count = 0;
    }
}
