package app.seller.center.module.foundation.login;

/** What the login page keeps while it is made again: the email typed and whether the code row showed. */
public final class PendingLoginState {
    public static String savedEmail;
    public static boolean verifyRequired;
}
