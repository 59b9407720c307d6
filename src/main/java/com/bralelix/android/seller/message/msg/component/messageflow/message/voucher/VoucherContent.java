/*
 * Holds seventeen string values and copies them to and from a string-keyed map under keys spelled
 * like the fields. toMap and fromMap cover the same seventeen keys, so passing toMap's output to
 * fromMap restores every field. Amounts such as discount and minOrderAmount stay as text and are
 * never parsed here.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.voucher;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VoucherContent implements Serializable, MapConvertible {
    private static transient ISurgeon $surgeonFlag;
    public String voucherId;
    public String desc;
    public String period;
    public String iconUrl;
    public String title;
    public String discount;
    public String discountUnit;
    public String sellerId;
    public String cardType;
    public String pcSellerUrl;
    public String pcBuyerUrl;
    public String appSellerUrl;
    public String appBuyerUrl;
    public String actionCode;
    public String currency;
    public String minOrderAmount;

    public String sellerMasterUserId;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Both methods first ask InstrumentAPI.support whether the static surgeon takes this
        // method key. If it does, surgeon$dispatch receives this instance and the map, and its
        // result is returned without running the rest.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1613845344")) {
            return (HashMap) surgeon.surgeon$dispatch("-1613845344", new Object[]{this, map});
        }
        // A null argument gets a new HashMap. A passed map is filled in place and returned, so
        // keys outside these seventeen stay and null fields become null entries.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("voucherId", voucherId);
        map.put("desc", desc);
        map.put("period", period);
        map.put("iconUrl", iconUrl);
        map.put("title", title);
        map.put("discount", discount);
        map.put("discountUnit", discountUnit);
        map.put("sellerId", sellerId);
        map.put("cardType", cardType);
        map.put("pcSellerUrl", pcSellerUrl);
        map.put("appSellerUrl", appSellerUrl);
        map.put("pcBuyerUrl", pcBuyerUrl);
        map.put("appBuyerUrl", appBuyerUrl);
        map.put("actionCode", actionCode);
        map.put("currency", currency);
        map.put("minOrderAmount", minOrderAmount);
        map.put("sellerMasterUserId", sellerMasterUserId);
        return map;
    }

    public VoucherContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2091331890")) {
            return (VoucherContent) surgeon.surgeon$dispatch("-2091331890", new Object[]{this, map});
        }
        // A null map yields null and changes no field.
        if (map == null) {
            return null;
        }

        // Reads replace the current values. For example, a map holding only voucherId "v1" leaves
        // voucherId as "v1" and the other sixteen fields null. A value that is not a String fails
        // the cast with ClassCastException.
        voucherId = (String) map.get("voucherId");
        desc = (String) map.get("desc");
        period = (String) map.get("period");
        iconUrl = (String) map.get("iconUrl");
        title = (String) map.get("title");
        discount = (String) map.get("discount");
        discountUnit = (String) map.get("discountUnit");
        sellerId = (String) map.get("sellerId");
        cardType = (String) map.get("cardType");
        pcSellerUrl = (String) map.get("pcSellerUrl");
        pcBuyerUrl = (String) map.get("pcBuyerUrl");
        appSellerUrl = (String) map.get("appSellerUrl");
        appBuyerUrl = (String) map.get("appBuyerUrl");
        actionCode = (String) map.get("actionCode");
        currency = (String) map.get("currency");
        minOrderAmount = (String) map.get("minOrderAmount");

        sellerMasterUserId = (String) map.get("sellerMasterUserId");
        return this;
    }

}
