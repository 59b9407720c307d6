/*
 * Defines fixed language-code constants and a lookup from a code string back to one of them.
 */
package com.taobao.message.kit.provider;

import android.text.TextUtils;

public class Language {
    public static final Language TH = new Language("th");
    public static final Language EN = new Language("en");
    public static final Language ID = new Language("id");
    public static final Language VI = new Language("vi");
    public static final Language TW = new Language("zh-TW");
    public static final Language ZH = new Language("zh");

    /**
     * The public constructor allows instances beyond the six constants, but valueOfCode never
     * returns such instances.
     */
    private String code;

    public Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Performs a linear, case-sensitive scan of the six constants using null-safe
     * TextUtils.equals. For example, "zh-TW" returns TW, while "zh-tw", an unknown code or null
     * returns null.
     */
    public static Language valueOfCode(String code) {
        Language[] languages = new Language[]{TH, EN, ID, VI, TW, ZH};
        Language result = null;
        for (int i = 0; i < languages.length; i++) {
            Language languge = languages[i];
            if (TextUtils.equals(languge.getCode(), code)) {
                result = languge;
                break;
            }
        }
        return result;
    }
}
