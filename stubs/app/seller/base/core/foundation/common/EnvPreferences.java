/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): a
 * user's settings, the user's store of app.seller.center.common.util.preference.EnvPreferences.
 */
package app.seller.base.core.foundation.common;

public class EnvPreferences {
    public static app.seller.center.common.util.preference.EnvPreferences getPreferences(String userId) {
        return app.seller.center.common.util.preference.EnvPreferences.getEditor(userId);
    }
}
