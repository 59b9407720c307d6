/*
 * Builds a context whose resources resolve strings for a given locale, returned inside a plain
 * ContextWrapper.
 */
package app.msgcenter.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

public class LocaleContextWrapper extends ContextWrapper {

    public static ContextWrapper wrapWithLocale(final Context context, Locale locale) {
        Context ctx = context;
        final Resources resources = context.getResources();
        final Configuration configuration = resources.getConfiguration();
        // On Android 7.0 and later the locale also becomes the process default LocaleList, which
        // affects locale lookups beyond this context.
        if (PlatformCompat.isAndroidNougatOrLater()) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
            ctx = context.createConfigurationContext(configuration);

        } else if (PlatformCompat.isSupported()) {
            configuration.setLocale(locale);
            ctx = context.createConfigurationContext(configuration);

        } else {
            // This branch changes the shared resources directly through updateConfiguration
            // instead of creating a new context, so ctx stays the original context.
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return new ContextWrapper(ctx);
    }

    protected LocaleContextWrapper() {
        super(null);
    }
}
