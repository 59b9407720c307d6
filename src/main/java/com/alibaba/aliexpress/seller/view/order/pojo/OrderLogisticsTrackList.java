package com.alibaba.aliexpress.seller.view.order.pojo;

import java.io.Serializable;
import java.util.List;

/** An order's shipments, each with its tracking number and track. */
public class OrderLogisticsTrackList implements Serializable {
    public List<OrderLogisticsItemVO> logisticsList;

    public List<OrderLogisticsItemVO> getLogisticsList() {
        return logisticsList;
    }
}
