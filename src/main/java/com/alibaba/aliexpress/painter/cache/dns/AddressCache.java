/*
 * Caches resolved addresses per host name and resolution source in a 16-entry LRU map, stamping
 * each entry with an expiry time when it is stored. Lookups ignore expired entries without
 * removing them, so stale entries stay until pushed out by newer ones or by clear.
 */
package com.alibaba.aliexpress.painter.cache.dns;

import java.net.InetAddress;

import androidx.collection.LruCache;

public class AddressCache {

    public enum From {
        httpdns,
        lookup,
    }
    public final LruCache<CacheKey, CacheEntry> cache;
    public final long ttlMillis;

    public AddressCache(long ttlMillis) {
        this.cache = new LruCache<AddressCache.CacheKey, AddressCache.CacheEntry>(16);
        // A zero or negative TTL falls back to five minutes, 300000 ms.
        this.ttlMillis = ttlMillis <=0 ? 5 * 60 * 1000L : ttlMillis; // default 5 min
    }

    /** 只返回没过期的数据 **/
    public InetAddress[] getAddresses(String hostname, From from) {
        // The key combines host and source, so httpdns and lookup results for the same host are
        // stored and expire separately.
        CacheKey key = new CacheKey(hostname, from);
        CacheEntry ce = cache.get(key);
        // Expiry is inclusive: an entry stored at time T with a 900000 ms TTL is returned up to
        // T+900000, and null after that.
        if (ce != null && ce.expireTime >= System.currentTimeMillis()) {
            return ce.addresses;
        }

        return null;
    }

    public void clear() {
        cache.evictAll();
    }

    public void put(String hostname, From from, InetAddress[] addresses) {
        CacheKey key = new CacheKey(hostname, from);
        // Putting the same host and source again replaces the entry and restarts its TTL from now.
        cache.put(key, new CacheEntry(addresses,ttlMillis));
    }


    public static class CacheKey {
        public final String host;
        public final From from;

        public CacheKey(String host, From from) {
            super();
            this.host = host;
            this.from = from;
        }
        @Override
        public boolean equals(Object o) {
            if(this==o) return true;
            if(!(o instanceof CacheKey)) return false;
            CacheKey k=(CacheKey)o;
            // Equal when hosts are equal, with two null hosts counting as equal, and the sources
            // are the same enum constant.
            return !((host!=null?!host.equals(k.host):k.host!=null) ||(from!=k.from));
        }

        @Override
        public int hashCode() {
            // Host hash times 31 plus source hash, so keys that are equal by equals produce equal
            // hashes.
            int sum = 0;
            sum += (host != null ? host.hashCode() : 0)*31;
            sum += from != null ? from.hashCode() : 0;
            return sum;
        }

    }

    public static class CacheEntry {
        public final InetAddress[] addresses;
        public final long expireTime;
        /**
         * expireTime is fixed here as the current time plus the TTL; reading the entry later does
         * not extend it.
         */
        public CacheEntry(InetAddress[] addresses, long ttlMillis) {
            super();
            this.addresses = addresses;
            this.expireTime = System.currentTimeMillis() + ttlMillis;
        }
    }
}
