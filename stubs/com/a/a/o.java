/* Stand-in for the video cache library (older copy, short names): helpers (d = MD5 hex). */
package com.a.a;

public final class o {

    private o() {
    }

    public static String d(String text) {
        return com.danikula.videocache.m.d(text);
    }
}
