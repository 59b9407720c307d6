/*
 * Copies the app's R ids, strings and drawables into nested classes grouped by kind, so the login
 * form reads each resource through one fixed name. Every field takes its value from R, so a
 * resource removed or renamed in the app stops this class from compiling instead of failing at run
 * time.
 */
package platform.client.login.sdk.ui.res.generated;

import com.alibaba.icbu.app.aliexpress.seller.R;

/** The custom login form's resources, by the names that CustomLoginFragment reads. */
public final class AppResources {
    /**
     * View ids that the login form's layouts must declare; each one is looked up in the inflated
     * form, so a view missing from the layout gives nothing to bind.
     */
    public static final class IdResources {
        public static final int aliuser_toolbar = R.id.aliuser_toolbar;
        public static final int aliuser_login_history_v2 = R.id.aliuser_login_history_v2;
        public static final int iv_expend_history = R.id.iv_expend_history;
        public static final int iv_icon = R.id.iv_icon;
        public static final int tv_name = R.id.tv_name;
        public static final int iv_clear = R.id.iv_clear;
        public static final int aliuser_login_account_clear_iv = R.id.aliuser_login_account_clear_iv;
        public static final int aliuser_login_password_clear_iv = R.id.aliuser_login_password_clear_iv;
        public static final int aliuser_login_account_et_fake = R.id.aliuser_login_account_et_fake;
        public static final int cb_privacy = R.id.cb_privacy;
        public static final int tv_privacy = R.id.tv_privacy;
        public static final int cb_saveaccount = R.id.cb_saveaccount;
        public static final int aliuser_login_login_btn = R.id.aliuser_login_login_btn;
        public static final int aliuser_region_tv = R.id.aliuser_region_tv;
        public static final int aliuser_login_show_password_btn = R.id.aliuser_login_show_password_btn;
        public static final int iv_logo = R.id.iv_logo;
        public static final int aliuser_reg_tv_guide_pc = R.id.aliuser_reg_tv_guide_pc;
    }

    /**
     * String ids of the form's texts; each value is the number R assigned in this build.
     */
    public static final class StringResources {
        public static final int aliuser_privacy_tips = R.string.aliuser_privacy_tips;
        public static final int aliuser_privacy_select_tips = R.string.aliuser_privacy_select_tips;
        public static final int ae_loginsdk_guide_pc_register = R.string.ae_loginsdk_guide_pc_register;
    }

    /**
     * Drawable ids; like the ids above, the numbers can change from build to build, so they must
     * not be stored or compared across builds.
     */
    public static final class DrawableResources {
        public static final int ic_arrow_down_black = R.drawable.ic_arrow_down_black;
        public static final int ic_arrow_up_black = R.drawable.ic_arrow_up_black;
        public static final int ae_login_account_icon = R.drawable.ae_login_account_icon;
    }
}
