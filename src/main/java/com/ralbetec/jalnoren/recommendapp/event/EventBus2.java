/*
 * Every post goes through one shared processor that neither buffers nor replays. A subscriber
 * therefore sees only events posted after it subscribed, and events posted while nobody listens
 * are lost.
 */
package com.ralbetec.jalnoren.recommendapp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * A small Rx event bus: every object posted is handed to the current subscribers of toObservable().
 */
public class EventBus2 {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built bus to every
     * thread.
     */
    private static volatile EventBus2 instance;

    /**
     * toSerialized lets post be called from several threads at once without breaking the
     * processor's rule of one onNext at a time.
     */
    private final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();

    public static EventBus2 getInstance() {
        if (instance == null) {
            synchronized (EventBus2.class) {
                if (instance == null) {
                    instance = new EventBus2();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Flowable<Object> toObservable() {
        return bus;
    }
}
