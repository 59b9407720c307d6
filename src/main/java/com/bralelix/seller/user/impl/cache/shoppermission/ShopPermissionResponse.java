/*
 * Parsed shape of a shop-permission reply: a status code, a text, and optional permission data.
 */
package com.bralelix.seller.user.impl.cache.shoppermission;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.bralelix.seller.user.service.pojo.ShopPermissionResult;

import java.io.Serializable;

public class ShopPermissionResponse implements Serializable {
    private static final long serialVersionUID = 8610865670705327022L;
    public int code;
    public String text;
    @Nullable
    public ShopPermissionResult data;

    /**
     * This is kept out of JSON in both directions so fastjson does not read or write it as a
     * "valid" property. It requires code 200 and data that is non-null and reports itself valid.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean isValid() {
        return code == 200 && data != null && data.isValid();
    }
}
