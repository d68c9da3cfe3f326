/*
 * Supplies a network-layer dynamic header that stamps each outgoing request with a
 * ClientHeaderInfo value built by HeaderUtils.
 */
package com.ralbetec.jalnoren.android.main;

import android.support.annotation.Keep;

import com.ralbetec.jalnoren.android.main.util.HeaderUtils;
import com.ralbetec.jalnoren.core.network.DynamicHeader;

import java.io.IOException;

import okhttp3.Request;

@Keep
public class AesHeader implements DynamicHeader {

    public static final String AES_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.android.main.AesHeader";

    public String getProductID() {
        return null;
    }

    public String getSecretKey() {
        return null;
    }

    @Override
    public String getXXteaKey() {
        return null;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        // Any failure while building the value leaves the request unchanged, so a header problem
        // does not block the call.
        try {
            String headerInfo = HeaderUtils.getHeaderInfo();
            request = request.newBuilder().header("ClientHeaderInfo", headerInfo).build();
        } catch (Exception e) {
            // 异常,返回的也是未修改的request
            e.printStackTrace();
        }
        return request;
    }
}
