package caching;

/**
 * A key-value store of byte entries.
 */
public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    class Entry {
        public byte[] data;

        /**
         * The server's date of the data (Last-Modified), in milliseconds.
         */
        public long serverDate;

        /**
         * Time in milliseconds after which the entry is expired.
         */
        public long ttl;

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
