package app.res2;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Layouts of the login screens.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int activity_user_login = R.layout.activity_user_login;
    public static final int edit_form = R.layout.edit_form;
}
