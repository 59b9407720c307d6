package base.shared.app.core.res.login;

/** The register-or-sign-in welcome page's name and the events that its buttons send. */
public final class PageConstants {
    public static final String PAGE_NAME = "Page_register_login_wel";
    public static final String REGISTER_ACTION = "register_login_wel_register";
    public static final String LOGIN_ACTION = "register_login_wel_login";
}
