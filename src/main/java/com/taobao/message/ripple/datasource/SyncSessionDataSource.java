/*
 * Tracks the last synced session version for each combination of namespace, account type and sync
 * data type. Versions are kept both in shared preferences and in an in-memory map, under a key
 * built by KeyGenerator with the "session" prefix. saveMaxSessionVersion combines a batch's
 * version values with the stored one and writes the larger value to both stores. The local getter
 * reads preferences, while the memory getter reads only the map, which is filled only by saves
 * made in this process.
 */
package com.taobao.message.ripple.datasource;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncSessionDataSource {

    private final static String TAG = "SyncSession";
    /**
     * A plain HashMap; only saveMaxSessionVersion is synchronized, so the other methods that touch
     * the map take no lock.
     */
    private Map<String, Long> syncDataSourceModelMap = new HashMap<String, Long>();

    public static class Holder {
        static SyncSessionDataSource instance = new SyncSessionDataSource();

        private Holder() {}
    }

    private SyncSessionDataSource() {

    }

    public static SyncSessionDataSource getInstance() {
        return Holder.instance;
    }

    /**
     * An empty or null type throws in debug builds. In release builds the check returns false, so
     * the getters return 0 and the save returns without writing.
     */
    private boolean checkParamValid(String syncDataType) {
        if (TextUtils.isEmpty(syncDataType)) {
            if (Env.isDebug()) {
                throw new RuntimeException("syncDataType is null");
            }
            return false;
        }
        return true;
    }

    public long getLocalSessionVersion(int namespaceId, int accountTypeId, String syncDataType) {
        if (!checkParamValid(syncDataType)) {
            return 0;
        }
        return SharedPreferencesUtil.getLongSharedPreference(KeyGenerator.generate("session", namespaceId, accountTypeId, syncDataType));
    }

    public long getMemSessionVersion(int namespaceId, int accountTypeId, String syncDataType) {
        if (!checkParamValid(syncDataType)) {
            return 0;
        }

        // Returns 0 for any key not saved since the process started, even if preferences still
        // hold a value.
        long lastSyncTime = 0;
        String key = KeyGenerator.generate("session", namespaceId, accountTypeId, syncDataType);
        Long time = syncDataSourceModelMap.get(key);
        if (time != null) {
            lastSyncTime = time.longValue();
        }
        return lastSyncTime;
    }

    public void saveLocalSessionVersion(int namespaceId, int accountTypeId, String syncDataType, long version) {
        if (!checkParamValid(syncDataType)) {
            return;
        }
        String key = KeyGenerator.generate("session", namespaceId, accountTypeId, syncDataType);

        // The same key and value go to preferences and then to the map, so both getters agree
        // after a save.
        SharedPreferencesUtil.addLongSharedPreference(key, version);
        syncDataSourceModelMap.put(key, version);
    }

    /**
     * Example: with 100 stored and batch versions 90, 120 and 110, it saves and returns 120. An
     * empty batch, or one with nothing above 100, rewrites 100. With an invalid type the stored
     * value reads as 0 and the save is skipped, but the batch maximum is still returned.
     */
    public synchronized long saveMaxSessionVersion(int namespaceId, int accountTypeId, String syncDataType, List<SessionModel> sessionModels) {
        long maxVersion = getLocalSessionVersion(namespaceId, accountTypeId, syncDataType);
        for (SessionModel model : sessionModels) {
            // The version is read from the session data under the "version" key.
            long version = ValueUtil.getLong(model.getSessionData(), "version");
            if (maxVersion < version) {
                maxVersion = version;
            }
        }

        saveLocalSessionVersion(namespaceId, accountTypeId, syncDataType, maxVersion);
        MessageLog.i(TAG, "saveMaxSessionVersion: ", maxVersion);
        return maxVersion;
    }
}
