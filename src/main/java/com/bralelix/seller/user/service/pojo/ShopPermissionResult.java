/*
 * Wraps the shop permission response: info version, display language, the shop list and the
 * account. findShopItem picks one shop from the list, and requestShopItem is the non-null variant
 * that throws instead. isValid passes only with a version, at least one shop and a valid account.
 */
package com.bralelix.seller.user.service.pojo;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShopPermissionResult implements Serializable {
    private static final long serialVersionUID = -3555466726268917323L;

    @Nullable
    public String infoVersion;
    @Nullable
    public String displayLanguage;
    @Nullable
    public List<ShopItem> shopList;
    @Nullable
    public ShopAccountInfo accountInfo;

    @JSONField(deserialize = false, serialize = false)
    public boolean isValid() {
        return !TextUtils.isEmpty(infoVersion)
                && shopList != null
                && !shopList.isEmpty()
                && accountInfo != null
                && accountInfo.isValid();
    }

    @JSONField(deserialize = false, serialize = false)
    @Nullable
    public ShopItem findShopItem(@Nullable String channelId) {
        List<ShopItem> shopList = this.shopList;
        // A missing or empty list is the only case that returns null.
        if (shopList == null || shopList.isEmpty()) {
            return null;
        }
        // A null or empty channelId skips matching, so the result is the default or first item.
        boolean hasChannelId = !TextUtils.isEmpty(channelId);
        ShopItem firstItem = null;
        ShopItem defaultEntry = null; // 记录默认
        for (ShopItem shopItem : this.shopList) {
            // The argument is compared with shopId, and a match returns at once. Otherwise the
            // first flagged default wins, else the first item: for [A, B(default)] and an unknown
            // id, B is returned.
            if (hasChannelId && channelId.equals(shopItem.shopId)) {
                return shopItem;
            }
            if (firstItem == null) {
                firstItem = shopItem;
            }
            if (defaultEntry == null && shopItem.defaultDisplayShopFlag) {
                defaultEntry = shopItem;
            }
        }
        return defaultEntry != null ? defaultEntry : firstItem;
    }

    @JSONField(deserialize = false, serialize = false)
    @NonNull
    public ShopItem requestShopItem(@Nullable String channelId) {
        // Null only comes from a missing or empty list, because any other list falls back to its
        // first item; that case throws IllegalArgumentException.
        ShopItem shopItem = findShopItem(channelId);
        if (shopItem == null) {
            throw new IllegalArgumentException("not find shop");
        }
        return shopItem;
    }
}
