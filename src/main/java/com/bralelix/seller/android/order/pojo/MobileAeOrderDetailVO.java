package com.bralelix.seller.android.order.pojo;

import com.bralelix.android.seller.message.biz.upload.belverel.Money;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An order's detail as the order detail answers it: its status (the code, and as shown), its
 * times (in milliseconds), the buyer, the products, the receiver and the money.
 */
public class MobileAeOrderDetailVO implements Serializable {
    public String orderId;
    /** The status's code; orderStatus is the same code as the operation bar reads it. */
    public String status;
    public String orderStatus;
    public String showStatus;
    public String gmtCreate;
    public String gmtPayTime;
    public String gmtSendGoodsTime;
    /** The time left before the status's deadline, as the detail's countdown reads it. */
    public String gmtOverTime;
    public String buyerAliid;
    public boolean showChangePrice;
    public boolean siriusOrder;
    /** The days by which the buyer's receipt time can still be extended. */
    public int remainingExtendConfirmTime;
    public OrderListResult.OrderBuyerInfo orderBuyerInfoDO;
    public List<MobileOrderProductVO> productList;
    public MobileOrderContactPersonVO contactPerson;
    public FundDetail fundDetail;

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtPayTime() {
        return gmtPayTime;
    }

    public String getGmtSendGoodsTime() {
        return gmtSendGoodsTime;
    }

    public String getGmtOverTime() {
        return gmtOverTime;
    }

    public List<MobileOrderProductVO> getProductList() {
        return productList == null ? new ArrayList<>() : productList;
    }

    public MobileOrderContactPersonVO getContactPerson() {
        return contactPerson;
    }

    public FundDetail getFundDetail() {
        return fundDetail;
    }

    /** The order's money. */
    public static class FundDetail implements Serializable {
        /** The order amount before any price change. */
        public Money initOrderAmt;
        public Money orderAmount;
        public Money loanAmount;
        public Money totalProductPrice;
        public Money logisticsPrice;
        public Money discountAmt;
        public Money promotionDiscountAmt;
        public Money escrowFee;

        public Money getOrderAmount() {
            return orderAmount;
        }

        public Money getLoanAmount() {
            return loanAmount;
        }

        public Money getTotalProductPrice() {
            return totalProductPrice;
        }

        public Money getLogisticsPrice() {
            return logisticsPrice;
        }

        public Money getDiscountAmt() {
            return discountAmt;
        }

        public Money getPromotionDiscountAmt() {
            return promotionDiscountAmt;
        }

        public Money getEscrowFee() {
            return escrowFee;
        }
    }
}
