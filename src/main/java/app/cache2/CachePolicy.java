/*
 * Holds a cache's settings: name, path, pending-entry limit, global max age in seconds, size
 * limit, and per-namespace ItemPolicy objects keyed by namespace. CacheStore reads maxEntries to
 * decide when to flush and maxAge to hide expired disk entries. It uses enforced item policies
 * when reading and non-enforced ones in its periodic cleanup. The limits are volatile, and the
 * policy map is a ConcurrentHashMap, so changes are visible to the cleanup thread.
 */
package app.cache2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CachePolicy {

    /**
     * The name of a cache, aka cache identifier.
     */
    public String name;
    /**
     * The path of a cache.
     */
    public String path;
    /**
     * The maximum number of entries a cache can have. Reaching the limit will
     * trigger the real I/O
     */
    public volatile int maxEntries = 0;
    /**
     * The maximum aliveness age (in seconds).
     * (getTime() - entry.timestamp) / 1000 > age, discard
     */
    public volatile long maxAge = 0;
    /**
     * The size limit of a cache.
     */
    public volatile long sizeLimit = 0;

    /**
     * policy
     */
    public Map<String, ItemPolicy> itemPolicies = new ConcurrentHashMap<String, ItemPolicy>();

    /**
     * Adding the same name again replaces the earlier policy. The new one is not enforced, so its
     * entries expire only in the scheduled cleanup. A null name throws NullPointerException from
     * the map. Returns this so calls can be chained.
     */
    public CachePolicy addItemPolicy(String name, long maxAge) {
        if (!InstrumentAPI.support($surgeonFlag, "-842440068")) {
            ItemPolicy policy = new ItemPolicy(name, maxAge);
            itemPolicies.put(name, policy);
            return this;
        } else {
            return (CachePolicy) $surgeonFlag.surgeon$dispatch("-842440068", new Object[]{this, name, maxAge});
        }
    }

    /**
     * When enforced is true, CacheStore.get hides entries older than maxAge seconds on every read,
     * and the cleanup skips this namespace.
     */
    public CachePolicy addItemPolicy(String name, long maxAge, boolean enforced) {
        if (!InstrumentAPI.support($surgeonFlag, "1666291734")) {
            ItemPolicy policy = new ItemPolicy(name, maxAge, enforced);
            itemPolicies.put(name, policy);
            return this;
        } else {
            return (CachePolicy) $surgeonFlag.surgeon$dispatch("1666291734", new Object[]{this, name, maxAge, enforced});
        }
    }

    public Collection<ItemPolicy> getAllItemPolicies() {

        if (InstrumentAPI.support($surgeonFlag, "1204635146")) {
            return (Collection<ItemPolicy>) $surgeonFlag.surgeon$dispatch("1204635146", new Object[]{this});
        }
        // This is a live view of the map: policies added later appear in it, and iterating it does
        // not fail on concurrent changes.
        return itemPolicies.values();
    }

    public Map<String, ItemPolicy> getItemPolicies() {

        if (InstrumentAPI.support($surgeonFlag, "-1586400058")) {
            return (Map<String, ItemPolicy>) $surgeonFlag.surgeon$dispatch("-1586400058", new Object[]{this});
        }

        // Returns the map itself, so callers can add or remove policies directly.
        return itemPolicies;
    }

    public int getMaxEntries() {

        if (InstrumentAPI.support($surgeonFlag, "-1244226259")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("-1244226259", new Object[]{this});
        }

        // Zero makes every put flush at once, because a queue size of 1 already exceeds 0.
        return maxEntries;
    }

    public String getPath() {

        if (InstrumentAPI.support($surgeonFlag, "949562181")) {
            return (String) $surgeonFlag.surgeon$dispatch("949562181", new Object[]{this});
        }

        return path;
    }

    public String getName() {

        if (InstrumentAPI.support($surgeonFlag, "-196400451")) {
            return (String) $surgeonFlag.surgeon$dispatch("-196400451", new Object[]{this});
        }

        return name;
    }

    public long getMaxAge() {

        if (InstrumentAPI.support($surgeonFlag, "-254789660")) {
            return (Long) $surgeonFlag.surgeon$dispatch("-254789660", new Object[]{this});
        }

        // A value of zero or less turns off the global age check in CacheStore.get, but the
        // cleanup still passes it to evictOlderThan.
        return maxAge;
    }

    /**
     * Values are stored as given, with no range checks.
     */
    public CachePolicy(String name, int maxEntries, long maxAge, long sizeLimit, String path) {
        this.name = name;
        this.maxEntries = maxEntries;
        this.maxAge = maxAge;
        this.sizeLimit = sizeLimit;
        this.path = path;
    }

    public static class ItemPolicy {
        public String name;
        public long maxAge = 0; // maximum age in seconds
        public boolean enforced = false;  // true: checked on read; false: evicted by the scheduled cleanup

        public ItemPolicy(String name, long maxAge) {
            this.name = name;
            this.maxAge = maxAge;
            this.enforced = false;
        }

        public ItemPolicy(String name, long maxAge, boolean enforced) {
            this.name = name;
            this.maxAge = maxAge;
            this.enforced = enforced;
        }
    }

    private static transient /* synthetic */ ISurgeon $surgeonFlag;
}
