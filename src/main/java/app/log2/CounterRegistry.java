/*
 * Keeps process-wide tallies per key. A success creates an entry or bumps its count, while a
 * failure bumps hits only on an entry that already exists. Both paths also raise a global total
 * and guard the shared map with one static lock. A null key is ignored before any counting.
 */
package app.log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class CounterRegistry {

    public static volatile long successCount;
    public static volatile long failureCount;
    public static Map<String, CounterEntry> counters;
    public static ReentrantLock lock;

    static {
        counters = new HashMap<String, CounterEntry>();
        lock = new ReentrantLock();
        successCount = 0L;
        failureCount = 0L;
    }

    public static void incrementSuccess(String key) {
        if (key == null) {
            return;
        }
        try {
            ++CounterRegistry.successCount;
            lock.lock();

            CounterEntry record = counters.get(key);
            // The first success for a key stores an entry with count 1 and later ones add one, so
            // three successes give count 3.
            if (record == null) {
                record = new CounterEntry(key, 1);
            } else {
                record.increment(); //次数累加
            }
            counters.put(key, record);
        } catch (Exception t) {} finally {
            lock.unlock();
        }
    }

    public static void incrementFailure(String key) {
        if (key == null) {
            return;
        }
        try {
            ++CounterRegistry.failureCount;
            lock.lock();
            CounterEntry record = counters.get(key);
            if (record != null) {
                record.incrementHits(); //命中次数累加
            }
        } catch (Exception ignored) {

        } finally {
            lock.unlock();
        }
    }
}
