/* Stand-in for the Xiaomi push SDK client (short names): topic calls. No push service runs here;
 * the subscribed topics are only kept in memory. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ae {

    private static final Set<String> TOPICS = new LinkedHashSet<>();

    private ae() {
    }

    /** Subscribed topics. */
    public static synchronized List<String> c(Context context) {
        return new ArrayList<>(TOPICS);
    }

    /** Subscribes to a topic. */
    public static synchronized void d(Context context, String topic, String category) {
        if (topic != null) {
            TOPICS.add(topic);
        }
    }

    /** Unsubscribes from a topic. */
    public static synchronized void e(Context context, String topic, String category) {
        TOPICS.remove(topic);
    }
}
