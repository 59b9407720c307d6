package lib.app.common.base.module.login;

/** The register page's password step's tracking name. */
public final class PageKeys {
    public static final String REGISTER_INFO = "a2a4p.register_info";
}
