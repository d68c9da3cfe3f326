/* Stand-in for the OkGo HTTP library: a GET request. */
package com.lzy.okgo.request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    boolean isPost() {
        return false;
    }
}
