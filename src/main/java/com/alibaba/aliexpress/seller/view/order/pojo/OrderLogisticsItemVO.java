package com.alibaba.aliexpress.seller.view.order.pojo;

import java.io.Serializable;
import java.util.List;

/** One shipment of an order: its tracking number, the carrier's service and its events, newest first. */
public class OrderLogisticsItemVO implements Serializable {
    public String logisticsNum;
    public String logisticsServiceName;
    public List<OrderLogisticsTrackVO> logisticsTracks;

    public String getLogisticsNum() {
        return logisticsNum;
    }

    public String getLogisticsServiceName() {
        return logisticsServiceName;
    }

    public List<OrderLogisticsTrackVO> getLogisticsTracks() {
        return logisticsTracks;
    }
}
