/* Stand-in for the SwipeBackHelper library (swipe-to-close activities): keeps one settings page per
 * activity; no gesture is drawn or handled. */
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.WeakHashMap;

public class b {

    private static final WeakHashMap<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    /** onCreate: makes the activity's page. */
    public static synchronized void b(Activity activity) {
        if (!PAGES.containsKey(activity)) {
            PAGES.put(activity, new SwipeBackPage(activity));
        }
    }

    /** The activity's page (made on first use). */
    public static synchronized SwipeBackPage a(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            // Makes a missing page here; the library throws unless onCreate ran first.
            page = new SwipeBackPage(activity);
            PAGES.put(activity, page);
        }
        return page;
    }

    /** onPostCreate: nothing to attach here. */
    public static synchronized void c(Activity activity) {
        a(activity);
    }

    /** onDestroy: forgets the activity's page. */
    public static synchronized void d(Activity activity) {
        PAGES.remove(activity);
    }
}
