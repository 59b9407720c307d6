package com.taobao.message.kit.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * A cache in memory whose entries stay until they are removed.
 */
public class ForeverMemoryCache<K, V> {

    private final Map<K, V> entries = new ConcurrentHashMap<>();

    public V get(K key) {
        return key == null ? null : entries.get(key);
    }

    public void put(K key, V value) {
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }

    public V remove(K key) {
        return key == null ? null : entries.remove(key);
    }
}
