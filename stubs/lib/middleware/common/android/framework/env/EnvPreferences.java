/*
 * Stand-in for the middleware framework's preferences (the other app version's framework, which no
 * file holds): a user's own key-value store, the user's store of
 * app.seller.center.common.util.preference.EnvPreferences.
 */
package lib.middleware.common.android.framework.env;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private EnvPreferences(String userId) {
        super(userStore(userId));
    }

    public static EnvPreferences forUser(String userId) {
        return new EnvPreferences(userId);
    }
}
