package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.sdk.model.BaseSyncModel;

/**
 * Returns the model to go on with, or null to drop it.
 */
public interface DataReceiverFilter {
    BaseSyncModel filter(BaseSyncModel syncModel);
}
