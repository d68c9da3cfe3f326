/*
 * Without the marker header a request passes through untouched. With it, the marker is stripped,
 * create resolves the named class by reflection, and the request returned by that class's
 * getHeaderStr is the one sent on. Lookup or construction failures are only logged.
 */
package com.ralbetec.jalnoren.core.network.interceptor;

import android.util.Log;

import com.ralbetec.jalnoren.core.network.DynamicHeader;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Handles the {@code dynamic-header:<class name>} marker of a request: the marker is removed and,
 * when the named class exists and implements {@link DynamicHeader}, it rewrites the request. A
 * class that is not in the app leaves the request as it is.
 */
public class DynamicHeaderInterceptor implements Interceptor {

    private static final String TAG = "DynamicHeader";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String className = request.header(DynamicHeader.HEADER_NAME);
        if (className == null) {
            return chain.proceed(request);
        }
        // The marker is stripped before the lookup, so it never reaches the server even when the
        // class is missing.
        request = request.newBuilder().removeHeader(DynamicHeader.HEADER_NAME).build();
        DynamicHeader header = create(className.trim());
        if (header != null) {
            request = header.getHeaderStr(request);
        }
        return chain.proceed(request);
    }

    private static DynamicHeader create(String className) {
        try {
            Class<?> cls = Class.forName(className);
            // A fresh instance is made for each request through the no-argument constructor. A
            // class that does not implement DynamicHeader is skipped without a log line.
            if (DynamicHeader.class.isAssignableFrom(cls)) {
                return (DynamicHeader) cls.newInstance();
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no header class " + className);
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + className, e);
        }
        return null;
    }
}
