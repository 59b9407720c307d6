package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Colours of the message screens.
 */
public final class ColorRes2 {

    private ColorRes2() {
    }

    public static final int iconColor = R.color.message_icon_color;
}
