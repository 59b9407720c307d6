/*
 * Describes one language by a breviary string and a name, and through targetList can hold further
 * LanguageBean entries, so instances can nest to any depth. Each getter and setter first asks
 * InstrumentAPI.support whether the static ISurgeon handles its id string. If it does, it returns
 * the dispatched result; otherwise it reads or assigns the field directly.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel.dialog;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class LanguageBean implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private String breviary;

    private String langName;

    /**
     * Null, not an empty list, until setTargetList runs; because the bean is Serializable, it can
     * be serialized with this list only if the List object and every element are serializable too.
     */
    private List<LanguageBean> targetList;


    public String getBreviary() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1381687959")) {
            return (String) surgeon.surgeon$dispatch("1381687959", new Object[]{this});
        }
        return breviary;
    }

    public String getLangName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "221811664")) {
            return (String) surgeon.surgeon$dispatch("221811664", new Object[]{this});
        }
        return langName;
    }

    public List<LanguageBean> getTargetList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "280878381")) {
            return (List) surgeon.surgeon$dispatch("280878381", new Object[]{this});
        }
        return targetList;
    }

    public void setBreviary(String breviary) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "325927")) {
            surgeon.surgeon$dispatch("325927", new Object[]{this, breviary});
            return;
        }
        this.breviary = breviary;
    }

    public void setLangName(String langName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1596100850")) {
            surgeon.surgeon$dispatch("-1596100850", new Object[]{this, langName});
            return;
        }
        this.langName = langName;
    }

    public void setTargetList(List<LanguageBean> targetList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1140514111")) {
            surgeon.surgeon$dispatch("1140514111", new Object[]{this, targetList});
            return;
        }
        this.targetList = targetList;
    }
}
