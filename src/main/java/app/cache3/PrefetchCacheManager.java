/*
 * Keeps one process-wide cache manager for prefetched data, created lazily on the first
 * getInstance call using double-checked locking. Before the new instance is published to the
 * volatile field, configureCaches registers an expiry policy for each module key on its config, so
 * no caller can obtain an unconfigured instance.
 */
package app.cache3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cache2.CacheManager;
import appcontext.AppContextHolder;

public class PrefetchCacheManager extends CacheManager {

    public static volatile PrefetchCacheManager instance;

    public static final Map<String, PrefetchCacheManager> instances = new HashMap<>();

    public static PrefetchCacheManager getInstance() {
        // The unlocked null check skips the lock once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (PrefetchCacheManager.class) {
                if (instance == null) {
                    // Built and configured in a local variable, so the volatile field only ever
                    // holds a fully configured manager.
                    PrefetchCacheManager created = new PrefetchCacheManager(AppContextHolder.getContext());
                    configureCaches(created);
                    instance = created;
                }
            }
        }
        return instance;
    }

    // Registers the expiry time of each cached module.
    public static void configureCaches(PrefetchCacheManager instance) {
        // Here 7*24*60 is int arithmetic giving 10080, and multiplying by 60l makes it the long
        // 604800. The other entries work the same way; for example, 60*60*72l is 259200.
        instance.getConfig().addItemPolicy("HOMEPAGE",7*24*60 * 60l);
        instance.getConfig().addItemPolicy("SUBVENUE",7*24*60 * 60l);
        instance.getConfig().addItemPolicy("CATEGORY",7*24*60 * 60l);
        instance.getConfig().addItemPolicy("SELLERSTOREPAGE",60 * 60 * 72l);
        instance.getConfig().addItemPolicy("SUPERDEAL", 60 * 60 * 24l);
        instance.getConfig().addItemPolicy("ADDRESS",60,true);
        instance.getConfig().addItemPolicy("SHOPCART", 60 * 60 * 24*7l);
        instance.getConfig().addItemPolicy("WISHLIST", 60 * 60 * 24*7l);
        instance.getConfig().addItemPolicy("RECHARGE", 0l);
        // This entry has no long suffix, so 24*60*60 stays an int, 86400.
        instance.getConfig().addItemPolicy("CURRENCY", 24*60*60);
        instance.getConfig().addItemPolicy("SELLER_COUPON", 60*60*120l);
        instance.getConfig().addItemPolicy("ADDRESS", 60*60*24*7l);
        instance.getConfig().addItemPolicy("DEALS", 30*24*60*60l);
        instance.getConfig().addItemPolicy("PRE_LOAD_WEEX", 30*24*60*60l);
        instance.getConfig().addItemPolicy("WEEX_RULES", 30*24*60*60l);
        instance.getConfig().addItemPolicy("H5UTPARAMS", 1800l);
        instance.getConfig().addItemPolicy("WEEX_DATA_PREFETCH", 30 * 24 * 60 * 60l);
        instance.getConfig().addItemPolicy("ORDER_LIST", 30 * 24 * 60 * 60l);
        
    }

    public PrefetchCacheManager(Context context) {
        // A store of its own: clearAll on account changes and in the background drops only the
        // prefetched answers, not the entries of the other caches (the signed-in session).
        super(context, "prefetch", 5, 0l, 0l, null);
    }
}
