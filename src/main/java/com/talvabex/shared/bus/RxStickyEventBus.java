package com.talvabex.shared.bus;

import rx.Observable;
import rx.functions.Action0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Keeps the last event posted while nobody is subscribed and replays it once to the next
 * subscriber, then clears it. Only one pending event is held.
 */
public class RxStickyEventBus<T> {
    private T toEmmit = null;
    private Subject<T, T> bus = new SerializedSubject<T, T>(PublishSubject.<T>create());
    public void post(T event) {
        if (!bus.hasObservers()) {
            toEmmit = event;
        }
        bus.onNext(event);
    }
    public Observable<T> observable() {
        return bus
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (toEmmit != null) {
                            bus.onNext(toEmmit);
                            toEmmit = null;
                        }
                    }
                });
    }
}
