/*
 * Gives the resend, delete and remove-message texts of the chat message menu their R.string ids,
 * which callers resolve through Resources.
 */
package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** Texts of the chat's message menu. */
public final class StringIds {
    public static final int messagecenter_resend = R.string.messagecenter_resend;
    public static final int messagecenter_delete = R.string.messagecenter_delete;
    public static final int messagecenter_remove_msg = R.string.messagecenter_remove_msg;
}
