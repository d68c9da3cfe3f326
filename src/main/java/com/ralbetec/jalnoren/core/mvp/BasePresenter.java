/*
 * Holds one view reference and a CompositeDisposable shared by every request started through
 * subscribe. attachView and detachView bracket the view's life. The detach, called directly or
 * from the ON_DESTROY event, cancels all recorded requests and drops the view, so late callbacks
 * should check isViewAttached.
 */
package com.ralbetec.jalnoren.core.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.ralbetec.jalnoren.core.network.CacheHelper;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter base: holds the attached view and the requests in flight. {@link #subscribe} runs a
 * request on the io threads and answers on the main thread; the requests still running are
 * cancelled when the view is detached or its lifecycle owner is destroyed.
 */
public abstract class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * Null before attach and after detach.
     */
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // clear disposes every request but keeps the container usable, so a presenter attached
        // again can still start requests.
        disposables.clear();
        view = null;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** The view's screen started (is visible). */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    /** The view's screen stopped (is no longer visible). */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    /**
     * Runs when the owner that registered this presenter as an observer is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        detachView();
    }

    /** Runs the request on the io threads and hands its answers to observer on the main thread. */
    protected <R> void subscribe(Observable<R> observable, Observer<? super R> observer) {
        observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        disposables.add(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Like {@link #subscribe(Observable, Observer)}, with the reply cache applied: mode says how
     * the copy cached under key (read back as type) and the server's reply are used.
     */
    protected <R> void subscribe(Observable<R> observable, Observer<? super R> observer, CacheMode mode, String key, Type type) {
        // CacheHelper wraps the request by mode and key before the same threading and tracking
        // apply.
        subscribe(CacheHelper.getInstance().load(observable, mode, key, type), observer);
    }
}
