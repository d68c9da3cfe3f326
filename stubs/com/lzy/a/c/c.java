/* Stand-in for the okhttputils HTTP library: the text callback (a(body, call, response) on success,
 * a(call, response, error) on failure), called on the main thread. */
package com.lzy.a.c;

import okhttp3.Call;
import okhttp3.Response;

public abstract class c {

    public abstract void a(String s, Call call, Response response);

    public void a(Call call, Response response, Exception e) {
    }
}
