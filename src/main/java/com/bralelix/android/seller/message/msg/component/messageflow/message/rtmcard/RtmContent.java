/*
 * Holds the fields of a card message about an order or a refund as plain strings, and converts
 * them to and from a string-keyed map. toMap writes all twenty-three fields under keys spelled the
 * same as the field names. fromMap reads those same keys back into this instance. A map produced
 * by toMap can therefore be fed to fromMap to rebuild an equal object. Each method first checks
 * the static surgeon hook; when the hook claims the method's id, its result replaces the normal
 * body.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.rtmcard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RtmContent implements MapConvertible, Serializable {
    /**
     * Static hook shared by all instances. When InstrumentAPI.support reports a handler for a
     * method's id, that method returns the dispatched result and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public String sellerId;
    public String targetUserId;

    public String title;
    public String brandId;

    public String subOrderIcon;
    public String subOrderIcon2;
    public String subOrderTitle;
    public String subOrderPrice;
    public String subOrderPriceUnit;
    public String subOrderSKU;
    public String subOrderCount;

    public String orderTotalCount;
    public String orderTotalPrice;
    public String orderTotalPriceUnit;

    public String refundOrderId;
    public String refundOrderDate;
    public String refundOrderReason;

    public String viewUrl4Buyer;
    public String viewUrl4Seller;
    public String viewAPPUrl4Buyer;
    public String viewAPPUrl4Seller;

    public String action;
    public String actionUrl;


    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "704083114")) {
            return (HashMap) surgeon.surgeon$dispatch("704083114", new Object[]{this, map});
        }
        // A null argument gets a fresh map, so the return value is never null on the normal path.
        if (map == null){
            map = new HashMap<String, Object>();
        }
        map.put("sellerId",sellerId);
        map.put("targetUserId",targetUserId);
        map.put("title",title);
        map.put("brandId",brandId);
        map.put("subOrderIcon",subOrderIcon);
        map.put("subOrderIcon2",subOrderIcon2);
        map.put("subOrderTitle",subOrderTitle);
        map.put("subOrderPrice",subOrderPrice);
        map.put("subOrderPriceUnit",subOrderPriceUnit);
        map.put("subOrderSKU",subOrderSKU);
        map.put("subOrderCount",subOrderCount);
        map.put("orderTotalCount",orderTotalCount);
        map.put("orderTotalPrice",orderTotalPrice);
        map.put("orderTotalPriceUnit",orderTotalPriceUnit);
        map.put("refundOrderId",refundOrderId);
        map.put("refundOrderDate",refundOrderDate);
        map.put("refundOrderReason",refundOrderReason);
        map.put("viewUrl4Buyer",viewUrl4Buyer);
        map.put("viewUrl4Seller",viewUrl4Seller);
        map.put("viewAPPUrl4Buyer",viewAPPUrl4Buyer);
        map.put("viewAPPUrl4Seller",viewAPPUrl4Seller);
        map.put("action",action);
        map.put("actionUrl",actionUrl);
        return map;
    }

    @Override
    public RtmContent fromMap(Map<String, Object> map){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1696097038")) {
            return (RtmContent) surgeon.surgeon$dispatch("1696097038", new Object[]{this, map});
        }
        // A null map returns null rather than this, so the instance is left unchanged and callers
        // must null-check the result.
        if(map == null){
            return null;
        }
        this.sellerId = (String)map.get("sellerId");
        this.targetUserId = (String)map.get("targetUserId");
        this.title = (String)map.get("title");
        this.brandId = (String)map.get("brandId");

        this.subOrderIcon = (String)map.get("subOrderIcon");
        this.subOrderIcon2 = (String)map.get("subOrderIcon2");

        this.subOrderTitle = (String)map.get("subOrderTitle");
        this.subOrderPrice = (String)map.get("subOrderPrice");
        this.subOrderPriceUnit = (String)map.get("subOrderPriceUnit");
        this.subOrderSKU = (String)map.get("subOrderSKU");
        this.subOrderCount = (String)map.get("subOrderCount");

        this.orderTotalCount = (String)map.get("orderTotalCount");
        this.orderTotalPrice = (String)map.get("orderTotalPrice");
        this.orderTotalPriceUnit = (String)map.get("orderTotalPriceUnit");

        this.refundOrderId = (String)map.get("refundOrderId");
        this.refundOrderDate = (String)map.get("refundOrderDate");
        this.refundOrderReason = (String)map.get("refundOrderReason");
        this.viewUrl4Buyer = (String)map.get("viewUrl4Buyer");
        this.viewUrl4Seller = (String)map.get("viewUrl4Seller");
        this.viewAPPUrl4Buyer = (String)map.get("viewAPPUrl4Buyer");
        this.viewAPPUrl4Seller = (String)map.get("viewAPPUrl4Seller");
        this.action = (String)map.get("action");
        this.actionUrl = (String)map.get("actionUrl");


        // Returns the same instance it filled, not a copy.
        return this;

    }


}
