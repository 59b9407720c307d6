/*
 * Models the shop-permission response body that fastjson fills from JSON: a status code, a message
 * and the ShopPermissionResult payload. The helper methods are marked JSONField serialize and
 * deserialize false, so fastjson does not treat them as properties. findShopItem delegates to
 * data, and requestShopItem wraps it so that a missing shop becomes an exception.
 */
package com.bralelix.seller.user.impl.data.cache.shoppermission;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.user.service.pojo.ShopItem;
import com.bralelix.seller.user.service.pojo.ShopPermissionResult;

import java.io.Serializable;

@Keep
public class ShopPermissionResponse implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private static final long serialVersionUID = 8610865670705327022L;
    /**
     * 200 counts as success both here in isValid and in ShopPermissionCacheInfo.parseErrorContext.
     */
    public int code;
    /**
     * Server message, which parseErrorContext copies into the pair's first slot for a non-200
     * code.
     */
    public String text;

    @Nullable
    public ShopPermissionResult data;

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public ShopItem findShopItem(@Nullable String shopId) {
        if (InstrumentAPI.support($surgeonFlag,"-1794512596")) {
            return (ShopItem)$surgeonFlag.surgeon$dispatch("-1794512596",new Object[]{this,shopId});
        }

        // With no payload the lookup returns null instead of throwing.
        if (data == null) {
            return null;
        }
        return data.findShopItem(shopId);
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isValid() {
        if (InstrumentAPI.support($surgeonFlag,"591130914")) {
            return ((Boolean)$surgeonFlag.surgeon$dispatch("591130914",new Object[]{this})).booleanValue();
        }

        // All three conditions must hold; what data.isValid checks is up to ShopPermissionResult.
        return code == 200
                && data != null && data.isValid();
    }


    /**
     * 直接获取一个 shopItem。
     *
     * @param shopId 要查找的店铺 id
     *
     * @return 直接返回的 shopItem，不允许为空。如果为空则抛出异常
     *
     * @throws IllegalArgumentException 找不到对应的 shopItem 时抛出
     */
    @JSONField(deserialize = false, serialize = false)
    @NonNull
    public ShopItem requestShopItem(@Nullable String shopId) {
        if (InstrumentAPI.support($surgeonFlag,"-1873167380")) {
            return (ShopItem)$surgeonFlag.surgeon$dispatch("-1873167380",new Object[]{this,shopId});
        }

        // Null data or an unmatched shopId both reach the exception below.
        final ShopItem selectedShopItem = findShopItem(shopId);
        if (selectedShopItem == null) {
            throw new IllegalArgumentException("not find shop"); //NON-NLS
        }
        return selectedShopItem;
    }


}
