/*
 * Robolectric test of WsChargeProvider's charge-point loading against a local MockWebServer,
 * checking that a list saved with the server's Last-Modified date is afterwards checked with a
 * HEAD request and only downloaded again when that date changes. Each load builds a new provider,
 * subscribes to its observable, keeps the last emitted list and waits, idling the main looper,
 * until it completes or fails. The server's address is given through the charge.serviceUrl system
 * property before any provider is built. Requests are read back in order with takeRequest to check
 * the HTTP method of each.
 */
package com.talvabex.charge.service;

import com.talvabex.charge.map.ChargePoi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The charge points come from the disk cache while the server's Last-Modified says they are fresh. */
@RunWith(RobolectricTestRunner.class)
public class WsChargeProviderTest {
    /**
     * A one-item list whose only character 7 is the charge point id, so replacing 7 with 8 below
     * changes just the id.
     */
    private static final String POIS = "{\"status\":1,\"statusCode\":0,\"result\":[{\"poiLocationID\":7}]}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // Bound to loopback on port 0, so the system picks a free port for each test.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("charge.serviceUrl", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void freshCacheIsCheckedWithHeadOnlyAndNewerListIsLoaded() throws Exception {
        String saved = "Wed, 21 Oct 2015 07:28:00 GMT";
        // The first load has no cache, so it does a full GET and keeps this Last-Modified value
        // with the list.
        server.enqueue(new MockResponse().setBody(POIS).setHeader("Last-Modified", saved));
        assertEquals(7, load().get(0).poiLocationID);
        assertEquals("GET", server.takeRequest().getMethod());

        server.enqueue(new MockResponse().setHeader("Last-Modified", saved));
        assertEquals(7, load().get(0).poiLocationID);
        // With the date unchanged only a HEAD goes out and the list comes from the cache; a count
        // of 2 proves no second GET was made.
        assertEquals("HEAD", server.takeRequest().getMethod());
        assertEquals(2, server.getRequestCount());

        String changed = "Wed, 21 Oct 2099 07:28:00 GMT";
        server.enqueue(new MockResponse().setHeader("Last-Modified", changed));
        // A newer date on the HEAD answer makes the provider follow with a GET, which takes the
        // second queued response carrying id 8.
        server.enqueue(new MockResponse().setBody(POIS.replace("7", "8")).setHeader("Last-Modified", changed));
        List<ChargePoi> reloaded = load();
        // The last entry is checked, so the check holds whether or not the loaded list keeps
        // earlier points ahead of the new one.
        assertEquals(8, reloaded.get(reloaded.size() - 1).poiLocationID);
        assertEquals("HEAD", server.takeRequest().getMethod());
        assertEquals("GET", server.takeRequest().getMethod());
    }

    /** The newest list a fresh provider emits, as the map's presenter receives them. */
    private static List<ChargePoi> load() throws InterruptedException {
        // A new provider each time, so only what was saved on disk carries over between loads.
        WsChargeProvider provider = new WsChargeProvider(RuntimeEnvironment.getApplication(), new OkHttpClient());
        AtomicReference<List<ChargePoi>> last = new AtomicReference<>();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        // Each emitted list overwrites the previous one, so last holds the newest; both an error
        // and completion end the wait.
        provider.createPoiLoadObservable().subscribe(
                response -> last.set(response.pois),
                error -> done.set(true),
                () -> done.set(true));
        // Polls for up to 10 seconds, running main-looper work each round because results may be
        // delivered there.
        long end = System.currentTimeMillis() + 10000;
        while (!done.get() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // On an error the wait also ends and last may still be null.
        assertTrue("timed out", done.get());
        return last.get();
    }
}
