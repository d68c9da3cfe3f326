/* Stand-in for the okhttputils HTTP library: a POST request (form body). */
package com.lzy.a.j;

public class d extends a {

    public d(String url) {
        super(url);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
