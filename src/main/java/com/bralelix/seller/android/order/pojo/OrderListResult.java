package com.bralelix.seller.android.order.pojo;

import app.base.module.core.ui.mvp.list.ListItem;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the seller's orders as the order query answers it: the orders, the status tabs with
 * their counts and sort options, and the status and sort that the page was read in. The order
 * statistics answer the tabs alone (orderStatusList).
 */
public class OrderListResult implements Serializable {
    public List<OrderListItem> orderViewList;
    public List<OrderTabStatus> orderStatusList;
    public String currentStatus;
    public String currentOrderBy;
    public String currentSort;

    public static class OrderListItem implements ListItem, Serializable {
        public String orderId;
        public String buyerAliid;
        /** The status as shown; status is its code. */
        public String orderStatus;
        public String status;
        public String gmtTradeCreate;
        public double orderAmount;
        public String currencyCode;
        public String orderRemark;
        public String actionUrl;
        public boolean showChangePrice;
        public boolean siriusOrder;
        public boolean showChooseBtn;
        public int remainingExtendConfirmTime;
        public OrderBuyerInfo orderBuyerInfoDO;
        public List<OrderListSubItem> subList;
        /** Whether the row shows all its products; kept on the row so that it outlives recycling. */
        public boolean expendedProducts;
    }

    public static class OrderBuyerInfo implements Serializable {
        public String buyerNick;
        public String buyerCountry;
        public String buyerLevel;
        /** The buyer's name in plain text, once the seller asked for it. */
        public String plainBuyerNick;
    }

    public static class OrderListSubItem implements Serializable {
        public String productName;
        public String smallPhotoFullPath;
        public int productCount;
        public double productBuyerLocalPrice;
        public String currencyCode;
        public List<ProductSku> productSku;
    }

    public static class ProductSku implements Serializable {
        public String pName;
        public String pValue;
    }

    public static class OrderTabStatus implements Serializable {
        public String orderStatus;
        public String text;
        public int number;
        public List<Sort> sortList;
    }

    public static class Sort implements Serializable {
        public String orderBy;
        public String sort;
        public String text;
    }

    /** The answer of an order operation (price change, cancellation, extension). */
    public static class OrderOperationResult implements Serializable {
        public boolean success;
        public String errorCode;
        public String errorMessage;
    }

    /** The seller's profit at a new order price. */
    public static class Profit implements Serializable {
        public boolean success;
        public ProfitAmount ret;
    }

    public static class ProfitAmount implements Serializable {
        public double amount;
        public String currencyCode;
    }
}
