/*
 * Adds nothing to ApiException; both constructors pass straight to the matching ApiException
 * constructor.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * A failed request under the name ErrorBean, as some callbacks and views receive it; the same code and
 * message as {@link ApiException}.
 */
public class ErrorBean extends ApiException {

    public ErrorBean(String code, String message) {
        super(code, message);
    }

    public ErrorBean(ApiException source) {
        super(source);
    }
}
