/* Stand-in for the okhttputils HTTP library: a GET request. */
package com.lzy.a.j;

public class c extends a {

    public c(String url) {
        super(url);
    }

    @Override
    boolean isPost() {
        return false;
    }
}
