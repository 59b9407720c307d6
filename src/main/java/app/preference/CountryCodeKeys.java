/*
 * Holds the country-code preference key, suffixed with the app version code so each version uses
 * its own entry.
 */
package app.preference;

import app.info.AppVersion;

public class CountryCodeKeys {
    public static final String countryCodesKey = "countrycodes_" + AppVersion.getVersionCode();
}
