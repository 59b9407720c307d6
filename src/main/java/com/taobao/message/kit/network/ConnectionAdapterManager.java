/*
 * Process-wide registry that maps an integer conversation type to its connection adapter and is
 * reached through instance(). The concurrent map lets different threads register and look up
 * adapters. Registering a type again replaces its adapter, and an unregistered type yields null.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionAdapterManager extends BaseLazySingleInstance<ConnectionAdapterManager> {

    private Map<Integer, IBaseConnectionAdapter> mConnectionAdapterMap = new ConcurrentHashMap<>();

    public static class SingletonHolder {
        private static ConnectionAdapterManager instance = new ConnectionAdapterManager();

        private SingletonHolder() {}
    }

    public static ConnectionAdapterManager instance() {
        return SingletonHolder.instance.getLazy();
    }

    @Override
    public ConnectionAdapterManager costlyIdempotentOperation() {
        return this;
    }

    public IBaseConnectionAdapter getConnection(int conversationType) {
        return mConnectionAdapterMap.get(conversationType);
    }

    public void registerConnection(int type, IBaseConnectionAdapter baseConnectionAdapter) {
        // ConcurrentHashMap rejects a null adapter with a NullPointerException.
        mConnectionAdapterMap.put(type, baseConnectionAdapter);
    }
}
