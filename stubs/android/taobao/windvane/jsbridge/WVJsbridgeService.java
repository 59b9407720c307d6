/*
 * Stand-in for the hybrid web container's bridge service (WindVane, not rebuilt): the checks that
 * the host registered for bridge calls; this app registers none.
 */
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> PREPROCESSORS = new CopyOnWriteArrayList<>();
    private static final List<WVAsyncAuthCheck> ASYNC_PREPROCESSORS = new CopyOnWriteArrayList<>();

    public static List<WVJSAPIAuthCheck> getJSBridgePreprocessors() {
        return PREPROCESSORS;
    }

    public static List<WVAsyncAuthCheck> getJSBridgeayncPreprocessors() {
        return ASYNC_PREPROCESSORS;
    }
}
