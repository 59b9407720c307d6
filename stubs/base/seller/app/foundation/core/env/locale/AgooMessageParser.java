/*
 * Stand-in for the other app version's locale context helper (its framework, which no file holds):
 * a context whose resources resolve in the given language, as the app's language manager makes it.
 */
package base.seller.app.foundation.core.env.locale;

import android.content.Context;

import java.util.Locale;

import app.language.SellerLanguageManager;

public class AgooMessageParser {
    public static Context wrapContext(Context context, Locale locale) {
        return SellerLanguageManager.wrapContext(context, locale);
    }
}
