package com.bralelix.seller.user.impl.cache.shoppermission;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bralelix.seller.user.service.pojo.ShopPermissionResult;

import host.engine.kit.errors.base.extra.fields.ErrorContext;
import host.engine.log.helper.LogUtil;

import java.io.Serializable;

/**
 * Simple cache info wraps the cached shop permission info and api response str
 */
public class ShopPermissionCacheInfo implements Serializable {
    private static final long serialVersionUID = -6827713637058513573L;

    @NonNull
    public String cachedRespString; //cached api string, not null
    @NonNull
    public ShopPermissionResult shopPermissionResult; //parsed string, nonnull, valid

    //build cache info from a valid string,
    // will return null if this string can not parse, or the shopPermissionResult is null or not valid
    @Nullable
    public static ShopPermissionCacheInfo buildCacheInfo(@Nullable String cachedRespString) {
        if (TextUtils.isEmpty(cachedRespString)) {
            return null;
        }

        // Any parse failure, including malformed JSON, returns null instead of throwing.
        try {
            ShopPermissionResponse response = JSON.parseObject(cachedRespString,
                    ShopPermissionResponse.class);
            return buildCacheInfo(cachedRespString, response);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // builds an error context when the string is empty, can not be parsed,
    // or the parsed response code is not 200; null otherwise
    @Nullable
    public static ErrorContext parseErrorContext(@Nullable String cachedRespString) {
        // An empty string or a parse failure always yields a context; null comes back only for
        // code 200 or a null parse result.
        if (TextUtils.isEmpty(cachedRespString)) {
            ErrorContext errorContext = new ErrorContext();
            errorContext.text = null;
            errorContext.message = "cachedRespString is null";
            return  errorContext;
        }

        try {
            ShopPermissionResponse response = JSON.parseObject(cachedRespString,
                    ShopPermissionResponse.class);
            return parseErrorContext(cachedRespString, response);
        } catch (Exception e) {
            e.printStackTrace();
            ErrorContext errorContext = new ErrorContext();
            // The whole cached string goes into the message, so its length has no bound.
            errorContext.message = "parseShopPermissionResponse error: text:"
                    + cachedRespString + ",error:" + e;
            return errorContext;
        }
    }

    @Nullable
    public static ShopPermissionCacheInfo buildCacheInfo(@Nullable String cachedRespString,
                                          @Nullable ShopPermissionResponse response) {
        if (TextUtils.isEmpty(cachedRespString)) {
            //cached api string is null, return
            return null;
        }

        // A response needs code 200, non-null data and data.isValid() to be cached.
        if (response == null || !response.isValid()) {
            LogUtil.log(TAG, "buildCacheInfo response is null or response is invalid, return null");
            return null;
        }

        ShopPermissionCacheInfo info = new ShopPermissionCacheInfo();
        info.cachedRespString = cachedRespString;
        // Only the parsed data is kept next to the raw string; code and text are dropped.
        info.shopPermissionResult = response.data;
        return info;
    }

    // error context for an empty string or a response whose code is not 200
    @Nullable
    public static ErrorContext parseErrorContext(@Nullable String cachedRespString,
                                    @Nullable ShopPermissionResponse response) {
        ErrorContext errorContext = new ErrorContext();
        if (TextUtils.isEmpty(cachedRespString)) {
            //cached api string is null, return
            errorContext.text = null;
            errorContext.message = "cachedRespString is null";
            return  errorContext;
        }

        // A null response gives no error context, unlike an empty string.
        if (response == null) {
            return null;
        }
        // Only the code is checked: a 200 response with invalid data gets no context, though
        // buildCacheInfo rejects it.
        if (response.code != 200) {
            errorContext.text = response.text;
            // message holds the raw response string, not a description.
            errorContext.message = cachedRespString;
            return errorContext;
        }

        return null;
    }

    private static final String TAG = "ShopPermissionCacheInfo";
}
