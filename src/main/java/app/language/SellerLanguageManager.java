/*
 * Resolves, persists and applies the app's UI language as a "language_COUNTRY" string such as
 * "en_US". A lazily built singleton parses the supported list from a string-array resource into
 * codes, entries and a language-to-country map; the stored "sellerLanguage" preference or the
 * system locale picks the language, and unsupported ones fall back to zh. switchLanguage
 * normalizes a request, saves it, pushes the Locale into the given and the application resources,
 * and broadcasts "language_changed_broadcast_event" when the value differs from the previous one.
 * appLanguage, cachedLanguageCode and cachedLocale are caches that setAppLanguage overwrites or
 * invalidates.
 */
package app.language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.os.ConfigurationCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.service.utils.Logger2;

import appcontext.AppContextHolder;
import broadcast.BroadcastHelper;
import app.preference.PreferenceManager2;
import res.ArrayIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SellerLanguageManager implements LanguageUtil.LanguageInterface {
    /**
     * Same dispatch pattern as every method here: when the surgeon hook supports the method's id,
     * the call and its arguments go to the hook and the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    public Context context;
    /**
     * Language codes in resource order; null until loadLanguages succeeds, and getLanguageItems
     * treats null as not loaded.
     */
    public String[] languageCodes;
    /**
     * Cached "language_COUNTRY" from getAppLanguage or setAppLanguage; null until one of them sets
     * it.
     */
    public String appLanguage;

    public LanguageEntry[] languageItems;
    /**
     * Language code to configured country, empty when the entry has none; a repeated language
     * keeps the last entry's country.
     */
    public HashMap<String, String> countryByLanguage;



    /**
     * Part of appLanguage before "_", set by setAppLanguage or lazily by getLanguageCode.
     */
    public String cachedLanguageCode;

    /**
     * Reused by getLocale while its language and country still match appLanguage.
     */
    public Locale cachedLocale;
    /**
     * Volatile so the double-checked locking in getInstance and init publishes a fully built
     * object.
     */
    public static volatile SellerLanguageManager instance;




    /**
     * The second null check inside the lock stops two threads from both constructing. It uses the
     * global app context, so whichever of this and init runs first decides which context the
     * singleton keeps.
     */
    public static SellerLanguageManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-140409525")) {
            return (SellerLanguageManager) surgeon.surgeon$dispatch("-140409525", new Object[0]);
        }
        if (instance == null) {
            synchronized (SellerLanguageManager.class) {
                if (instance == null) {
                    instance = new SellerLanguageManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * Parsing must come before initLanguage, which looks up the parsed codes; a null context falls
     * back to the global one.
     */
    public SellerLanguageManager(@Nullable Context context) {
        this.context = context == null ? AppContextHolder.getContext() : context;

        // load languages
        this.languageCodes = loadLanguages();

        initLanguage();
    }

    /**
     * A later call is ignored once the singleton exists, even with a different context.
     */
    public static void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1734664610")) {
            surgeon.surgeon$dispatch("-1734664610", new Object[]{context});
            return;
        }
        if (instance == null) {
            synchronized (SellerLanguageManager.class) {
                if (instance == null) {
                    instance = new SellerLanguageManager(context);
                }
            }
        }
    }

    
    /**
     * Takes a bare language code: with entry "English:en:US", "en" gives "US". An unlisted
     * language, or one whose entry has no country, gets the system locale's country, then "CN" if
     * that is empty.
     */
    public final String getCountry2(String language) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2108336094")) {
            return (String) surgeon.surgeon$dispatch("-2108336094", new Object[]{this, language});
        }

        // loadLanguages fills the map as a side effect; its return value isn't needed here.
        if (countryByLanguage == null) {
            loadLanguages();
        }

        String country = countryByLanguage.get(language);
        if (!TextUtils.isEmpty(country)) {
            return country;
        }else{
            country = getSystemLocale().getCountry();
            if(TextUtils.isEmpty(country)){
                country = "CN";
            }
            return country;
        }
    }

    // Falls back to "zh" with its configured country, or the system country, or "CN".
    public final String buildDefaultAppLanguage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2013550619")) {
            return (String) surgeon.surgeon$dispatch("-2013550619", new Object[]{this});
        }
        String language = "zh";


        if(countryByLanguage == null){
            loadLanguages();
        }

         String  country = countryByLanguage.get(language);
        if(!TextUtils.isEmpty(country)){
            return language+"_"+country;
        }else{
            // Example: no country configured for zh and a system locale of fr_FR gives "zh_FR".
            country = getSystemLocale().getCountry();
            if(TextUtils.isEmpty(country)){
                country = "CN";
            }
            return language+"_"+country;
        }
    }


    // 简单封装
    @Deprecated
    public static void setDefaultLanguage(String lang) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1390387873")) {
            surgeon.surgeon$dispatch("1390387873", new Object[]{lang});
            return;
        }
        // Null or empty input leaves the current value unchanged.
        if (!TextUtils.isEmpty(lang)) {
            defaultLanguage = lang;
        }
    }

    // 简单封装
    @Deprecated
    public static String getDefaultLanguage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-302730019")) {
            return (String) surgeon.surgeon$dispatch("-302730019", new Object[0]);
        }
        return defaultLanguage;
    }

    public static String defaultLanguage = "zh";

    // Each entry is "displayName:language[:country]".
    public final String[] loadLanguages() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-399759698")) {
            return (String[]) surgeon.surgeon$dispatch("-399759698", new Object[]{this});
        }
        // Parses only once; after a successful parse the cached array is returned without touching
        // resources.
        if (languageCodes == null) {
            try {
                String[] languages = context.getResources().getStringArray(ArrayIds.app_secondary_save_language);
                // All three are filled at the same index i, so languageCodes[i] and
                // languageItems[i] describe the same entry.
                languageCodes = new String[languages.length];
                languageItems = new LanguageEntry[languages.length];
                countryByLanguage = new HashMap<>(languages.length);
                for (int i = 0; i < languages.length; i++) {
                    String[] items = languages[i].split(":");
                    String displayName = items[0];
                    // Entry "English:en" has two parts, so its country stays the empty string.
                    String language = items[1];
                    String country = "";
                    if(items.length > 2){
                        country = items[2];
                    }
                    languageCodes[i] = language;
                    countryByLanguage.put(language, country);
                    languageItems[i] = new LanguageEntry(displayName, language, country);
                }
            } catch (Exception e) {
                // Any failure, such as an entry without ":", resets languageCodes to null so a
                // later call parses again.
                languageCodes = null;
            }
        }

        return languageCodes;
    }


    /**
     * Resolves once, then returns the cache. Order: saved "sellerLanguage", else system language;
     * unsupported values become buildDefaultAppLanguage(), supported ones keep only the language
     * part plus the configured country, so saved "en_GB" with entry "English:en:US" gives "en_US".
     */
    @Override
    public synchronized String getAppLanguage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1795863633")) {
            return (String) surgeon.surgeon$dispatch("-1795863633", new Object[]{this});
        }
        if (appLanguage != null) {
            return appLanguage;
        }

        String language = null;
        try {
            // check language
            Context context = this.context != null ? this.context : AppContextHolder.getContext();
            language = PreferenceManager2.getInstance(context).getString("sellerLanguage", null);
            if (TextUtils.isEmpty(language)) {
                // The system language is a bare code such as "fr", without country.
                language = getSystemLocale().getLanguage();
            }

            if (!isSupportedLanguage(language)) {
                language = buildDefaultAppLanguage();
            } else {
                String[] items = language.split("_");
                language = items[0]+"_"+getCountry2(items[0]);
            }

            // app language
            appLanguage = language;
        } catch (Exception e) {
            // On failure nothing is cached; the value reached so far, possibly null, is returned
            // and the next call resolves again.
            Logger2.error("SellerLanguageManager", e.toString());
        }

        return language;
    }

    /**
     * Reads the first locale of the system-wide Resources configuration, not the app's resources.
     */
    public static Locale getSystemLocale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1404661556")) {
            return (Locale) surgeon.surgeon$dispatch("1404661556", new Object[0]);
        }
        return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
    }

    /**
     * Only the part before "_" is compared, ignoring case, so "EN_gb" matches code "en". Empty
     * input, or a resource list that fails to load, gives false.
     */
    public boolean isSupportedLanguage(String language) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-186385762")) {
            return (Boolean) surgeon.surgeon$dispatch("-186385762", new Object[]{this, language});
        }
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        String[] items = language.split("_");
        language = items[0];

        languageCodes = loadLanguages();
        if (languageCodes != null && !TextUtils.isEmpty(language)) {
            for (String code : languageCodes) {
                if (language.equalsIgnoreCase(code)) {
                    return true;
                }
            }
        }

        return false;
    }

    // Stores an initial language when none has been saved yet.
    public final void initLanguage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1420174732")) {
            surgeon.surgeon$dispatch("1420174732", new Object[]{this});
            return;
        }
        String language = null;
        try {
            Context context = this.context != null ? this.context : AppContextHolder.getContext();
            language = PreferenceManager2.getInstance(context).getString("sellerLanguage", null);
        } catch (Exception e) {
        }


        boolean isDefaultLanguageSupported = false;

        // Runs only when no value is stored; an empty stored string counts as stored here, unlike
        // in getAppLanguage.
        if (language == null) {
            Locale systemLocale = getSystemLocale();
            languageCodes = loadLanguages();
            if (languageCodes != null) {
                for (String code : languageCodes) {
                    // Compares through new Locale(code) so both sides use Locale's normalized
                    // language; a match stores the bare code such as "en", and getAppLanguage adds
                    // the country later.
                    if (systemLocale.getLanguage().equals(new Locale(code).getLanguage())) {
                        language = code;
                        isDefaultLanguageSupported = true;
                        break;
                    }
                }
            }


            if (!isDefaultLanguageSupported) {
                // No listed language matches the system one, so the stored value is "zh_" plus a
                // country.
                language = buildDefaultAppLanguage();
            }

            // A failed save is swallowed; getAppLanguage then resolves from the system locale on
            // its own.
            try {
                PreferenceManager2.getInstance().putString("sellerLanguage", language);
            } catch (Exception e) {
            }
        }
    }


    /**
     * language must be non-null or split throws. cachedLocale is left as is; getLocale rebuilds it
     * when it no longer matches appLanguage.
     */
    public final synchronized void setAppLanguage(String language) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2137149017")) {
            surgeon.surgeon$dispatch("-2137149017", new Object[]{this, language});
            return;
        }
        this.appLanguage = language;
        cachedLanguageCode = language.split("_")[0];

        saveLanguage(language);
    }

    /**
     * Uses the same "sellerLanguage" key that getAppLanguage and initLanguage read.
     */
    public final void saveLanguage(String language){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1805330302")) {
            surgeon.surgeon$dispatch("-1805330302", new Object[]{this, language});
            return;
        }
            PreferenceManager2.getInstance().putString(
                    "sellerLanguage", language);
    }

    public void switchLanguage(String value, @Nullable Resources resources) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1897655823")) {
            surgeon.surgeon$dispatch("-1897655823", new Object[]{this, value, resources});
            return;
        }
        boolean forceChange = false;
        // Unsupported input becomes "zh"; the country is then appended, so "en" becomes "en_US"
        // with entry "English:en:US".
        if(!isSupportedLanguage(value)){
            value="zh";
        }

        // en_US
        value=value+"_"+getCountry2(value);

        if (value != null) {
            // Compared against appLanguage before setAppLanguage overwrites it, so this must come
            // first; a difference only in letter case doesn't count as a change.
            forceChange = !value.equalsIgnoreCase(appLanguage);
        }
        setAppLanguage(value);


        if(forceChange) {
            // On API 24 and up, a WebView is created and destroyed right away, before the locale
            // is applied below, and only when the language actually changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                WebView webview = new WebView(AppContextHolder.getContext());
                webview.destroy();
            }
        }


        // Caller's resources first (skipped when null), then the application resources, which
        // applyConfiguration fills from the just-saved appLanguage through the singleton.
        updateResourcesLocale(resources, value);
        applyConfiguration();

        if (forceChange) {
            // Sent only on an actual change, after both resource updates.
            Intent intent = new Intent("language_changed_broadcast_event");
            BroadcastHelper.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * On API 24 and up, sets the process default LocaleList and returns a new configuration
     * context; below that, updates the given context's resources in place and returns that same
     * context. Any exception returns the input context.
     */
    public static Context wrapContext(Context context, Locale locale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "619928168")) {
            return (Context) surgeon.surgeon$dispatch("619928168", new Object[]{context, locale});
        }
        try {
            Resources resources = context.getResources();

            Configuration configuration = resources.getConfiguration();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
                context = context.createConfigurationContext(configuration);
            } else {
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        return context;
    }

    /**
     * Returns a new list over the cached entries, empty when the list isn't loaded; changing the
     * list leaves languageItems as it was.
     */
    @NonNull
    public List<LanguageEntry> getLanguageItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "690101016")) {
            return (List) surgeon.surgeon$dispatch("690101016", new Object[]{this});
        }
        List<LanguageEntry> items = new ArrayList<>();
        if (languageCodes == null) {
            return items;
        }
        for (LanguageEntry item : languageItems) {
            items.add(item);
        }

        return items;
    }

    /**
     * Expects "language_COUNTRY": a value without "_" throws at items[1], which is logged and
     * leaves resources unchanged. Also sets the process default locale.
     */
    public void updateResourcesLocale(@Nullable Resources resources, String language) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2054206274")) {
            surgeon.surgeon$dispatch("-2054206274", new Object[]{this, resources, language});
            return;
        }
        if (resources == null) {
            return;
        }
        try {
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            String[] items = language.split("_");
            Locale locale = new Locale(items[0], items[1]);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                configuration.setLocales(localeList);
            } else {
                Locale.setDefault(locale);
                configuration.setLocale(locale);
            }

            resources.updateConfiguration(configuration, displayMetrics);
        } catch (Exception e) {
            Logger2.logThrowable("", e);
        }
    }

    /**
     * Returns the cache if set; otherwise takes the part of getAppLanguage before "_".
     */
    public synchronized String getLanguageCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "310987077")) {
            return (String) surgeon.surgeon$dispatch("310987077", new Object[]{this});
        }

        if (cachedLanguageCode != null) {
            return cachedLanguageCode;
        }

        String language = getAppLanguage();
        String code = null;
        try {
            String[] items = language.split("_");
            code = items[0];
        } catch (Exception e) {
            // Reached when getAppLanguage returned null; "zh" is then cached like any other code.
            code = "zh";
        }

        cachedLanguageCode = code;

        return code;
    }

    /**
     * Needs getAppLanguage to return "language_COUNTRY"; a null or "_"-less value throws here,
     * with no catch. With "en_US" and a cached en/US Locale, the same object comes back.
     */
    public Locale getLocale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "516321044")) {
            return (Locale) surgeon.surgeon$dispatch("516321044", new Object[]{this});
        }
        String language = getAppLanguage();
        String[] items = language.split("_");
        if (cachedLocale == null) {
            cachedLocale = new Locale(items[0], items[1]);
        } else {
            if (!cachedLocale.getLanguage().equalsIgnoreCase(items[0]) ||
                    !cachedLocale.getCountry().equalsIgnoreCase(items[1])) {
                cachedLocale = new Locale(items[0], items[1]);
            }
        }

        return cachedLocale;
    }

    // Applies the current app locale to the application resources.
    public void applyConfiguration() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1989514403")) {
            surgeon.surgeon$dispatch("1989514403", new Object[]{this});
            return;
        }

        try {
            // A fresh Configuration carries only the locale, and display metrics are passed as
            // null.
            Configuration config = new Configuration();
            // Reads the singleton's locale, not necessarily this instance's.
            Locale locale = SellerLanguageManager.getInstance().getLocale();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                config.setLocales(localeList);
            } else {
                Locale.setDefault(locale);
                config.setLocale(locale);
            }

            AppContextHolder.getContext().getResources().updateConfiguration(config, null);
        } catch (Exception e) {
            Logger2.logThrowable("SellerLanguageManager", e);
        }
    }
}
