// Stand-in for another version's monitor framework: the app monitor's real-time debug parameters,
// kept until replaced.
package common.core.monitor.debug;

import java.util.HashMap;
import java.util.Map;

public class RealtimeDebugManager {

    private static volatile Map<String, String> debugParams = new HashMap<>();

    public static void setDebugParams(Map<String, String> params) {
        debugParams = new HashMap<>(params);
    }

    public static Map<String, String> getDebugParams() {
        return debugParams;
    }
}
