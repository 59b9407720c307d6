package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Theme attributes that the message screens' views read. */
public final class ResAttrs {
    public static final int shapeEnabled = R.attr.shapeEnabled;
}
