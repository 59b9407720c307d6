/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): the
 * app's settings, the shared store of app.seller.center.common.util.preference.EnvPreferences.
 */
package app.seller.shared.modules.foundation.storage;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private static final EnvPreferences INSTANCE = new EnvPreferences();

    protected EnvPreferences() {
        super(GLOBAL_STORE);
    }

    public static EnvPreferences getInstance() {
        return INSTANCE;
    }
}
