package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;

/** The buyer's name in plain text (the detail shows it masked). */
public class PlainNameData implements Serializable {
    public String buyerName;
}
