/*
 * A Reactive Streams subscriber that asks for every item at once (Long.MAX_VALUE) and ignores
 * errors and completion, so subclasses only handle onNext. cancel sets a volatile flag before
 * reaching upstream, and onSubscribe checks that flag. A cancel that comes before subscription
 * therefore still stops the stream as soon as it is attached.
 */
package com.ralbetec.jalnoren.core.network;

import org.reactivestreams.Subscriber;

/**
 * A listener on the app's event stream (EventBus2) that a screen cancels when it is released.
 * Subclasses handle each event in {@link #onNext(Object)}.
 */
public abstract class NetworkEvent implements Subscriber<Object>, Subscription {

    private org.reactivestreams.Subscription upstream;
    private volatile boolean cancelled;

    @Override
    public void onSubscribe(org.reactivestreams.Subscription s) {
        upstream = s;
        if (cancelled) {
            s.cancel();
        } else {
            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (upstream != null) {
            upstream.cancel();
        }
    }
}
