/*
 * Checks the disk cache's write and read round trip, an entry's expiry test against the current
 * clock, and the memory cache dropping a value once its lifetime has passed.
 */
package caching;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CacheTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void diskCacheGivesBackWhatWasPut() {
        // The cache directory lives under the rule's folder, which is deleted after each test.
        DiskBasedCache cache = new DiskBasedCache(new File(folder.getRoot(), "wscache"));
        // The cache is prepared with initIfNot before its first put.
        cache.initIfNot();
        Cache.Entry entry = new Cache.Entry();
        entry.data = "[{\"id\":1}]".getBytes();
        entry.serverDate = 1445412480000L;
        // Expiry is not checked here; the ttl only has to come back unchanged.
        entry.ttl = 1445416080000L;

        cache.put("https://host/ws/poi?all=1", entry);
        Cache.Entry read = cache.get("https://host/ws/poi?all=1");

        assertArrayEquals(entry.data, read.data);
        assertEquals(entry.serverDate, read.serverDate);
        assertEquals(entry.ttl, read.ttl);
        // A key that was never put gives null, not an exception.
        assertNull(cache.get("other"));
    }

    @Test
    public void entryIsExpiredOnceItsTtlHasPassed() {
        Cache.Entry entry = new Cache.Entry();
        // ttl is compared as an absolute time: one millisecond ago counts as expired, one minute
        // ahead does not.
        entry.ttl = System.currentTimeMillis() - 1;
        assertTrue(entry.isExpired());

        entry.ttl = System.currentTimeMillis() + 60_000;
        assertFalse(entry.isExpired());
    }

    @Test
    public void memoryCacheReturnsValueUntilItsTtlHasPassed() throws Exception {
        MemoryCache<Integer, String> cache = new MemoryCache<>(50);

        cache.put(1, "poi");
        assertEquals("poi", cache.get(1));

        // The 100 ms sleep outlasts the 50 passed to the constructor as the value's lifetime.
        Thread.sleep(100);
        assertNull(cache.get(1));
    }
}
