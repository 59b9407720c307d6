/*
 * Maps the three layout ids of the notice screens to the names their code inflates. Another
 * LayoutRes2 in app.resources reads a different R.
 */
package app.resids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Layouts of the notice screens.
 */
public final class LayoutRes2 {

    private LayoutRes2() {
    }

    public static final int activity_notice_setting = R.layout.activity_notice_setting;
    public static final int notice_config_item = R.layout.notice_config_item;
    public static final int activity_notice = R.layout.activity_notice;
}
