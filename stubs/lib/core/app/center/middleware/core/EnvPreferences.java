/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * shared-preferences file of the app, the shared store of
 * app.seller.center.common.util.preference.EnvPreferences.
 */
package lib.core.app.center.middleware.core;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private static final EnvPreferences INSTANCE = new EnvPreferences();

    private EnvPreferences() {
        super(GLOBAL_STORE);
    }

    public static EnvPreferences getDefault() {
        return INSTANCE;
    }
}
