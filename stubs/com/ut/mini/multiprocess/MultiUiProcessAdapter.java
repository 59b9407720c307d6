// Stand-in for the user-tracking SDK's adapter for apps with UI in more than one process: whether
// this is a UI sub-process, and whether the proxy that would forward its hits to the main process
// is set up (no other process runs under this host).
package com.ut.mini.multiprocess;

public class MultiUiProcessAdapter {
    private volatile boolean proxyReady;

    public boolean isUiSubProcess() {
        return false;
    }

    public void initProxy() {
        proxyReady = true;
    }

    public boolean isProxyReady() {
        return proxyReady;
    }
}
