/*
 * Abstract keyed cache: subclasses supply get, put (optionally with an expiry time), remove and
 * clear, while this class only holds a settable capacity.
 */
package com.taobao.message.profile.cache;

public abstract class ExpireCache<K, V> {
    protected int capacity;

    public ExpireCache(int cap) {
        this.capacity = cap;
    }

    public abstract V get(K key);

    public abstract void put(K key, V value);

    public abstract void put(K key, V value, long expireTime);

    public abstract V remove(K key);

    public abstract void clear();

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
