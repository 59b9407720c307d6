package eq;

import java.util.Locale;

/** The market (venture) and language that the app runs in, from the locale in force. */
public class AppEnvironment {

    public static String getVenture() {
        return Locale.getDefault().getCountry().toLowerCase(Locale.ROOT);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
