/*
 * Single callback signalling that a cached result was found.
 */
package com.global.seller.center.middleware.net.mtop;

public interface CacheHitListener {

    void onCacheHit();
}
