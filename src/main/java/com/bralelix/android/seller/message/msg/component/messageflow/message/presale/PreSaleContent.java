/*
 * Carries a pre-sale order card: account identifiers, item details, several order label/value
 * pairs, and two buttons that each have separate buyer-app and seller-app URLs. toMap and fromMap
 * convert all twenty-five fields to and from a string-keyed map under keys equal to the field
 * names, so a map from toMap passed to fromMap restores every field. Both methods first give the
 * static surgeon hook the chance to handle the call and return its result.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.presale;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.message.base.MapConvertible;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreSaleContent implements MapConvertible, Serializable {
    /**
     * Static, so it is never part of the serialized form.
     */
    private static transient ISurgeon $surgeonFlag;

    public String cardType;
    public String masterUserId;
    public String fromAccountId;
    public String fromAccountType;
    public String toAccountId;
    public String toAccountType;

    public String title;

    /**
     * imageUrl:商品主图
     */
    public String imageUrl;

    /**
     * itemTitle:  商品标题
     */
    public String itemTitle;

    /**
     * itemSku:    商品规格 red,S
     */
    public String itemSku;

    /**
     * orderId:     订单编号
     */
    public String orderId;

    /**
     * orderStatusLabel:   订单状态
     */
    public String orderStatusLabel;
    /**
     * Value paired with orderStatusLabel; the two travel under separate keys, so either may be
     * present in a map without the other.
     */
    public String orderStatusValue;

    /**
     * orderValidUnitlLabel:  等待买家支付剩余时间
     */
    public String orderValidUnitlLabel;
    /**
     * Keys keep the spelling orderValidUnitl exactly; a map using any other spelling leaves these
     * fields null.
     */
    public String orderValidUnitlValue;
    /**
     * orderRTimeLabel:  	等待卖家发货剩余时间
     */
    public String orderRTimeLabel;
    public String orderRTimeValue;

    /**
     * 竟价定金
     */
    public String orderDepositeLabel;
    public String orderDepositeValue;

    /**
     * button1Txt:  按钮1文案
     */
    public String button1Txt;
    /**
     * Buyer-app and seller-app URLs for button 1 are separate keys; toMap writes both whichever of
     * them is set.
     */
    public String button1UrlAppBuyer;
    public String button1UrlAppSeller;
    /**
     * button2Txt:  按钮2文案
     */
    public String button2Txt;
    public String button2UrlAppBuyer;
    public String button2UrlAppSeller;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> hashMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1802778680")) {
            return (HashMap<String, Object>) surgeon.surgeon$dispatch("1802778680", new Object[]{this, hashMap});
        }
        // Reuses the caller's map when given, so its other keys stay and same-named keys are
        // overwritten; a null argument gets a new map.
        if (null == hashMap) {
            hashMap = new HashMap<String, Object>();
        }
        // Every field is written even when null, so on this path the returned map holds all
        // twenty-five keys, some possibly mapped to null.
        hashMap.put("cardType", cardType);
        hashMap.put("masterUserId", masterUserId);
        hashMap.put("fromAccountId", fromAccountId);
        hashMap.put("fromAccountType", fromAccountType);
        hashMap.put("toAccountId", toAccountId);
        hashMap.put("toAccountType", toAccountType);

        hashMap.put("title", title);
        hashMap.put("imageUrl", imageUrl);
        hashMap.put("itemTitle", itemTitle);
        hashMap.put("itemSku", itemSku);
        hashMap.put("orderId", orderId);
        hashMap.put("orderStatusLabel", orderStatusLabel);
        hashMap.put("orderStatusValue", orderStatusValue);
        hashMap.put("orderValidUnitlLabel", orderValidUnitlLabel);
        hashMap.put("orderValidUnitlValue", orderValidUnitlValue);
        hashMap.put("orderRTimeLabel", orderRTimeLabel);
        hashMap.put("orderRTimeValue", orderRTimeValue);
        hashMap.put("orderDepositeLabel", orderDepositeLabel);
        hashMap.put("orderDepositeValue", orderDepositeValue);
        hashMap.put("button1Txt", button1Txt);
        hashMap.put("button1UrlAppBuyer", button1UrlAppBuyer);
        hashMap.put("button1UrlAppSeller", button1UrlAppSeller);
        hashMap.put("button2Txt", button2Txt);
        hashMap.put("button2UrlAppBuyer", button2UrlAppBuyer);
        hashMap.put("button2UrlAppSeller", button2UrlAppSeller);
        return hashMap;
    }

    @Override
    public PreSaleContent fromMap(Map<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1410656718")) {
            return (PreSaleContent) surgeon.surgeon$dispatch("1410656718", new Object[]{this, map});
        }
        // A null map returns null and leaves every field unchanged.
        if (null == map) {
            return null;
        }

        // Each field is overwritten from its key: an absent key sets it to null, and a non-String
        // value makes the cast throw ClassCastException before later fields are read.
        cardType = (String) map.get("cardType");
        masterUserId = (String) map.get("masterUserId");
        fromAccountId = (String) map.get("fromAccountId");
        fromAccountType = (String) map.get("fromAccountType");
        toAccountId = (String) map.get("toAccountId");
        toAccountType = (String) map.get("toAccountType");

        title = (String) map.get("title");
        imageUrl = (String) map.get("imageUrl");
        itemTitle = (String) map.get("itemTitle");
        itemSku = (String) map.get("itemSku");
        orderId = (String) map.get("orderId");

        orderStatusLabel = (String) map.get("orderStatusLabel");
        orderStatusValue = (String) map.get("orderStatusValue");
        orderValidUnitlLabel = (String) map.get("orderValidUnitlLabel");
        orderValidUnitlValue = (String) map.get("orderValidUnitlValue");
        orderRTimeLabel = (String) map.get("orderRTimeLabel");
        orderRTimeValue = (String) map.get("orderRTimeValue");
        orderDepositeLabel = (String) map.get("orderDepositeLabel");
        orderDepositeValue = (String) map.get("orderDepositeValue");

        button1Txt = (String) map.get("button1Txt");
        button1UrlAppBuyer = (String) map.get("button1UrlAppBuyer");
        button1UrlAppSeller = (String) map.get("button1UrlAppSeller");
        button2Txt = (String) map.get("button2Txt");
        button2UrlAppBuyer = (String) map.get("button2UrlAppBuyer");
        button2UrlAppSeller = (String) map.get("button2UrlAppSeller");
        // Returns this same instance, now refilled, rather than a new object.
        return this;
    }
}
