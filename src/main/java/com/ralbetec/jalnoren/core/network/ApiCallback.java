package com.ralbetec.jalnoren.core.network;

/**
 * {@link BaseObserver} under the name ApiCallback: success and error callbacks for one request.
 */
public abstract class ApiCallback<T> extends BaseObserver<T> {
}
