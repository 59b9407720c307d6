package app.resids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * View ids of the notice screens.
 */
public final class NoticeResIds {

    private NoticeResIds() {
    }

    public static final int push_switch = R.id.push_switch;
    public static final int pop_hint = R.id.pop_hint;
    public static final int category_list = R.id.category_list;
    public static final int close_button = R.id.close_button;
    public static final int tv_name = R.id.tv_name;
    public static final int switch_compat = R.id.switch_compat;
    public static final int line = R.id.line;
}
