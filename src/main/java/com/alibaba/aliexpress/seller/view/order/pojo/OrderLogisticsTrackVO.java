package com.alibaba.aliexpress.seller.view.order.pojo;

import java.io.Serializable;

/** One event of a shipment's track: what happened, where, and when (milliseconds). */
public class OrderLogisticsTrackVO implements Serializable {
    public String eventDesc;
    public String address;
    public long eventDate;

    public String getEventDesc() {
        return eventDesc;
    }

    public long getEventDate() {
        return eventDate;
    }
}
