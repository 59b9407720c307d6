// Stand-in for the tracking kit's map helper: a map of values as the string map that a tracking
// hit carries (each value by its text; null values are left out).
package mapping;

import java.util.HashMap;
import java.util.Map;

public final class BehaviorResolver {
    private BehaviorResolver() {
    }

    public static Map<String, String> toStringMap(Map<String, ?> values) {
        Map<String, String> strings = new HashMap<>();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                if (entry.getValue() != null) {
                    strings.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return strings;
    }
}
