// Stand-in for the file-cache SDK's module cache. Here the module's objects are kept in memory, for
// the life of the process.
package com.taobao.alivfssdk.cache;

import java.util.concurrent.ConcurrentHashMap;

public class AVFSCache {
    private final IAVFSCache fileCache = new IAVFSCache() {
        private final ConcurrentHashMap<String, Object> objects = new ConcurrentHashMap<>();

        @Override
        public Object objectForKey(String key) {
            return key == null ? null : objects.get(key);
        }

        @Override
        public boolean setObjectForKey(String key, Object value) {
            if (key == null) return false;
            if (value == null) objects.remove(key); else objects.put(key, value);
            return true;
        }

        @Override
        public boolean removeObjectForKey(String key) {
            return key != null && objects.remove(key) != null;
        }
    };

    public IAVFSCache getFileCache() {
        return fileCache;
    }
}
