/*
 * Serializable holder for one sync result. Namespace, account type and account id name the scope;
 * keyed maps carry per-key status values, per-key lists of DataSyncModel records and per-key
 * rebase flags, beside the last sync id. Only size() has logic, and the setters store the given
 * maps themselves, so callers share them.
 */
package com.taobao.message.sync.network.syncdata;

import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NetworkSyncDataModel implements Serializable {
    private int namespace;
    private int accountType;
    private Map<String,Long> syncDataStatusMap;

    private Map<String,List<DataSyncModel>> syncDataValuesMap;

    private long lastSyncId;
    private Map<String,Integer> syncRebaseStatusMap;
    private String accountId;

    /**
     * Counts the records across all lists in syncDataValuesMap. For example, {"x":[a,b],"y":[c]}
     * gives 2 + 1 = 3. It returns 0 when either map is unset, so a model with values but no status
     * map still reports 0.
     */
    public int size(){
        if (syncDataStatusMap == null || syncDataValuesMap == null){
            return 0;
        } else {
            int count = 0;
            for(Map.Entry<String,List<DataSyncModel>> entry : syncDataValuesMap.entrySet()){
                count += entry.getValue().size();
            }
            return  count;
        }
    }

    public String getAccountId() {
        return accountId;
    }
    public int getAccountType() {
        return accountType;
    }
    public long getLastSyncId() {
        return lastSyncId;
    }
    public int getNamespace() {
        return namespace;
    }
    public Map<String, Long> getSyncDataStatusMap() {
        return syncDataStatusMap;
    }
    public Map<String, List<DataSyncModel>> getSyncDataValuesMap() {
        return syncDataValuesMap;
    }
    public Map<String, Integer> getSyncRebaseStatusMap() {
        return syncRebaseStatusMap;
    }
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
    public void setLastSyncId(long lastSyncId) {
        this.lastSyncId = lastSyncId;
    }
    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }
    public void setSyncDataStatusMap(Map<String, Long> syncDataStatusMap) {
        this.syncDataStatusMap = syncDataStatusMap;
    }
    public void setSyncDataValuesMap(
            Map<String, List<DataSyncModel>> syncDataValuesMap) {
        this.syncDataValuesMap = syncDataValuesMap;
    }
    public void setSyncRebaseStatusMap(Map<String, Integer> syncRebaseStatusMap) {
        this.syncRebaseStatusMap = syncRebaseStatusMap;
    }

}
