/*
 * Keeps sync progress per account: for each namespace, account type and account id it holds a list
 * with one SyncDataSourceModel per sync data type. The lists are cached in a ConcurrentHashMap and
 * persisted as a JSON array in SharedPreferences under the key from KeyGenerator. A list is loaded
 * lazily on first access, and getSyncDataSourceModel creates a model on demand, so even getters
 * can add entries. init, saveLocalSyncId and setErrorSyncId write the whole list back, while
 * saveMemSyncId changes memory only. Any move of a sync id to a lower value is logged with a stack
 * trace and reported as an im_sync_id_down event.
 */
package com.taobao.message.sync.datasource;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SyncDataSource {
    private static final String TAG = "SyncDataSource";
    /**
     * The key is the KeyGenerator string for the account tuple, and the value is the live list
     * that getSyncDataSourceModelMap hands out, so models changed through that list change the
     * cached state directly.
     */
    private Map<String, List<SyncDataSourceModel>> syncDataSourceModelMap = new ConcurrentHashMap<>();
    private static volatile SyncDataSource instance;

    private SyncDataSource() {
    }

    /**
     * Only accountId and syncDataType are checked; namespace and accountType pass through as
     * given. In debug builds an empty value throws a RuntimeException; otherwise it is logged and
     * each public caller returns early with null, false or no change.
     */
    private boolean checkParamValid(int namespace, int accountType, String accountId, String syncDataType) {
        boolean valid = true;
        if (TextUtils.isEmpty(syncDataType) || TextUtils.isEmpty(accountId)) {
            valid = false;
        }
        if (Env.isDebug() && !valid) {
            throw new RuntimeException("syncDataType is null");
        }
        if (!valid) {
            MessageLog.e("checkParamValid == false ," + "syncDataType = " + syncDataType + " accountId " + accountId);
        }
        return valid;
    }

    public static SyncDataSource getInstance() {
        if (instance == null) {
            synchronized (SyncDataSource.class) {
                if (instance == null) {
                    instance = new SyncDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Get-or-create: a missing type gets a new model with status 2 and all ids -1, which is
     * appended to the cached list but not persisted until a later save. Synchronized on this
     * instance so two callers cannot add two models for the same type.
     */
    private synchronized SyncDataSourceModel getSyncDataSourceModel(int namespace, int accountType, String accountId, String syncDataType) {
        List<SyncDataSourceModel> syncDataSourceModelMap = getSyncDataSourceModelMap(namespace, accountType, accountId);
        SyncDataSourceModel syncDataSourceModelBySyncDataType = getSyncDataSourceModelBySyncDataType(syncDataSourceModelMap, syncDataType);
        if (syncDataSourceModelBySyncDataType == null) {
            syncDataSourceModelBySyncDataType = new SyncDataSourceModel(syncDataType);
            syncDataSourceModelMap.add(syncDataSourceModelBySyncDataType);
        }
        return syncDataSourceModelBySyncDataType;
    }

    private SyncDataSourceModel getSyncDataSourceModelBySyncDataType(List<SyncDataSourceModel> syncDataSourceModelList, String syncDataType) {
        for (SyncDataSourceModel syncDataSourceModel : syncDataSourceModelList) {
            if (syncDataSourceModel != null && TextUtils.equals(syncDataSourceModel.getSyncDataType(), syncDataType)) {
                return syncDataSourceModel;
            }
        }
        return null;
    }

    /**
     * Builds the event from the call arguments plus the stack trace of a new Throwable, which
     * records where the regression was triggered; with no UTTrackProvider configured, the event is
     * skipped.
     */
    private void trackSyncIdDown(String syncDataType, int namespace, int accountType, String accountId, boolean isLocal, long oldSyncId, long syncId) {
        UTTrackProvider provider = ConfigManager.getInstance().getUtTrackProvider();
        if (provider == null) {
            return;
        }
        Map<String, String> map = new HashMap<>(8);
        map.put("sync_data_type", syncDataType);
        map.put("namespace", "" + namespace);
        map.put("account_type", "" + accountType);
        map.put("account_id", accountId);
        map.put("is_local", "" + isLocal);
        map.put("old_sync_id", "" + oldSyncId);
        map.put("new_sync_id", "" + syncId);
        try {
            // Any failure while building the trace is ignored so that the event is still sent.
            map.put("stackTrace", Log.getStackTraceString(new Throwable()));
        } catch (Throwable e) {
        }
        provider.commitCustomEvent("im_sync_id_down", map);
    }

    /**
     * Returns null for invalid params; otherwise it returns the stored error id, which is -1 until
     * setErrorSyncId is called and goes back to -1 after saveLocalSyncId.
     */
    public Long getErrorSyncId(int namespace, int accountType, String accountId, String syncDataType) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        return syncDataSourceModel.getErrorSyncId();
    }

    /**
     * Collects the types whose status is 1; models with a null or empty type are skipped, and any
     * other status is logged as an error.
     */
    public Set<String> getInitSuccessSyncDataTypes(int namespace, int accountType, String accountId) {
        List<SyncDataSourceModel> syncDataSourceModelMap = getSyncDataSourceModelMap(namespace, accountType, accountId);
        Set<String> successDataTypes = new HashSet<>();
        for (SyncDataSourceModel sourceModel : syncDataSourceModelMap) {
            if (sourceModel == null || TextUtils.isEmpty(sourceModel.getSyncDataType())) {
                continue;
            }
            if (sourceModel.getStatus() == 1){
                MessageLog.i("SyncSdkDataReceiver, model.getSyncDataType  = " + sourceModel.getSyncDataType());
                successDataTypes.add(sourceModel.getSyncDataType());
            }else {
                MessageLog.e("SyncSdkDataReceiver, model.getStatus = " + sourceModel.getStatus());
            }
        }
        return successDataTypes;
    }

    /**
     * 初始化错误，有没有初始化失败的syncdatatype
     */
    public Set<String> getInvalidSyncId(int namespace, int accountType, String accountId) {
        List<SyncDataSourceModel> syncDataSourceModelMap = getSyncDataSourceModelMap(namespace, accountType, accountId);
        Set<String> invalidDataTypes = new HashSet<>();
        for (SyncDataSourceModel sourceModel : syncDataSourceModelMap) {
            if (sourceModel == null || TextUtils.isEmpty(sourceModel.getSyncDataType())) {
                continue;
            }
            // -1 is the constructor default, so this lists types never given a local id by init or
            // saveLocalSyncId, including models that a getter has just created.
            if (sourceModel.getLocalSyncId() == -1L) {
                invalidDataTypes.add(sourceModel.getSyncDataType());
            }
        }
        return invalidDataTypes;
    }

    public Long getLocalSyncId(int namespace, int accountType, String accountId, String syncDataType) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        return syncDataSourceModel.getLocalSyncId();
    }

    /**
     * Through getMemSyncId this returns localSyncId whenever no in-memory id has been set, for
     * example right after the list is loaded from storage, since memSyncId is not persisted.
     */
    public Long getMemSyncId(int namespace, int accountType, String accountId, String syncDataType) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        return syncDataSourceModel.getMemSyncId();
    }

    /**
     * Double-checked load: the lock-free get serves the common case, and the repeat get under the
     * class lock stops two threads from each parsing and putting a different list for the same
     * key.
     */
    public List<SyncDataSourceModel> getSyncDataSourceModelMap(int namespace, int accountType, String accountId) {
        String key = KeyGenerator.generate(namespace, accountType, accountId);
        List<SyncDataSourceModel> syncDataSourceModelList = syncDataSourceModelMap.get(key);
        if (syncDataSourceModelList == null) {
            synchronized (SyncDataSource.class) {
                syncDataSourceModelList = syncDataSourceModelMap.get(key);
                if (syncDataSourceModelList == null) {
                    String datasourceModels = SharedPreferencesUtil.getStringSharedPreference(key);
                    // No stored JSON yields an empty list; a parse failure throws in debug builds
                    // and otherwise is logged and replaced by an empty list.
                    if (TextUtils.isEmpty(datasourceModels)) {
                        syncDataSourceModelList = new ArrayList<>();
                    } else {
                        try {
                            syncDataSourceModelList = JSON.parseArray(datasourceModels, SyncDataSourceModel.class);
                        } catch (Exception e) {
                            if (Env.isDebug()) {
                                throw new RuntimeException(e);
                            }
                            MessageLog.e(TAG, e);
                            syncDataSourceModelList = new ArrayList<>();
                        }
                    }
                }
                syncDataSourceModelMap.put(key, syncDataSourceModelList);
            }
        }
        return syncDataSourceModelList;
    }

    public void init(int namespace, int accountType, String accountId, String syncDataType, long syncId, int status) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        // localSyncId is set before memSyncId is read, so when no in-memory id exists getMemSyncId
        // returns syncId itself and no regression is reported. Only an earlier in-memory id
        // counts. Example: with memSyncId 120, init with 100 logs and tracks old 120 and new 100
        // with is_local false, then sets memSyncId to 100.
        syncDataSourceModel.setLocalSyncId(syncId);
        syncDataSourceModel.setStatus(status);
        long oldSyncId = syncDataSourceModel.getMemSyncId();
        if (oldSyncId > syncId) {
            MessageLog.e(TAG, Log.getStackTraceString(new Exception("init, oldSyncId > syncId, oldSyncId:" + oldSyncId + ",syncId:" + syncId)));
            trackSyncIdDown(syncDataType, namespace, accountType, accountId, false, oldSyncId, syncId);
        }
        MessageLog.w(TAG, "init saveMemSyncId, namespace:" + namespace + ",accountType:" + accountType + ",accountId:" + accountId + ",syncDataType:" + syncDataType + ",syncId:" + syncId);
        syncDataSourceModel.setMemSyncId(syncId);
        saveSyncDataSourceModelLocal(namespace, accountType, accountId, syncDataType, syncDataSourceModel);
    }

    /**
     * True only when the params pass and the model's status is 1; an unknown type is created with
     * status 2 and so reads false.
     */
    public boolean isInitSuccess(int namespace, int accountType, String accountId, String syncDataType) {
        boolean valid = checkParamValid(namespace, accountType, accountId, syncDataType);
        if (!valid) {
            MessageLog.e("isInitSuccess == false ," + "syncDataType = " + syncDataType + " accountId " + accountId);
            return false;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        return syncDataSourceModel.getStatus() == 1;
    }

    public void saveLocalSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        // Example: with a local id of 50, saving 40 produces a stack-trace log and an event with
        // is_local true, but 40 is still stored.
        long oldSyncId = syncDataSourceModel.getLocalSyncId();
        if (oldSyncId > syncId) {
            MessageLog.e(TAG, Log.getStackTraceString(new Exception("saveLocalSyncId, oldSyncId > syncId, oldSyncId:" + oldSyncId + ",syncId:" + syncId)));
            trackSyncIdDown(syncDataType, namespace, accountType, accountId, true, oldSyncId, syncId);
        }
        syncDataSourceModel.setLocalSyncId(syncId);
        // A new local id resets errorSyncId to -1, so getErrorSyncId reports no error for the type
        // once progress is saved.
        syncDataSourceModel.setErrorSyncId(-1L);
        MessageLog.w(TAG, "saveLocalSyncId, namespace:" + namespace + ",accountType:" + accountType + ",accountId:" + accountId + ",syncDataType:" + syncDataType + ",syncId:" + syncId);
        saveSyncDataSourceModelLocal(namespace, accountType, accountId, syncDataType, syncDataSourceModel);
    }

    /**
     * Updates memory only and never writes to SharedPreferences; the regression check compares
     * against getMemSyncId, which falls back to localSyncId.
     */
    public void saveMemSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        long oldSyncId = syncDataSourceModel.getMemSyncId();
        if (oldSyncId > syncId) {
            MessageLog.e(TAG, Log.getStackTraceString(new Exception("saveMemSyncId, oldSyncId > syncId, oldSyncId:" + oldSyncId + ",syncId:" + syncId)));
            trackSyncIdDown(syncDataType, namespace, accountType, accountId, false, oldSyncId, syncId);
        }
        MessageLog.w(TAG, "saveMemSyncId, namespace:" + namespace + ",accountType:" + accountType + ",accountId:" + accountId + ",syncDataType:" + syncDataType + ",syncId:" + syncId);
        syncDataSourceModel.setMemSyncId(syncId);
    }

    /**
     * Serializes the whole cached list for the account key, which already holds the model because
     * getSyncDataSourceModel added it; synchronized so that concurrent saves write their snapshots
     * one at a time.
     */
    public synchronized void saveSyncDataSourceModelLocal(int namespace, int accountType, String accountId, String syncDataType, SyncDataSourceModel syncDataSourceModel) {
        String key = KeyGenerator.generate(namespace, accountType, accountId);
        SharedPreferencesUtil.addStringSharedPreference(key, JSON.toJSONString(syncDataSourceModelMap.get(key)));
    }

    public void setErrorSyncId(int namespace, int accountType, String accountId, String syncDataType, long syncId) {
        if (!checkParamValid(namespace, accountType, accountId, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, accountType, accountId, syncDataType);
        // Persisted immediately, and cleared back to -1 by the next saveLocalSyncId.
        syncDataSourceModel.setErrorSyncId(syncId);
        saveSyncDataSourceModelLocal(namespace, accountType, accountId, syncDataType, syncDataSourceModel);
    }
}
