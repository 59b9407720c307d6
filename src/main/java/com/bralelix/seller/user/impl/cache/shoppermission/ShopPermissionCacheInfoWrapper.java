/*
 * Packs the result of checking a cached shop-permission response into one object: the cache info
 * when it is valid, the raw string, a success flag and an error context. Each factory makes two
 * separate calls into ShopPermissionCacheInfo, so the string-only factory parses the JSON twice.
 * isSuc always mirrors whether cacheInfo is non-null.
 */
package com.bralelix.seller.user.impl.cache.shoppermission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import host.engine.kit.errors.base.extra.fields.ErrorContext;

import java.io.Serializable;

public class ShopPermissionCacheInfoWrapper implements Serializable {
    @Nullable
    public ShopPermissionCacheInfo cacheInfo;
    public boolean isSuc;

    @Nullable
    public String responseString;
    @Nullable
    public ErrorContext errorContext;

    @NonNull
    public static ShopPermissionCacheInfoWrapper buildCacheWrapper(@Nullable String cachedRespString) {
        ShopPermissionCacheInfoWrapper cacheInfoWrapper = new ShopPermissionCacheInfoWrapper();
        cacheInfoWrapper.cacheInfo =  ShopPermissionCacheInfo.buildCacheInfo(cachedRespString);
        cacheInfoWrapper.responseString = cachedRespString;
        // isSuc must be computed after cacheInfo is assigned. It is true only when the string is
        // non-empty, the code is 200, and data is present and valid.
        cacheInfoWrapper.isSuc = cacheInfoWrapper.cacheInfo != null;
        // errorContext is set apart from isSuc. A code-200 response with invalid data gives isSuc
        // false and a null errorContext.
        cacheInfoWrapper.errorContext = ShopPermissionCacheInfo.parseErrorContext(cachedRespString);
        return cacheInfoWrapper;
    }

    @NonNull
    public static ShopPermissionCacheInfoWrapper buildCacheWrapper(@Nullable String cachedRespString,
                                                       @Nullable ShopPermissionResponse response) {
        ShopPermissionCacheInfoWrapper cacheInfoWrapper = new ShopPermissionCacheInfoWrapper();

        // This takes an already-parsed response, so no parsing happens here. A null response with
        // a non-empty string gives no cache info and a null error context.
        cacheInfoWrapper.cacheInfo =  ShopPermissionCacheInfo.buildCacheInfo(cachedRespString,response);
        cacheInfoWrapper.responseString = cachedRespString;
        cacheInfoWrapper.isSuc = cacheInfoWrapper.cacheInfo != null;
        cacheInfoWrapper.errorContext = ShopPermissionCacheInfo.parseErrorContext(cachedRespString,response);
        return cacheInfoWrapper;
    }
}
