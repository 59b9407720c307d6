/*
 * Each key maps to a pair of its value and a deadline on the elapsed-realtime clock. The map is
 * kept in access order, so reads count as use when the least recently used entry is chosen.
 */
package app.cachecore;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/** An in-memory cache that drops the least recently used entry past its capacity, and expired ones. */
public class MemoryCache<K, V> extends Cache<K, V> {

    private final LinkedHashMap<K, Object[]> entries = new LinkedHashMap<K, Object[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, Object[]> eldest) {
            // This runs after each insert; with capacity 0, the entry just put is dropped at once.
            return size() > capacity;
        }
    };

    public MemoryCache(int maxEntries) {
        super(maxEntries);
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized V get(K key) {
        Object[] entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() > (Long) entry[1]) {
            entries.remove(key);
            return null;
        }
        return (V) entry[0];
    }

    @Override
    public synchronized void put(K key, V value, long expiryMillis) {
        if (value == null) {
            entries.remove(key);
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The sum saturates instead of overflowing. With now 1,000 and expiry 500, the entry lives
        // until 1,500, and get drops it from 1,501 on.
        long until = expiryMillis > Long.MAX_VALUE - now ? Long.MAX_VALUE : now + expiryMillis;
        entries.put(key, new Object[]{value, until});
    }
}
