/*
 * Holds a language setting: a list of LanguageBean entries and a default source and target
 * language, each kept as a breviary string and a name string. Every getter and setter first reads
 * the static ISurgeon into a local and asks InstrumentAPI.support whether it handles that
 * accessor's own id string. If it does, the call goes to surgeon$dispatch with this and any
 * argument, and the accessor returns that result instead of reading or writing the field.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.LanguageBean;

import java.util.List;

public class LanguageSettingBean {

    /**
     * Static and transient, so one value is shared by all instances and is not instance state;
     * each accessor reads it once into a local.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Null until setLanguageBeans runs; on the local path the setter stores the given list
     * reference, so later changes to that list show through getLanguageBeans.
     */
    private List<LanguageBean> languageBeans;
    /**
     * All four defaults start null, so their getters return null until set; nothing here keeps a
     * breviary and its matching name in step.
     */
    private String defaultSourceLangBreviary = null;
    private String defaultSourceLangName = null;

    private String defaultTargetLangBreviary = null;
    private String defaultTargetLangName = null;



    public String getDefaultSourceLangBreviary() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "163056463")) {
            // The dispatched result is cast to String, so it must be a String or null, or the cast
            // throws ClassCastException.
            return (String) surgeon.surgeon$dispatch("163056463", new Object[]{this});
        }
        return defaultSourceLangBreviary;
    }

    public String getDefaultSourceLangName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1572201082")) {
            return (String) surgeon.surgeon$dispatch("1572201082", new Object[]{this});
        }
        return defaultSourceLangName;
    }

    public String getDefaultTargetLangBreviary() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1773321413")) {
            return (String) surgeon.surgeon$dispatch("1773321413", new Object[]{this});
        }
        return defaultTargetLangBreviary;
    }

    public String getDefaultTargetLangName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1484800272")) {
            return (String) surgeon.surgeon$dispatch("-1484800272", new Object[]{this});
        }
        return defaultTargetLangName;
    }

    public void setDefaultSourceLangBreviary(String defaultSourceLangBreviary) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-864214777")) {
            surgeon.surgeon$dispatch("-864214777", new Object[]{this, defaultSourceLangBreviary});
            // Returning here skips the field write, so when the id is supported the dispatched
            // handler alone decides what the setter does.
            return;
        }
        this.defaultSourceLangBreviary = defaultSourceLangBreviary;
    }

    public void setDefaultSourceLangName(String defaultSourceLangName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1028658492")) {
            surgeon.surgeon$dispatch("1028658492", new Object[]{this, defaultSourceLangName});
            return;
        }
        this.defaultSourceLangName = defaultSourceLangName;
    }

    public void setDefaultTargetLangBreviary(String defaultTargetLangBreviary) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1809358417")) {
            surgeon.surgeon$dispatch("1809358417", new Object[]{this, defaultTargetLangBreviary});
            return;
        }
        this.defaultTargetLangBreviary = defaultTargetLangBreviary;
    }

    public void setDefaultTargetLangName(String defaultTargetLangName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "750897030")) {
            surgeon.surgeon$dispatch("750897030", new Object[]{this, defaultTargetLangName});
            return;
        }
        this.defaultTargetLangName = defaultTargetLangName;
    }



    public List<LanguageBean> getLanguageBeans() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1738129929")) {
            return (List) surgeon.surgeon$dispatch("-1738129929", new Object[]{this});
        }
        return languageBeans;
    }

    public void setLanguageBeans(List<LanguageBean> languageBeans) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "558142541")) {
            surgeon.surgeon$dispatch("558142541", new Object[]{this, languageBeans});
            return;
        }
        this.languageBeans = languageBeans;
    }

}
