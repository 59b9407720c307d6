package com.bralelix.seller.android.order.pojo;

import java.io.Serializable;
import java.util.List;

/** A page of the seller's products that the chat's product picker offers to send. */
public class ChooseProductResult implements Serializable {
    public List<ProductListItem> result;
    public int pageNo;
    public int pageSize;
    public long totalCount;

    public static class ProductListItem implements Serializable {
        public long itemId;
        public String title;
        public String salePrice;
        public String imageUrl;
        public String actionUrl;
        /** Whether the picker has it selected; the page's own state. */
        public transient boolean checked;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
