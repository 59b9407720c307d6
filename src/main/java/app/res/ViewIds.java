/*
 * Holds the R.id values that the chat's product and order cards look up in their row layouts,
 * under the ids' own names. A class with the same simple name exists in app.res.values, so code
 * that needs both must qualify one.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Views of the chat's rich product and order cards. */
public final class ViewIds {
    public static final int my_rec_item = R.id.my_rec_item;
    public static final int my_order_item = R.id.my_order_item;
    public static final int tvTitle = R.id.tvTitle;
    public static final int voliPic = R.id.voliPic;
    public static final int tvPrice = R.id.tvPrice;
    public static final int tvPriceOld = R.id.tvPriceOld;
    public static final int tvPriceOc = R.id.tvPriceOc;
    public static final int tvOrder = R.id.tvOrder;
    public static final int tvNameCon = R.id.tvNameCon;
    public static final int tvStatus = R.id.tvStatus;
    public static final int linearLayout3 = R.id.linearLayout3;
}
