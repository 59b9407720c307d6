package app.seller.center.module.foundation.login;

/** The login page's tracking names: its own and the pages that it opens. */
public final class TrackingIds {
    public static final String PAGE_SPM = "a2a4p.login_new";
    public static final String REGISTER_SPM = "a2a4p.login_new.register";
    public static final String FORGOT_PASSWORD_SPM = "a2a4p.login_new.forgotpw";
}
