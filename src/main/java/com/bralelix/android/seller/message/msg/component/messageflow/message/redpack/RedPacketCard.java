/*
 * Holds the text of a red packet card, plus the action code and seller ids, and copies the seven
 * fields to and from a map keyed by the field names. Both methods can be taken over by the
 * $surgeonFlag hook before their own body runs.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.redpack;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RedPacketCard implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;
    public String title;
    public String text;
    public String seal;
    public String collected;
    public String actionCode;
    public String sellerId;
    public String sellerMasterUserId;


    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "675340850")) {
            return (HashMap) $surgeonFlag.surgeon$dispatch("675340850", new Object[]{this, map});
        }
        // A null argument gets a fresh HashMap, so the caller may pass null and use the returned
        // map.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("title", title);
        map.put("text", text);
        map.put("seal", seal);
        map.put("collected", collected);
        map.put("actionCode", actionCode);
        map.put("sellerId", sellerId);
        map.put("sellerMasterUserId", sellerMasterUserId);

        return map;
    }

    @Override
    public RedPacketCard fromMap(Map<String, Object> map) {
        if (InstrumentAPI.support($surgeonFlag, "-735378582")) {
            return (RedPacketCard) $surgeonFlag.surgeon$dispatch("-735378582", new Object[]{this, map});
        }
        // With a null map the fields stay as they were and null is returned; otherwise each field
        // is replaced, missing keys giving null.
        if (map == null) {
            return null;
        }
        title = (String) map.get("title");
        text = (String) map.get("text");
        seal = (String) map.get("seal");
        collected = (String) map.get("collected");
        actionCode = (String) map.get("actionCode");
        sellerId = (String) map.get("sellerId");
        sellerMasterUserId = (String) map.get("sellerMasterUserId");


        return this;
    }
}
