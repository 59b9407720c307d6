package com.taobao.windmill.api.basic.storage;

import java.util.Map;

/** A mini app's key-value storage whose answers come back to a listener. */
public interface IWMStorageAdapter {
    void getItem(String key, OnResultReceivedListener listener);

    void setItem(String key, String value, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    void length(OnResultReceivedListener listener);

    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> result);
    }
}
