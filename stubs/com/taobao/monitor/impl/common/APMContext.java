// Stand-in for the performance monitor's context: the dispatchers by name.
package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;

public final class APMContext {
    private APMContext() {
    }

    public static IDispatcher getDispatcher(String name) {
        return DispatcherManager.getDispatcher(name);
    }
}
