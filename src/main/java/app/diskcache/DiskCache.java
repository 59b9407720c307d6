/*
 * get and put map a key to a file name, then read or write a deadline in wall-clock milliseconds
 * followed by the serialized value. Each successful put ends with trim, which keeps the folder's
 * total size within capacity. Both calls are synchronized on the cache instance.
 */
package app.diskcache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import app.cachecore.Cache;
import app.runtime.global.AppGlobals;

/**
 * A cache of serializable values in files under the app's cache folder, one file a key, each with
 * its expiry time. The version names the folder, so a new version starts empty; past the byte
 * capacity the oldest files go first.
 */
public class DiskCache<K, V> extends Cache<K, V> {

    private final String folderName;
    private final boolean hashKeys;
    private final int version;

    public DiskCache(long maxBytes, String folderName, boolean hashKeys, int version) {
        super(maxBytes);
        this.folderName = folderName;
        this.hashKeys = hashKeys;
        this.version = version;
    }

    private File folder() {
        File folder = new File(AppGlobals.getContext().getCacheDir(), folderName + "/" + version);
        // This is called on every access, so a deleted folder is recreated before the next read or
        // write.
        folder.mkdirs();
        return folder;
    }

    private File fileOf(K key) {
        // With hashing, the name is the hex of the key string's hashCode; without it, the key's
        // string form is the file name as it stands.
        String name = hashKeys ? Integer.toHexString(String.valueOf(key).hashCode()) : String.valueOf(key);
        return new File(folder(), name);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized V get(K key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long until = in.readLong();
            if (System.currentTimeMillis() > until) {
                file.delete();
                return null;
            }
            return (V) in.readObject();
        } catch (Exception e) {
            // A file that cannot be read back, such as one cut short or one holding a class that
            // no longer matches, is deleted and treated as a miss.
            file.delete();
            return null;
        }
    }

    @Override
    public synchronized void put(K key, V value, long expiryMillis) {
        File file = fileOf(key);
        if (!(value instanceof Serializable)) {
            // A null or non-serializable value removes the key's file, so put also serves as
            // remove.
            file.delete();
            return;
        }
        long now = System.currentTimeMillis();
        long until = expiryMillis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + expiryMillis;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeLong(until);
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write leaves no partial file behind.
            file.delete();
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = folder().listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        java.util.Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        // Deletes the oldest files first until the total is within capacity. With capacity 100 and
        // files of 40, 50 and 30 bytes from oldest, the 40-byte one goes and 80 remain. A single
        // file larger than capacity is deleted too, even the one just written.
        for (int i = 0; i < files.length && total > capacity; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
