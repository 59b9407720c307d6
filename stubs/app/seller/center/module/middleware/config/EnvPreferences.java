/*
 * Stand-in for the seller-center framework's settings store under another of its packages (the
 * maker's framework, not served): the one in app.seller.center.common.util.preference.
 */
package app.seller.center.module.middleware.config;

public class EnvPreferences extends app.seller.center.common.util.preference.EnvPreferences {
    private EnvPreferences(String name) {
        super(name);
    }
}
