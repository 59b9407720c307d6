/*
 * Keeps the latest integer per key in a shared map under one static lock; counter holds that value
 * rather than a count.
 */
package app.log2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class ValueRegistry {
    public static int valueCount;

    public static Map<String, ValueRecord> values;
    public static ReentrantLock lock;

    static {
        ValueRegistry.values = new HashMap<String, ValueRecord>();
        ValueRegistry.lock = new ReentrantLock();
    }

    public static void recordValue(String key, int value) {
        try {
            ValueRegistry.lock.lock();
            ValueRecord log2 = ValueRegistry.values.get(key);
            // valueCount is updated only when a key is first added, so it equals the number of
            // distinct keys.
            if (log2 == null) {
                log2 = new ValueRecord();
                log2.key = key;
                ValueRegistry.values.put(key, log2);
                ValueRegistry.valueCount = ValueRegistry.values.size();
            }
            log2.counter = value;
        } catch (Exception t) {
        } finally {
            ValueRegistry.lock.unlock();
        }
    }

}
