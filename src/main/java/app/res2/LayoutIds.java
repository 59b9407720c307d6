/*
 * Maps the layout ids of the login screens, including the account rows, the shop selection popup
 * and the constraint recycler, to the names their code inflates. Other classes named LayoutIds
 * exist in app.res and app.res.values, so a file that imports more than one must qualify them.
 */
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
    public static final int item_account = R.layout.item_account;
    public static final int item_banner = R.layout.item_banner;
    public static final int shop_selection_popup = R.layout.shop_selection_popup;
    public static final int item_account_footer = R.layout.item_account_footer;
    public static final int user_history_accounts = R.layout.user_history_accounts;
    public static final int constraint_recycler = R.layout.constraint_recycler;
}
