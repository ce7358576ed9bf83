/*
 * Feeds WsResponseWrapper values through RxTransformWsResponseWrapper. Status 1 must emit the
 * result. Status 0 or a null wrapper must end the stream with an error holding an IOException. A
 * separate test reads a non-JSON body with WsWrapper.fromJson and expects a wrapper that is not
 * OK.
 */
package com.talvabex.shared.ws;

import org.junit.Test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RxTransformWsResponseWrapperTest {

    @Test
    public void okWrapperEmitsItsResult() {
        WsResponseWrapper<String> wrapper = new WsResponseWrapper<>();
        // Status 1 is the OK case, and only the result is emitted.
        wrapper.status = 1;
        wrapper.result = "poi";

        assertEquals("poi", unwrap(wrapper).toBlocking().single());
    }

    @Test
    public void notOkWrapperFailsWithIOExceptionCarryingStatusCodeAndMessage() {
        WsResponseWrapper<String> wrapper = new WsResponseWrapper<>();
        wrapper.status = 0;
        wrapper.statusCode = 54;
        wrapper.message = "column occupied";
        // Set so the test shows that a result is not emitted when the status is not OK.
        wrapper.result = "ignored";

        IOException error = ioError(unwrap(wrapper));
        // The message is passed as the assertion text, so a failure shows what the exception said.
        assertTrue(error.getMessage(), error.getMessage().contains("status=0"));
        assertTrue(error.getMessage(), error.getMessage().contains("statusCode=54"));
        assertTrue(error.getMessage(), error.getMessage().contains("message=column occupied"));
    }

    @Test
    public void nullWrapperFailsWithIOException() {
        ioError(unwrap(null));
    }

    /** An HTML error page from a gateway gives the error wrapper, as any unreadable body does. */
    @Test
    public void bodyThatIsNotJsonGivesTheErrorWrapper() {
        assertFalse(WsWrapper.fromJson(ResponseBody.create(MediaType.parse("text/html"), "<html>Bad Gateway</html>")).isOk());
    }

    private static Observable<String> unwrap(WsResponseWrapper<String> wrapper) {
        return Observable.just(wrapper).compose(new RxTransformWsResponseWrapper<String>());
    }

    /** The transformer throws the IOException wrapped in an OnErrorThrowable, so look down the causes. */
    private static IOException ioError(Observable<String> observable) {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        // The stream must end with exactly one error and no value.
        subscriber.assertNoValues();
        assertEquals(1, subscriber.getOnErrorEvents().size());
        for (Throwable t = subscriber.getOnErrorEvents().get(0); t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return (IOException) t;
            }
        }
        // Reached only when no throwable in the cause chain is an IOException.
        throw new AssertionError("no IOException in " + subscriber.getOnErrorEvents().get(0));
    }
}
