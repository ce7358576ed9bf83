/*
 * Stores each Cache.Entry as its own file under the root directory. put writes a fixed header of
 * server date, ttl and data length ahead of the bytes, and get reads them back in that same order.
 * initIfNot must run before the first put: opening a file in a missing directory throws, and the
 * entry is then simply not stored. get and put lock on the instance, so calls on one cache object
 * never interleave.
 */
package caching;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Keeps each entry in its own file under the root directory.
 */
public class DiskBasedCache implements Cache {
    private final File mRootDirectory;

    public DiskBasedCache(File rootDirectory) {
        mRootDirectory = rootDirectory;
    }

    /**
     * Creates the root directory if it is missing.
     */
    public synchronized void initIfNot() {
        if (!mRootDirectory.exists() && !mRootDirectory.mkdirs()) {
            throw new IllegalStateException("Unable to create cache dir " + mRootDirectory.getAbsolutePath());
        }
    }

    /**
     * Returns null when there is no readable entry for the key.
     */
    @Override
    public synchronized Entry get(String key) {
        File file = getFileForKey(key);
        if (!file.exists()) {
            return null;
        }
        // The layout is 8 bytes of serverDate, 8 bytes of ttl, a 4-byte length, then the data, so
        // a 3-byte entry makes a 23-byte file. Expiry is not checked here; callers use
        // Entry.isExpired.
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            Entry entry = new Entry();
            entry.serverDate = in.readLong();
            entry.ttl = in.readLong();
            entry.data = new byte[in.readInt()];
            in.readFully(entry.data);
            return entry;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        File file = getFileForKey(key);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeLong(entry.serverDate);
            out.writeLong(entry.ttl);
            out.writeInt(entry.data.length);
            out.write(entry.data);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }

    private File getFileForKey(String key) {
        try {
            // URLEncoder makes the key a single file name, e.g. "a/b c" becomes "a%2Fb+c", so a
            // slash cannot name a subdirectory.
            return new File(mRootDirectory, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
