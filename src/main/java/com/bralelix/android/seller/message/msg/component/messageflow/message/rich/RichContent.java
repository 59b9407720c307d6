/*
 * Describes a rich message that shows either a product item or an order, marked by contentType.
 * Two constructors build each kind from arguments, and the map constructor picks the kind from the
 * keys the map holds and fills only that kind's fields, leaving the rest null.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.rich;

import java.io.Serializable;
import java.util.Map;

public class RichContent implements Serializable {
    /**
     * Values for contentType; ORDER is also the default when a map names neither kind.
     */
    public static final int ORDER = 1;
    public static final int ITEM = 2;

    public int contentType;

    public String title;
    public String content;

    public String iconUrl;
    public String actionUrl;

    public String itemId;
    public String price;

    public String discount;
    public String oldPrice;

    public String orderId;
    public String status;
    public String productName;

    public RichContent(String title, String price, String oldPrice, String discount, String iconUrl, String itemId, String actionUrl) {
        contentType = ITEM;

        this.title = title;
        this.price = price;

        this.oldPrice = oldPrice;
        this.discount = discount;

        this.iconUrl = iconUrl;

        this.itemId = itemId;
        this.actionUrl = actionUrl;
    }

    /**
     * productName is not taken here, so an order built this way keeps it null, unlike one read
     * from a map.
     */
    public RichContent(String title, String iconUrl, String actionUrl, String content, String status, String orderId) {
        contentType = ORDER;

        this.title = title;
        this.iconUrl = iconUrl;

        this.actionUrl = actionUrl;

        this.content = content;
        this.status = status;
        this.orderId = orderId;
    }
    public RichContent(Map<String, Object> richContentMap) {
        contentType = ORDER;
        if (richContentMap == null) {
            return;
        }
        // Only key presence is tested, so a map with itemId mapped to null still becomes ITEM, and
        // itemId wins when both keys exist; with neither key, or a null map, the object stays
        // ORDER with all fields null.
        if (richContentMap.containsKey("itemId")) {
            contentType = ITEM;

            title = (String) richContentMap.get("title");
            price = (String) richContentMap.get("price");
            oldPrice = (String) richContentMap.get("oldPrice");
            discount = (String) richContentMap.get("discount");
            iconUrl = (String) richContentMap.get("iconUrl");

            itemId = (String) richContentMap.get("itemId");
            actionUrl = (String) richContentMap.get("actionUrl");
        } else if (richContentMap.containsKey("orderId")) {
            contentType = ORDER;

            title = (String) richContentMap.get("title");
            iconUrl = (String) richContentMap.get("iconUrl");
            actionUrl = (String) richContentMap.get("actionUrl");

            content = (String) richContentMap.get("content");
            status = (String) richContentMap.get("status");
            orderId = (String) richContentMap.get("orderId");
            productName = (String) richContentMap.get("productName");
        }
    }
}
