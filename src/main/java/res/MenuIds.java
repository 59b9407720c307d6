package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Menu item ids of the app's toolbars. */
public final class MenuIds {
    public static final int close = R.id.close;
}
