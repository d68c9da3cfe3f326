/*
 * Every outgoing request goes through redirect, which reads the system property on each call, so
 * the property can be set or cleared at runtime without rebuilding the client.
 */
package com.ralbetec.jalnoren.core.network.interceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points the app's own hosts at the local server stand-in. When the system property
 * {@value #SERVER_PROPERTY} holds a base URL (scheme, host, port), every request to a host ending
 * in ".example" goes to that scheme, host and port instead, with its path and query kept and the
 * original host sent in the header {@value #ORIGINAL_HOST_HEADER}. Without the property requests
 * are left alone.
 */
public class LocalServerInterceptor implements Interceptor {

    public static final String SERVER_PROPERTY = "jalnoren.server";
    public static final String ORIGINAL_HOST_HEADER = "X-Original-Host";
    private static final String APP_HOST_SUFFIX = ".example";

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(redirect(chain.request()));
    }

    /** The request as it is sent: redirected when the property is set and the host is the app's. */
    public static Request redirect(Request request) {
        String server = System.getProperty(SERVER_PROPERTY);
        // An empty or blank property counts as unset.
        if (server == null || server.trim().isEmpty()) {
            return request;
        }
        HttpUrl url = request.url();
        String host = url.host();
        if (!host.endsWith(APP_HOST_SUFFIX)) {
            return request;
        }
        HttpUrl target = HttpUrl.parse(server.trim());
        if (target == null) {
            return request;
        }
        HttpUrl redirected = url.newBuilder()
                .scheme(target.scheme())
                .host(target.host())
                .port(target.port())
                .build();
        return request.newBuilder()
                .url(redirected)
                .header(ORIGINAL_HOST_HEADER, host)
                .build();
    }
}
