// Stand-in for the APM SDK's listener registry (com.taobao.application.common.ApmManager), which no
// registry serves: SimpleApmInitiator's activity callbacks tell the listeners added here.
package com.taobao.application.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApmManager {
    private static final List<Apm.OnPageListener> pageListeners = new CopyOnWriteArrayList<>();
    private static final List<Apm.OnApmEventListener> eventListeners = new CopyOnWriteArrayList<>();

    private ApmManager() {
    }

    public static void addPageListener(Apm.OnPageListener listener) {
        if (listener != null && !pageListeners.contains(listener)) pageListeners.add(listener);
    }

    public static void addApmEventListener(Apm.OnApmEventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) eventListeners.add(listener);
    }

    public static void dispatchPageChanged(String pageName, int state, long time) {
        for (Apm.OnPageListener listener : pageListeners) listener.onPageChanged(pageName, state, time);
    }

    public static void dispatchEvent(int event) {
        for (Apm.OnApmEventListener listener : eventListeners) listener.onEvent(event);
    }
}
