/*
 * Describes one shop channel as delivered in ShopPermissionResult.shopList. The class does not
 * override equals, so contentEquals does the field-by-field comparison, and its label lists
 * compare through ShopLabelItem.equals. The shared EMPTY instance, together with isEmpty, gives a
 * non-null marker for having no shop.
 */
package com.bralelix.seller.user.service.pojo;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class ShopItem implements Serializable {
    private static final long serialVersionUID = -8400987380100766336L;

    // 空店铺标记
    public static final ShopItem EMPTY = new ShopItem();

    public static final String SITE_GLOBAL = "GLOBAL"; // 全球购卖家

    @Nullable
    public String channelSellerId;
    @Nullable
    public String channelId;
    public boolean defaultDisplayShopFlag;
    @Nullable
    public String shopModel;
    @Nullable
    public String channelType;
    @Nullable
    public String channelSite;
    @Nullable
    public String channelName;
    @Nullable
    public String shopLogoUrl;
    @Nullable
    public String shopName;
    @Nullable
    public String shopId;
    @Nullable
    public ArrayList<ShopLabelItem> shopLabelList;
    @Nullable
    public ArrayList<String> shopDenyPermissionList;

    /**
     * another must not be null, since its fields are read without a check; the lists match only
     * with equal elements in the same order.
     */
    public boolean contentEquals(ShopItem another) {
        if (this == another)
            return true;
        return defaultDisplayShopFlag == another.defaultDisplayShopFlag
                && Objects.equals(channelId, another.channelId)
                && Objects.equals(channelSellerId, another.channelSellerId)
                && Objects.equals(channelName, another.channelName)
                && Objects.equals(channelSite, another.channelSite)
                && Objects.equals(channelType, another.channelType)
                && Objects.equals(shopLogoUrl, another.shopLogoUrl)
                && Objects.equals(shopModel, another.shopModel)
                && Objects.equals(shopLabelList, another.shopLabelList)
                && Objects.equals(shopName, another.shopName)
                && Objects.equals(shopId, another.shopId)
                && Objects.equals(shopDenyPermissionList, another.shopDenyPermissionList);
    }

    /**
     * Only an exact, case-sensitive match of channelSite to SITE_GLOBAL counts; a null channelSite
     * gives false.
     */
    public boolean isCrossBorder() {
        return SITE_GLOBAL.equals(channelSite);
    }

    /**
     * True for the EMPTY marker itself or for any item missing channelSellerId or channelId, so a
     * partly filled shop counts the same as no shop.
     */
    public boolean isEmpty() {
        return this == EMPTY
                || TextUtils.isEmpty(channelSellerId)
                || TextUtils.isEmpty(channelId);
    }
}
