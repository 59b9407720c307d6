package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/** An order's receiver in plain text (the detail shows it masked). */
public class PlainShippingInfoResult implements Serializable {
    public String contactPerson;
    public String fullAddress;
    public String zip;
    public String mobilePhone;
}
