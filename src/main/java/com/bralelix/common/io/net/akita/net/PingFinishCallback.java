package com.bralelix.common.io.net.akita.net;

/**
 * Given the report of a finished ping (its hops, times and request results, one line each).
 */
public interface PingFinishCallback {
    void callback(String content);
}
