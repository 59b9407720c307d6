/*
 * Stand-in for the seller-center framework's cache cleaner (the maker's framework, not served):
 * drops the app's general cache (app.cache2.CacheManager's default store) when the country changes.
 */
package lib.common.base.core.framework.base.cache;

import app.cache2.CacheManager;
import app.runtime.global.AppGlobals;

public class CacheCleaner {
    public static void clear() {
        new CacheManager(AppGlobals.getContext()).clearAll();
    }
}
