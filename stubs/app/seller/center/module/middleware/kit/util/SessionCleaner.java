/*
 * Stand-in for the seller-center framework's session cleaner (the maker's framework, not served):
 * after a sign-in, the app's general cache (app.cache2.CacheManager's default store) of the
 * session before is dropped.
 */
package app.seller.center.module.middleware.kit.util;

import lib.common.base.core.framework.base.cache.CacheCleaner;

public class SessionCleaner {
    public static void reset() {
        CacheCleaner.clear();
    }
}
