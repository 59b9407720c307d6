/*
 * Extends the two-tier cache with one process-wide instance whose memory work runs on the caller's
 * thread and whose disk work runs through TaskRunner. getAsync answers a memory hit at once;
 * otherwise it loads from disk in the background, copies the result into memory and posts it to
 * the callback on the main looper. putAsync writes memory before returning and writes disk later.
 * Disk reads hold the read lock and disk writes the write lock, while memory writes synchronize on
 * the cache object.
 */
package app.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.cachecore.MemoryCache;
import app.diskcache.DiskCache;
import app.tasks.TaskRunner;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AsyncStringCache extends TieredCache<String, Object> {
   /**
    * Disk hits reach onCache through this handler, so they run on the main thread.
    */
   public Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * Shared by the background tasks: disk reads may overlap each other, but a disk write excludes
    * them.
    */
   public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

   public AsyncStringCache() {
      // Both expiries are 2147483647L, which is above zero, so every memory and disk branch below
      // is taken.
      super(new MemoryCache<>(64), 2147483647L, new DiskCache<>(104857600, "diskcache", true, 202), 2147483647L);
   }

   /**
    * Returns a value only on a memory hit. A disk hit arrives later through the callback, and the
    * method has already returned null.
    */
   public Object getAsync(final String key, final AsyncStringCache.Callback callback) {
      Object value;
      if(this.memoryCache != null && this.memoryExpiry > 0L) {
         value = this.memoryCache.get(key);
         if(value != null) {
            if(callback != null) {
               // A memory hit runs the callback synchronously on the caller's thread, before the
               // return.
               callback.onCache(value);
            }

            return value;
         }
      }

      if(this.diskCache != null && this.diskExpiry > 0L) {
         TaskRunner.get().execute(new Runnable() {
            @Override
            public void run() {
               SystemClock.elapsedRealtime();
               AsyncStringCache.this.lock.readLock().lock();
               Object result = null;

               try {
                  result = AsyncStringCache.this.diskCache.get(key);
               } catch (Throwable e) {
                  e.printStackTrace();
               } finally {
                  AsyncStringCache.this.lock.readLock().unlock();
               }

               if(AsyncStringCache.this.memoryCache != null && AsyncStringCache.this.memoryExpiry > 0L) {
                  synchronized(AsyncStringCache.this) {
                     // Checked under the same monitor that putAsync uses, so a value stored while
                     // the disk read was in flight is not replaced by the older disk copy.
                     if(AsyncStringCache.this.memoryCache.get(key) == null) {
                        AsyncStringCache.this.memoryCache.put(key, result, AsyncStringCache.this.memoryExpiry);
                     }
                  }
               }

               // Only non-null results reach the callback, so a disk miss produces no callback at
               // all.
               if(result != null) {
                  final Object cached = result;
                  AsyncStringCache.this.mainHandler.post(new Runnable() {
                     @Override
                     public void run() {
                        if(callback != null) {
                           callback.onCache(cached);
                        }

                     }
                  });
               }

            }
         }, "", true);
      }

      return null;
   }

   /**
    * Looks up memory only and never touches disk; returns null on a miss or when the memory tier
    * is off.
    */
   public Object getCached(String key) {
      Object value = null;
      if(this.memoryCache != null && this.memoryExpiry > 0L) {
         value = this.memoryCache.get(key);
         if(value != null) {
            return value;
         }
      }

      return value;
   }

   /**
    * Memory is updated before the method returns, so a following getCached sees the value even
    * while the disk write is still queued.
    */
   public void putAsync(final String key, final Object value) {
      if(this.memoryCache != null && this.memoryExpiry > 0L) {
         synchronized(this) {
            this.memoryCache.put(key, value, this.memoryExpiry);
         }
      }

      if(this.diskCache != null && this.diskExpiry > 0L) {
         TaskRunner.get().execute(new Runnable() {
            @Override
            public void run() {
               SystemClock.elapsedRealtime();
               AsyncStringCache.this.lock.writeLock().lock();

               try {
                  AsyncStringCache.this.diskCache.put(key, value, AsyncStringCache.this.diskExpiry);
               } catch (Throwable e) {
                  e.printStackTrace();
               } finally {
                  AsyncStringCache.this.lock.writeLock().unlock();
               }

            }
         }, "", true);
      }

   }

   /**
    * The instance is built when InstanceHolder is first initialised, which happens on the first
    * call here.
    */
   public static AsyncStringCache getInstance() {
      return AsyncStringCache.InstanceHolder.get();
   }//内部单例模式

   public static class InstanceHolder {
      public static final AsyncStringCache instance = new AsyncStringCache();

      public static AsyncStringCache get() {
         return InstanceHolder.instance;
      }
   }

   public interface Callback {
      void onCache(Object value);
   }
}
