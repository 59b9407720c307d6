/*
 * Copies the register page's R values into static int fields grouped by kind, so the page refers
 * to these names and not to R directly. Each field holds the id of the same-named resource, except
 * the four animation fields, which use their own names.
 */
package app.seller.center.common.module.login;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The register page's resources, by the names that it reads. */
public final class ResourceIds {
    /**
     * These fields hold R.layout values, the two layouts inflated by the register activity and its
     * fragment.
     */
    public static final class ResourceViewIds {
        public static final int account_register_activity_layout = R.layout.account_register_activity_layout;
        public static final int account_register_fragment_layout = R.layout.account_register_fragment_layout;
    }

    /**
     * These fields hold R.id values, the views the register page looks up in those layouts.
     */
    public static final class ResourceLayoutIds {
        public static final int fragment_container = R.id.fragment_container;
        public static final int title_bar = R.id.title_bar;
        public static final int country_container = R.id.country_container;
        public static final int country = R.id.country;
        public static final int language_container = R.id.language_container;
        public static final int language = R.id.language;
        public static final int country_code = R.id.country_code;
        public static final int country_code_line = R.id.country_code_line;
        public static final int et_mobile_number = R.id.et_mobile_number;
        public static final int phone_number_error = R.id.phone_number_error;
        public static final int verification_code = R.id.verification_code;
        public static final int next_btn = R.id.next_btn;
        public static final int instagram_btn = R.id.instagram_btn;
        public static final int facebook_btn = R.id.facebook_btn;
        public static final int third_party_root = R.id.third_party_root;
    }

    /**
     * Each field gets its animation from R.anim: enter_from_right is ge_slide_in_right,
     * exit_to_right is ge_slide_out_right, and the two others point at fadein and fadeout.
     */
    public static final class ResourceAnimations {
        public static final int enter_from_right = R.anim.ge_slide_in_right;
        public static final int exit_to_left = R.anim.fadeout;
        public static final int enter_from_left = R.anim.fadein;
        public static final int exit_to_right = R.anim.ge_slide_out_right;
    }

    /**
     * These fields hold R.string values, the texts the register page shows, including its network
     * error and the confirm dialog.
     */
    public static final class ResourceStrings {
        public static final int lazada_app_nonet = R.string.lazada_app_nonet;
        public static final int lazada_dashboard_help_dialog_btn = R.string.lazada_dashboard_help_dialog_btn;
        public static final int lazada_global_confirm = R.string.lazada_global_confirm;
        public static final int lazada_login_english = R.string.lazada_login_english;
        public static final int lazada_login_ouath_first_confirm_btn = R.string.lazada_login_ouath_first_confirm_btn;
        public static final int lazada_login_ouath_first_confirm_content = R.string.lazada_login_ouath_first_confirm_content;
        public static final int lazada_login_ouath_first_confirm_content2 = R.string.lazada_login_ouath_first_confirm_content2;
        public static final int lazada_login_ouath_first_confirm_title = R.string.lazada_login_ouath_first_confirm_title;
    }
}
