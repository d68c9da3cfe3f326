/* Stand-in for a page-statistics SDK (short names): a(context) on resume, b(context) on pause. No
 * statistics are collected or sent. */
package com.c.a;

import android.content.Context;

public final class a {

    private a() {
    }

    /** Page shown. */
    public static void a(Context context) {
    }

    /** Page hidden. */
    public static void b(Context context) {
    }
}
