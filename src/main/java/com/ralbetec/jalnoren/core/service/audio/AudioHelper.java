/*
 * Keeps the application context rather than the given one, so holding this helper never retains an
 * Activity; a null context stays null.
 */
package com.ralbetec.jalnoren.core.service.audio;

import android.content.Context;

/** Audio services for a page, bound to the application context of the page's context. */
public class AudioHelper {

    private final Context context;

    public AudioHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
