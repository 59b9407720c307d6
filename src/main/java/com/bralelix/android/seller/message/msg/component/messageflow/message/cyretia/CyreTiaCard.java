/*
 * Carries eight string values and copies them to and from a string-keyed map, writing each field
 * under a key spelled like the field. fromMap reads the same eight keys that toMap writes, so
 * passing toMap's output to fromMap restores every field.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.cyretia;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CyreTiaCard implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;

    public String rebateName;
    public String description;
    public String amount;
    public String currencyCode;
    public String expireTime;
    public String nation;
    public String buyerUserId;
    public String transId;


    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // When InstrumentAPI.support accepts the static surgeon for this method key,
        // surgeon$dispatch gets this instance and the map, and its result is returned instead of
        // running the body below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "780339257")) {
            return (HashMap) surgeon.surgeon$dispatch("780339257", new Object[]{this, map});
        }
        // A caller's map is filled in place and returned with its other keys kept, and null fields
        // are stored as null entries.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("rebateName", rebateName);
        map.put("description", description);
        map.put("amount", amount);
        map.put("currencyCode", currencyCode);
        map.put("expireTime", expireTime);
        map.put("nation", nation);
        map.put("buyerUserId", buyerUserId);
        map.put("transId", transId);
        return map;
    }

    public CyreTiaCard fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-816774442")) {
            return (CyreTiaCard) surgeon.surgeon$dispatch("-816774442", new Object[]{this, map});
        }
        if (map == null) {
            return null;
        }
        // A missing key sets its field to null, and a value that is not a String throws
        // ClassCastException.
        rebateName = (String) map.get("rebateName");
        description = (String) map.get("description");
        amount = (String) map.get("amount");
        currencyCode = (String) map.get("currencyCode");
        expireTime = (String) map.get("expireTime");
        nation = (String) map.get("nation");
        buyerUserId = (String) map.get("buyerUserId");
        transId = (String) map.get("transId");
        return this;
    }

}
