package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Dimensions of the middleware's title bar. */
public final class DimenRes2 {
    public static final int titleBarHeight = R.dimen.middleware_title_bar_height;
}
