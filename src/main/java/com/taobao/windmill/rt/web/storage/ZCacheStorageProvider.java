/*
 * Implements the storage contract as a lazily created singleton whose methods each pass their
 * arguments unchanged to the shared object returned by a.getInstance(). It also adds visit,
 * damage-flag and prefetch calls that pass through the same way.
 */
package com.taobao.windmill.rt.web.storage;

import d.b.a.m.d.c.a;

import java.util.Set;

public class ZCacheStorageProvider implements StorageProvider {
    private static ZCacheStorageProvider sInstance;

    private ZCacheStorageProvider() {
    }

    /**
     * Creates the instance on the first call, and callers get that same object afterwards.
     */
    public static ZCacheStorageProvider getInstance() {
        if (sInstance == null) {
            synchronized (ZCacheStorageProvider.class) {
                sInstance = new ZCacheStorageProvider();
            }
        }

        return sInstance;
    }

    @Override
    public void loadApp(String appId, a.b loadCallback) {
        a.getInstance().loadApp(appId, loadCallback);
    }

    @Override
    public void deleteApp(String appId) {
        a.getInstance().deleteApp(appId);
    }

    @Override
    public void closeApp(String appId) {
        a.getInstance().closeApp(appId);
    }

    @Override
    public boolean isApp(String appId) {
        return a.getInstance().isApp(appId);
    }

    /**
     * These operations go beyond the interface, so callers can reach them only through the
     * concrete class.
     */
    public void commitVisit(String appId) {
        a.getInstance().commitVisit(appId);
    }

    public void setDamage(String appId, boolean damage) {
        a.getInstance().setDamage(appId, damage);
    }

    public void prefetchApps(Set<String> appIds) {
        a.getInstance().prefetchApps(appIds);
    }
}
