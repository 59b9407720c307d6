/*
 * Picks and stores the app language as a string such as "fr_FR". It reads the default preference
 * store, a separate "language" store, a string-array resource of supported codes and
 * CountryManager's current country. The constructor loads the supported codes and runs
 * initLanguage. On first run initLanguage seeds the stored language from the device locale. On
 * later runs, when the switch or mapping flag is on, it rewrites the stored language to "en_" plus
 * the country if the stored language is not mapped for that country. getAppLanguage builds and
 * caches the final value. Each method defers to surgeon$dispatch when InstrumentAPI.support passes
 * its key.
 */
package app.region;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.common.apibase.util.LanguageUtil;
import com.bralelix.framework.manager.CountryManager;
import com.bralelix.service.utils.Logger2;

import appcontext.AppContextHolder;
import app.preference.PreferenceManager2;
import res.ArrayIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageManager implements LanguageUtil.LanguageInterface {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public static volatile LanguageManager instance;
    public static String defaultLanguage;
    /**
     * Cached result of getAppLanguage. It stays null until that method succeeds, and
     * setAppLanguageCountry needs it to be set.
     */
    public String appLanguage;

    public Context context;

    /**
     * Language codes parsed from the resource. It is null if parsing failed, and every check
     * against it then returns false.
     */
    public String[] supportedLanguages;

    public LanguageManager(@NonNull Context context) {
        // A null argument falls back to the application context despite the @NonNull annotation.
        this.context = context == null ? AppContextHolder.getContext() : context;
        // getSupportedLanguages parses only while the field is null, so later calls reuse this
        // array.
        this.supportedLanguages = getSupportedLanguages();
        initLanguage();
    }

    public static String getDefaultLanguage() {
        ISurgeon iSurgeon = $surgeonFlag;
        // A null defaultLanguage yields "en_US".
        return InstrumentAPI.support(iSurgeon, "-2131781078") ? (String) iSurgeon.surgeon$dispatch("-2131781078", new Object[0]) : defaultLanguage == null ? "en_US" : defaultLanguage;
    }

    public static LanguageManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-238460446")) {
            return (LanguageManager) iSurgeon.surgeon$dispatch("-238460446", new Object[0]);
        }
        if (instance == null) {
            synchronized (LanguageManager.class) {
                if (instance == null) {
                    instance = new LanguageManager(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    @NonNull
    public static List<String> getLanguageMapping(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "48880212")) {
            return (List) iSurgeon.surgeon$dispatch("48880212", new Object[]{str});
        }
        // The mapping is stored per country as an underscore-joined list. For example, "en_fr"
        // gives ["en", "fr"].
        String string = PreferenceManager2.getInstance("language").getString("language_mapping_" + str, null);
        // A missing or empty value gives an empty ArrayList. Otherwise the result is the
        // fixed-size list from Arrays.asList.
        return TextUtils.isEmpty(string) ? new ArrayList() : Arrays.asList(string.split("_"));
    }

    public static boolean isLanguageSwitchOn() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1516737664") ? ((Boolean) iSurgeon.surgeon$dispatch("1516737664", new Object[0])).booleanValue() : PreferenceManager2.getInstance("language").getBoolean("language_switch", false);
    }

    public static boolean isLanguageMappingSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1350225916") ? ((Boolean) iSurgeon.surgeon$dispatch("1350225916", new Object[0])).booleanValue() : PreferenceManager2.getInstance("language").getBoolean("is_language_mapping_success", false);
    }

    public synchronized void setAppLanguageCountry(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1964703826")) {
            iSurgeon.surgeon$dispatch("1964703826", new Object[]{this, str});
            return;
        }
        // This does nothing until getAppLanguage has cached a value. For example, "de_AT" with
        // "CH" becomes "de_CH".
        if (this.appLanguage != null) {
            try {
                this.appLanguage = this.appLanguage.split("_")[0] + "_" + str;
                Logger2.info("LanguageManager", "mAppLanguage:" + this.appLanguage);
            } catch (Exception e) {
                Logger2.error("LanguageManager", e.toString());
            }
        }
    }

    // Entries of the language array have the form "label:code"; only the codes are kept.
    public final String[] getSupportedLanguages() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "427710409")) {
            return (String[]) iSurgeon.surgeon$dispatch("427710409", new Object[]{this});
        }
        if (this.supportedLanguages == null) {
            try {
                String[] stringArray = this.context.getResources().getStringArray(ArrayIds.app_secondary_save_language);
                this.supportedLanguages = new String[stringArray.length];
                int i = 0;
                while (i < stringArray.length) {
                    // "label:en" yields "en". An entry without ':' throws, and the catch below
                    // then discards the whole array.
                    this.supportedLanguages[i] = stringArray[i].split(":")[1];
                    i++;
                }
            } catch (Exception e) {
                this.supportedLanguages = null;
            }
        }
        return this.supportedLanguages;
    }

    public boolean isSupportedLanguage(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "810138147")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("810138147", new Object[]{this, str})).booleanValue();
        }
        // Empty or null input is never supported.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Only the language part is compared, ignoring case, so "EN_us" matches "en". "_US" gives
        // an empty part and returns false.
        String language = str.split("_")[0];
        String[] languages = getSupportedLanguages();
        this.supportedLanguages = languages;
        if (languages == null || TextUtils.isEmpty(language)) {
            return false;
        }
        for (String supported : this.supportedLanguages) {
            if (language.equalsIgnoreCase(supported)) {
                return true;
            }
        }
        return false;
    }

    public final void initLanguage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "132708199")) {
            iSurgeon.surgeon$dispatch("132708199", new Object[]{this});
            return;
        }
        String str = null;
        try {
            Context context = this.context;
            str = PreferenceManager2.getInstance(context == null ? AppContextHolder.getContext() : context).getString("language", null);
        } catch (Exception ignored) {
        }
        if (str == null) {
            // No stored language yet: pick the supported one matching the device locale.
            Locale locale = Locale.getDefault();
            // This default is kept if no supported code shares the device locale's language.
            String language = getDefaultLanguage();
            String[] languages = getSupportedLanguages();
            this.supportedLanguages = languages;
            if (languages != null) {
                int length = languages.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    String candidate = languages[i];
                    // Comparison uses the Locale language parts, so a device locale of es_MX
                    // matches the candidate "es". The first match wins, and only the bare code is
                    // stored.
                    if (locale.getLanguage().equals(new Locale(candidate).getLanguage())) {
                        language = candidate;
                        break;
                    }
                    i++;
                }
            }
            // The method returns right after seeding, so the mapping check below runs only once a
            // language has been stored.
            PreferenceManager2.getInstance().putString("language", language);
            return;
        }
        try {
            String countryCode = CountryManager.getInstance().getCurrentCountryCode();
            String languageCode = getLanguageCode(str);
            List<String> languageMapping = getLanguageMapping(countryCode);
            // For example, with stored "fr_FR", country "BE" and mapping ["nl", "fr"], "fr" is
            // kept. An empty mapping forces "en_BE" whenever either flag is true.
            if (isLanguageSwitchOn() || isLanguageMappingSuccess()) {
                if (!languageMapping.contains(languageCode)) {
                    PreferenceManager2.getInstance().putString("language", "en_" + countryCode);
                }
            }
        } catch (Exception e) {
            // On failure the stored language is left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public synchronized String getAppLanguage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1914094092")) {
            return (String) iSurgeon.surgeon$dispatch("-1914094092", new Object[]{this});
        }
        String cached = this.appLanguage;
        if (cached != null) {
            return cached;
        }
        // This default is returned if reading or building fails; appLanguage then stays null and
        // the next call retries.
        String language = getDefaultLanguage();
        try {
            Context context = this.context;
            language = PreferenceManager2.getInstance(context == null ? AppContextHolder.getContext() : context).getString("language", language);
            // An unsupported stored value becomes "en_" plus the current country.
            if (!isSupportedLanguage(language)) {
                language = "en_" + CountryManager.getInstance().getCurrentCountryCode();
            } else {
                // The country part is always replaced by the current country. For example, stored
                // "fr_FR" with country "CA" gives "fr_CA".
                language = language.split("_")[0] + "_" + CountryManager.getInstance().getCurrentCountryCode();
            }
            this.appLanguage = language;
        } catch (Exception e) {
            Logger2.error("LanguageManager", e.toString());
        }
        return language;
    }

    /**
     * "fr_FR" gives "fr", and a value without '_' such as "fr" is returned as is. "fr_" splits to
     * one part and gives null, and null gives null.
     */
    public final String getLanguageCode(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-115733246")) {
            return (String) iSurgeon.surgeon$dispatch("-115733246", new Object[]{this, str});
        }
        if (str != null && str.contains("_")) {
            String[] split = str.split("_");
            if (split.length > 1) {
                return split[0];
            }
            return null;
        }
        return str;
    }
}
