/*
 * Treats a null map the same as one with no entries.
 */
package com.cyvenor.downloader.statistics.util;

import java.util.Map;

public class MapUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
