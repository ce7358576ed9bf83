package caching;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache whose entries live for ttlMillis after they are put.
 */
public class MemoryCache<K, V> {
    private final long mTtlMillis;
    private final Map<K, Entry<V>> mEntries = new HashMap<>();

    public MemoryCache(long ttlMillis) {
        mTtlMillis = ttlMillis;
    }

    /**
     * Returns null when the key is missing or its entry has expired.
     */
    public synchronized V get(K key) {
        Entry<V> entry = mEntries.get(key);
        if (entry == null) {
            return null;
        }
        if (entry.expiresAt < System.currentTimeMillis()) {
            mEntries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        mEntries.put(key, new Entry<>(value, System.currentTimeMillis() + mTtlMillis));
    }

    private static class Entry<V> {
        final V value;
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
