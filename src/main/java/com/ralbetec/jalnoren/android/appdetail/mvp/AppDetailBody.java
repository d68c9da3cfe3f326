/*
 * Request body holding the AppID value sent by the body-style app detail request.
 */
package com.ralbetec.jalnoren.android.appdetail.mvp;

import com.ralbetec.jalnoren.core.mvp.BaseRequestBody;

public class AppDetailBody extends BaseRequestBody {

    private String AppID;

    public AppDetailBody(String appId) {
        AppID = appId;
    }
}
