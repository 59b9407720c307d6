package com.taobao.message.platform.init;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.ReInitHandler;

/**
 * Rebuilds the signed-in account's message data from the server when the sync asks for it.
 */
public class MessageDataReInitHandler implements ReInitHandler {

    @Override
    public void reInit(int namespace, int accountType, String accountId, String syncDataType, Callback callback) {
        String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
        MessageDataInit.reInit(identifier, callback);
    }
}
