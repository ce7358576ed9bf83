/*
 * Checks the sticky bus's delivery rules with TestSubscriber. An event posted while nobody listens
 * is held for the next subscription only. Events posted during a subscription go straight to that
 * subscriber and are not kept for later ones.
 */
package com.talvabex.shared.bus;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;

public class RxStickyEventBusTest {
    /**
     * JUnit creates a new test instance for each method, so every test starts with an empty bus.
     */
    private final RxStickyEventBus<String> bus = new RxStickyEventBus<>();

    @Test
    public void eventPostedWhileNobodyListensReachesOnlyTheFirstSubscriberOnce() {
        bus.post("auth");

        TestSubscriber<String> first = new TestSubscriber<>();
        TestSubscriber<String> second = new TestSubscriber<>();
        bus.observable().subscribe(first);
        bus.observable().subscribe(second);

        assertEquals(Collections.singletonList("auth"), first.getOnNextEvents());
        // The held event was used up by the first subscription, so the second one gets nothing.
        second.assertNoValues();
    }

    @Test
    public void eventsPostedWhileSubscribedArriveAndAreNotKept() {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        bus.observable().subscribe(subscriber);

        bus.post("a");
        bus.post("b");
        subscriber.unsubscribe();
        TestSubscriber<String> later = new TestSubscriber<>();
        bus.observable().subscribe(later);

        assertEquals(Arrays.asList("a", "b"), subscriber.getOnNextEvents());
        later.assertNoValues();
    }
}
