package com.taobao.message.sync.smartheart;

/**
 * Told when a sync of the given trigger type starts, succeeds or fails.
 */
public interface OnSyncTaskCallBack {
    void onStart(int fromType);

    void onSuccess(int fromType);

    void onError(int fromType);
}
