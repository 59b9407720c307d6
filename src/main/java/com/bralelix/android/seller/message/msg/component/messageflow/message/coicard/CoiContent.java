/*
 * Holds the text, order, delivery address and link fields of one card message as public strings
 * plus an isConfirm flag, and converts them to and from a string-keyed map. toMap writes every
 * field under a key equal to its field name, and fromMap reads those same keys back into this
 * instance, so a map made by toMap restores the same values. Both methods first offer the call to
 * the static instrumentation hook and return its result instead of running their own body when the
 * hook supports that method's key.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.coicard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CoiContent implements MapConvertible, Serializable {
    /**
     * Static hook checked at the start of both methods; when InstrumentAPI.support accepts it for
     * the method's key, surgeon$dispatch receives this and the arguments, and the method returns
     * what it gives back.
     */
    private static transient ISurgeon $surgeonFlag;

    public String sellerId;
    public String buyserUserId;
    public String pcTxt;
    public String title;
    public String brandId;
    public String changeTxt;

    // information of order
    public String orderId;
    public String orderIcon;
    public String orderTitle;
    public String orderPrice;
    public String orderCount;

    // information of delivery
    public String addrUserName;
    public String addrDetail1;
    public String addrDetail2;
    public String addrCity;
    public String addrCountry;
    public String addrPhone;

    public String viewAPPUrl4Buyer;
    public String viewPCUrl4Buyer;
    public String action;
    public String actionUrl;
    /**
     * The only non-string field; toMap stores it boxed as a Boolean, which is the one form fromMap
     * accepts back.
     */
    public boolean isConfirm = true;
    public String appActionUrl;

    /**
     * @see MapConvertible#toMap(HashMap)
     */
    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1989070286")) {
            return (HashMap<String, Object>) $surgeon.surgeon$dispatch("1989070286", new Object[]{this, map});
        }
        // A null argument gets a fresh map; otherwise entries go into the caller's map, replacing
        // values under the same keys, and that same map is returned.
        if (map == null) {
            map = new HashMap<>();
        }
        // Each key is written even when its field is null, so the result has the same key set
        // every time, with null values for unset fields.
        map.put("sellerId", sellerId);
        map.put("buyserUserId", buyserUserId);
        map.put("pcTxt", pcTxt);
        map.put("title", title);
        map.put("brandId", brandId);
        map.put("changeTxt", changeTxt);
        map.put("orderId", orderId);
        map.put("orderIcon", orderIcon);
        map.put("orderTitle", orderTitle);
        map.put("orderPrice", orderPrice);
        map.put("orderCount", orderCount);
        map.put("addrUserName", addrUserName);
        map.put("addrDetail1", addrDetail1);
        map.put("addrDetail2", addrDetail2);
        map.put("addrCity", addrCity);
        map.put("addrCountry", addrCountry);
        map.put("addrPhone", addrPhone);
        map.put("viewAPPUrl4Buyer", viewAPPUrl4Buyer);
        map.put("viewPCUrl4Buyer", viewPCUrl4Buyer);
        map.put("action", action);
        map.put("actionUrl", actionUrl);
        map.put("isConfirm", isConfirm);
        map.put("appActionUrl", appActionUrl);
        return map;
    }

    /**
     * @see MapConvertible#fromMap(Map)
     */
    @Override
    public CoiContent fromMap(Map<String, Object> map) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "-1650437746")) {
            return (CoiContent) $surgeon.surgeon$dispatch("-1650437746", new Object[]{this, map});
        }
        // Unlike toMap, a null map yields null rather than this, and no field is changed.
        if (map == null) {
            return null;
        }
        // Each string field is overwritten: a missing key sets it to null, and a value of another
        // type fails the cast with ClassCastException, leaving the fields before it already
        // assigned.
        this.sellerId = (String)map.get("sellerId");
        this.buyserUserId = (String)map.get("buyserUserId");
        this.pcTxt = (String)map.get("pcTxt");
        this.title = (String)map.get("title");
        this.brandId = (String)map.get("brandId");
        this.changeTxt = (String)map.get("changeTxt");
        this.orderId = (String)map.get("orderId");
        this.orderIcon = (String)map.get("orderIcon");
        this.orderTitle = (String)map.get("orderTitle");
        this.orderPrice = (String)map.get("orderPrice");
        this.orderCount = (String)map.get("orderCount");
        this.addrUserName = (String)map.get("addrUserName");
        this.addrDetail1 = (String)map.get("addrDetail1");
        this.addrDetail2 = (String)map.get("addrDetail2");
        this.addrCity = (String)map.get("addrCity");
        this.addrCountry = (String)map.get("addrCountry");
        this.addrPhone = (String)map.get("addrPhone");
        this.viewAPPUrl4Buyer = (String)map.get("viewAPPUrl4Buyer");
        this.viewPCUrl4Buyer = (String)map.get("viewPCUrl4Buyer");
        this.action = (String)map.get("action");
        this.actionUrl = (String)map.get("actionUrl");
        // isConfirm is read only when stored as a Boolean; otherwise it keeps its current value
        // (true on a new object).
        Object confirm = map.get("isConfirm");
        if (confirm instanceof Boolean) {
            this.isConfirm = (Boolean) confirm;
        }
        this.appActionUrl = (String)map.get("appActionUrl");
        // Returns this same instance, filled in place.
        return this;
    }
}
