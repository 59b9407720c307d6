package app.seller.center.common.module.login;

/** The register page's tracking name. */
public final class PageConstants {
    public static final String REGISTER_MOBILE_PAGE = "a2a4p.register_mobile";
}
