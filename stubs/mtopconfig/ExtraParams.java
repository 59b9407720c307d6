// Stand-in for the gateway SDK's table of error messages that the app maps (outside code).
package mtopconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtraParams {
    public static final Map<String, String> map = new ConcurrentHashMap<>();
}
