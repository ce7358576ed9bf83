/*
 * Tests RetryObservable as a retryWhen handler. The source is a deferred Observable that fails
 * with IOException on its first N subscriptions and then emits "ok". Each retry resubscribes to
 * it, so the subscription counter tells how many attempts were made.
 */
package rx.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

/**
 * Under Robolectric: with android-all on the class path RxJava's schedulers read android.os.Build,
 * which only a sandbox can load.
 */
@RunWith(RobolectricTestRunner.class)
public class RetryObservableTest {
    private final AtomicInteger subscriptions = new AtomicInteger();

    @Test
    public void sourceFailingTwiceThenSucceedingSucceeds() {
        // Subscriptions 1 and 2 fail and the 3rd succeeds, so two retries are enough when three
        // are allowed.
        String result = failingFirst(2).retryWhen(new RetryObservable(3, 10)).toBlocking().single();

        assertEquals("ok", result);
        assertEquals(3, subscriptions.get());
    }

    @Test
    public void errorIsPassedOnAfterMaxRetries() {
        TestSubscriber<String> subscriber = new TestSubscriber<>();

        failingFirst(Integer.MAX_VALUE).retryWhen(new RetryObservable(3, 10)).subscribe(subscriber);
        // Waits up to five seconds for the error or completion, so the asserts do not run while
        // retrying is still going on.
        subscriber.awaitTerminalEvent(5, TimeUnit.SECONDS);

        subscriber.assertError(IOException.class);
        // One first attempt plus three retries, all of them failing, after which the IOException
        // is passed on.
        assertEquals(4, subscriptions.get());
    }

    private Observable<String> failingFirst(final int failures) {
        // defer runs the lambda anew on each subscription, so every retry increments the counter
        // and picks error or "ok" again.
        return Observable.defer(() -> subscriptions.incrementAndGet() <= failures
                ? Observable.<String>error(new IOException("down"))
                : Observable.just("ok"));
    }
}
