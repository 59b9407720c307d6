// Stand-in for the file-cache SDK's cache of one module: objects by key.
package com.taobao.alivfssdk.cache;

public interface IAVFSCache {
    Object objectForKey(String key);

    boolean setObjectForKey(String key, Object value);

    boolean removeObjectForKey(String key);
}
