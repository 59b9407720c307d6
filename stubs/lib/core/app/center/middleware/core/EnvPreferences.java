/*
 * Stand-in for the seller-center framework's preferences (the maker's framework, not served): one
 * shared-preferences file of the app, the one of
 * app.seller.shared.modules.foundation.storage.EnvPreferences.
 */
package lib.core.app.center.middleware.core;

public class EnvPreferences extends app.seller.shared.modules.foundation.storage.EnvPreferences {
    public static app.seller.shared.modules.foundation.storage.EnvPreferences getDefault() {
        return getInstance();
    }
}
