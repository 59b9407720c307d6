package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Sizes of the message screens.
 */
public final class DimenRes2 {

    private DimenRes2() {
    }

    public static final int statusBarHeight = R.dimen.message_status_bar_height;
}
