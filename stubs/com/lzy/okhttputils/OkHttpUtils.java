/* Stand-in for the okhttputils HTTP library: only cancel-by-tag is called; it shares OkGo's engine. */
package com.lzy.okhttputils;

import com.lzy.okgo.OkGoCore;

public class OkHttpUtils {

    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public void cancelTag(Object tag) {
        OkGoCore.cancelTag(tag);
    }
}
