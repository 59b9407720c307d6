// Stand-in for the performance monitor's dispatcher registry: the channels by name, made on first
// use (the activity frame rate and the window events); a channel with no listener is empty.
package com.taobao.monitor.impl.trace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DispatcherManager {
    private static final Map<String, IDispatcher> DISPATCHERS = new ConcurrentHashMap<>();

    private DispatcherManager() {
    }

    public static IDispatcher getDispatcher(String name) {
        return DISPATCHERS.computeIfAbsent(name, n -> {
            switch (n) {
                case "ACTIVITY_FPS_DISPATCHER":
                    return new FPSDispatcher();
                case "WINDOW_EVENT_DISPATCHER":
                    return new WindowEventDispatcher();
                default:
                    return new IDispatcher() {
                    };
            }
        });
    }

    public static boolean isEmpty(IDispatcher dispatcher) {
        return !(dispatcher instanceof AbsDispatcher) || ((AbsDispatcher<?>) dispatcher).isEmpty();
    }
}
