/*
 * Serializable pair of a text value and the style it is shown with.
 */
package com.alibaba.aliexpress.seller.widgets.skudetail;

import java.io.Serializable;

public class DescInfo implements Serializable {

    public DescStyle style;
    public String value;
}
