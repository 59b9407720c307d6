package app.cachecore;

/** A cache of values by key, each kept for the time given when it is put. */
public abstract class Cache<K, V> {

    /** The most entries (or bytes, for a disk cache) that the cache holds; 0 for no own store. */
    public final long capacity;

    public Cache(long capacity) {
        this.capacity = capacity;
    }

    public abstract V get(K key);

    public abstract void put(K key, V value, long expiryMillis);
}
