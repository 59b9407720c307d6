/*
 * Collects the forgotten-password page's generated resource ids under short names, grouped by kind
 * in nested holders.
 */
package shared.seller.app.common.foundation.login;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The forgotten-password page's resources, by the names that it reads. */
public final class ResourceIds {
    /**
     * Holds the page's layout, taken from R.layout.
     */
    public static final class ResourceViewIds {
        public static final int login_forget = R.layout.login_forget;
    }

    /**
     * Holds the ids of the views inside that layout, taken from R.id.
     */
    public static final class ResourceLayoutIds {
        public static final int title_bar = R.id.title_bar;
        public static final int et_email = R.id.et_email;
        public static final int email_error = R.id.email_error;
        public static final int next_btn = R.id.next_btn;
    }

    /**
     * Holds the page's text ids: the reset prompt, its success message and the confirm label.
     */
    public static final class ResourceStrings {
        public static final int lazada_login_resetpassword = R.string.lazada_login_resetpassword;
        public static final int lazada_login_resetpasswordsuccess = R.string.lazada_login_resetpasswordsuccess;
        public static final int lazada_global_confirm = R.string.lazada_global_confirm;
    }
}
