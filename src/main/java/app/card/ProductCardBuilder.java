/*
 * Builds product cards with card type 10003 and message data type 10006. Title, discount, icon,
 * item and SKU ids, prices and action link each go into params under their own key. Prices are
 * kept as strings, so build() emits them as JSON strings, not numbers.
 */
package app.card;

import androidx.annotation.NonNull;

public class ProductCardBuilder extends CardBuilder<ProductCardBuilder> {
    @Override
    public int getMessageDataType() {
        return 10006;
    }

    @Override
    public int getCardType() {
        return 10003;
    }


    /**
     * 卡片标题
     */
    public ProductCardBuilder setTitle(@NonNull String title) {
        params.put("title", title);
        return this;
    }

    /**
     * 营销标语
     */
    public ProductCardBuilder setDiscount(@NonNull String discount) {
        params.put("discount", discount);
        return this;
    }

    /**
     * 卡片小图标
     */
    public ProductCardBuilder setIconUrl(@NonNull String iconUrl) {
        params.put("iconUrl", iconUrl);
        return this;
    }

    /**
     * 商品id
     */
    public ProductCardBuilder setItemId(@NonNull String itemId) {
        params.put("itemId", itemId);
        return this;
    }

    /**
     * SKU id
     */
    public ProductCardBuilder setSkuId(@NonNull String skuId) {
        params.put("skuId", skuId);
        return this;
    }


    /**
     * 原价
     */
    public ProductCardBuilder setOldPrice(@NonNull String oldPrice) {
        // Original and current price are separate keys, and the template receives both without any
        // comparison here.
        params.put("oldPrice", oldPrice);
        return this;
    }

    /**
     * 现价
     */
    public ProductCardBuilder setPrice(@NonNull String price) {
        params.put("price", price);
        return this;
    }

    /**
     * 点击之后跳转链接
     */
    public ProductCardBuilder setActionUrl(@NonNull String actionUrl) {
        // Like every setter here, it returns this so product setters chain.
        params.put("actionUrl", actionUrl);
        return this;
    }
}
