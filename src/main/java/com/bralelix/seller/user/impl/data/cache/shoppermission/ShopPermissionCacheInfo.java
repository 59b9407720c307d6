/*
 * Turns cached shop-permission JSON text into an immutable pair of the raw text and its parsed
 * ShopPermissionResult. It also pulls an error context out of the same text. The one-argument
 * methods parse the string with fastjson into ShopPermissionResponse and hand off to their
 * two-argument forms, which take a response that has already been parsed. The constructor is
 * private, so the two-argument buildCacheInfo is the only place an instance is created. That
 * method creates one only for non-empty text whose response passes isValid.
 */
package com.bralelix.seller.user.impl.data.cache.shoppermission;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.service.pojo.ShopPermissionResult;
import com.bralelix.service.utils.Logger2;

import java.io.Serializable;

import app.model2.StringPair;

/**
 * 店铺权限接口结果的封装
 */

@Keep
public class ShopPermissionCacheInfo implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "ShopPermissionCacheInfo";
    private static final long serialVersionUID = -6827713637058513573L;

    @NonNull
    public final String cachedRespString;
    @NonNull
    public final ShopPermissionResult shopPermissionResult;

    //不允许外部直接实例化
    private ShopPermissionCacheInfo(@NonNull String cachedRespString, @NonNull ShopPermissionResult shopPermissionResult) {
        this.cachedRespString = cachedRespString;
        this.shopPermissionResult = shopPermissionResult;
    }

    @Nullable
    public static ShopPermissionCacheInfo buildCacheInfo(@Nullable String cachedRespString) {
        if (InstrumentAPI.support($surgeonFlag,"1248564943")) {
            return (ShopPermissionCacheInfo)$surgeonFlag.surgeon$dispatch("1248564943",new Object[]{cachedRespString});
        }

        // Null or empty text returns null before any parsing is tried.
        if (TextUtils.isEmpty(cachedRespString)) {
            return null;
        }

        // Malformed JSON, or any other parse failure, is printed and mapped to null rather than
        // thrown.
        try {
            final ShopPermissionResponse response = JSON.parseObject(cachedRespString, ShopPermissionResponse.class);
            return buildCacheInfo(cachedRespString, response);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static StringPair parseErrorContext(@Nullable String cachedRespString) {
        if (InstrumentAPI.support($surgeonFlag,"1926535960")) {
            return (StringPair)$surgeonFlag.surgeon$dispatch("1926535960",new Object[]{cachedRespString});
        }

        // For empty input the result is non-null: first is null and second holds a fixed message.
        if (TextUtils.isEmpty(cachedRespString)) {
            final StringPair errorContext = new StringPair();
            errorContext.first = null;
            errorContext.second = "cachedRespString is null";
            return errorContext;
        }

        try {
            final ShopPermissionResponse response = JSON.parseObject(cachedRespString, ShopPermissionResponse.class);
            // A null return here means the parsed response shows no error.
            return parseErrorContext(cachedRespString, response);

        } catch (Exception e) {
            e.printStackTrace();
            final StringPair errorContext = new StringPair();
            // On a parse failure first stays unset, and second carries both the raw text and the
            // exception.
            errorContext.second = "parseShopPermissionResponse error: text:" + cachedRespString + ",error:" + e;
            return errorContext;
        }
    }


    @Nullable
    public static ShopPermissionCacheInfo buildCacheInfo(@Nullable String cachedRespString, @Nullable ShopPermissionResponse response) {
        if (InstrumentAPI.support($surgeonFlag,"-426637996")) {
            return (ShopPermissionCacheInfo)$surgeonFlag.surgeon$dispatch("-426637996",new Object[]{cachedRespString,response});
        }

        if (TextUtils.isEmpty(cachedRespString)) {
            return null;
        }

        // isValid also checks code 200 and data.isValid, so a response with a non-200 code or with
        // null data gives null.
        if (response != null && response.data != null && response.isValid()) {
            return new ShopPermissionCacheInfo(cachedRespString, response.data);
        }

        Logger2.debug(TAG, "buildCacheInfo response is null or response is invalid, return null");
        return null;
    }


    @Nullable
    public static StringPair parseErrorContext(@Nullable String cachedRespString, @Nullable ShopPermissionResponse response) {
        if (InstrumentAPI.support($surgeonFlag,"-312821645")) {
            return (StringPair)$surgeonFlag.surgeon$dispatch("-312821645",new Object[]{cachedRespString,response});
        }

        // first receives the server text and second the raw response, but only when the code is
        // not 200.
        final StringPair errorContext = new StringPair();
        if (TextUtils.isEmpty(cachedRespString)) {
            errorContext.first = null;
            errorContext.second = "cachedRespString is null";
            return errorContext;
        } else if (response != null && response.code != 200) {
            errorContext.first = response.text;
            errorContext.second = cachedRespString;
            return errorContext;
        }
        // A null response with non-empty text returns null. So does code 200 even when data is
        // null, which means buildCacheInfo and this method can both return null for the same text.
        return null;
    }
}
