/*
 * Reports the app language from an installed provider, defaulting to en_US, and builds an id
 * string from it. The id is "809_", then the code mapped from the language's first two letters,
 * then a suffix chosen by whether a pid was given.
 */
package com.bralelix.common.apibase.util;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.service.utils.Logger2;

import java.util.HashMap;

public class LanguageUtil {
    private static LanguageInterface mLanguageManager;
    /**
     * Keyed by two-letter language prefix; lookups that miss fall back to "0000".
     */
    static HashMap<String, String> languageMap = new HashMap<String, String>();
    static {
        languageMap.put("en", "0000");
        languageMap.put("ru", "0004");
        languageMap.put("pt", "0006");
        languageMap.put("es", "0005");
        languageMap.put("id", "0014");
        languageMap.put("tr", "0011");
        languageMap.put("fr", "0002");
        languageMap.put("de", "0003");
        languageMap.put("it", "0001");
        languageMap.put("th", "0013");
        languageMap.put("he", "0015");
    }

    public static String getAppLanguage() {
        if (mLanguageManager != null) {
            return mLanguageManager.getAppLanguage();
        }

        return "en_US";
    }


    public static String getP4PPid(String pid){
        String ppid = "809_";
        try {
            // A language shorter than two characters or null makes this throw; the catch then
            // returns just "809_".
            String app_language = getAppLanguage().substring(0, 2);

            // TextUtils.isEmpty treats a missing entry as empty; en_US with an empty pid gives
            // 809_0000_0201.
            if (TextUtils.isEmpty(languageMap.get(app_language))) {
                ppid += "0000";
            } else {
                ppid += languageMap.get(app_language);
            }

            if (TextUtils.isEmpty(pid)) {
                ppid += "_0201";
            } else {
                ppid += "_0101";
            }
        }catch (Exception e){
            Logger2.logThrowable("", e);
        }
        return ppid;
    }

    /**
     * The context is ignored.
     */
    public static String getAppLanguage(Context cxt){
        return getAppLanguage();
    }

    public interface LanguageInterface{
        String getAppLanguage();
    }

    public static void setAppLanageManager(LanguageInterface manager) {
        mLanguageManager = manager;
    }
}
