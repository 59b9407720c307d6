package com.global.seller.center.middleware.core.nav;

/**
 * Sees a URI on its way through the router: hands it on (changed or not) or aborts it.
 */
public interface Interceptor {
    Chain intercept(Chain chain);
}
