/*
 * Carries the fields of a follow card and converts them to and from a string-keyed map through
 * toMap and fromMap. Both methods use the same ten keys, each equal to its field name, so a map
 * produced by toMap and passed to fromMap restores every field. Each method first checks the
 * static surgeon hook and, when it supports that method's key, returns the hook's result instead
 * of running its own body.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.follow;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FollowContent implements Serializable, MapConvertible {
    /**
     * Static, so never part of the serialized form; each method copies it to a local before the
     * support check.
     */
    private static transient ISurgeon $surgeonFlag;

    public String title;
    public String desc;
    public String iconUrl;
    public String sellerId;
    public String shopId;
    public String targetUserId;
    public String mallIconUrl;
    public String action;
    public String actionUrl;
    public String sellerUserId;

    public HashMap<String, Object> toMap(HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2085289088")) {
            return (HashMap<String, Object>) surgeon.surgeon$dispatch("2085289088", new Object[]{this, hashMap});
        }
        // Writes into the caller's map when one is given, so entries under other keys survive and
        // same-named keys are overwritten; a null argument gets a new map.
        if (null == hashMap) {
            hashMap = new HashMap<String, Object>();
        }
        hashMap.put("title", title);
        hashMap.put("desc", desc);
        hashMap.put("iconUrl", iconUrl);
        hashMap.put("sellerId", sellerId);
        hashMap.put("shopId", shopId);
        hashMap.put("targetUserId", targetUserId);
        hashMap.put("mallIconUrl", mallIconUrl);
        hashMap.put("action", action);
        hashMap.put("actionUrl", actionUrl);
        hashMap.put("sellerUserId", sellerUserId);
        return hashMap;
    }

    public FollowContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-961600400")) {
            return (FollowContent) surgeon.surgeon$dispatch("-961600400", new Object[]{this, map});
        }
        // A null map yields null and leaves the fields unchanged; an absent key sets its field to
        // null, and a non-String value makes the cast throw ClassCastException.
        if (null == map) {
            return null;
        }
        desc = (String) map.get("desc");
        iconUrl = (String) map.get("iconUrl");
        title = (String) map.get("title");
        sellerId = (String) map.get("sellerId");
        shopId = (String) map.get("shopId");
        mallIconUrl = (String) map.get("mallIconUrl");
        targetUserId = (String) map.get("targetUserId");
        action = (String) map.get("action");
        actionUrl = (String) map.get("actionUrl");
        sellerUserId = (String) map.get("sellerUserId");
        return this;
    }
}
