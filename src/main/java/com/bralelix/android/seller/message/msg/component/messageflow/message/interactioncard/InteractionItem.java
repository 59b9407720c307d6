/*
 * Serializable action entry of an interaction card: a text and a code reached only through getters
 * and setters, each of which first lets the static surgeon hook take the call.
 */
package com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class InteractionItem implements Serializable {
    private static transient ISurgeon $surgeonFlag;

    private String actionTxt;
    private String actionCode;

    /**
     * Returns the hook's result in place of the field when the hook supports this key.
     */
    public String getActionTxt() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1619013043")) {
            return (String) surgeon.surgeon$dispatch("1619013043", new Object[]{this});
        }
        return actionTxt;
    }

    /**
     * When the hook supports this key, the setter returns right after dispatch and the field is
     * left unassigned.
     */
    public void setActionTxt(String actionTxt) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "979559203")) {
            surgeon.surgeon$dispatch("979559203", new Object[]{this, actionTxt});
            return;
        }
        this.actionTxt = actionTxt;
    }

    public String getActionCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1432732864")) {
            return (String) surgeon.surgeon$dispatch("1432732864", new Object[]{this});
        }
        return actionCode;
    }

    /**
     * As in setActionTxt, a hooked call skips the assignment.
     */
    public void setActionCode(String actionCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-644837602")) {
            surgeon.surgeon$dispatch("-644837602", new Object[]{this, actionCode});
            return;
        }
        this.actionCode = actionCode;
    }

}
