package com.bralelix.seller.android.order.pojo;

import com.bralelix.android.seller.message.biz.upload.belverel.Money;

import java.io.Serializable;

/** An order's detail as the order detail answers it. */
public class MobileAeOrderDetailVO implements Serializable {
    public FundDetail fundDetail;

    public FundDetail getFundDetail() {
        return fundDetail;
    }

    /** The order's money. */
    public static class FundDetail implements Serializable {
        /** The order amount before any price change. */
        public Money initOrderAmt;
    }
}
