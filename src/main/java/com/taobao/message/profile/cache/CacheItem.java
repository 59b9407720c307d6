package com.taobao.message.profile.cache;

/**
 * A profile (or other value) kept in the profile cache.
 */
public class CacheItem {

    private final Object value;

    public CacheItem(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
