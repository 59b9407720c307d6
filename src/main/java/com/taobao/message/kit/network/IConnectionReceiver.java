package com.taobao.message.kit.network;

import java.util.Map;

/**
 * Receives the data that a connection pushes for one event.
 */
public interface IConnectionReceiver {
    void onReceive(String event, Map<String, Object> data);
}
