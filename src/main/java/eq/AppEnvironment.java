package eq;

import java.util.Locale;

/** The market (venture) and language that the app runs in, from the locale in force. */
public class AppEnvironment {

    public static String getVenture() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    /** The market's country code (the venture). */
    public static String getCountryCode() {
        return getVenture();
    }

    public static String getCurrentCountry() {
        return getVenture();
    }

    /** Keys of data kept per user also carry the market, so that markets do not share them. */
    public static String getKeySuffix() {
        return "_" + getVenture();
    }

    /** The market that market-specific configs are kept under. */
    public static String getEnvironmentKey() {
        return getVenture();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
