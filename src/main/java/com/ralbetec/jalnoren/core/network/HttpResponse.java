package com.ralbetec.jalnoren.core.network;

/**
 * The reply envelope under the name the play-url calls use; same JSON as {@link BaseResponse}.
 */
public class HttpResponse<T> extends BaseResponse<T> {
}
