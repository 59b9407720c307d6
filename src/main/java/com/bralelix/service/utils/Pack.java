package com.bralelix.service.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A bag of values by key, of any type: a task's parameters and its result's extras.
 */
public class Pack<K> {
    private final Map<K, Object> values = new HashMap<>();

    public void put(K key, Object value) {
        values.put(key, value);
    }

    public Object get(K key) {
        return values.get(key);
    }

    public void putString(K key, String value) {
        values.put(key, value);
    }

    public void putArray(K key, Object[] value) {
        values.put(key, value);
    }

    /**
     * Copies every entry of the other pack; a null pack adds nothing.
     */
    public void putAll(Pack<K> other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    public boolean containsKey(K key) {
        return values.containsKey(key);
    }

    public Set<K> keySet() {
        return values.keySet();
    }

    public int size() {
        return values.size();
    }
}
