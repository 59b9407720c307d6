/*
 * Serializable pair of an image URL and a list of styled description entries.
 */
package com.alibaba.aliexpress.seller.widgets.skudetail;

import java.io.Serializable;
import java.util.List;

public class SKUDetailInfo implements Serializable {

    public String imageUrl;
    public List<DescInfo> desc;
}
