package com.ralbetec.jalnoren.core.network;

/**
 * {@link BaseObserver} under the name ResponseObserver: success and error callbacks for one request.
 */
public abstract class ResponseObserver<T> extends BaseObserver<T> {
}
