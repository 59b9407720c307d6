/*
 * Layers a memory cache over a disk cache behind the Cache interface. Reads try memory first, then
 * disk, and copy what disk returns into memory. A tier takes part in reads only when its cache is
 * non-null and its expiry is positive.
 */
package app.cache;

import android.os.SystemClock;

import app.cachecore.Cache;

public class TieredCache<K, V> extends Cache<K, V> {
   public boolean logEnabled = false;
   public Cache<K, V> memoryCache;
   public long memoryExpiry;
   public Cache<K, V> diskCache;
   public long diskExpiry;

   public TieredCache(Cache<K, V> memoryCache, long memoryExpiry, Cache<K, V> diskCache, long diskExpiry) {
      super(0);
      this.memoryCache = memoryCache;
      this.memoryExpiry = memoryExpiry;
      this.diskCache = diskCache;
      this.diskExpiry = diskExpiry;
   }

   @Override
   public V get(K key) {
      V value;
      if(this.memoryCache != null && this.memoryExpiry > 0L) {
         value = this.memoryCache.get(key);
         if(value != null) {
            if(this.logEnabled) {
               (new StringBuilder()).append("内存中获取到缓存：").append(key);
            }

            return value;
         }
      }

      // A memory miss falls through to disk; the disk result is stored in memory with memoryExpiry
      // before its null check.
      if(this.diskCache != null && this.diskExpiry > 0L) {
         SystemClock.elapsedRealtime();
         value = this.diskCache.get(key);
         if(this.memoryCache != null && this.memoryExpiry > 0L) {
            if(this.logEnabled) {
               (new StringBuilder()).append("从磁盘中读取后，将缓存保存到内存：").append(key);
            }

            this.memoryCache.put(key, value, this.memoryExpiry);
         }

         if(value != null) {
            return value;
         }
      }

      return null;
   }

   @Override
   public void put(K key, V value, long expiryMillis) {
      if(this.logEnabled) {
         (new StringBuilder()).append("将缓存保存到内存：").append(key);
      }

      this.memoryCache.put(key, value, expiryMillis);
      // saveTime only feeds the elapsed-time figure in the disk log text.
      long saveTime = SystemClock.elapsedRealtime();
      this.diskCache.put(key, value, expiryMillis);
      if(this.logEnabled) {
         (new StringBuilder()).append("将缓存保存到磁盘：").append(key).append(", timeCost:").append(SystemClock.elapsedRealtime() - saveTime);
      }

   }
}
