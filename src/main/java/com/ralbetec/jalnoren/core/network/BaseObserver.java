/*
 * Observes the reply envelope and splits it. onNext sends a Code-0 or cache-tagged reply to
 * onSuccess and anything else to dispatchError. onError maps the throwable with
 * ApiException.handle first. onStart and onFinish bracket the stream. The subscription's
 * Disposable is kept so callers can cancel it.
 */
package com.ralbetec.jalnoren.core.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request that answers with the {@link BaseResponse} envelope.
 * <p>
 * A response whose Code is "0" goes to {@code onSuccess}; a response with any other Code, and any
 * failure on the way (HTTP error status, bad JSON, no connection, timeout), goes to the error
 * callbacks as an {@link ApiException} with the code and message (see
 * {@link ApiException#handle(Throwable)}). Callers override whichever callbacks they need, under
 * the names they use: {@code onError(ApiException)}, {@code onError(NetworkError)},
 * {@code onFail(NetworkError)}, {@code onError(ResponseError)}, {@code onError(ErrorModel)},
 * {@code onError(ResponseThrowable)}; every one of them is called with the same code and message.
 * {@code onStart} runs on subscribe, {@code onFinish} after success or error.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        // A null reply counts as a parse failure; onFinish still follows from onComplete when the
        // stream ends.
        if (response == null) {
            dispatchError(new ApiException(ApiException.PARSE_ERROR, "数据解析错误"));
            return;
        }
        // A reply carrying the cache tag goes to success whatever its Code, so a cached copy is
        // delivered to the screen.
        if (!response.isSuccess() && !BaseResponse.CACHE_TAG.equals(response.getCacheTag())) {
            dispatchError(new ApiException(response.code, response.message));
            return;
        }
        // ApiResponse replies reach the ApiResponse overload, which by default forwards to the
        // BaseResponse one, so overriding either works.
        if (response instanceof ApiResponse) {
            onSuccess((ApiResponse<T>) response);
        } else {
            onSuccess(response);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The stream ends here, so onFinish runs after the error callbacks; no onComplete follows
        // an onError.
        dispatchError(ApiException.handle(e));
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /** Hands one error to every error callback. */
    private void dispatchError(ApiException e) {
        // The callbacks run in this order with the one ApiException, and onError(NetworkError) and
        // onFail receive the same NetworkError instance.
        onError(e);
        NetworkError networkError = new NetworkError(e);
        onError(networkError);
        onFail(networkError);
        onError(new ResponseError(e));
        onError(new ErrorModel(e));
        onError(new ResponseThrowable(e));
    }

    /** Disposes the subscription, so no further callbacks arrive. */
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public boolean isDisposed() {
        // Returns true before onSubscribe, when no subscription exists yet.
        return disposable == null || disposable.isDisposed();
    }

    public void onStart() {
    }

    public void onSuccess(BaseResponse<T> response) {
    }

    /** For {@link ApiResponse} replies; by default the same as {@link #onSuccess(BaseResponse)}. */
    public void onSuccess(ApiResponse<T> response) {
        onSuccess((BaseResponse<T>) response);
    }

    public void onError(ApiException e) {
    }

    public void onError(NetworkError error) {
    }

    public void onFail(NetworkError error) {
    }

    public void onError(ResponseError error) {
    }

    public void onError(ErrorModel error) {
    }

    public void onError(ResponseThrowable error) {
    }

    public void onFinish() {
    }
}
