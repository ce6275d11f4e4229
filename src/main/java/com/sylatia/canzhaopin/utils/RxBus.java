/*
 * Holds one process-wide subject: post pushes an event to it and toObservable hands it out for
 * subscribing. Since it is a PublishSubject, late subscribers only see events posted after they
 * subscribe.
 */
package com.sylatia.canzhaopin.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. Events posted here reach every current subscriber of toObservable(); an
 * event posted while nobody listens is dropped.
 */
public class RxBus {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RxBus instance;

    // Serialized, so events posted from several threads reach subscribers one at a time.
    private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(PublishSubject.create());

    private RxBus() {
    }

    public static RxBus getInstance() {
        // The first check skips the lock once the instance exists.
        if (instance == null) {
            synchronized (RxBus.class) {
                // The second check, under the lock, stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        // Returns the subject itself, typed as Observable so callers only subscribe through it.
        return bus;
    }
}
