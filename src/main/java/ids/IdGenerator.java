/*
 * Builds identifiers of the form namespace.prefixN, where N comes from a shared process-wide
 * counter.
 */
package ids;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public static AtomicInteger counter = new AtomicInteger(0);

    public static String createId(String namespace, String prefix) {
        StringBuilder identifier = new StringBuilder(16);

        if (namespace != null) {
            identifier.append(namespace);
            identifier.append('.');
        }

        if (prefix != null) {
            identifier.append(prefix);
            // Masking clears the sign bit, so a counter that wraps past Integer.MAX_VALUE yields
            // 0, not a negative number; with namespace "a" and prefix "req", the first call gives
            // "a.req1". A null prefix consumes no counter value.
            identifier.append((counter.incrementAndGet() & 0x7fffffff));
        }

        return identifier.toString();
    }
}
