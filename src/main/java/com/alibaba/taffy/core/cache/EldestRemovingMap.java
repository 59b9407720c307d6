/*
 * LinkedHashMap subclass whose constructor passes capacity, load factor and ordering mode to the
 * superclass; the owner argument is not stored.
 */
package com.alibaba.taffy.core.cache;

import java.util.LinkedHashMap;
import java.util.Map;

class EldestRemovingMap extends LinkedHashMap<Object, Object> {

    LRUCacheMap owner;

    public EldestRemovingMap(LRUCacheMap owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<Object, Object> objectObjectEntry) {
        throw null;
    }
}
