// Stand-in for y7.EventFilter, an obfuscated helper of the maker's tracking kit that no registry
// serves: the custom events that are not to be sent.
package y7;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EventFilter {
    public static final Set<String> filteredEvents = ConcurrentHashMap.newKeySet();

    /** An event without a name, or one of filteredEvents, is not sent. */
    public static boolean isFiltered(String event) {
        return event == null || event.isEmpty() || filteredEvents.contains(event);
    }
}
