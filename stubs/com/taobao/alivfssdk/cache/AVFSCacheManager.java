// Stand-in for the file-cache SDK's entry: one cache a module name.
package com.taobao.alivfssdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class AVFSCacheManager {
    private static final AVFSCacheManager instance = new AVFSCacheManager();

    private final ConcurrentHashMap<String, AVFSCache> caches = new ConcurrentHashMap<>();

    public static AVFSCacheManager getInstance() {
        return instance;
    }

    public AVFSCache cacheForModule(String module) {
        if (module == null) return null;
        return caches.computeIfAbsent(module, name -> new AVFSCache());
    }
}
