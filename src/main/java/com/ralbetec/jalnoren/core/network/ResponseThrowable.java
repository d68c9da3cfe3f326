/*
 * Nothing beyond ApiException is declared; each constructor simply forwards to the ApiException
 * constructor that takes the same arguments.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * A failed request under the name ResponseThrowable, as some callbacks and views receive it; the same code and
 * message as {@link ApiException}.
 */
public class ResponseThrowable extends ApiException {

    public ResponseThrowable(String code, String message) {
        super(code, message);
    }

    public ResponseThrowable(ApiException source) {
        super(source);
    }
}
