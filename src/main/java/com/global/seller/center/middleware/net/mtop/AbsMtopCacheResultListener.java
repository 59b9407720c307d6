/*
 * Base listener for requests that also report a cached JSON result; subclasses must handle cache,
 * success and error, and the cache-hit notice does nothing unless overridden.
 */
package com.global.seller.center.middleware.net.mtop;

import org.json.JSONObject;

public abstract class AbsMtopCacheResultListener extends AbsMtopListener implements CacheListener<JSONObject>,
        CacheHitListener {

    @Override
    public abstract void onCache(JSONObject obj);

    @Override
    public void onCacheHit() {
    }

    @Override
    public abstract void onResponseError(String retCode, String retMsg, JSONObject data);

    @Override
    public abstract void onResponseSuccess(String retCode, String retMsg, JSONObject data);

}
