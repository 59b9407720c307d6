/*
 * Entry point that passes sync triggers to a single SyncSdkDataReceiver. Each sync overload first
 * returns early when the configurable info provider reports downgrade. It then hands the receiver
 * either the account and context, or the namespace, account type, account id, fromType and
 * blocking flag. The receiver gets two filters in the constructor, an init-state check and a login
 * check, and each may turn a model into null. The facade is a lazily created, process-wide
 * singleton.
 */
package com.taobao.message.sync.sdk;

import androidx.annotation.Nullable;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;
import com.taobao.message.sync.sdk.worker.DataReceiverFilter;
import com.taobao.message.sync.sdk.worker.SyncSdkDataReceiver;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SyncSdkFacade {
    private static final String TAG = "SyncSdkFacade";
    private SyncSdkDataReceiver dataReceiver = new SyncSdkDataReceiver();

    private SyncSdkFacade() {
        // Filters are added in this order: init state first, then login state.
        dataReceiver.addDataReceiverFilter(new InitDataReceiverFilter());
        dataReceiver.addDataReceiverFilter(new LoginStatusCheckDataReceiverFilter());

    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance. The
     * second null check inside the lock stops two threads from both creating one.
     */
    private static volatile SyncSdkFacade instance;
    public static SyncSdkFacade getInstance(){
        if(null==instance){
            synchronized (SyncSdkFacade.class){
                if(null==instance){
                    instance=new SyncSdkFacade();
                }
            }
        }
        return instance;
    }

    public void sync(String accountId,@Nullable SyncContext syncContext) {
        if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()){
            MessageLog.w("MessageSync", "is downgrade, return");
            return;
        }
        dataReceiver.receive(accountId,syncContext);
    }

    public void sync(int namespace,int accountType,String accountId) {
        // Defaults fromType to 0 and shouldBlock to true.
        sync(namespace, accountType, accountId, 0,true);
    }

    public void sync(int namespace,int accountType,String accountId,int fromType, boolean shouldBlock) {
        // The log labels shouldBlock as forcePull.
        MessageLog.i("MessageSync", "SyncSdkFacade sync(" +namespace+ " , " + accountType +", " + accountId +"fromType: "+fromType+", forcePull:"+ shouldBlock+" )");
        if (ConfigManager.getInstance().getConfigurableInfoProvider().isDowngrade()){
            MessageLog.e("MessageSync", "is downgrade, return");
            return;
        }
        dataReceiver.receive(namespace, accountType, accountId, fromType, shouldBlock);
    }

    public static class InitDataReceiverFilter implements DataReceiverFilter{
        private InitDataReceiverFilter() {
        }

        /**
         * For a CommandSyncModel, drops each type key whose data source is not initialized for the
         * body's namespace, account type and account id. It returns null when no keys remain. For
         * example, {"a":1,"b":2} with only "a" initialized leaves {"a":1} and the model passes;
         * with neither initialized it returns null. Other model types pass through unchanged.
         */
        @Override
        public BaseSyncModel filter(final BaseSyncModel syncModel) {
            if (syncModel == null){
                MessageLog.e("MessageSync", "InitDataReceiverFilter syncModel == null ");
                return null;
            }
            if (syncModel instanceof CommandSyncModel){
                CommandSyncMsgBody syncBody = ((CommandSyncModel)syncModel).getSyncBody();
                final Map<String, Long> syncIds = syncBody.getTypeAndIdMap();
                if (syncIds != null && !syncIds.isEmpty() ){
                    // Keys are collected first and removed after the loop, because removing from a
                    // standard map while walking its entrySet with for-each throws
                    // ConcurrentModificationException.
                    List<String> removeKeys = new ArrayList<>();
                    for (Map.Entry<String, Long> entry : syncIds.entrySet()){
                        boolean initSuccess = SyncDataSource.getInstance().isInitSuccess(syncBody.getNamespace(),syncBody.getAccountType(),syncBody.getAccountId(), entry.getKey());
                        if (!initSuccess){
                            removeKeys.add(entry.getKey());
                        }
                    }
                    if (!removeKeys.isEmpty()){
                        MessageLog.e("MessageSync", "removeKeys = " + removeKeys.toString()+"+syncModel = "+syncModel.toString());
                        //remove
                        for (String key : removeKeys){
                            syncIds.remove(key);
                        }
                    }
                }
                if (syncIds == null || syncIds.isEmpty()){
                    MessageLog.e("MessageSync", "syncIds ==null ||  syncIds.isEmpty()");
                    return null;
                }
            }
            return syncModel;
        }
    }


    public static class LoginStatusCheckDataReceiverFilter implements DataReceiverFilter{
        private LoginStatusCheckDataReceiverFilter() {
        }

        /**
         * Passes the model on unchanged when no login adapter is configured. Otherwise it returns
         * null when Login.isLogin reports the adapter's identifier as not logged in.
         */
        @Override
        public BaseSyncModel filter(final BaseSyncModel syncModel) {
            BaseSyncModel result = syncModel;
            if (ConfigManager.getInstance().getLoginAdapter() == null){
                return result;
            }
            String identifier = ConfigManager.getInstance().getLoginAdapter().getIdentifier();
            boolean isLogin = Login.isLogin(identifier);
            if (!isLogin){//no login
                MessageLog.e("MessageSync", "Login.isLogin false");
                result = null;
            }
            return result;
        }
    }

}
