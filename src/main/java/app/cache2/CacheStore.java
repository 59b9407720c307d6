/*
 * Buffers writes in a pending queue and moves them to a DiskCache in batches. put stamps an entry
 * with the current time and queues it, replacing any queued entry with the same namespace and key,
 * then flushes once the queue exceeds maxEntries. Reads check the queue first and then disk; the
 * global and enforced per-namespace max ages apply only to disk entries. One scheduled thread runs
 * both the periodic cleanup and flushAsync tasks. flush and clear are synchronized, so a batch
 * write and a wipe never overlap.
 */
package app.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CacheStore {

    /**
     * One cached value with its namespace, key and creation time.
     */
    public static class CacheEntry {

        private static transient /* synthetic */ ISurgeon $surgeonFlag;

        public long accessTime;

        public String key;
        /**
         * Milliseconds from System.currentTimeMillis. get divides the age by 1000 before comparing
         * it with max ages given in seconds.
         */
        public long timestamp;
        public byte[] value;

        public String getNamespace() {
            if (InstrumentAPI.support($surgeonFlag, "1386424234")) {
                return (String) $surgeonFlag.surgeon$dispatch("1386424234", new Object[]{this});
            }
            return namespace;
        }

        public String namespace;

        public String getKey() {
            if (InstrumentAPI.support($surgeonFlag, "-1466902646")) {
                return (String) $surgeonFlag.surgeon$dispatch("-1466902646", new Object[]{this});
            }
            return key;
        }

        public byte[] getValue() {
            if (InstrumentAPI.support($surgeonFlag, "1635080665")) {
                return (byte[]) $surgeonFlag.surgeon$dispatch("1635080665", new Object[]{this});
            }
            return value;
        }
    }

    public CachePolicy config;
    public DiskCache diskCache;
    /**
     * Set by each addEntry. The cleanup flushes only when more than 10000 ms have passed since
     * then.
     */
    public volatile long lastWriteTime = 0;

    /**
     * Entries not yet written to disk. removeExisting keeps one entry per non-null namespace and
     * key.
     */
    public ConcurrentLinkedQueue<CacheEntry> pending = new ConcurrentLinkedQueue<CacheEntry>();
    /**
     * The scheduled cleaner executor
     */

    public ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    public CacheStore(
            Context context, String name, int maxEntries, long maxAge, long sizeLimit, String path) {

        // The policy is built before DiskCache, which takes it. The cleanup is scheduled last, so
        // its first run finds both ready.
        config = new CachePolicy(name, maxEntries, maxAge, sizeLimit, path);
        diskCache = new DiskCache(context, config);
        scheduleCleanup(); //回收策略
    }

    public void flushAsync() {
        if (!InstrumentAPI.support($surgeonFlag, "-1776994151")) {

            // Runs on the cleanup's single thread, so an async flush waits behind a cleanup that
            // is already running.
            executor.execute(
                    new Runnable() {
                        public void run() {
                            if (!InstrumentAPI.support($surgeonFlag, "1690945152")) {

                                flush();
                            } else {
                                $surgeonFlag.surgeon$dispatch("1690945152", new Object[]{this});
                            }
                        }
                    });
        } else {
            $surgeonFlag.surgeon$dispatch("-1776994151", new Object[]{this});
        }
    }

    /**
     * Retrieve an entry from the cache.
     *
     * Pending entries are returned as they are. Entries read from disk are
     * hidden (null is returned) once they are older than the global max age
     * or than the max age of an enforced policy for their namespace.
     */


    public CacheEntry get(String namespace, String key) {

        if (InstrumentAPI.support($surgeonFlag, "1729118312")) {
            return (CacheEntry) $surgeonFlag.surgeon$dispatch("1729118312", new Object[]{this, namespace, key});
        }

        CacheEntry entry = null;
        Iterator<CacheEntry> iter;

        // Getting a pending entry returns the entry immediately
        if (pending.size() > 0) {
            // A queued entry is newer than its disk copy, so a match here is returned with no age
            // check.
            iter = pending.iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                // TextUtils.equals treats two nulls as equal, so a null namespace matches entries
                // stored with a null namespace.
                if (TextUtils.equals(namespace, entry.getNamespace()) && TextUtils.equals(key, entry.getKey())) {
                    return entry;
                }
            }
        }

        // Getting a cached entry returns the entry if not expired
        entry = diskCache.getEntry(namespace, key);
        if (entry == null) {
            // Avoid of NPE
            return null;
        }
        //在此根据过期时间，判断缓存是否已经过期
        if (config.getMaxAge() > 0 &&
                (System.currentTimeMillis() - entry.timestamp) / 1000 > config.getMaxAge()) {
            // Example: with maxAge 60, an entry written 61.5 s ago gives 61500/1000 = 61 > 60 and
            // is hidden. At 60.9 s the integer division gives 60, so the entry is still returned.
            return null; // Expired data:: Hide in-disk data
        }

        // Per-namespace policies
        Map<String, CachePolicy.ItemPolicy> itemPolicies = config.getItemPolicies();

        if (itemPolicies != null) {
            CachePolicy.ItemPolicy itemPolicy = itemPolicies.get(namespace);
            // Only enforced policies act here. With maxAge 0, an entry is hidden once a full
            // second has passed, because 999 ms still divides to 0.
            if (itemPolicy != null && itemPolicy.enforced &&
                    (System.currentTimeMillis() - entry.timestamp) / 1000 > itemPolicy.maxAge) {
                return null;
            }
        }

        return entry;
    }

    public CachePolicy getConfig() {

        if (InstrumentAPI.support($surgeonFlag, "470100636")) {
            return (CachePolicy) $surgeonFlag.surgeon$dispatch("470100636", new Object[]{this});
        }

        return config;
    }

    public CacheEntry put(String namespace, String key, byte[] value) {

        if (InstrumentAPI.support($surgeonFlag, "1423050682")) {
            return (CacheEntry) $surgeonFlag.surgeon$dispatch("1423050682", new Object[]{this, namespace, key, value});
        }

        CacheEntry entry = new CacheEntry();

        entry.namespace = namespace;
        entry.key = key;
        entry.value = value;
        entry.timestamp = System.currentTimeMillis();

        return addEntry(entry);
    }

    public CacheEntry addEntry(CacheEntry entry) {

        if (InstrumentAPI.support($surgeonFlag, "-635987512")) {
            return (CacheEntry) $surgeonFlag.surgeon$dispatch("-635987512", new Object[]{this, entry});
        }

        // Dropping the older queued copy first means get and flush see only the latest value for
        // that key.
        removeExisting(entry);

        pending.add(entry);
        lastWriteTime = System.currentTimeMillis();

        // Example: with maxEntries 5, the sixth distinct entry makes the size 6 > 5 and flushes on
        // the caller's thread. Replacing an existing key does not grow the queue.
        if (pending.size() > config.getMaxEntries()) {
            //Flush。将Memory中的缓存更新到disk中
            flush();
        }
        return entry;
    }

    public synchronized void clear() {
        // Holding the lock keeps a running flush from writing its copied batch to disk after the
        // clear.
        pending.clear();
        diskCache.clear();
    }

    /**
     * Unlike removeExisting, this also matches null namespaces and keys. The disk entry is removed
     * whether or not a queued match was found.
     */
    public void remove(String namespace, String key) {

        if (InstrumentAPI.support($surgeonFlag, "1547818845")) {
            $surgeonFlag.surgeon$dispatch("1547818845", new Object[]{this, namespace, key});
            return;
        }

        CacheEntry entry = null;
        Iterator<CacheEntry> iter;

        if (pending.size() > 0) {
            iter = pending.iterator();
            while (iter.hasNext()) {
                entry = iter.next();
                if (TextUtils.equals(namespace, entry.getNamespace()) && TextUtils.equals(key, entry.getKey())) {
                    iter.remove();
                }
            }
        }

        diskCache.removeEntry(namespace, key);
    }

    public final void removeExisting(CacheEntry entry) {

        if (InstrumentAPI.support($surgeonFlag, "-1747907893")) {
            $surgeonFlag.surgeon$dispatch("-1747907893", new Object[]{this, entry});
            return;
        }

        // Entries with a null namespace or key skip replacement and are queued alongside any
        // earlier ones.
        if (entry == null || entry.getNamespace() == null || entry.getKey() == null) {
            return;
        }

        Iterator<CacheEntry> iter = pending.iterator();
        CacheEntry entry2;
        while (iter.hasNext()) {
            entry2 = iter.next();
            if (TextUtils.equals(entry.namespace, entry2.getNamespace()) && TextUtils.equals(entry.key, entry2.getKey())) {
                iter.remove();
            }
        }
    }


    public final void scheduleCleanup() {
        //每隔5分钟，回收一次过期数据
        if (!InstrumentAPI.support($surgeonFlag, "2056131901")) {
            // With a fixed delay, the next five minutes are counted from the end of each run. If a
            // run throws, no later runs take place.
            executor.scheduleWithFixedDelay(
                    new Runnable() {
                        public void run() {
                            if (!InstrumentAPI.support($surgeonFlag, "-796567681")) {
                                //定时将Memory中内容持久化到Disk中

                                if ((System.currentTimeMillis() - lastWriteTime) > 10000) {
                                    // Example: if the last write was 12 s ago, the queue is
                                    // flushed. If it was 3 s ago, those entries wait for the size
                                    // trigger or a later run.
                                    flush();
                                }

                                // Evict expired entries of the default namespace
                                diskCache.evictOlderThan("default", config.getMaxAge());

                                //维护各childCache中的数据的生命周期，过期在schedule中进行
                                Collection<CachePolicy.ItemPolicy> collection = config.getAllItemPolicies();
                                if (collection != null && !collection.isEmpty()) {
                                    for (CachePolicy.ItemPolicy policy : collection) {
                                        // Only non-enforced namespaces are pruned here; get
                                        // filters enforced ones when reading instead.
                                        if (!policy.enforced) {

                                            diskCache.evictOlderThan(policy.name, policy.maxAge);
                                        }
                                    }
                                }
                            } else {
                                $surgeonFlag.surgeon$dispatch("-796567681", new Object[]{this});
                            }
                        }
                    },
                    5,
                    5,
                    TimeUnit.MINUTES);
        } else {
            $surgeonFlag.surgeon$dispatch("2056131901", new Object[]{this});
        }
    }

    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    public synchronized void flush() {

        if (InstrumentAPI.support($surgeonFlag, "619702897")) {
            $surgeonFlag.surgeon$dispatch("619702897", new Object[]{this});
            return;
        }

        // Copies a snapshot, writes it as one batch, then removes exactly those entry objects.
        // Entries added by other threads during the write stay queued for the next flush.
        if (pending.size() > 0) {
            Iterator<CacheEntry> iter = pending.iterator();
            List<CacheEntry> list = new ArrayList<CacheEntry>();
            while (iter.hasNext()) {
                list.add(iter.next());
            }
            // If putEntries throws, the entries stay queued and the exception reaches the caller.
            diskCache.putEntries(list);
            pending.removeAll(list);
        }
    }

}
