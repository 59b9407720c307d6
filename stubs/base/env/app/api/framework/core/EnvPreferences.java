/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * user's settings, the user's store of app.seller.center.common.util.preference.EnvPreferences.
 */
package base.env.app.api.framework.core;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private EnvPreferences(String userId) {
        super(userStore(userId));
    }

    public static EnvPreferences getInstance(String userId) {
        return new EnvPreferences(userId);
    }
}
