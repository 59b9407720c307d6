package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;
import java.util.List;

/** The seller's vouchers as the first voucher picker shows them. */
public class ChooseVoucherResult implements Serializable {
    public List<ListItem> result;

    public static class ListItem implements Serializable {
        public String promotionId;
        public String promotionName;
        public String desc;
        public String period;
        public String iconUrl;
        public String discount;
        public String currency;
        public String cardType;
        public String sellerId;
        public String appBuyerUrl;
        public String appSellerUrl;
        public String pcBuyerUrl;
        public String pcSellerUrl;
        /** Whether the picker has it selected; the page's own state. */
        public transient boolean checked;

        /** The voucher's period of use as the card shows it. */
        public String getAePeriod() {
            return period;
        }
    }
}
