/*
 * Wraps a CacheStore so callers can store and read strings, encoded as UTF-8, and byte arrays
 * under a namespace and key. Exceptions from the store are caught and logged, so callers get null
 * or nothing back instead. The indexed variants build their key with indexedKey, so key "k" with
 * index 3 is stored as "k_3", and the matching get and remove calls must repeat the same index.
 * The store is created once in the constructor, and the data methods delegate to it.
 */
package app.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;

public class CacheManager {


    /**
     * General purpose cache manager;
     */

    public CacheStore store = null;

    /**
     * Defaults are no name, a pending limit of 5, zero max age and size limit, and no path. With a
     * limit of 5, the sixth distinct queued entry triggers a flush to disk.
     */
    public CacheManager(Context context) {
        this(context, null, 5, 0, 0, null);
    }

    public CacheManager(
            Context context, String name, int maxEntries, long maxAge, long sizeLimit, String path) {
        store = new CacheStore(context, name, maxEntries, maxAge, sizeLimit, path);
    }

    public void flushAsync() {
        if (!InstrumentAPI.support($surgeonFlag, "-1666614248")) {

            if (store != null) {
                try {
                    // Hands the write to the store's single-thread executor and returns at once.
                    // Only a failure to submit the task is caught here; errors inside the task
                    // stay on the executor thread.
                    store.flushAsync();
                } catch (Exception e) {
                    logError(e);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("-1666614248", new Object[]{this});
        }
    }

    /**
     * Drops every entry, pending and on disk.
     */
    public void clearAll() {
        if (store != null) {
            try {
                // CacheStore.clear is synchronized, so it waits for any flush that is running.
                store.clear();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Writes the pending entries now, on the calling thread.
     */
    public void flush() {
        if (store != null) {
            try {
                // Blocks while another flush or clear holds the store's lock.
                store.flush();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public static String indexedKey(String key, int i) {
        if (!InstrumentAPI.support($surgeonFlag, "1817228729")) {

            // A null or empty key gives null, and getString returns null for a null key.
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            // Example: key "user" with i 2 gives "user_2", and with i -1 gives "user_-1".
            return key + "_" + i;
        } else {
            return (String) $surgeonFlag.surgeon$dispatch("1817228729", new Object[]{key, i});
        }
    }

    public String getString(String namespace, String key) {
        if (InstrumentAPI.support($surgeonFlag, "872013190")) {
            return (String) $surgeonFlag.surgeon$dispatch("872013190", new Object[]{this, namespace, key});
        }

        String strReturn = null;
        byte[] bytes;
        if (store != null && key != null) {
            try {
                // The store checks queued entries first and then disk, and hides expired disk
                // entries, so a null entry means the key is absent or expired.
                CacheStore.CacheEntry entry = store.get(namespace, key);
                if (entry != null) {
                    bytes = entry.getValue();
                    // Decoding uses the same charset that putString encodes with.
                    strReturn = new String(bytes, "UTF-8");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return strReturn;
    }

    public String getIndexedString(String namespace, String key, int index) {
        if (InstrumentAPI.support($surgeonFlag, "-1933526057")) {
            return (String) $surgeonFlag.surgeon$dispatch("-1933526057", new Object[]{this, namespace, key, index});
        }

        return getString(namespace, indexedKey(key, index));
    }

    public byte[] getBytes(String namespace, String key) {
        if (InstrumentAPI.support($surgeonFlag, "1531890896")) {
            return (byte[]) $surgeonFlag.surgeon$dispatch("1531890896", new Object[]{this, namespace, key});
        }

        byte[] bytes = null;
        if (store != null && key != null) {
            try {
                CacheStore.CacheEntry entry = store.get(namespace, key);
                if (entry != null) {
                    // For an entry that is still queued, this is the same array that was passed to
                    // put.
                    bytes = entry.getValue();
                }
            } catch (Exception e) {
                logError(e);
            }
        }

        return bytes;
    }

    public CachePolicy getConfig() {
        if (InstrumentAPI.support($surgeonFlag, "-1601291587")) {
            return (CachePolicy) $surgeonFlag.surgeon$dispatch("-1601291587", new Object[]{this});
        }

        // Returns the live policy, so changes to its fields or item policies affect later reads
        // and cleanups.
        return store.getConfig();
    }

    public final void logError(Exception e) {
        if (InstrumentAPI.support($surgeonFlag, "1419272259")) {
            $surgeonFlag.surgeon$dispatch("1419272259", new Object[]{this, e});
            return;
        }
        if (e != null) {
            // Only toString is logged, under the "CacheManager" tag.
            Logger2.error("CacheManager", e.toString());
        }
    }

    public void putString(String namespace, String key, String value) {
        if (InstrumentAPI.support($surgeonFlag, "830558219")) {
            $surgeonFlag.surgeon$dispatch("830558219", new Object[]{this, namespace, key, value});
            return;
        }

        byte[] bytes;
        // A null key or value is dropped silently. An empty string is still stored, as a
        // zero-length array.
        if (store != null && key != null && value != null) {
            try {
                bytes = value.getBytes("UTF-8");
                store.put(namespace, key, bytes);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void putIndexedString(String namespace, String key, String value, int index) {
        if (InstrumentAPI.support($surgeonFlag, "-22469544")) {
            $surgeonFlag.surgeon$dispatch("-22469544", new Object[]{this, namespace, key, value, index});
            return;
        }

        byte[] bytes;
        if (store != null && key != null && value != null) {
            try {
                bytes = value.getBytes("UTF-8");
                store.put(namespace, indexedKey(key, index), bytes);
            } catch (Exception e) {
                logError(e);
            }
        }
    }


    public void putBytes(String namespace, String key, byte[] value) {
        if (InstrumentAPI.support($surgeonFlag, "306265352")) {
            $surgeonFlag.surgeon$dispatch("306265352", new Object[]{this, namespace, key, value});
            return;
        }

        if (store != null && key != null && value != null) {
            try {
                // The array is queued by reference, so changing it before a flush changes the
                // cached value.
                store.put(namespace, key, value);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void remove(String namespace, String key) {
        if (InstrumentAPI.support($surgeonFlag, "-1993922754")) {
            $surgeonFlag.surgeon$dispatch("-1993922754", new Object[]{this, namespace, key});
            return;
        }

        try {
            // Drops any matching queued entry and then the disk copy, so an unflushed value cannot
            // reappear.
            store.remove(namespace, key);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void removeIndexed(String namespace, String key, int index) {
        if (InstrumentAPI.support($surgeonFlag, "-1682033787")) {
            $surgeonFlag.surgeon$dispatch("-1682033787", new Object[]{this, namespace, key, index});
            return;
        }

        if (store != null && key != null) {
            // Going through remove applies its dispatch check and error logging to the combined
            // key.
            this.remove(namespace, indexedKey(key, index));
        }
    }

    /**
     * Shared by all instances. When InstrumentAPI.support reports a handler for a method's id,
     * that method passes its receiver and arguments to surgeon$dispatch and returns that result
     * instead of running its own body.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

}
