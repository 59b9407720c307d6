/*
 * Contract for loading, deleting, closing and recognising stored apps by app id.
 */
package com.taobao.windmill.rt.web.storage;

import d.b.a.m.d.c.a;

public interface StorageProvider {
    void loadApp(String appId, a.b loadCallback);
    void deleteApp(String appId);
    void closeApp(String appId);
    boolean isApp(String appId);
}
