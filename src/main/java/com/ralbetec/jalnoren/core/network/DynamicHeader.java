/*
 * Contract for classes that DynamicHeaderInterceptor creates by reflection, so an implementation
 * needs a public no-argument constructor. getHeaderStr receives the request with the marker
 * already removed and returns the request to send.
 */
package com.ralbetec.jalnoren.core.network;

import java.io.IOException;

import okhttp3.Request;

/**
 * A class that adds headers to a request. A Retrofit method names it with the header
 * {@code "dynamic-header:<class name>"}; the client built by {@link RetrofitManager} removes that
 * header, creates the class and lets it rewrite the request (see DynamicHeaderInterceptor).
 */
public interface DynamicHeader {

    String HEADER_NAME = "dynamic-header";

    String getXXteaKey();

    Request getHeaderStr(Request request) throws IOException;
}
