package com.ralbetec.jalnoren.core.network;

/**
 * The reply envelope under the name the module-detail and upload calls use; same JSON as
 * {@link BaseResponse}.
 */
public class ApiResponse<T> extends BaseResponse<T> {
}
