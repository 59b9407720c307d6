/*
 * Holds the text fields of a product card and copies them to and from a string-keyed map through
 * the MapConvertible methods, using the field names as keys, so a map written by toMap reads back
 * through fromMap unchanged. Both methods can be taken over by the $surgeonFlag hook before their
 * own body runs.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.productcard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ProductContent implements MapConvertible, Serializable {
    /**
     * Static and transient, so one hook is shared by every instance and is not written by Java
     * serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    public String title;
    public String price;
    public String oldPrice;
    public String discount;
    public String iconUrl;
    public String itemId;
    public String actionUrl;

    public String content;

    public String status;
    public String orderId;
    public String productName;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "1386915122")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("1386915122", new Object[]{this, map});
        }
        // The map is written to without a null check, so callers must pass a non-null map; null
        // fields are stored as null values.
        map.put("title", title);
        map.put("price", price);
        map.put("oldPrice", oldPrice);
        map.put("discount", discount);
        map.put("iconUrl", iconUrl);
        map.put("itemId", itemId);
        map.put("actionUrl", actionUrl);
        map.put("content", content);
        //card status
        map.put("status", status);
        map.put("orderId", orderId);
        map.put("productName", productName);

        return map;
    }

    @Override
    public ProductContent fromMap(Map<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "274980238")) {
            return (ProductContent) $surgeonFlag.surgeon$dispatch("274980238", new Object[]{this, map});
        }
        // A null map returns null and leaves the fields as they were; otherwise every field is
        // overwritten, absent keys giving null, and a non-String value throws ClassCastException.
        if (map == null) {
            return null;
        }
        title = (String) map.get("title");
        price = (String) map.get("price");
        oldPrice = (String) map.get("oldPrice");
        discount = (String) map.get("discount");
        iconUrl = (String) map.get("iconUrl");
        itemId = (String) map.get("itemId");
        actionUrl = (String) map.get("actionUrl");
        content = (String) map.get("content");
        status = (String) map.get("status");
        orderId = (String) map.get("orderId");
        productName = (String) map.get("productName");
        return this;
    }
}
