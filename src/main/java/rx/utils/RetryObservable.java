/*
 * Maps each upstream error either to a timer, whose emission makes retryWhen resubscribe, or to an
 * error that ends the chain.
 */
package rx.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * For retryWhen: resubscribes up to maxRetries times, delayMillis after each error, then passes the
 * error on.
 */
public class RetryObservable implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private final int maxRetries;
    private final int delayMillis;

    public RetryObservable(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Func1<Throwable, Observable<?>>() {
            // Each call creates a new function, so separate retryWhen subscriptions never share
            // this count.
            private int retryCount;

            @Override
            public Observable<?> call(Throwable throwable) {
                // Pre-increment: with maxRetries 2, errors one and two wait and retry, and the
                // third is passed on; with 0, the first is.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
