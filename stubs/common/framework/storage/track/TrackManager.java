// Stand-in for another version's storage framework: the tracking values stored by kind and page
// path (the last value sent for each), kept while the app runs.
package common.framework.storage.track;

import java.util.HashMap;
import java.util.Map;

public class TrackManager {

    private static final TrackManager instance = new TrackManager();

    private final Map<String, Map<String, String>> values = new HashMap<>();

    public static TrackManager getInstance() {
        return instance;
    }

    public synchronized void send(String kind, String path, String value) {
        Map<String, String> byPath = values.get(kind);
        if (byPath == null) {
            byPath = new HashMap<>();
            values.put(kind, byPath);
        }
        byPath.put(path, value);
    }

    public synchronized String get(String kind, String path) {
        Map<String, String> byPath = values.get(kind);
        return byPath == null ? null : byPath.get(path);
    }
}
