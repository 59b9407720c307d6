/*
 * Turns a successful JSON response into a typed result: the data is serialized to a string, passed
 * to the subclass's convert, and the converted value is delivered through onDataSuccess.
 */
package com.global.seller.center.middleware.net.mtop;

import org.json.JSONObject;

public abstract class AbsMtopObjectCacheResultListener<T> extends AbsMtopListener implements CacheListener<T>,
        CacheHitListener {

    @Override
    public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {

        if (data != null) {
            this.onDataSuccess(this.convert(data.toString()));
        } else {
            onResponseError(retCode, retMsg, data);
        }

    }

    public abstract T convert(String dataString);

    public abstract void onDataSuccess(final T data);

    @Override
    public abstract void onCache(final T obj);

    @Override
    public void onCacheHit() {
    }

}
