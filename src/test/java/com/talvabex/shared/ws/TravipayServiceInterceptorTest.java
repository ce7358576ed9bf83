/*
 * Tests the request interceptor through a real OkHttp client against a local MockWebServer, with
 * nothing mocked in between. setUp registers and confirms an activation, builds a client with the
 * interceptor, starts the server and subscribes two TestSubscribers to the static event buses.
 * Each test either queues one canned response or clears the activation, sends one request through
 * call(), and then checks two things: the headers the server recorded, and how many
 * AuthProblemEvent and UpdateNeededEvent values reached the buses.
 */
package com.talvabex.shared.ws;

import android.content.Context;

import com.talvabex.shared.activation.ActivationProviderBase;
import com.talvabex.shared.bus.AuthProblemEvent;
import com.talvabex.shared.bus.RxBusRepository;
import com.talvabex.shared.bus.UpdateNeededEvent;
import com.talvabex.shared.utils.Hashing;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TravipayServiceInterceptorTest {
    /**
     * The signature test recomputes the expected hash from this same value, so it must match what
     * confirmRegister receives.
     */
    private static final String SECRET = "s3cret";

    private final MockWebServer server = new MockWebServer();
    /**
     * JUnit makes a new instance for each test, so these subscribers only ever see the events of
     * one test.
     */
    private final TestSubscriber<AuthProblemEvent> authProblems = new TestSubscriber<>();
    private final TestSubscriber<UpdateNeededEvent> updatesNeeded = new TestSubscriber<>();
    private ActivationProviderBase activationProvider;
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        activationProvider = new ActivationProviderBase(context);
        // Both the register and the confirm step run before any call. The signature test expects
        // this user id in the UserID header, and the secret inside the hash.
        activationProvider.initRegister("user-7", "+385911234");
        activationProvider.confirmRegister(SECRET);
        client = new OkHttpClient.Builder()
                .addInterceptor(new TravipayServiceInterceptor(context, activationProvider, true))
                .build();
        // Port 0 lets the OS pick a free port on loopback; server.url later builds URLs with
        // whatever port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // the buses are static and sticky: drop what earlier tests left, then listen
        RxBusRepository.AUTH_PROBLEM.observable().subscribe().unsubscribe();
        RxBusRepository.UPDATE_NEEDED.observable().subscribe().unsubscribe();
        RxBusRepository.AUTH_PROBLEM.observable().subscribe(authProblems);
        RxBusRepository.UPDATE_NEEDED.observable().subscribe(updatesNeeded);
    }

    @After
    public void tearDown() throws Exception {
        // The buses are static, so without these unsubscribes the subscribers of a finished test
        // would stay attached to them.
        authProblems.unsubscribe();
        updatesNeeded.unsubscribe();
        server.shutdown();
    }

    @Test
    public void signsRequestWithUserLocalTimeAndSecret() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));

        // The response is closed at once because the test only looks at the request the server
        // recorded.
        call().close();

        RecordedRequest request = server.takeRequest();
        String localTime = request.getHeader("LocalTime");
        assertEquals("user-7", request.getHeader("UserID"));
        // The message is the header value itself, so a failure shows it. The pattern demands year,
        // month, day, T, hours, minutes and seconds, with no fraction or zone.
        assertTrue(localTime, localTime.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        // The signature is the SHA-256 of user id, LocalTime and secret joined in that order with
        // no separator, so it has to use exactly the LocalTime string that was sent.
        assertEquals(Hashing.hashSHA256("user-7" + localTime + SECRET), request.getHeader("Signature"));
        // 64 lowercase hex digits are the 32 bytes of a SHA-256 digest.
        assertTrue(request.getHeader("Signature").matches("[0-9a-f]{64}"));
        authProblems.assertNoValues();
    }

    @Test
    public void unauthorizedResponsePostsAuthProblem() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(401));

        // The 401 comes back to the caller as a normal response rather than an exception;
        // try-with-resources closes it.
        try (Response response = call()) {
            assertEquals(401, response.code());
        }

        // Exactly one event for one 401 response.
        authProblems.assertValueCount(1);
        updatesNeeded.assertNoValues();
    }

    @Test
    public void upgradeRequiredResponsePostsUpdateNeededWithPackageName() throws Exception {
        // 426 is Upgrade Required; the PackageName header must be copied into the event's
        // packageName.
        server.enqueue(new MockResponse().setResponseCode(426).setHeader("PackageName", "com.talvabex.charge"));

        call().close();

        updatesNeeded.assertValueCount(1);
        assertEquals("com.talvabex.charge", updatesNeeded.getOnNextEvents().get(0).packageName);
        authProblems.assertNoValues();
    }

    @Test
    public void withoutActivationCallIsRefusedAndAuthProblemPosted() throws Exception {
        // With the activation cleared there is no user id or secret left to sign with.
        activationProvider.clearActivation();

        try {
            call().close();
            fail("call went through without an activation");
        } catch (IOException expected) {
        }

        // A request count of zero proves the call failed inside the interceptor, before anything
        // was sent to the server.
        assertEquals(0, server.getRequestCount());
        authProblems.assertValueCount(1);
    }

    private Response call() throws IOException {
        return client.newCall(new Request.Builder().url(server.url("/ws/poi")).build()).execute();
    }
}
