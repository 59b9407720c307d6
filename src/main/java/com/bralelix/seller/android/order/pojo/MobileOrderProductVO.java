/*
 * Holds one product line of an order's detail as the answer gives it: its id, name, image,
 * quantity as text, memo, line total and SKU attributes. Each getter returns its public field
 * unchanged. The nested holder wraps the list of SKU name and value pairs.
 */
package com.bralelix.seller.android.order.pojo;

import com.bralelix.android.seller.message.biz.upload.belverel.Money;

import java.io.Serializable;
import java.util.ArrayList;

/** A product line of an order's detail. */
public class MobileOrderProductVO implements Serializable {
    public String productId;
    public String productName;
    public String productImgUrl;
    /** The quantity, as the answer gives it. */
    public String productCount;
    public String memo;
    /**
     * Stays null unless the answer sets it, so callers of getTotalProductAmount must allow for
     * null.
     */
    public Money totalProductAmount;
    public SkuProductAttributes skuProductAttributes;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getMemo() {
        return memo;
    }

    public Money getTotalProductAmount() {
        return totalProductAmount;
    }

    public SkuProductAttributes getSkuProductAttributes() {
        return skuProductAttributes;
    }

    /** The line's SKU properties, such as colour and size. */
    public static class SkuProductAttributes implements Serializable {
        /**
         * Null until filled, so a line without SKU properties can give getSkuList a null list
         * rather than an empty one.
         */
        public ArrayList<OrderProductSkuVO> skuList;

        public ArrayList<OrderProductSkuVO> getSkuList() {
            return skuList;
        }
    }
}
