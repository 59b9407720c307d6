package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;
import java.util.List;

/** An order's shipping track: the carrier, the tracking number and the events, newest first. */
public class OrderLogisticsTrackList implements Serializable {
    public String logisticsCompany;
    public String trackingNumber;
    public List<OrderLogisticsItemVO> logisticsList;

    public List<OrderLogisticsItemVO> getLogisticsList() {
        return logisticsList;
    }
}
