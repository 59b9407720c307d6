/*
 * Builds voucher cards with card type 10005 and message data type 10008. Title, ids, description,
 * icon, amount with its unit and validity period are each stored as strings in params.
 */
package app.card;

import androidx.annotation.NonNull;

public class VoucherCardBuilder extends CardBuilder<VoucherCardBuilder> {

    @Override
    public int getMessageDataType() {
        return 10008;
    }

    @Override
    public int getCardType() {
        return 10005;
    }

    /**
     * 卡片标题
     */
    public VoucherCardBuilder setTitle(@NonNull String title) {
        params.put("title", title);
        return this;
    }

    /**
     * 优惠券 id
     */
    public VoucherCardBuilder setVoucherId(String voucherId) {
        // The voucher and seller ids carry no @NonNull, so a null is stored as a null entry, which
        // fastjson leaves out of the JSON by default.
        params.put("voucherId", voucherId);
        return this;
    }
    /**
     * 卖家 id
     */
    public VoucherCardBuilder setSellerId(String sellerId) {
        params.put("sellerId", sellerId);
        return this;
    }

    /**
     * 卡券描述标语
     */
    public VoucherCardBuilder setDesc(@NonNull String desc) {
        params.put("desc", desc);
        return this;
    }

    /**
     * 卡片类型
     */
    public VoucherCardBuilder setCardType(String cardType) {
        // This cardType is a string template field, separate from the numeric getCardType() that
        // build() puts in layoutData.
        params.put("cardType", cardType);
        return this;
    }

    /**
     * 品牌图标
     */
    public VoucherCardBuilder setIconUrl(@NonNull String iconUrl) {
        params.put("iconUrl", iconUrl);
        return this;
    }

    /**
     * 卡券面额
     */
    public VoucherCardBuilder setDiscount(String discount) {
        // The amount and its unit are kept as separate keys, so the template joins them for
        // display.
        params.put("discount", discount);
        return this;
    }

    /**
     * 卡券面额单位
     */
    public VoucherCardBuilder setDiscountUnit(String discountUnit) {
        params.put("discountUnit", discountUnit);
        return this;
    }

    /**
     * 有效期
     */
    public VoucherCardBuilder setPeriod(@NonNull String period) {
        params.put("period", period);
        return this;
    }
}
