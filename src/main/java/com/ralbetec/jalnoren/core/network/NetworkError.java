/*
 * Holds nothing beyond ApiException: both constructors forward their arguments unchanged to the
 * same-shaped ApiException constructor.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * A failed request under the name NetworkError, as some callbacks and views receive it; the same code and
 * message as {@link ApiException}.
 */
public class NetworkError extends ApiException {

    public NetworkError(String code, String message) {
        super(code, message);
    }

    public NetworkError(ApiException source) {
        super(source);
    }
}
