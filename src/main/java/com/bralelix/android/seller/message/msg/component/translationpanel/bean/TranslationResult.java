/*
 * Carries one translation as nullable strings that fastjson maps to JSON keys of the same names,
 * and counts it as usable only when translateText is non-empty.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class TranslationResult implements Serializable {

    private static transient ISurgeon $surgeonFlag;

    private static final long serialVersionUID = -8325264084785011538L;

    @Nullable
    @JSONField(name = "sourceLanguage")
    public String sourceLanguage;

    @Nullable
    @JSONField(name = "targetLanguage")
    public String targetLanguage;

    @Nullable
    @JSONField(name = "autoRegLang")
    public String autoRegLang;

    @Nullable
    @JSONField(name = "sourceText")
    public String sourceText;

    @Nullable
    @JSONField(name = "translateText")
    public String translateText;

    @JSONField(serialize = false, deserialize = false)
    public boolean isValid(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1121743619")) {
            // The Boolean result is unboxed on return, so a null coming back from dispatch would
            // throw NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("-1121743619", new Object[]{this});
        }
        // Only translateText is checked: null or "" gives false, while " " has length 1 and gives
        // true; the language and source fields play no part.
        return !TextUtils.isEmpty(translateText);
    }


}
