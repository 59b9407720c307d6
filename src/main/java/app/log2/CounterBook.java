package app.log2;

import android.os.SystemClock;

/**
 * Times the section of work that a thread runs between start and flush: the elapsed milliseconds
 * are recorded under the section's tag in ValueRegistry.
 */
public class CounterBook {

    private static final ThreadLocal<Object[]> current = new ThreadLocal<>();

    public static void start(String tag) {
        current.set(new Object[]{tag, SystemClock.elapsedRealtime()});
    }

    public static void flush() {
        Object[] section = current.get();
        if (section == null) {
            return;
        }
        current.remove();
        ValueRegistry.recordValue((String) section[0], (int) (SystemClock.elapsedRealtime() - (Long) section[1]));
    }
}
