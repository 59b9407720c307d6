/*
 * Map that forwards every operation to an inner EldestRemovingMap, and casts its raw Object keys
 * and values to K and V at the boundary. Because the inner map is access-ordered, reads as well as
 * writes change its iteration order.
 */
package com.alibaba.taffy.core.cache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Map backed by an access-ordered LinkedHashMap.
 *
 * @param <K>
 * @param <V>
 */
public class LRUCacheMap<K, V> implements Map<K, V> {

    private final EldestRemovingMap map;

    public LRUCacheMap(int initialCapacity) {
        // Uses load factor 0.75 and accessOrder true, so iteration runs from the least recently
        // accessed entry to the most recently accessed one.
        map = new EldestRemovingMap(this, initialCapacity, 0.75f, true);
    }

    public void clear() {
        map.clear();
    }

    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @SuppressWarnings("unchecked")
    public Set<Entry<K, V>> entrySet() {
        // Returns the live view of the inner map, so removing through it changes this map too; the
        // raw cast avoids a copy.
        return (Set) map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        // Delegates to the inner map, so the result is true for any Map that holds the same
        // entries, whatever its class.
        return map.equals(o);
    }

    @SuppressWarnings("unchecked")
    public V get(Object key) {
        return (V) map.get(key);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public Set<K> keySet() {
        return (Set) map.keySet();
    }

    @SuppressWarnings("unchecked")
    public V put(K key, V value) {
        return (V) map.put(key, value);
    }

    public void putAll(Map<? extends K, ? extends V> sourceMap) {
        map.putAll(sourceMap);
    }

    @SuppressWarnings("unchecked")
    public V remove(Object key) {
        return (V) map.remove(key);
    }

    public int size() {
        return map.size();
    }

    @SuppressWarnings("unchecked")
    public Collection<V> values() {
        // Like entrySet and keySet, this returns the inner map's live view, not a copy.
        return (Collection) map.values();
    }
}
