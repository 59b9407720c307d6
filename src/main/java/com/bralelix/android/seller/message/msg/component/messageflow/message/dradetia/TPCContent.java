/*
 * Holds the text, order, item, price and button values of one record and copies them to and from a
 * string-keyed map, where the attribute list travels only as a JSON string. toMap writes all 31
 * String fields under keys spelled like the fields. fromMap reads those same keys back and then
 * parses the JSON string into attributeInfos. attributeInfos itself is never put in the map, so it
 * survives a round trip only when attributeListJsonStr is set and parses.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.dradetia;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dradetia.TpcAttribute;

public class TPCContent implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Only fromMap fills this, from attributeListJsonStr, and toMap never writes it. When that
     * string is null, zero-length or fails to parse, fromMap leaves any earlier list in place.
     */
    public List<TpcAttribute> attributeInfos;

    /**
     * JSON array text that is the map's only carrier for the attribute list. For example, an array
     * of two objects becomes a two-element attributeInfos list in fromMap.
     */
    public String attributeListJsonStr;

    public String sellerId;

    public String buyerUserId;

    public String pcTxt;

    public String title;

    public String brandId;

    public String orderId;
    public String subOrderIcon;
    public String subOrderTitle;
    public String subOrderSKU;
    public String subOrderCount;
    public String totalItem;
    public String otherCount;

    public String orderStatus;
    public String orderDate;
    public String orderPrice;

    public String toPayAPPUrl4Buyer;
    public String toPayPCUrl4Buyer;

    public String masterUserId;
    public String iconUrl;
    public String itemSize;
    public String itemStr;
    public String itemTxt;
    public String priceLabel;
    public String priceStr;

    public String buttonLeftLabel;
    public String buttonLeftUrlPC;

    public String buttonLeftUrlAPP;
    public String buttonRightLabel;
    public String buttonRightUrlPC;
    public String buttonRightUrlAPP;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Both methods run the surgeon check first. If InstrumentAPI.support accepts this method
        // key, the result of surgeon$dispatch is returned and none of the map work below happens.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1802415421")) {
            return (HashMap) surgeon.surgeon$dispatch("-1802415421", new Object[]{this, map});
        }
        // A null map gets a fresh HashMap. Otherwise the caller's map is written in place, so
        // matching keys are overwritten and all other keys are kept.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("sellerId", sellerId);
        map.put("buyerUserId", buyerUserId);
        map.put("pcTxt", pcTxt);
        map.put("title", title);
        map.put("brandId", brandId);

        map.put("orderId", orderId);
        map.put("subOrderIcon", subOrderIcon);
        map.put("subOrderTitle", subOrderTitle);
        map.put("subOrderSKU", subOrderSKU);
        map.put("subOrderCount", subOrderCount);
        map.put("totalItem", totalItem);
        map.put("otherCount", otherCount);
        map.put("orderStatus", orderStatus);

        map.put("orderDate", orderDate);
        map.put("orderPrice", orderPrice);
        map.put("toPayAPPUrl4Buyer", toPayAPPUrl4Buyer);
        map.put("toPayPCUrl4Buyer", toPayPCUrl4Buyer);

        map.put("masterUserId", masterUserId);
        map.put("iconUrl", iconUrl);
        map.put("itemSize", itemSize);
        map.put("itemStr", itemStr);
        map.put("itemTxt", itemTxt);
        map.put("priceLabel", priceLabel);
        map.put("priceStr", priceStr);

        map.put("attributeListJsonStr", attributeListJsonStr);

        map.put("buttonLeftLabel", buttonLeftLabel);
        map.put("buttonLeftUrlPC", buttonLeftUrlPC);
        map.put("buttonLeftUrlAPP", buttonLeftUrlAPP);
        map.put("buttonRightLabel", buttonRightLabel);
        map.put("buttonRightUrlPC", buttonRightUrlPC);
        map.put("buttonRightUrlAPP", buttonRightUrlAPP);
        return map;
    }

    public TPCContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1488812842")) {
            return (TPCContent) surgeon.surgeon$dispatch("1488812842", new Object[]{this, map});
        }
        // A null map returns null and leaves every field untouched, so callers must check the
        // result before using it.
        if (map == null) {
            return null;
        }
        // Each get overwrites its field. A missing key therefore resets that field to null, and a
        // value of another type throws ClassCastException at the cast.
        sellerId = (String) map.get("sellerId");
        buyerUserId = (String) map.get("buyerUserId");
        pcTxt = (String) map.get("pcTxt");
        title = (String) map.get("title");
        brandId = (String) map.get("brandId");

        orderId = (String) map.get("orderId");
        subOrderIcon = (String) map.get("subOrderIcon");
        subOrderTitle = (String) map.get("subOrderTitle");
        subOrderSKU = (String) map.get("subOrderSKU");
        subOrderCount = (String) map.get("subOrderCount");

        orderStatus = (String) map.get("orderStatus");
        orderDate = (String) map.get("orderDate");
        orderPrice = (String) map.get("orderPrice");
        toPayAPPUrl4Buyer = (String) map.get("toPayAPPUrl4Buyer");
        toPayPCUrl4Buyer = (String) map.get("toPayPCUrl4Buyer");

        totalItem = (String) map.get("totalItem");
        otherCount = (String) map.get("otherCount");

        masterUserId = (String) map.get("masterUserId");
        iconUrl = (String) map.get("iconUrl");
        itemSize = (String) map.get("itemSize");
        itemStr = (String) map.get("itemStr");
        itemTxt = (String) map.get("itemTxt");
        priceLabel = (String) map.get("priceLabel");
        priceStr = (String) map.get("priceStr");

        attributeListJsonStr = (String) map.get("attributeListJsonStr");

        buttonLeftLabel = (String) map.get("buttonLeftLabel");
        buttonLeftUrlPC = (String) map.get("buttonLeftUrlPC");
        buttonLeftUrlAPP = (String) map.get("buttonLeftUrlAPP");
        buttonRightLabel = (String) map.get("buttonRightLabel");
        buttonRightUrlPC = (String) map.get("buttonRightUrlPC");
        buttonRightUrlAPP = (String) map.get("buttonRightUrlAPP");

        // Parsing comes after all string reads so that it uses the attributeListJsonStr just taken
        // from this map. TextUtils.isEmpty skips the parse for null or zero-length text.
        try {
            if (!TextUtils.isEmpty(attributeListJsonStr)) {
                attributeInfos = JSON.parseArray(attributeListJsonStr, TpcAttribute.class);
            }
        } catch (Exception e) {
            // a malformed attribute list is ignored
        }
        return this;
    }
}
