/*
 * Declares the store operations on plug-ins, their pages and their capabilities, each one scoped
 * by a space id. QAPDebugDataSource implements it with in-memory lists; there, single-item queries
 * return null when nothing matches and queryPlugins takes a null id set as every plug-in of the
 * space.
 */
package com.taobao.qianniu.qap.data.source;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;

import java.util.List;
import java.util.Set;

/**
 * Where the plug-ins of a space, their pages and capabilities are kept.
 */
public interface QAPDataSource {
    /**
     * In QAPDebugDataSource the result is the number of entries removed, which is more than 1 when
     * one plug-in was inserted more than once.
     */
    int deletePlugin(@NonNull String spaceId, @NonNull String pluginId);

    boolean deleteSpace(@NonNull String spaceId);

    int insertPlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> plugins);

    @Nullable
    QAPPageEntity queryAppPage(@NonNull String spaceId, @NonNull String pluginId, @NonNull String pageValue);

    @Nullable
    QAPCapabilityEntity queryCapabilityPages(@NonNull String spaceId, @NonNull String pluginId, @NonNull String capability);

    @Nullable
    QAPPageEntity queryDefaultAppPage(@NonNull String spaceId, @NonNull String pluginId);

    @Nullable
    QAPAppEntity queryPlugin(@NonNull String spaceId, @NonNull String pluginId);

    @Nullable
    QAPAppEntity queryPluginByAppKey(@NonNull String spaceId, @NonNull String appKey);

    List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String spaceId, @NonNull String pluginId);

    @Nullable
    List<QAPAppEntity> queryPlugins(@NonNull String spaceId, @Nullable Set<String> pluginIds);

    /**
     * In QAPDebugDataSource the plug-in's old capabilities are removed before the new ones are
     * added, so the call replaces the set instead of merging it.
     */
    boolean refreshCapabilities(@NonNull String spaceId, @NonNull String pluginId, @NonNull List<QAPCapabilityEntity> capabilities);

    boolean refreshPluginPages(@NonNull String spaceId, @NonNull String pluginId, @NonNull List<QAPPageEntity> pages);

    /**
     * In QAPDebugDataSource the result counts only plug-ins that were already stored; new ones are
     * still added.
     */
    int updatePlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> plugins);
}
