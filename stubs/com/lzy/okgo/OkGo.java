/* Stand-in for the OkGo HTTP library: entry point (get / post requests, cancel by tag) over OkHttp. */
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public void cancelTag(Object tag) {
        OkGoCore.cancelTag(tag);
    }
}
