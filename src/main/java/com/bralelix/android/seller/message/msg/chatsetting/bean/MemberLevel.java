/*
 * Carries three string properties (a level, a tip and a URL) through getters and setters. Each
 * accessor first asks InstrumentAPI whether the class-wide hook claims its id. If it does, the
 * accessor delegates to the hook instead of touching the field. With no hook, the class behaves as
 * a plain Serializable bean whose fields start as null.
 */
package com.bralelix.android.seller.message.msg.chatsetting.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class MemberLevel implements Serializable {
    // Hotfix hook; calls are redirected to the patch when it supports the method id
    private transient static ISurgeon $surgeonFlag;
    private String level;

    private String tip;

    private String url;

    /**
     * When the hook supports this id, the value comes from surgeon$dispatch with this as the only
     * array element, cast to String. Otherwise the stored field is returned, which is null until
     * set.
     */
    public String getLevel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1128655487")) {
            return (String) surgeon.surgeon$dispatch("-1128655487", new Object[]{this});
        }
        return this.level;
    }

    public String getTip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "759606680")) {
            return (String) surgeon.surgeon$dispatch("759606680", new Object[]{this});
        }
        return this.tip;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-3669908")) {
            return (String) surgeon.surgeon$dispatch("-3669908", new Object[]{this});
        }
        return this.url;
    }

    /**
     * Setters pass this and the new value to the hook. When the hook is supported they skip the
     * assignment, so in that case this method leaves the field untouched itself.
     */
    public void setLevel(String level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1862785813")) {
            surgeon.surgeon$dispatch("1862785813", new Object[]{this, level});
        } else {
            this.level = level;
        }
    }

    public void setTip(String tip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-803448610")) {
            surgeon.surgeon$dispatch("-803448610", new Object[]{this, tip});
        } else {
            this.tip = tip;
        }
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1304780938")) {
            surgeon.surgeon$dispatch("1304780938", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }
}
