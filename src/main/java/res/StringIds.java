package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Texts of the middleware's empty view. */
public final class StringIds {
    public static final int none = R.string.middleware_none;
    public static final int emptyText = R.string.middleware_empty_text;
}
