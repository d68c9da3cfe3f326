package com.ralbetec.jalnoren.core.network;

/**
 * {@link BaseObserver} under the name ResponseCallback: success and error callbacks for one request.
 */
public abstract class ResponseCallback<T> extends BaseObserver<T> {
}
