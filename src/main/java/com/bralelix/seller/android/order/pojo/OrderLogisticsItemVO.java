package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/** One event of an order's shipping track: what happened, where, and when (milliseconds). */
public class OrderLogisticsItemVO implements Serializable {
    public String eventDesc;
    public String address;
    public long eventTime;
}
