/*
 * Event bus that forwards each posted event to current subscribers. When nobody is subscribed, it
 * also keeps the posted event in toEmmit, and a later post overwrites it, so only the latest is
 * kept. observable() puts that kept event in front of live events for the next subscriber and
 * clears it when that subscriber subscribes, so at most one subscriber receives it.
 */
package com.talvabex.shared.bus;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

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
                .startWith(Observable.defer(new Func0<Observable<T>>() {
                    @Override
                    public Observable<T> call() {
                        T pending = toEmmit;
                        toEmmit = null;
                        return pending != null ? Observable.just(pending) : Observable.<T>empty();
                    }
                }));
    }
}
