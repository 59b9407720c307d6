// Stand-in for the APM SDK's global state (com.taobao.monitor.impl.common.Global), which no registry
// serves: whether reports carry an empty ttid.
package com.taobao.monitor.impl.common;

public final class Global {
    private static final Global INSTANCE = new Global();
    private volatile boolean emptyTtid;

    public static Global instance() {
        return INSTANCE;
    }

    public void injectEmptyTtid() {
        emptyTtid = true;
    }
}
