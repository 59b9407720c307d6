package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** View ids of the ads pages' title bar. */
public final class P4pIdRes {
    public static final int back = R.id.p4p_back;
    public static final int title = R.id.p4p_title;
    public static final int rightText = R.id.p4p_right_text;
}
