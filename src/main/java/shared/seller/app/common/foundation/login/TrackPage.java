package shared.seller.app.common.foundation.login;

/** The forgotten-password page's tracking name. */
public final class TrackPage {
    public static final String PAGE_NAME = "a2a4p.forgotpassword";
}
