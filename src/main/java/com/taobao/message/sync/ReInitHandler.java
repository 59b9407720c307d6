package com.taobao.message.sync;

/**
 * Rebuilds an account's local data of a sync type from the server when the sync cannot go on
 * from its local position.
 */
public interface ReInitHandler {

    void reInit(int namespace, int accountType, String accountId, String syncDataType, Callback callback);

    interface Callback {
        void onCompleted();

        void onError(String errorMsg, String retryIndex, String errorCode);
    }
}
