package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;
import java.util.List;

/** The vouchers that the seller can send to a buyer: their value, code, period and use so far. */
public class ChooseVoucherResultV2 implements Serializable {
    public List<ListItem> result;

    public static class ListItem implements Serializable {
        public String promotionId;
        public String promotionName;
        /** The discount as shown, and its amount in cents for sorting. */
        public String discount;
        public long discountAmount;
        public String orderAmountLimitMoney;
        public String period;
        public long useStart;
        public long useEnd;
        /** "private" (the code is hidden from the buyer until sent) or "public". */
        public String codeScope;
        public String couponCode;
        public String usedNumNew;
        public String totalSendNumNew;

        public boolean isPrivate() {
            return "private".equals(codeScope);
        }
    }
}
