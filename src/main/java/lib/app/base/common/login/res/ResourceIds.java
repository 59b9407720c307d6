/*
 * Copies generated resource ids into constants under three nested holders, each constant equal to
 * the R field of the same name, so views read their layouts, view ids and strings through these
 * classes.
 */
package lib.app.base.common.login.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The registration form's seller-type and verification-code fields' resources, by the names that their views read. */
public final class ResourceIds {
    /**
     * Despite the holder's name, these are layout files (R.layout) to inflate, not view ids.
     */
    public static final class ResourceViewIds {
        public static final int onboarding_seller_type_layout = R.layout.onboarding_seller_type_layout;
        public static final int onboarding_seller_type_dialog_layout = R.layout.onboarding_seller_type_dialog_layout;
        public static final int verification_code_item_layout = R.layout.verification_code_item_layout;
    }

    /**
     * Despite the holder's name, these are view ids (R.id) looked up inside those layouts.
     */
    public static final class ResourceLayoutIds {
        public static final int seller_type = R.id.seller_type;
        public static final int error_info = R.id.error_info;
        public static final int container = R.id.container;
        /**
         * The seller-type choice: a personal and a business option, each with its own container,
         * label and icon.
         */
        public static final int personal_container = R.id.personal_container;
        public static final int personal = R.id.personal;
        public static final int personal_icon = R.id.personal_icon;
        public static final int business_container = R.id.business_container;
        public static final int business = R.id.business;
        public static final int business_icon = R.id.business_icon;
        public static final int et_verification_code = R.id.et_verification_code;
        public static final int send_btn = R.id.send_btn;
    }

    /**
     * String ids: two seller-type labels and two verification texts, send and resend.
     */
    public static final class ResourceStrings {
        public static final int lazada_login_select_seller_type_personal = R.string.lazada_login_select_seller_type_personal;
        public static final int lazada_login_select_seller_type_business = R.string.lazada_login_select_seller_type_business;
        public static final int lazada_login_sms_send = R.string.lazada_login_sms_send;
        public static final int lazada_login_sms_resend = R.string.lazada_login_sms_resend;
    }
}
