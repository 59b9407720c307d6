/*
 * Single callback that receives a cached response of type T.
 */
package com.global.seller.center.middleware.net.mtop;

public interface CacheListener<T> {

    void onCache(T response);

}
