/* Stand-in for the okhttputils HTTP library under its short names: a() is the instance (a(tag)
 * cancels by tag), a(url) makes a GET request, b(url) a POST request; runs on OkGo's engine. */
package com.lzy.a;

import com.lzy.okgo.OkGoCore;

public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    /** GET request. */
    public static com.lzy.a.j.c a(String url) {
        return new com.lzy.a.j.c(url);
    }

    /** POST request. */
    public static com.lzy.a.j.d b(String url) {
        return new com.lzy.a.j.d(url);
    }

    /** Cancels the requests carrying the tag. */
    public void a(Object tag) {
        OkGoCore.cancelTag(tag);
    }
}
