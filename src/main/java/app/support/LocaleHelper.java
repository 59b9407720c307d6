/*
 * Serves app language and locale values through two static, replaceable provider interfaces, with
 * fixed fallbacks while a provider is unset. Language queries go to the LanguageProvider, and
 * region and locale queries go to the LocaleProvider. Each provider is read at call time, so
 * setting one affects every later call. A static table also pairs two-letter language codes with
 * four-digit strings.
 */
package app.support;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class LocaleHelper {
    /**
     * Filled in the static initializer with eleven entries, keyed by two-letter language code.
     */
    public static HashMap<String, String> languageCodes = new HashMap<>();
    public static LanguageProvider languageProvider;
    public static LocaleProvider provider;

    static {
        languageCodes.put("en", "0000");
        languageCodes.put("ru", "0004");
        languageCodes.put("pt", "0006");
        languageCodes.put("es", "0005");
        languageCodes.put("id", "0014");
        languageCodes.put("tr", "0011");
        languageCodes.put("fr", "0002");
        languageCodes.put("de", "0003");
        languageCodes.put("it", "0001");
        languageCodes.put("th", "0013");
        languageCodes.put("he", "0015");
    }

    public interface LocaleProvider{
        public String getRegion();
        public String getLocale();
    }

    public interface LanguageProvider{
        public String getLanguageCode();

        public String getAppLanguage();
    }

    public static String getAppLocale(){
        return languageProvider != null ? languageProvider.getAppLanguage() : "en_US";
    }

    public static String getLanguageCode() {
        return languageProvider != null ? languageProvider.getLanguageCode() : "en";
    }

    /**
     * Unlike the language getters there is no default here: without a LocaleProvider, both region
     * and locale come back null, so callers must check.
     */
    @Nullable
    public static String getRegionCode(){
        return provider!=null ? provider.getRegion() : null;
    }
    @Nullable
    public static String getLocaleCode(){
        return provider!=null ? provider.getLocale() : null;
    }

    public static void setLanguageProvider(LanguageProvider languageProvider) {
        LocaleHelper.languageProvider = languageProvider;
    }

    public static void setLocaleProvider(LocaleProvider provider) {
        LocaleHelper.provider = provider;
    }
}
