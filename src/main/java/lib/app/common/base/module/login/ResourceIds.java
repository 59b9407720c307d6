/*
 * Copies generated R ids into constants under three nested holders, each equal to the R field of
 * the same name.
 */
package lib.app.common.base.module.login;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The register form's resources (its password step and the third-party page), by the names that they read. */
public final class ResourceIds {
    /**
     * A layout resource to inflate, despite the holder's name.
     */
    public static final class ResourceViewIds {
        public static final int third_party_account_register_activity_layout = R.layout.third_party_account_register_activity_layout;
    }

    /**
     * View ids: the title bar, a view container, and the Instagram, Facebook and sign-up buttons.
     */
    public static final class ResourceLayoutIds {
        public static final int title_bar = R.id.title_bar;
        public static final int view_container = R.id.view_container;
        public static final int instagram_btn = R.id.instagram_btn;
        public static final int facebook_btn = R.id.facebook_btn;
        public static final int sign_up_btn = R.id.sign_up_btn;
    }

    /**
     * Messages for a password mismatch and for a successful registration.
     */
    public static final class ResourceStrings {
        public static final int lazada_login_password_not_same = R.string.lazada_login_password_not_same;
        public static final int lazada_login_register_success = R.string.lazada_login_register_success;
    }
}
