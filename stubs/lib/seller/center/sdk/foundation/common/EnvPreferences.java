/*
 * Stand-in for the seller-center SDK's preferences (the maker's framework, not served): a user's
 * settings and the global ones, kept by app.seller.center.common.util.preference.EnvPreferences.
 */
package lib.seller.center.sdk.foundation.common;

public class EnvPreferences {
    public static app.seller.center.common.util.preference.EnvPreferences getUserPreferences(String userId) {
        return app.seller.center.common.util.preference.EnvPreferences.getEditor(userId);
    }

    public static app.seller.center.common.util.preference.EnvPreferences getGlobalPreferences() {
        return app.seller.center.common.util.preference.EnvPreferences.getPreferences();
    }
}
