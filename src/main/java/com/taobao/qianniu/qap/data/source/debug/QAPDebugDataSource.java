/*
 * Keeps plug-ins, pages and capabilities in three in-memory lists and answers the QAPDataSource
 * calls by linear scans over them. Every method is synchronized on the instance, and Java locks
 * are reentrant, so updatePlugins can call deletePlugin while it holds the lock. Ids are compared
 * with TextUtils.equals, so a null id matches a null id. Single-item queries return the first
 * match in insertion order; list queries build new lists, but the entities in them are the stored
 * objects themselves, so changing one changes what later queries return.
 */
package com.taobao.qianniu.qap.data.source.debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPDataSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The plug-ins being debugged, with their pages and capabilities: kept in memory for the life of
 * the process, never written to the store.
 */
public class QAPDebugDataSource implements QAPDataSource {
    /**
     * Entities are stored by reference as the caller passes them; no copies are made.
     */
    private final List<QAPAppEntity> plugins = new ArrayList<>();
    private final List<QAPPageEntity> pages = new ArrayList<>();
    private final List<QAPCapabilityEntity> capabilities = new ArrayList<>();

    /**
     * True when both the space and plug-in ids match; TextUtils.equals treats two nulls as equal.
     */
    private static boolean of(String spaceId, String pluginId, String entitySpaceId, String entityPluginId) {
        return TextUtils.equals(spaceId, entitySpaceId) && TextUtils.equals(pluginId, entityPluginId);
    }

    @Override
    public synchronized int deletePlugin(@NonNull String spaceId, @NonNull String pluginId) {
        int count = 0;
        // Every match is removed, not only the first, because insertPlugins allows duplicates:
        // inserting the same plug-in twice and then deleting it returns 2.
        for (Iterator<QAPAppEntity> it = plugins.iterator(); it.hasNext(); ) {
            QAPAppEntity plugin = it.next();
            if (of(spaceId, pluginId, plugin.getSpaceId(), plugin.getPluginId())) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized boolean deleteSpace(@NonNull String spaceId) {
        // Drops every plug-in whose space id matches and reports true whether or not any matched;
        // the page and capability lists are not scanned.
        for (Iterator<QAPAppEntity> it = plugins.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(spaceId, it.next().getSpaceId())) {
                it.remove();
            }
        }
        return true;
    }

    @Override
    public synchronized int insertPlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> newPlugins) {
        // Appends without looking for an existing entry, so a plug-in inserted twice is held twice
        // and queryPlugin returns the earlier one.
        plugins.addAll(newPlugins);
        return newPlugins.size();
    }

    @Nullable
    @Override
    public synchronized QAPPageEntity queryAppPage(@NonNull String spaceId, @NonNull String pluginId, @NonNull String pageValue) {
        for (QAPPageEntity page : pages) {
            if (of(spaceId, pluginId, page.getSpaceId(), page.getPluginId()) && TextUtils.equals(pageValue, page.getPageValue())) {
                return page;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public synchronized QAPCapabilityEntity queryCapabilityPages(@NonNull String spaceId, @NonNull String pluginId, @NonNull String capability) {
        for (QAPCapabilityEntity entity : capabilities) {
            if (of(spaceId, pluginId, entity.getSpaceId(), entity.getPluginId()) && TextUtils.equals(capability, entity.getCapability())) {
                return entity;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public synchronized QAPPageEntity queryDefaultAppPage(@NonNull String spaceId, @NonNull String pluginId) {
        for (QAPPageEntity page : pages) {
            // The default page is the first page of the plug-in whose flag equals exactly 1.
            if (of(spaceId, pluginId, page.getSpaceId(), page.getPluginId()) && page.getDefaultPage() == 1) {
                return page;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public synchronized QAPAppEntity queryPlugin(@NonNull String spaceId, @NonNull String pluginId) {
        for (QAPAppEntity plugin : plugins) {
            if (of(spaceId, pluginId, plugin.getSpaceId(), plugin.getPluginId())) {
                return plugin;
            }
        }
        return null;
    }

    @Nullable
    @Override
    public synchronized QAPAppEntity queryPluginByAppKey(@NonNull String spaceId, @NonNull String appKey) {
        for (QAPAppEntity plugin : plugins) {
            if (TextUtils.equals(spaceId, plugin.getSpaceId()) && TextUtils.equals(appKey, plugin.getAppKey())) {
                return plugin;
            }
        }
        return null;
    }

    @Override
    public synchronized List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String spaceId, @NonNull String pluginId) {
        List<QAPCapabilityEntity> result = new ArrayList<>();
        for (QAPCapabilityEntity entity : capabilities) {
            if (of(spaceId, pluginId, entity.getSpaceId(), entity.getPluginId())) {
                result.add(entity);
            }
        }
        return result;
    }

    @Nullable
    @Override
    public synchronized List<QAPAppEntity> queryPlugins(@NonNull String spaceId, @Nullable Set<String> pluginIds) {
        List<QAPAppEntity> result = new ArrayList<>();
        for (QAPAppEntity plugin : plugins) {
            // A null id set selects the whole space, while an empty set selects nothing.
            if (TextUtils.equals(spaceId, plugin.getSpaceId()) && (pluginIds == null || pluginIds.contains(plugin.getPluginId()))) {
                result.add(plugin);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean refreshCapabilities(@NonNull String spaceId, @NonNull String pluginId, @NonNull List<QAPCapabilityEntity> newCapabilities) {
        // Old capabilities of this plug-in are removed before the new list is appended, so
        // refreshing with an empty list leaves the plug-in with none.
        for (Iterator<QAPCapabilityEntity> it = capabilities.iterator(); it.hasNext(); ) {
            QAPCapabilityEntity entity = it.next();
            if (of(spaceId, pluginId, entity.getSpaceId(), entity.getPluginId())) {
                it.remove();
            }
        }
        capabilities.addAll(newCapabilities);
        return true;
    }

    @Override
    public synchronized boolean refreshPluginPages(@NonNull String spaceId, @NonNull String pluginId, @NonNull List<QAPPageEntity> newPages) {
        // Same replace step as refreshCapabilities, applied to pages.
        for (Iterator<QAPPageEntity> it = pages.iterator(); it.hasNext(); ) {
            QAPPageEntity page = it.next();
            if (of(spaceId, pluginId, page.getSpaceId(), page.getPluginId())) {
                it.remove();
            }
        }
        pages.addAll(newPages);
        return true;
    }

    @Override
    public synchronized int updatePlugins(@NonNull String spaceId, @NonNull List<QAPAppEntity> updated) {
        int count = 0;
        for (QAPAppEntity plugin : updated) {
            // Each plug-in is removed by its id and then appended, so it moves to the end of the
            // list. The count grows only when something was removed: updating [A already stored, B
            // new] returns 1 and leaves both A and B stored.
            if (deletePlugin(spaceId, plugin.getPluginId()) > 0) {
                count++;
            }
            plugins.add(plugin);
        }
        return count;
    }
}
