/*
 * Presents one QAPDataSource over two stores: a debug data source and a local data source built
 * from the application. Reads ask the debug source first and fall back to the local one when it
 * returns null, or an empty list in the case of capabilities. queryPlugins resolves each id
 * against the debug source one at a time and sends the leftover ids to the local source in one
 * batch. Inserts, updates and refreshes send each plugin or app key to one store, chosen by
 * QAPDebugger's debuggable check, while deletes go to both stores. The single instance is created
 * when the class initializes, so both sources exist before the first getInstance returns.
 */
package com.taobao.qianniu.qap.data.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.debug.QAPDebugDataSource;
import com.taobao.qianniu.qap.data.source.local.QAPLocalDataSource;
import com.taobao.qianniu.qap.debug.QAPDebugger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * QAP本地库持久层
 */
public class QAPRepository implements QAPDataSource {

    /**
     * Created eagerly in the static initializer, so the local source receives whatever
     * QAP.getApplication() returns at that moment.
     */
    private static QAPRepository sInstance = new QAPRepository();

    /**
     * Consulted second on reads; receives writes for apps that QAPDebugger does not report as
     * debuggable.
     */
    private QAPDataSource           mLocalDataSource;
    /**
     * Consulted first on every read, so an entry here shadows a local entry with the same keys.
     */
    private QAPDataSource           mDebugDataSource;

    private QAPRepository() {
        mLocalDataSource = new QAPLocalDataSource(QAP.getApplication());
        mDebugDataSource = new QAPDebugDataSource();
    }

    public static QAPRepository getInstance() {
        return sInstance;
    }


    @Override
    public int deletePlugin(@NonNull String spaceId, @NonNull String pluginId) {
        // Both stores are always asked to delete, because nothing here records which store holds
        // the plugin.
        int deletedRowCount = mDebugDataSource.deletePlugin(spaceId, pluginId);
        int temp = mLocalDataSource.deletePlugin(spaceId, pluginId);
        // The counts are not summed: the debug count wins when it is positive. For example, debug
        // 0 and local 1 give 1, while debug 2 and local 1 give 2.
        deletedRowCount = (deletedRowCount <= 0) ? temp : deletedRowCount;
        return deletedRowCount;
    }

    @Override
    public boolean deleteSpace(@NonNull String spaceId) {
        // Short-circuit evaluation: if the debug store returns false, the local deleteSpace is
        // never called and the result is false.
        return mDebugDataSource.deleteSpace(spaceId) && mLocalDataSource.deleteSpace(spaceId);
    }

    @Override
    public int insertPlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> newPlugins) {
        List<QAPAppEntity> debugNewPlugins = new ArrayList<>();
        List<QAPAppEntity> localNewPlugins = new ArrayList<>();
        // A null list is tolerated despite the annotation, and both stores then receive empty
        // lists.
        if (newPlugins != null) {
            for (QAPAppEntity plugin : newPlugins) {
                // Routing uses the plugin id here. The refresh methods check the app key instead.
                if (QAPDebugger.getInstance().checkAppIsDebuggable(spaceId, plugin.getPluginId())) {
                    debugNewPlugins.add(plugin);
                } else {
                    localNewPlugins.add(plugin);
                }
            }
        }
        // Both stores are called even when their list is empty.
        int insertedRowCount = mDebugDataSource.insertPlugins(spaceId, debugNewPlugins);
        int temp = mLocalDataSource.insertPlugins(spaceId, localNewPlugins);
        // Adds the local count only when it is positive. For example, debug 2 and local 3 give 5,
        // debug 2 and local -1 give 2, and debug -1 and local 0 give -1.
        insertedRowCount = (temp > 0) ? (insertedRowCount + temp) : insertedRowCount;
        return insertedRowCount;

    }

    @Nullable
    @Override
    public QAPPageEntity queryAppPage(@NonNull String spaceId, @NonNull String appKey, @NonNull String pageKey) {
        // A non-null debug page wins outright, and the local store is not queried at all.
        QAPPageEntity pageEntry = mDebugDataSource.queryAppPage(spaceId, appKey, pageKey);
        if (pageEntry != null) {
            return pageEntry;
        } else {
            return mLocalDataSource.queryAppPage(spaceId, appKey, pageKey);
        }
    }

    @Nullable
    @Override
    public QAPCapabilityEntity queryCapabilityPages(@NonNull String spaceId,
                                                    @NonNull String appKey,
                                                    @NonNull String capabilityKey) {
        QAPCapabilityEntity capabilityEntry = mDebugDataSource.queryCapabilityPages(spaceId, appKey, capabilityKey);
        if (capabilityEntry != null) {
            return capabilityEntry;
        } else {
            return mLocalDataSource.queryCapabilityPages(spaceId, appKey, capabilityKey);
        }
    }

    @Nullable
    @Override
    public QAPPageEntity queryDefaultAppPage(@NonNull String spaceId, @NonNull String appKey) {
        QAPPageEntity pageEntry = mDebugDataSource.queryDefaultAppPage(spaceId, appKey);
        if (pageEntry != null) {
            return pageEntry;
        } else {
            return mLocalDataSource.queryDefaultAppPage(spaceId, appKey);
        }
    }

    @Nullable
    @Override
    public QAPAppEntity queryPlugin(@NonNull String spaceId, @NonNull String pluginId) {
        QAPAppEntity pluginEntry = mDebugDataSource.queryPlugin(spaceId, pluginId);
        if (pluginEntry != null) {
            return pluginEntry;
        } else {
            return mLocalDataSource.queryPlugin(spaceId, pluginId);
        }
    }

    @Nullable
    @Override
    public QAPAppEntity queryPluginByAppKey(@NonNull String spaceId, @NonNull String appKey) {
        QAPAppEntity pluginEntry = mDebugDataSource.queryPluginByAppKey(spaceId, appKey);
        if (pluginEntry != null) {
            return pluginEntry;
        } else {
            return mLocalDataSource.queryPluginByAppKey(spaceId, appKey);
        }
    }

    @Override
    public List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String spaceId, @NonNull String appKey) {
        List<QAPCapabilityEntity> capabilityEntries = mDebugDataSource.queryPluginCapabilities(spaceId, appKey);
        // Unlike the single-entity lookups, an empty debug list also falls through, so local
        // capabilities are returned when the debug store has none.
        if (capabilityEntries != null && !capabilityEntries.isEmpty()) {
            return capabilityEntries;
        } else {
            return mLocalDataSource.queryPluginCapabilities(spaceId, appKey);
        }
    }

    @Nullable
    @Override
    public List<QAPAppEntity> queryPlugins(@NonNull String spaceId, @Nullable Set<String> pluginIds) {
        // Collects the ids that the debug store could not resolve. Only these ids reach the local
        // query.
        Set<String> queryPluginIds = new HashSet<>();
        List<QAPAppEntity> resultEntries = new ArrayList<>();
        // With a null id set the local store is still called, with an empty set.
        if (pluginIds != null) {
            for (String pluginId : pluginIds) {
                QAPAppEntity qapAppEntity = mDebugDataSource.queryPlugin(spaceId, pluginId);
                if (qapAppEntity != null) {
                    resultEntries.add(qapAppEntity);
                } else {
                    queryPluginIds.add(pluginId);
                }
            }
        }
        // For example, ids {a, b} where only a is in the debug store give [debug a] followed by
        // the local result for {b}. Debug hits come first in HashSet iteration order, which is
        // unspecified.
        List<QAPAppEntity> localEntries = mLocalDataSource.queryPlugins(spaceId, queryPluginIds);
        if (localEntries != null && localEntries.size() > 0) {
            resultEntries.addAll(localEntries);
        }
        // Returns an empty list rather than null when nothing matches.
        return resultEntries;
    }

    @Override
    public boolean refreshCapabilities(@NonNull String spaceId,
                                       @NonNull String appKey,
                                       @NonNull List<QAPCapabilityEntity> capabilityEntries) {
        // Chooses the store by the app key passed as the second argument. insertPlugins and
        // updatePlugins check plugin ids.
        if (QAPDebugger.getInstance().checkAppIsDebuggable(spaceId, appKey)) {
            return mDebugDataSource.refreshCapabilities(spaceId, appKey, capabilityEntries);
        } else {
            return mLocalDataSource.refreshCapabilities(spaceId, appKey, capabilityEntries);
        }
    }

    @Override
    public boolean refreshPluginPages(@NonNull String spaceId,
                                      @NonNull String appKey,
                                      @NonNull List<QAPPageEntity> pageEntries) {
        if (QAPDebugger.getInstance().checkAppIsDebuggable(spaceId, appKey)) {
            return mDebugDataSource.refreshPluginPages(spaceId, appKey, pageEntries);
        } else {
            return mLocalDataSource.refreshPluginPages(spaceId, appKey, pageEntries);
        }
    }

    @Override
    public int updatePlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> pluginsForUpdate) {
        List<QAPAppEntity> debugNewPlugins = new ArrayList<>();
        List<QAPAppEntity> localNewPlugins = new ArrayList<>();
        if (pluginsForUpdate != null) {
            for (QAPAppEntity plugin : pluginsForUpdate) {
                if (QAPDebugger.getInstance().checkAppIsDebuggable(spaceId, plugin.getPluginId())) {
                    debugNewPlugins.add(plugin);
                } else {
                    localNewPlugins.add(plugin);
                }
            }
        }
        // The same split and count rule as insertPlugins: the local count is added only when it is
        // positive.
        int updateRowCount = mDebugDataSource.updatePlugins(spaceId, debugNewPlugins);
        int temp = mLocalDataSource.updatePlugins(spaceId, localNewPlugins);
        updateRowCount = (temp > 0) ? (updateRowCount + temp) : updateRowCount;
        return updateRowCount;
    }

}
