package app.cache3;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.cache2.CacheManager;
import appcontext.AppContextHolder;

public class PrefetchCacheManager extends CacheManager {

    public static PrefetchCacheManager instance;

    public static final Map<String, PrefetchCacheManager> instances = new HashMap<>();

    /**
     * Created lazily from the app context. Expiry times are registered on first creation only.
     */
    public static PrefetchCacheManager getInstance() {
        if (instance == null) {
            synchronized (PrefetchCacheManager.class) {
                if (instance == null) {
                    instance = new PrefetchCacheManager(AppContextHolder.getContext());
                    configureCaches(instance);
                }
            }
        }
        return instance;
    }

    // Registers the expiry time of each cached module.
    public static void configureCaches(PrefetchCacheManager instance) {
        instance.getExpiryConfig().setExpireTime("HOMEPAGE",7*24*60 * 60l);
        instance.getExpiryConfig().setExpireTime("SUBVENUE",7*24*60 * 60l);
        instance.getExpiryConfig().setExpireTime("CATEGORY",7*24*60 * 60l);
        instance.getExpiryConfig().setExpireTime("SELLERSTOREPAGE",60 * 60 * 72l);
        instance.getExpiryConfig().setExpireTime("SUPERDEAL", 60 * 60 * 24l);
        instance.getExpiryConfig().setExpireTime("ADDRESS",60,true);
        instance.getExpiryConfig().setExpireTime("SHOPCART", 60 * 60 * 24*7l);
        instance.getExpiryConfig().setExpireTime("WISHLIST", 60 * 60 * 24*7l);
        instance.getExpiryConfig().setExpireTime("RECHARGE", 0l);
        instance.getExpiryConfig().setExpireTime("CURRENCY", 24*60*60);
        instance.getExpiryConfig().setExpireTime("SELLER_COUPON", 60*60*120l);
        instance.getExpiryConfig().setExpireTime("ADDRESS", 60*60*24*7l);
        instance.getExpiryConfig().setExpireTime("DEALS", 30*24*60*60l);
        instance.getExpiryConfig().setExpireTime("PRE_LOAD_WEEX", 30*24*60*60l);
        instance.getExpiryConfig().setExpireTime("WEEX_RULES", 30*24*60*60l);
        instance.getExpiryConfig().setExpireTime("H5UTPARAMS", 1800l);
        instance.getExpiryConfig().setExpireTime("WEEX_DATA_PREFETCH", 30 * 24 * 60 * 60l);
        instance.getExpiryConfig().setExpireTime("ORDER_LIST", 30 * 24 * 60 * 60l);
        
    }

    public PrefetchCacheManager(Context context) {
        super(context, null, 5, 0l, 0l, null);
    }
}
