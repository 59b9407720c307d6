package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Layouts of the chat's rich message rows. */
public final class LayoutIds {
    public static final int my_item_buyer = R.layout.my_item_buyer;
    public static final int my_item_seller = R.layout.my_item_seller;
}
