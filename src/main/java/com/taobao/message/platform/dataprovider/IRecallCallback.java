package com.taobao.message.platform.dataprovider;

/**
 * Told whether the server recalled the messages (they are then taken off the screen).
 */
public interface IRecallCallback {
    void onSuccess();

    void onFailed();
}
