/*
 * Holds eighteen string values about a seller, a buyer and one order, plus action and view links,
 * and copies them to and from a string-keyed map. toMap writes every field under a key of the same
 * spelling. fromMap reads those eighteen keys back into this instance and returns it, so the two
 * methods form an exact round trip for these fields. No field is derived or validated.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.wimocard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WimoContent implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;

    public String sellerId;

    public String buyerUserId;

    public String pcTxt;

    public String title;

    public String brandId;

    public String orderId;
    public String orderIcon;
    public String orderTitle;
    public String orderPrice;
    public String orderCount;

    public String orderStatus;
    public String action;
    public String actionUrl;
    public String orderDate;

    public String moreOrderViewAPPUrl4Buyer;
    public String moreOrderViewPCUrl4Buyer;
    public String packageViewAPPUrl4Buyer;
    public String packageViewPCUrl4Buyer;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // If InstrumentAPI.support accepts the static surgeon for this key, the dispatched result
        // replaces the whole method body.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-400890224")) {
            return (HashMap) surgeon.surgeon$dispatch("-400890224", new Object[]{this, map});
        }
        // A null map is replaced by a new HashMap. Otherwise the caller's map is updated in place,
        // so writing two instances into one map leaves the later instance's values.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("sellerId", sellerId);
        map.put("buyerUserId", buyerUserId);
        map.put("pcTxt", pcTxt);
        map.put("title", title);
        map.put("brandId", brandId);

        map.put("orderId", orderId);
        map.put("orderIcon", orderIcon);
        map.put("orderTitle", orderTitle);
        map.put("orderPrice", orderPrice);
        map.put("orderCount", orderCount);

        map.put("orderStatus", orderStatus);
        map.put("action", action);
        map.put("actionUrl", actionUrl);
        map.put("orderDate", orderDate);

        map.put("moreOrderViewAPPUrl4Buyer", moreOrderViewAPPUrl4Buyer);
        map.put("moreOrderViewPCUrl4Buyer", moreOrderViewPCUrl4Buyer);
        map.put("packageViewAPPUrl4Buyer", packageViewAPPUrl4Buyer);
        map.put("packageViewPCUrl4Buyer", packageViewPCUrl4Buyer);
        return map;
    }

    public WimoContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-529158480")) {
            return (WimoContent) surgeon.surgeon$dispatch("-529158480", new Object[]{this, map});
        }
        // Null input returns null and changes no field.
        if (map == null) {
            return null;
        }
        // Every key is read even when absent, so unknown keys clear fields. For example, a map
        // from TPCContent.toMap fills sellerId, buyerUserId, pcTxt, title, brandId, orderId,
        // orderStatus, orderDate and orderPrice, and sets the other nine fields to null. A value
        // that is not a String throws ClassCastException.
        sellerId = (String) map.get("sellerId");
        buyerUserId = (String) map.get("buyerUserId");
        pcTxt = (String) map.get("pcTxt");
        title = (String) map.get("title");
        brandId = (String) map.get("brandId");

        orderId = (String) map.get("orderId");
        orderIcon = (String) map.get("orderIcon");
        orderTitle = (String) map.get("orderTitle");
        orderPrice = (String) map.get("orderPrice");
        orderCount = (String) map.get("orderCount");


        orderStatus = (String) map.get("orderStatus");
        action = (String) map.get("action");
        actionUrl = (String) map.get("actionUrl");
        orderDate = (String) map.get("orderDate");

        moreOrderViewAPPUrl4Buyer = (String) map.get("moreOrderViewAPPUrl4Buyer");
        moreOrderViewPCUrl4Buyer = (String) map.get("moreOrderViewPCUrl4Buyer");
        packageViewAPPUrl4Buyer = (String) map.get("packageViewAPPUrl4Buyer");
        packageViewPCUrl4Buyer = (String) map.get("packageViewPCUrl4Buyer");

        return this;
    }
}
