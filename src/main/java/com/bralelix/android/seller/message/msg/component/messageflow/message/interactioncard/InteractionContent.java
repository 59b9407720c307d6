/*
 * Holds an interaction card's seller and buyer identifiers, its text and a list of action items,
 * and flattens them into a string-keyed map and back. Scalar fields go under keys named after
 * them, while each list entry becomes a numbered pair actionNTxt and actionNCode, counted from 1.
 * fromMap rebuilds the list from the actionSize string rather than from the action keys it finds,
 * so the two methods round-trip only when actionSize matches the list length. Each method first
 * offers the call to the static surgeon hook.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionContent implements MapConvertible, Serializable {
    private static transient ISurgeon $surgeonFlag;

    /**
     * sellerId
     */
    public String sellerId;

    /**
     * txt
     */
    public String txt;

    /**
     * 卖家主账号
     */
    public String sellerMasterUserId;

    /**
     * 买家主账号
     */
    public String buyerUserId;

    /**
     * action size
     */
    public String actionSize;

    /**
     * actions info
     */
    public List<InteractionItem> interactionList = new ArrayList<>();

    /**
     * Builds a fresh list of three items with fixed English text; the second and third carry the
     * same code, action1Code2.
     */
    private List<InteractionItem> getTextItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "260701342")) {
            return (List<InteractionItem>) surgeon.surgeon$dispatch("260701342", new Object[]{this});
        }
        List<InteractionItem> interactionItems = new ArrayList<>();

        InteractionItem action1 = new InteractionItem();
        action1.setActionTxt("Follow our store to join the game");
        action1.setActionCode("action1Code1");
        interactionItems.add(action1);

        InteractionItem action2 = new InteractionItem();
        action2.setActionTxt("Have questions?Q&A link");
        action2.setActionCode("action1Code2");
        interactionItems.add(action2);

        InteractionItem action3 = new InteractionItem();
        action3.setActionTxt("Hyperlink");
        action3.setActionCode("action1Code2");
        interactionItems.add(action3);

        return interactionItems;
    }

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1919972984")) {
            return (HashMap<String, Object>) surgeon.surgeon$dispatch("1919972984", new Object[]{this, hashMap});
        }
        if (null == hashMap) {
            hashMap = new HashMap<String, Object>();
        }
        hashMap.put("sellerId", sellerId);
        hashMap.put("txt", txt);
        hashMap.put("sellerMasterUserId", sellerMasterUserId);
        hashMap.put("buyerUserId", buyerUserId);
        hashMap.put("actionSize", actionSize);

        // A null or empty list adds no action keys; e.g. two items add action1Txt, action1Code,
        // action2Txt and action2Code. actionSize is written from its field, not from the list
        // size.
        if (interactionList != null && interactionList.size() > 0) {
            for (int i = 0; i < interactionList.size(); i++) {
                hashMap.put("action" + (i + 1) + "Txt", interactionList.get(i).getActionTxt());
                hashMap.put("action" + (i + 1) + "Code", interactionList.get(i).getActionCode());
            }
        }

        return hashMap;
    }

    @Override
    public InteractionContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-261972274")) {
            return (InteractionContent) surgeon.surgeon$dispatch("-261972274", new Object[]{this, map});
        }
        // A null map returns null and leaves the fields as they were.
        if (null == map) {
            return null;
        }

        sellerId = (String) map.get("sellerId");
        txt = (String) map.get("txt");
        sellerMasterUserId = (String) map.get("sellerMasterUserId");
        buyerUserId = (String) map.get("buyerUserId");
        actionSize = (String) map.get("actionSize");
        // Number of actions to read: 10 by default and for a negative number, capped at the map's
        // total entry count; e.g. "3" reads action1 to action3, while "50" with eleven entries
        // reads eleven.
        int actionSizeInt = 10;
        // A null or empty actionSize skips this block entirely, so interactionList keeps whatever
        // it held before.
        if (!TextUtils.isEmpty(actionSize)) {
            try {
                actionSizeInt = Integer.parseInt(actionSize);
                if (actionSizeInt < 0) {
                    actionSizeInt = 10;
                } else if (actionSizeInt > map.size()) {
                    actionSizeInt = map.size();
                }
            } catch (Exception ex) {
                // unparsable size: keep the default of 10 actions
            } finally {
                // Runs whether or not parsing succeeded and replaces the list; a pair missing from
                // the map still yields an item whose text and code are null.
                interactionList = new ArrayList<>();
                for (int i = 0; i < actionSizeInt; i++) {
                    String actionTxt = (String) map.get("action" + (i + 1) + "Txt");
                    String actionCode = (String) map.get("action" + (i + 1) + "Code");
                    InteractionItem interactionItem = new InteractionItem();
                    interactionItem.setActionCode(actionCode);
                    interactionItem.setActionTxt(actionTxt);
                    interactionList.add(interactionItem);
                }
            }
        }

        return this;
    }
}
