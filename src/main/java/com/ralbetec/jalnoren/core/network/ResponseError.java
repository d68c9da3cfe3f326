/*
 * No extra state: the two constructors hand their arguments unchanged to the matching ApiException
 * constructors.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * A failed request under the name ResponseError, as some callbacks and views receive it; the same code and
 * message as {@link ApiException}.
 */
public class ResponseError extends ApiException {

    public ResponseError(String code, String message) {
        super(code, message);
    }

    public ResponseError(ApiException source) {
        super(source);
    }
}
