/*
 * Maps the texts of the login errors and of the remove-account dialog to R.string ids, which
 * callers resolve through Resources.
 */
package app.res2;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Texts of the login errors and of the remove-account dialog.
 */
public final class LoginErrorStrings {

    private LoginErrorStrings() {
    }

    public static final int commonTip = R.string.login_common_tip;
    public static final int refreshTokenEmpty = R.string.login_refresh_token_empty;
    public static final int delete_account_title = R.string.login_delete_account_title;
    /**
     * The remove-account message has a prefix id and a suffix id, and this class joins nothing, so
     * the calling code resolves both and builds the full message.
     */
    public static final int delete_account_message_prefix = R.string.login_delete_account_message_prefix;
    public static final int delete_account_message_suffix = R.string.login_delete_account_message_suffix;
    public static final int cancel = R.string.login_cancel;
    public static final int confirm = R.string.login_confirm;
}
