/*
 * Stand-in for the sign-in SDK's locale helper (the maker's SDK, not served): the context's
 * resources take the language given as "language_COUNTRY".
 */
package lib.login.sdk.core;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {
    public static void setLanguage(Context context, String language) {
        String[] parts = language.split("_");
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(parts[0], parts.length > 1 ? parts[1] : ""));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
