/*
 * Starts the smart heartbeat sync task for the current user during SDK init. When no login adapter
 * is configured, initSyncSDK does nothing at all.
 */
package com.taobao.message.sync.init;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.MessageSyncFacade;

public class MessageSyncSDK {
    private static final String TAG = "MessageSyncSDK" ;

    private static void startMessageSmartHeartBeat(){
        String accountId = null;
        if(null != ConfigManager.getInstance().getLoginAdapter()){
            // The user id is fetched with the argument as it stands, and the heartbeat task is
            // started for that id.
            accountId =  ConfigManager.getInstance().getLoginAdapter().getUserId("");
            MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().startSyncTask(accountId);
        }
    }

    public static void initSyncSDK(){
        startMessageSmartHeartBeat();
    }

}
