/* Stand-in for the OkGo HTTP library: a POST request (form body). */
package com.lzy.okgo.request;

public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    boolean isPost() {
        return true;
    }
}
