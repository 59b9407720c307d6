/*
 * Two-level cache of objects keyed by strings, with one shared instance: a size-bounded LRU map in
 * memory sits in front of a disk cache. Writes go into memory at once and reach disk later on a
 * background task. Reads answer from memory on the caller's thread when they can. Otherwise they
 * read disk on a background task and post the value to a callback on the main thread. A read-write
 * lock keeps disk reads from overlapping a disk write, and memory writes happen under the memory
 * cache's monitor so that a late disk result never replaces a newer value.
 */
package com.global.seller.center.middleware.storage.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import lib.common.app.base.framework.storage.cache.BaseCacheManager;
import lib.common.app.base.framework.storage.cache.disk.DiskCache;
import lib.common.app.base.framework.storage.cache.memory.LruMemoryCache;
import lib.common.app.base.framework.task.TaskExecutor2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LazadaStringCacheManager extends BaseCacheManager<String, Object> {

    private static final String TAG = "LazadaStringCacheManager";
    public static final int MEMORY_CAPACITY = 64;
    /**
     * 1024 * 1024 * 100 = 104,857,600, handed to DiskCache as its capacity.
     */
    public static final int DISK_CAPACITY = 1024 * 1024 * 100;
    public static final int DISK_APP_VERSION = 202;

    /**
     * Bound to the main looper, so every callback on the disk path runs on the main thread,
     * whichever executor thread read the value.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Guards only the disk cache: lookups share the read lock and can run together, while put
     * takes the exclusive write lock, so no disk read runs during a disk write.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Receives a value either synchronously on a memory hit, on the caller's thread, or later on
     * the main thread after a disk read.
     */
    public interface CacheCallback {
        void onCache(Object cacheValue);
    }

    public static LazadaStringCacheManager getInstance() {
        return LazadaStringCacheManager.InstanceHolder.get();
    }

    /** Puts a value read from disk into memory, unless a value was put there meanwhile. */
    private void putInMemoryIfAbsent(String key, Object value) {
        // The null check and the put run under the same monitor that put uses, so no put can slip
        // in between them.
        synchronized (memoryCache) {
            if(memoryCache.get(key) == null) {
                memoryCache.put(key, value, memoryExpireTime);
            }
        }
    }

    /**
     * Private, so callers reach the single instance through getInstance.
     */
    private LazadaStringCacheManager() {
        super(new LruMemoryCache<String, Object>(MEMORY_CAPACITY), Long.MAX_VALUE,
                new DiskCache<String, Object>(DISK_CAPACITY, "diskcache", true, DISK_APP_VERSION), Long.MAX_VALUE);
    }

    /**
     * 获取缓存内容，如果内存缓存中有，就同步返回，否则会异步回调
     * @return 如果在内存中有数据，会直接返回，没有的话就返回null
     */
    public Object getAsync(String key, final CacheCallback callback) {
        // 同步去内存中取
        if(memoryCache != null && memoryExpireTime > 0) {
            // On a memory hit the callback runs on the caller's thread before the value is
            // returned, so a caller that passes a callback and also uses the return value sees the
            // value twice.
            final Object value = memoryCache.get(key);
            if(value != null) {
                if(callback != null) {
                    callback.onCache(value);
                }
                return value;
            }
        }

        // 异步从磁盘中读取缓存
        if(diskCache != null && diskExpireTime > 0) {
            // On a miss the disk read is queued on TaskExecutor2 and the method returns null at
            // once, so the caller must rely on the callback.
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    Object value;
                    lock.readLock().lock();
                    try {
                        // Any failure reading disk is logged and treated as a miss, and the
                        // finally block releases the read lock either way.
                        value = diskCache.get(key);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        value = null;
                    } finally {
                        lock.readLock().unlock();
                    }
                    if(memoryCache != null && memoryExpireTime > 0 ) {
                        // Writing the disk result back to memory lets the next lookup for this key
                        // be answered synchronously, unless a value was put in memory meanwhile.
                        putInMemoryIfAbsent(key, value);
                    }
                    // A disk miss posts nothing, so the callback never fires for a key that is
                    // absent from both levels.
                    if(value != null) {
                        final Object result = value;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback != null) {
                                    callback.onCache(result);
                                }
                            }
                        });
                    }
                }
            }, "", true);
        }
        // Null here only means the value was not in memory; it says nothing about whether disk
        // holds it.
        return null;
    }

    /**
     * 获取缓存内容，如果内存缓存中有，就同步返回，否则会异步回调
     */
    public Object getAsyncConvert(String key, final CacheCallback callback, final JsonConvert converter) {
        // 同步去内存中取
        if(memoryCache != null && memoryExpireTime > 0) {
            final Object value = memoryCache.get(key);
            if(value != null) {
                if(callback != null) {
                    callback.onCache(value);
                }
                return value;
            }
        }

        // 异步从磁盘中读取缓存
        if(diskCache != null && diskExpireTime > 0) {
            // Same disk-read path as getAsync, except that a String read from disk is converted on
            // this background thread before it is cached and delivered.
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    Object value;
                    lock.readLock().lock();
                    try {
                        value = diskCache.get(key);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        value = null;
                    } finally {
                        lock.readLock().unlock();
                    }
                    if(memoryCache != null && memoryExpireTime > 0 ) {
                        // Only String disk values are converted. The converted object is what goes
                        // into memory, unless a value was put there meanwhile, so later memory hits
                        // return it rather than the raw string.
                        if(converter != null && value instanceof String) {
                            // Conversion runs on the executor thread, so a slow converter delays
                            // neither the caller nor the main thread. Because the converted object
                            // is what goes into memory, the next getAsyncConvert or getCached for
                            // this key returns it synchronously.
                            final Object convertValue = converter.convert((String)value);
                            putInMemoryIfAbsent(key, convertValue);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.onCache(convertValue);
                                    }
                                }
                            });
                        } else {
                            // Values that are not Strings, and every value when no converter is
                            // given, are cached and delivered as read. This includes null from a
                            // disk miss or a failed read, which reaches the callback as null.
                            putInMemoryIfAbsent(key, value);
                            final Object result = value;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback != null) {
                                        callback.onCache(result);
                                    }
                                }
                            });
                        }
                    }

                }
            }, "", true);
        }
        return null;
    }

    /**
     * 同步获取内存缓存
     */
    public Object getCached(String key) {
        // Memory-only lookup with no disk fallback and no callback; it returns null on a miss or
        // when the memory level is off.
        Object cache = null;
        if(memoryCache != null && memoryExpireTime > 0) {
            cache = memoryCache.get(key);
        }
        return cache;
    }


    /**
     * 添加缓存
     */
    public void put(final String key, final Object value) {
        // 添加到memory缓存
        if(memoryCache != null && memoryExpireTime > 0) {
            // Memory is written first and synchronously, so a getAsync or getCached issued right
            // after put returns the new value even before the disk write has run.
            synchronized (memoryCache) {
                memoryCache.put(key, value, memoryExpireTime);
            }
        }
        // 添加到disk缓存
        if(diskCache != null && diskExpireTime > 0) {
            // The disk write runs later under the write lock. A failure there is only logged, so
            // the entry can be in memory but not on disk.
            TaskExecutor2.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    SystemClock.elapsedRealtime();
                    lock.writeLock().lock();
                    try {
                        diskCache.put(key, value, diskExpireTime);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    } finally {
                        lock.writeLock().unlock();
                    }
                }
            }, "", true);
        }
    }



    /**
     * 静态内部类用于单例Holder
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, on the first getInstance call. JVM
         * class initialization runs once and is thread-safe, so no explicit locking is needed.
         */
        private static final LazadaStringCacheManager INSTANCE = new LazadaStringCacheManager();

        private InstanceHolder() {
        }

        public static LazadaStringCacheManager get() {
            return INSTANCE;
        }
    }
}
