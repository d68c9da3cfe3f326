/* Stand-in for the okhttputils HTTP library: a request being built; a(tag), a(params, replace...)
 * and a(callback), which runs it. */
package com.lzy.a.j;

import com.lzy.okgo.OkGoCore;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class a {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    a(String url) {
        this.url = url;
    }

    /** Sets the tag used by cancel. */
    public a a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Adds the params. */
    public a a(Map<String, String> params) {
        return a(params, new boolean[0]);
    }

    /** Adds the params. */
    public a a(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            // The isReplace flags are ignored here. A repeated key always keeps only its newest
            // value, while okhttputils keeps both values when asked not to replace.
            this.params.putAll(params);
        }
        return this;
    }

    abstract boolean isPost();

    /** Runs the request. */
    public void a(final com.lzy.a.c.c callback) {
        OkGoCore.Result result = new OkGoCore.Result() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                callback.a(body, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.a(call, response, e);
            }
        };
        if (isPost()) {
            OkGoCore.post(url, params, tag, result);
        } else {
            OkGoCore.get(url, params, tag, result);
        }
    }
}
