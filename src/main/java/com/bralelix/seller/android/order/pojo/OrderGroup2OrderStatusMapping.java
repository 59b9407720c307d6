package com.bralelix.seller.android.order.pojo;

/**
 * The order tabs: each tab's name (the orderStatus that the list is asked for) and the status
 * code of the orders in it. All and today's orders are tabs of no single status.
 */
public enum OrderGroup2OrderStatusMapping {
    ALL_ORDERS("ALL", null),
    TODAY_ORDERS("TODAY", null),
    PAYMENT_REQUIRED("PLACE_ORDER_SUCCESS", "PLACE_ORDER_SUCCESS"),
    WAIT_SELLER_EXAMINE_MONEY("WAIT_SELLER_EXAMINE_MONEY", "WAIT_SELLER_EXAMINE_MONEY"),
    WAIT_SELLER_SEND_GOODS("WAIT_SELLER_SEND_GOODS", "WAIT_SELLER_SEND_GOODS"),
    WAIT_BUYER_ACCEPT_GOODS("WAIT_BUYER_ACCEPT_GOODS", "WAIT_BUYER_ACCEPT_GOODS"),
    IN_CANCEL("IN_CANCEL", "IN_CANCEL"),
    ISSUE_ORDER("IN_ISSUE", "IN_ISSUE"),
    WAIT_SELLER_FEEDBACK("WAIT_SELLER_FEEDBACK", "WAIT_SELLER_FEEDBACK");

    private final String name;
    private final String status;

    OrderGroup2OrderStatusMapping(String name, String status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
