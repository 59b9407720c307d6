/*
 * Bundles the outcome of handling one shop-permission response. Each factory builds a
 * ShopPermissionCacheInfo from the text, sets success according to whether that build returned
 * non-null, and records the error context from the matching ShopPermissionCacheInfo method. The
 * string-only factory parses the JSON twice, once in each helper. The two-argument factory reuses
 * a response the caller has already parsed.
 */
package com.bralelix.seller.user.impl.data.cache.shoppermission;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

import app.model2.StringPair;

/**
 * 店铺权限接口结果再封装一层，表示接口调用成功失败,结果如果成功，准备缓存等操作
 */
public class ShopPermissionCacheInfoWrapper implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public ShopPermissionCacheInfo cacheInfo;

    @Nullable
    public String responseString;

    /**
     * Set from cacheInfo != null at build time. All fields are public and mutable, so later writes
     * can break that link.
     */
    public boolean isSuccess;

    @Nullable
    public StringPair errorContext;

    @NonNull
    public static ShopPermissionCacheInfoWrapper buildCacheWrapper(@Nullable String responseString) {
        if (InstrumentAPI.support($surgeonFlag,"-1573236420")) {
            return (ShopPermissionCacheInfoWrapper)$surgeonFlag.surgeon$dispatch("-1573236420",new Object[]{responseString});
        }

        final ShopPermissionCacheInfoWrapper wrapper = new ShopPermissionCacheInfoWrapper();
        final ShopPermissionCacheInfo cacheInfo = ShopPermissionCacheInfo.buildCacheInfo(responseString);
        wrapper.cacheInfo = cacheInfo;
        wrapper.responseString = responseString;
        // Success and error context are worked out independently. A code-200 response whose data
        // fails validation gives isSuccess false and errorContext null.
        wrapper.isSuccess = (cacheInfo != null);

        wrapper.errorContext = ShopPermissionCacheInfo.parseErrorContext(responseString);
        return wrapper;
    }

    @NonNull
    public static ShopPermissionCacheInfoWrapper buildCacheWrapper(@Nullable String responseString, @Nullable ShopPermissionResponse response) {
        if (InstrumentAPI.support($surgeonFlag,"-787908329")) {
            return (ShopPermissionCacheInfoWrapper)$surgeonFlag.surgeon$dispatch("-787908329",new Object[]{responseString,response});
        }

        final ShopPermissionCacheInfoWrapper wrapper = new ShopPermissionCacheInfoWrapper();
        final ShopPermissionCacheInfo cacheInfo = ShopPermissionCacheInfo.buildCacheInfo(responseString, response);
        wrapper.cacheInfo = cacheInfo;
        wrapper.responseString = responseString;
        wrapper.isSuccess = (cacheInfo != null);

        // This uses the same response as the cacheInfo build above, so both results reflect one
        // parse.
        wrapper.errorContext = ShopPermissionCacheInfo.parseErrorContext(responseString, response);

        return wrapper;
    }


}
