/*
 * A subclass with no state of its own; each constructor only hands its arguments to the
 * ApiException constructor of the same shape.
 */
package com.ralbetec.jalnoren.core.network;

/**
 * A failed request under the name ErrorModel, as some callbacks and views receive it; the same code and
 * message as {@link ApiException}.
 */
public class ErrorModel extends ApiException {

    public ErrorModel(String code, String message) {
        super(code, message);
    }

    public ErrorModel(ApiException source) {
        super(source);
    }
}
