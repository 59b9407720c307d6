package com.bralelix.framework.pojo;

import java.util.Locale;

/**
 * The device's environment as requests report it.
 */
public class Env {
    /** The locale that requests carry, such as "en_US". */
    public static String findLocale() {
        Locale locale = Locale.getDefault();
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
