/* Stand-in for the OkGo HTTP library: a request being built (url, tag, params) and run. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGoCore;
import com.lzy.okgo.callback.StringCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    abstract boolean isPost();

    public void execute(final StringCallback callback) {
        OkGoCore.Result result = new OkGoCore.Result() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                callback.onSuccess(body, call, response);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                callback.onError(call, response, e);
            }
        };
        if (isPost()) {
            OkGoCore.post(url, params, tag, result);
        } else {
            OkGoCore.get(url, params, tag, result);
        }
    }
}
