package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/** One SKU property of an order's product line: its name and value. */
public class OrderProductSkuVO implements Serializable {
    public String pName;
    public String pValue;

    public String getpName() {
        return pName;
    }

    public String getpValue() {
        return pValue;
    }
}
