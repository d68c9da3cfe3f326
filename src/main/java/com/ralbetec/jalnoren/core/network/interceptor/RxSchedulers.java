/*
 * Apply with compose(RxSchedulers.ioToMain()): subscription and disposal happen on the io pool,
 * and items arrive on the Android main thread. Each call builds a new transformer.
 */
package com.ralbetec.jalnoren.core.network.interceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for requests: work on the io scheduler, results on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> ioToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // observeOn comes last, so operators added after this transformer and the final
                // observer run on the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Same as {@link #ioToMain()}. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }
}
